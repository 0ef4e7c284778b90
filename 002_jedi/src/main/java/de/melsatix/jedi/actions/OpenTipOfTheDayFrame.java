/*
 * Swing action that makes the window returned by Jedi.getTipOfTheDayFrame visible; the constructor
 * sets the action name and a tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenTipOfTheDayFrame extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	public OpenTipOfTheDayFrame() {
		
		super("jedi-show-tip-of-the-day");
	    
	    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenTipOfTheDayFrame.Description"));
	}
	
	public void actionPerformed(ActionEvent ev) {
		
		Jedi.getTipOfTheDayFrame().setVisible(true);
	}
}
