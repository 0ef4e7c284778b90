/*
 * Lets the user choose which of the project's main methods the compiler frame runs, and remembers
 * the choice by full name in the preferences under "methodToRun".
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.misc.JediMethodListCellRenderer;
import de.melsatix.jreqtools.SelectRequester;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SelectMainMethod extends AbstractAction
{
	private static final boolean DEBUG = false;
	
	public SelectMainMethod()
	{
		super("jedi-select-main-method");
		putValue(SHORT_DESCRIPTION, Helper.GRS("SelectMainMethod.Description"));
	}

	public void actionPerformed(ActionEvent e)
	{
	    JediMethod[] methods = Jedi.getEditor().getProject().getMainMethods();
	 	String methodToRun = JediPrefs.getProperty("methodToRun");
        JediMethod m = Jedi.getCompilerFrame().getRunMethod();
        int i;

        // For the preselection, the compiler frame's current run method wins. Only when it is null
        // is the first main method whose full name matches the stored preference taken, and the
        // loop stops as soon as m is set.
        for(i=0; m == null && i<methods.length; i++) {
            if( methodToRun.equals(methods[i].getFullName()) ) {
                m = methods[i];
            }
        }
        SelectRequester sr = new SelectRequester(Helper.GRS("SelectMainMethod.Title"),
                                                 Helper.GRS("SelectMainMethod.Message"),
                                                 methods, m);
        sr.setListCellRenderer(new JediMethodListCellRenderer(JediMethodListCellRenderer.MODE_CLASSNAME));
        if( sr.request(Jedi.getEditor()) != SelectRequester.OK ) {
            return;
        }
        Jedi.getCompilerFrame().setRunMethod((JediMethod)sr.getSelectedValue());
		// Storing the full name lets a later selection preselect the same method even when the
		// compiler frame has no run method.
		JediPrefs.putProperty("methodToRun", ((JediMethod)sr.getSelectedValue()).getFullName());
	}
}
