/*
 * Looks up localized texts for the actions in one resource bundle, loaded once when the class
 * initialises. A missing key is reported on standard error and replaced by a marker text that
 * contains the key. The one-argument form fills {0} placeholders through MessageFormat and keeps
 * the raw text if formatting throws.
 */
package de.melsatix.jedi.actions;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Helper {
  
  private static final boolean DEBUG = false;

  static final ResourceBundle resources = 
                  ResourceBundle.getBundle("de.melsatix.jedi.actions.resources.actions");

  static String GRS(String key) {
    try {
      return resources.getString(key);
    }
    catch (MissingResourceException e) {
      System.err.println(e.getLocalizedMessage() + ": '" + key + "'");
      return "MISSING RESOURCE: "+key;
    }
  }	

  static String GRS(String key, String p1) {
    String t = GRS(key);

    try {
      // A pattern such as "Delete {0}?" with p1 "a.B" gives "Delete a.B?". On a malformed pattern,
      // the unformatted text is returned.
      t = MessageFormat.format(t, p1);
    }
    catch (Exception e) {
      System.err.println(e);
    }
    
    return t;
  }
}
