package de.melsatix.swing;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * A menu bar that supports a help menu: JMenuBar's setHelpMenu only throws an Error. The help menu
 * is placed last and right-aligned; menus added later still go before it.
 */
public class HMenuBar extends JMenuBar {
  private JMenu helpmenu = null;
  /** Pushes the help menu to the right; null until a help menu is set. */
  private Component glue = null;

  public HMenuBar() {
    super();
  }

  public JMenu add(JMenu menu) {
    if (glue == null) {
      return super.add(menu);
    }
    // insert before the glue, so the help menu stays last
    add(menu, getComponentIndex(glue));
    return menu;
  }

  public JMenu getHelpMenu() {
    return helpmenu;
  }

  /** Sets the help menu, replacing a previous one. */
  public void setHelpMenu(JMenu menu) {
    if (helpmenu != null) {
      remove(helpmenu);
    }
    if (glue == null) {
      glue = Box.createHorizontalGlue();
      super.add(glue);
    }
    helpmenu = menu;
    if (menu != null) {
      super.add(menu);
    }
    revalidate();
    repaint();
  }
}
