/*
 * Asks the user to pick a project in the project manager dialog. On OK, it loads the project by
 * name through a loader whose progress is tracked against the editor. Compiler errors are then
 * cleared and the loaded project is set on the editor.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.dialogs.ProjectManagerDialog;
import de.melsatix.jedi.ds.JediProjectLoader;
import de.melsatix.jreqtools.ProgressTracker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LoadProject extends AbstractAction {

  private static final boolean DEBUG = false;

  public LoadProject() {
    super("jedi-load-project");
    putValue(SHORT_DESCRIPTION, Helper.GRS("LoadProject.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    if (Jedi.getProjectManager().request() != ProjectManagerDialog.OK)
      return;

    JediProjectLoader pL = new JediProjectLoader(Jedi.getProjectManager().getProjectName());

    // The loader supplies the tracker's title and message, and its project is read as soon as
    // start returns.
    new ProgressTracker(pL.getDescriptionForTitle(), 
                        pL.getDescriptionMessage(), 
                        pL).start(Jedi.getEditor());

    Jedi.getCompilerFrame().clearErrors();
    Jedi.getEditor().setProject(pL.getProject());
  }
}
