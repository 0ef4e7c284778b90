package de.melsatix.swing;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A tool bar of icon buttons. Instances come from HEditorPane.createDefaultToolBar().
 */
public class HToolBar extends JToolBar {
  /**
   * Appends a button that shows <code>icon</code> instead of the action's name; its tooltip is
   * the action's SHORT_DESCRIPTION.
   */
  public JButton add(Action a, Icon icon) {
    return add(a, icon, -1);
  }

  /**
   * Inserts a button as {@link #add(Action, Icon)} at <code>index</code> (-1 appends).
   */
  public JButton add(Action a, Icon icon, int index) {
    JButton button = new JButton();
    button.setAction(a);
    // Without an icon the name is shown, so the button does not vanish.
    if (icon != null) {
      button.setHideActionText(true);
      button.setIcon(icon);
    }
    button.setFocusable(false);
    add(button, index);
    return button;
  }
}
