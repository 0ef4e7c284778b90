package de.melsatix.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A horizontal rule with an optional title on its left.
 */
public class HSeparator extends JPanel {
  private final JLabel label = new JLabel();

  public HSeparator() {
    this(null);
  }

  public HSeparator(String title) {
    super(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0, 0, 0, 4);
    add(label, c);
    c.gridx = 1;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 0, 0, 0);
    add(new JSeparator(), c);
    setText(title);
  }

  /** Sets the title; null or "" shows the rule alone. */
  public void setText(String title) {
    label.setText(title);
    label.setVisible(title != null && title.length() > 0);
    revalidate();
  }
}
