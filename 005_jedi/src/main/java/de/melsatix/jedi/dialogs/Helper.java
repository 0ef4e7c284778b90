/*
 * Fetches localized texts from the dialogs bundle, which is loaded once at class initialization,
 * and fills MessageFormat placeholders with up to three arguments; each formatting overload takes
 * its pattern from the single-key lookup.
 */
package de.melsatix.jedi.dialogs;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

final class Helper {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.dialogs.Helper"); 

  static final ResourceBundle resources = 
      ResourceBundle.getBundle("de.melsatix.jedi.dialogs.resources.dialogs");

  // Risorsa indicata da key.
  static String GRS(String key) {
    try {
      return resources.getString(key);
    }
    catch (MissingResourceException e) {
      // A missing key is printed to standard error and replaced by a marker, so callers get text
      // rather than an exception.
      System.err.println(e.getLocalizedMessage() + ": '" + key + "'");
      return "MISSING RESOURCE: " + key;
    }
  }

  static String GRS(String key, String arg) {
    String s = GRS(key);
    try {
      // On a formatting error the unformatted pattern is returned; the pattern 'Open {0}' with
      // 'a.txt' gives 'Open a.txt'.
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
      s = MessageFormat.format(s, arg1, arg2); 
    }
    catch (Exception e) {
      System.err.println(e);
    }
    return s;
  }

  static String GRS(String key, String arg1, String arg2, String arg3) {
    String s = GRS(key);
    try {
      s = MessageFormat.format(s, arg1, arg2, arg3); 
    }
    catch (Exception e) {
      System.err.println(e);
    }
    return s;
  }

}
