package de.melsatix.swing;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * A menu bar that supports a help menu: JMenuBar's setHelpMenu only throws an Error.
 */
public class HMenuBar extends JMenuBar {
  /** Adds the help menu right-aligned after the menus added so far (callers set it last). */
  public void setHelpMenu(JMenu menu) {
    add(Box.createHorizontalGlue());
    add(menu);
  }
}
