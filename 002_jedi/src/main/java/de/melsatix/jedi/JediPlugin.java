package de.melsatix.jedi;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Interface every plugin implements. The plugin manager loads each plugin from its own jar in the
 * plugin directory, hands it its installation path and stored preferences, and offers it in the
 * plugin menu and the tool bar.
 */
public interface JediPlugin {

	/**
	 * Shows the plugin's preferences; called only if {@link #hasPreferencesFrame()} is true.
	 */
	void editPrefs();

	/**
	 * The plugin's action (menu entry, tool bar button).
	 */
	void execute();

	/**
	 * The author's name and, optionally, mail address, e.g. "name (mail)".
	 */
	String getAuthor();

	/**
	 * The tool bar component, or null if the plugin's menu entry serves in the tool bar.
	 */
	JComponent getComponent();

	/**
	 * A short description: menu text and tool tip.
	 */
	String getDescription();

	/**
	 * Name of the HTML file shown in the help browser, or null.
	 */
	String getDocumentation();

	/**
	 * Icon shown in the plugin manager; may be null.
	 */
	Icon getIcon();

	/**
	 * The plugin's preferences as stored by the IDE (a java.util.Hashtable in every plugin).
	 */
	Object getPrefs();

	/**
	 * Picks the right copy when several copies of a plugin are installed.
	 */
	int getRevision();

	int getVersion();

	boolean hasPreferencesFrame();

	/**
	 * Path of the jar archive containing this plugin.
	 */
	void setInstallationPath(String path);

	void setPrefs(Object prefs);
}
