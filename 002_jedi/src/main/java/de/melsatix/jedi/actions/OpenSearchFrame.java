/*
 * Swing action that makes the window returned by Jedi.getSearchFrame visible; the constructor sets
 * the action name and a tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenSearchFrame extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	public OpenSearchFrame() {
		
		super("jedi-open-search-frame");
	    
	    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenSearchFrame.Description"));
	}
	
	public void actionPerformed(ActionEvent ev) {
		
		Jedi.getSearchFrame().setVisible(true);
	}
}
