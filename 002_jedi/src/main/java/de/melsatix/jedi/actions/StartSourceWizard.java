/*
 * Starts the source wizard through the static JediSourceWizard.start; the action event is not used
 * and the action keeps no state.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.sourcewizard.JediSourceWizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StartSourceWizard extends AbstractAction
{
	private static final boolean DEBUG = false;
	
	public StartSourceWizard()
	{
		super("jedi-start-source-wizard");
		putValue(SHORT_DESCRIPTION, Helper.GRS("StartSourceWizard.Description"));
	}

	public void actionPerformed(ActionEvent e)
	{
	    JediSourceWizard.start();
	}
}
