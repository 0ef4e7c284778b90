package de.melsatix.jedi.ws;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up strings in the resource bundle of this package.
 */
final class Helper {
    
    /**
     * Loaded once when the class is initialized; a missing bundle makes that initialization fail.
     */
    static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.ws.resources.ws");
    
    /**
     * @return the value of the variable key in the resource bundle
     */
    static String GRS(String key) {
        try {
            return resources.getString(key);
        } catch(MissingResourceException e) {
            System.err.println(e.getLocalizedMessage()+": \'" + key + "\'");
            // A missing key gives a visible placeholder instead of an exception.
            return "MISSING RESOURCE: " + key;
        }
    }
}
