package de.melsatix.swing;

import javax.swing.JComboBox;

/**
 * The application's combo box; its selection is kept by de.melsatix.system.ApplicationPreferences
 * once it is registered there.
 */
public class HComboBox extends JComboBox {
  public HComboBox() {
    super();
  }

  public HComboBox(Object[] items) {
    super(items);
  }
}
