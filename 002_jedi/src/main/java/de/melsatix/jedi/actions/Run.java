/*
 * Hands the run request to the compiler frame, which holds the method chosen by the main-method
 * selection action.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class Run extends AbstractAction
{
	private static final boolean DEBUG = false;
	
	public Run()
	{
		super("jedi-run");
		putValue(SHORT_DESCRIPTION, Helper.GRS("Run.Description"));
	}

	public void actionPerformed(ActionEvent e)
	{
	    Jedi.getCompilerFrame().run();
	}
}
