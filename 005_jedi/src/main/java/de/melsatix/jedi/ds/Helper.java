/*
 * Reads localized texts from the ds resource bundle, which is loaded once at class initialization,
 * and fills MessageFormat placeholders with one or two arguments on top of the single-key lookup.
 */
package de.melsatix.jedi.ds;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

final class Helper {

  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.ds.Helper");

  static final ResourceBundle resources = 
      ResourceBundle.getBundle("de.melsatix.jedi.ds.resources.ds");

  // Risorsa indicata da key.
  static String GRS(String key) {
    try {
      return resources.getString(key);
    }
    catch (MissingResourceException e) {
      // An absent key is printed to standard error and yields a marker string instead of an
      // exception.
      System.err.println(e.getLocalizedMessage() + ": '" + key + "'");
      return "MISSING RESOURCE: " + key;
    }
  }

  static String GRS(String key, String arg) {
    String s = GRS(key);
    try {
      s = MessageFormat.format(s, arg); 
    }
    catch (Exception e) {
      System.err.println(e);
    }
    return s;
  }

  static String GRS(String key, String arg1, String arg2) {
    String s = GRS(key);
    try {
      // Placeholders {0} and {1} take arg1 and arg2; if formatting throws, the raw pattern is
      // kept.
      s = MessageFormat.format(s, arg1, arg2); 
    }
    catch (Exception e) {
      System.err.println(e);
    }
    return s;
  }

}
