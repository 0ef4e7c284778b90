package de.melsatix.jedi.ws;

import javax.swing.JFrame;

/**
 * The JWSDP 1.6 tab, as the JWSDP 1.2 one, with its own preferences.
 *
 * @see de.melsatix.jedi.ws.JWSDP_1_2
 */
public class JWSDP_1_6 extends JWSDP_1_2 {

	public JWSDP_1_6(JFrame parent) {
		super(parent);
	}

	/**
	 * A constant, as the JWSDP_1_2 constructor already calls it for the preference keys.
	 */
	public String getID() {
		return "JWSDP 1.6";
	}

	public String getName() {
		return "JWSDP 1.6";
	}
}
