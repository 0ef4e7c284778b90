/*
 * Swing action that makes the window returned by Jedi.getInformationFrame visible; the constructor
 * sets the action name and a tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenSystemInformationFrame extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	public OpenSystemInformationFrame() {
		
		super("jedi-open-information-frame");
	    
	    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenSystemInformationFrame.Description"));
	}
	
	public void actionPerformed(ActionEvent ev) {
		
		Jedi.getInformationFrame().setVisible(true);
	}
}
