package de.melsatix.swing;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * A panel of cards. Cards are added with <code>add(name, component)</code> and shown by name or
 * in the order they were added.
 */
public class HCardPanel extends JPanel {
  private final CardLayout cardlayout;

  public HCardPanel() {
    super(new CardLayout());
    cardlayout = (CardLayout)getLayout();
  }

  public void showCard(String name) {
    cardlayout.show(this, name);
  }

  public void showFirstCard() {
    cardlayout.first(this);
  }

  public void showLastCard() {
    cardlayout.last(this);
  }

  /** Shows the next card; after the last one the first follows. */
  public void showNextCard() {
    cardlayout.next(this);
  }

  /** Shows the previous card; before the first one the last follows. */
  public void showPreviousCard() {
    cardlayout.previous(this);
  }
}
