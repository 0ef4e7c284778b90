/*
 * Asks for a project name in the project manager dialog. On OK, it runs a project loader for that
 * name under a progress tracker attached to the editor, then sets the loader's project on the
 * editor.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.dialogs.ProjectManagerDialog;
import de.melsatix.jedi.ds.JediProjectLoader;
import de.melsatix.jreqtools.ProgressTracker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NewProject extends AbstractAction {

  private static final boolean DEBUG = false;

  public NewProject() {
    super("jedi-new-project");
    putValue(SHORT_DESCRIPTION, Helper.GRS("NewProject.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    if (Jedi.getProjectManager().request() != ProjectManagerDialog.OK)
      return;

    JediProjectLoader pL = new JediProjectLoader(Jedi.getProjectManager().getProjectName());

    new ProgressTracker(pL.getDescriptionForTitle(), 
                        pL.getDescriptionMessage(), 
                        pL).start(Jedi.getEditor());

    // The project is taken from the loader as soon as the tracker's start call returns.
    Jedi.getEditor().setProject(pL.getProject());
  }
}
