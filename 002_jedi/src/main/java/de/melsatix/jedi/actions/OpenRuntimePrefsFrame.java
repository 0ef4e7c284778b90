/*
 * Swing action that makes the window returned by Jedi.getRuntimePrefsFrame visible; the
 * constructor sets the action name and a tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenRuntimePrefsFrame extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	public OpenRuntimePrefsFrame() {
		
		super("jedi-open-runtime-prefs-window");
	    
	    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenRuntimePrefsFrame.Description"));
	}
	
	public void actionPerformed(ActionEvent ev) {
		
		Jedi.getRuntimePrefsFrame().setVisible(true);
	}
}
