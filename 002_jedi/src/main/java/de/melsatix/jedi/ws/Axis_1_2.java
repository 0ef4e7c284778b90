package de.melsatix.jedi.ws;

import javax.swing.JFrame;

/**
 * The Axis 1.2 tab, as the Axis 1.1 one.
 *
 * @see de.melsatix.jedi.ws.Axis_1_1
 */
public class Axis_1_2 extends Axis_1_1 {

	public Axis_1_2(JFrame parent) {
		super("1.2");
	}
}
