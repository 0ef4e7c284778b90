/*
 * Swing action that shows a JediSourceWizardFrame it holds itself; the constructor sets the action
 * name and a tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.sourcewizard.JediSourceWizardFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenSourceWizardFrame extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	/**
	 * Built once, when the action is constructed, so every firing shows this same frame again
	 * rather than a new one.
	 */
	private JediSourceWizardFrame frame = new JediSourceWizardFrame();
	
	public OpenSourceWizardFrame() {
		
		super("jedi-open-source-wizard-frame");
	    
	    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenSourceWizardFrame.Description"));
	}

	
	public void actionPerformed(ActionEvent ev) {
	
		frame.setVisible(true);
	}
}
