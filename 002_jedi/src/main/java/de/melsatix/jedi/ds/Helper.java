package de.melsatix.jedi.ds;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Some helper functions and support
 */
final class Helper {
    private static final boolean DEBUG = false;
    
	/**
	 * The ResourceBundle with All Strings
	 */
	final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.ds.resources.ds");

	/**
	 * Get Resource String from Bundle
	 * @param key The Key
	 * @return String The resource String
	 */
	static String GRS(String key) {
		try {
			return resources.getString(key);
		} catch (MissingResourceException mre) {
			System.err.println(mre.getLocalizedMessage() + ": '"+ key +"'");
		}
		// A missing key yields this marker text instead of null, so callers can always use the
		// result and the gap shows up in the UI.
		return "MISSING RESOURCE: " + key;
	}

	static String GRS(String key, String param) {
		String s = GRS(key);
		try {
			// If formatting fails, the unformatted resource text is returned.
			s = MessageFormat.format(s, param);			
		} catch (Exception e) {
			System.err.println(e);
		}
		return s;
	}

	static String GRS(String key, String p1, String p2) {
		String s = GRS(key);
		try {
			s = MessageFormat.format(s, p1, p2);			
		} catch (Exception e) {
			System.err.println(e);
		}
		return s;
	}

}
