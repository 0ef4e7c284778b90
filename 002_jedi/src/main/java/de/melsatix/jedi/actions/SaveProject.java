/*
 * Saves the pending changes of the editor's current project when triggered; nothing is asked and
 * no result is reported.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SaveProject extends AbstractAction
{
    private static final boolean DEBUG = false;
    
    public SaveProject()
    {
        super("jedi-save-project");
        putValue(SHORT_DESCRIPTION, Helper.GRS("SaveProject.Description"));
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Jedi.getEditor().getProject().saveChanges();
    }
}
