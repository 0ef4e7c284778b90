package de.melsatix.jreqtools;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks for a multi-line text.
 */
public class TextRequester extends OkCancelRequester {
  private final JTextArea area;

  public TextRequester(String title, String message, String text) {
    super(title, message);
    area = new JTextArea(text, 15, 50);
  }

  public String getText() {
    return area.getText();
  }

  /** The dialog opens over c instead of the parent given to request. */
  public void setParentComponent(Component c) {
    placeNear = c;
  }

  protected JPanel getUserPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(area), BorderLayout.CENTER);
    return panel;
  }
}
