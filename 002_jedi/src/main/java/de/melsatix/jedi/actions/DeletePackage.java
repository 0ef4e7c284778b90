/*
 * Deletes the editor's current package from the project once the user confirms, beeping when no
 * package is selected and showing an error if the project refuses. In both cases compiler errors
 * are cleared and the same project is set on the editor again, so the editor redisplays it.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DeletePackage extends AbstractAction {

  private static final boolean DEBUG = false;

  public DeletePackage() {
    super("jedi-delete-package");
    putValue(SHORT_DESCRIPTION, Helper.GRS("DeletePackage.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    JediPackage p = Jedi.getEditor().getCurrentPackage();

    if (p == null) {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    if (!JReqTools.showQuestion(Jedi.getEditor(),
                                Helper.GRS("DeletePackage.Question1", p.getName())))
      return;

    if (!Jedi.getEditor().getProject().delete(p)) {
      JReqTools.showError(Jedi.getEditor(),
                          Helper.GRS("DeletePackage.Error1", p.getName()));
    }

    Jedi.getCompilerFrame().clearErrors();
    
    Jedi.getEditor().setProject(Jedi.getEditor().getProject());
  }
}
