/*
 * Looks up localized strings for the dialogs package from one bundle loaded when the class
 * initializes. A missing key is printed to stderr and returns a "MISSING RESOURCE: key" marker
 * instead of throwing. The overloads fill {0} to {2} through MessageFormat, and if formatting
 * fails they print the error and return the unformatted text.
 */
package de.melsatix.jedi.dialogs;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Helper {
    private static final boolean DEBUG = false;
    
    /**
     * If this bundle cannot be found, getBundle throws and class initialization fails.
     */
    static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.dialogs.resources.dialogs");
	
    static String GRS(String key) {
        try {
            return resources.getString(key);
        } 
        catch (MissingResourceException e) {
			System.err.println(e.getLocalizedMessage() + ": '" + key + "'");
            return "MISSING RESOURCE: " + key;
        }
	}
	
    static String GRS(String key, String arg) {
        String text = GRS(key);
        try {
            text = MessageFormat.format(text, arg);
        }
        catch (Exception e) {
			System.err.println(e);
        }
        
        return text;
    }

    static String GRS(String key, String arg1, String arg2) {
        String text = GRS(key);
        try {
            text = MessageFormat.format(text, arg1, arg2);
        }
        catch (Exception e) {
			System.err.println(e);
        }
        
        return text;
    }	

	static String GRS(String key, String arg1, String arg2, String arg3) {
		String text = GRS(key);
		try {
			text = MessageFormat.format(text, arg1, arg2, arg3);
		}
		catch (Exception e) {
			System.err.println(e);
		}

		return text;
	}
}
