package de.melsatix.swing;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the texts of this package in its resource bundle.
 */
final class Helper {
  /**
   * Loaded once when the class is initialized; a missing bundle makes that initialization fail.
   */
  static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.swing.resources.swing");

  private Helper() {
  }

  /**
   * @return the value of key in the bundle, or a visible placeholder if the key is missing
   */
  static String GRS(String key) {
    try {
      return resources.getString(key);
    } catch (MissingResourceException e) {
      System.err.println(e.getLocalizedMessage() + ": '" + key + "'");
      return "MISSING RESOURCE: " + key;
    }
  }
}
