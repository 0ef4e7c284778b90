package de.melsatix.jedi;

import java.util.Hashtable;

/**
 * Base for plugins: stores the preferences table and the installation path.
 */
public abstract class AbstractJediPlugin implements JediPlugin {
	// ===========================================================// // ATTRIBUTE SECTION                                          //// ===========================================================//
	private static final boolean DEBUG = false;
	
	/**
	 * getPrefs and setPrefs use the type Object, but the field is always a Hashtable.
	 */
	protected Hashtable prefs = new Hashtable();
	protected String installationPath = null;
	
	
	// ** Method: getPrefs ***********************************************************************// Return the preferences set for this plugin.//********************************************************************************************************/
	public Object getPrefs() {
		return prefs;
	}

			

	// ** Method: setInstallationPath ************************************************************//// Set path to this plugins installation.//********************************************************************************************************/
	public void setInstallationPath(String installationPath) {
		this.installationPath = installationPath;
	}

			

	// ** Method: setPrefs ***********************************************************************//// Set preferences for this plugin.//********************************************************************************************************/
	public void setPrefs(Object newPrefs) {
		// A non-Hashtable argument throws ClassCastException here, and the old preferences stay in
		// place.
		prefs = (Hashtable)newPrefs;
	}

			
}


// Local Variables:
// mode: java
// c-basic-offset: 4
// End:
