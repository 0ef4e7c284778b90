package de.melsatix.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Small static helpers for Swing user interfaces.
 */
public final class SwingUtils {
  public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  public static final Cursor NORMAL_CURSOR = Cursor.getDefaultCursor();

  private SwingUtils() {
  }

  /**
   * Adds one item per name to popup (callers pass null for bar and menu); the item's text and
   * action command are the name, and <code>listener</code> receives its events.
   */
  public static void addMenuItemsFromStringArray(String[] names, JMenuBar bar, JMenu menu,
      JPopupMenu popup, ActionListener listener) {
    for (int i = 0; i < names.length; i++) {
      popup.add(names[i]).addActionListener(listener);
    }
  }

  public static void beep() {
    Toolkit.getDefaultToolkit().beep();
  }

  /**
   * Parses the "Name/Size" form, e.g. "Serif/12", into a plain font.
   */
  public static Font createFontFromString(String s) {
    int idx = s.lastIndexOf('/');
    return new Font(s.substring(0, idx), Font.PLAIN, Integer.parseInt(s.substring(idx + 1)));
  }

  /**
   * @return a listener that shows <code>popup</code> over <code>c</code> on the platform's popup
   * trigger (checked on press and on release)
   */
  public static MouseListener createMouseListenerForPopupMenu(final Component c, final JPopupMenu popup) {
    return new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        show(e);
      }

      public void mouseReleased(MouseEvent e) {
        show(e);
      }

      private void show(MouseEvent e) {
        if (e.isPopupTrigger()) {
          popup.show(c, e.getX(), e.getY());
        }
      }
    };
  }

  /**
   * Creates an empty popup menu and attaches it to the field, which shows it on the popup trigger.
   */
  public static JPopupMenu createPopupMenu(JTextField field, String title) {
    JPopupMenu popup = new JPopupMenu(title);
    field.addMouseListener(createMouseListenerForPopupMenu(field, popup));
    return popup;
  }

  /** @return the JFrame that contains <code>c</code>, or null */
  public static JFrame getJFrame(Component c) {
    return (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, c);
  }

  public static boolean isWindowsSystem() {
    return System.getProperty("os.name", "").startsWith("Windows");
  }

  /** Shows the wait cursor over the component (busy) or the normal cursor again. */
  public static void setBusy(Component window, boolean busy) {
    window.setCursor(busy ? WAIT_CURSOR : NORMAL_CURSOR);
  }

  /** Enables or disables the component and everything it contains. */
  public static void setEnabledRecursively(Component c, boolean enabled) {
    c.setEnabled(enabled);
    if (c instanceof Container) {
      Component[] children = ((Container)c).getComponents();
      for (int i = 0; i < children.length; i++) {
        setEnabledRecursively(children[i], enabled);
      }
    }
  }
}
