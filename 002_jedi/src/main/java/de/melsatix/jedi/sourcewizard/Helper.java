/*
 * Looks up display strings by key in the sourcewizard resource bundle, which is loaded once when
 * the class initializes. A missing key yields a visible placeholder instead of an exception, and
 * the two-argument form fills the string in as a message pattern.
 */
package de.melsatix.jedi.sourcewizard;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Helper
{
	// load resources
	final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.sourcewizard.resources.sourcewizard");

	/**
	 * Get resource string
	 */
	static String GRS(String name)
	{
		try
		{
			return resources.getString(name);
		}
		catch(MissingResourceException e)
		{
			// The key is echoed to stderr, and the returned text makes a missing entry easy to
			// spot in the UI.
			System.err.println(e.getLocalizedMessage() + ": '" + name + "'");
			return "MISSING RESOURCE: " + name;
		}
	}

	/**
	 * Get resource string and format
	 */
	static String GRS(String name, String v0)
	{
		String s = GRS(name);
		try
		{
			// For example, the pattern "Open {0}" with v0 "x" gives "Open x".
			s = MessageFormat.format(s, v0);
		}
		catch(Exception e)
		{
			// On a bad pattern the unformatted string is returned.
			System.err.println(e);
		}
		return s;
	}
}
