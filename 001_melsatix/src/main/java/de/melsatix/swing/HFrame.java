package de.melsatix.swing;

import javax.swing.JFrame;

/**
 * The base class of the application's frames. Their window state is kept by
 * de.melsatix.system.ApplicationPreferences once they are registered there.
 */
public class HFrame extends JFrame {
  public HFrame(String title) {
    super(title);
  }
}
