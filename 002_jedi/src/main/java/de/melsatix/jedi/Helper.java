/*
 * Looks up user-visible text in the resource bundle de.melsatix.jedi.resources.jedi, which is
 * loaded once when the class is initialized. A missing key does not throw: the error is printed
 * and a placeholder naming the key is returned. The two-argument form then fills the text's first
 * placeholder using MessageFormat.
 */
package de.melsatix.jedi;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Helper {
	
    private static final boolean DEBUG = false;	
    
	static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.resources.jedi");

	// ** Method: GRS ****************************************************************************//// Get Resource String.//********************************************************************************************************/
	static String GRS(String resourceName) {
		String retval = null;

		try {
			retval =  resources.getString(resourceName);                
		} catch(MissingResourceException mre) {
			System.err.println(mre.getLocalizedMessage() + ": '" + resourceName + "'");
			// Returned instead of throwing, so a missing key shows up in the interface rather than
			// stopping the caller.
			retval = "MISSING RESOURCE: " + resourceName;	
		}

		return retval;
	}

	static String GRS(String resourceName, String insert) {
		String retval = GRS(resourceName);
		try {
			// The text is treated as a MessageFormat pattern, so insert replaces {0}; for example
			// the pattern "Not found: {0}" with insert X gives "Not found: X". A malformed pattern
			// is printed and the unformatted text returned.
			retval = MessageFormat.format(retval, insert);
		} catch(Exception e) {
			System.err.println(e);
		}
	
		return retval;
	}
	

}


// Local Variables:
// mode: java
// c-basic-offset: 4
// End:
