package de.melsatix.jedi.ws;

import javax.swing.JFrame;

/**
 * The Axis 1.3 tab, as the Axis 1.1 one.
 *
 * @see de.melsatix.jedi.ws.Axis_1_1
 */
public class Axis_1_3 extends Axis_1_1 {

	public Axis_1_3(JFrame parent) {
		super("1.3");
	}
}
