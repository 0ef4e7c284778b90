package de.melsatix.swing;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A menu item with text, icon and the listener (usually an Action) that it triggers. Only the
 * text and icon given here are shown; an Action's own name and icon are not used.
 */
public class HMenuItem extends JMenuItem {
  public HMenuItem(String text, Icon icon, ActionListener action) {
    super(text, icon);
    addActionListener(action);
  }
}
