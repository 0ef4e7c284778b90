package de.melsatix.jedi.plugins.appletstarter;

import java.applet.Applet;

/**
 * This class is a testclass for the AppletStarter.
 */
public class ApppletTest extends Applet {

	/**
	 * Applets are created through a public no-argument constructor.
	 */
	public ApppletTest() {
	};

}
