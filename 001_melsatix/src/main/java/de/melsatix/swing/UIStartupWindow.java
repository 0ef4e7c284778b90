package de.melsatix.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The splash window shown while an application starts: its logo and a message line below. It shows
 * itself, centred on the screen, when it is created; the application hides it when it is ready.
 * It needs no look and feel set up and accepts a missing or unreadable logo.
 */
public class UIStartupWindow extends JWindow {
  private final JLabel message = new JLabel(Helper.GRS("UIStartupWindow.Message"), SwingConstants.CENTER);

  public UIStartupWindow(Icon logo) {
    super();
    JPanel panel = new JPanel(new BorderLayout(0, 4));
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
                                                       BorderFactory.createEmptyBorder(4, 4, 4, 4)));
    int width = 300;
    // An ImageIcon of a missing file has a size of -1.
    if (logo != null && logo.getIconWidth() > 0 && logo.getIconHeight() > 0) {
      panel.add(new JLabel(logo), BorderLayout.CENTER);
      width = Math.max(width, logo.getIconWidth());
    }
    message.setPreferredSize(new Dimension(width, message.getPreferredSize().height));
    panel.add(message, BorderLayout.SOUTH);
    setContentPane(panel);
    pack();
    setLocationRelativeTo(null);
    setVisible(true);
  }

  /** Shows the text in the message line. */
  public void setMessage(String text) {
    message.setText(text);
  }
}
