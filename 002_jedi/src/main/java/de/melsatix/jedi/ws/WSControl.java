package de.melsatix.jedi.ws;

import javax.swing.JComponent;

/**
 * A web-service toolkit panel shown as one tab of the WebServiceFrame.
 */
public interface WSControl {

	/**
	 * The tab content; the frame casts the selected tab back to WSControl, so every panel returns
	 * itself.
	 */
	JComponent getComponent();

	/**
	 * Prefix of the panel's preference keys, e.g. "JWSDP 1.2".
	 */
	String getID();

	/**
	 * Tab and menu title, e.g. "JWSDP 1.2".
	 */
	String getName();

	/**
	 * Installation directory of the toolkit.
	 */
	String getPath();

	/**
	 * The jars a client of a deployed service needs on its classpath.
	 */
	String[] getClientJARFiles();
}
