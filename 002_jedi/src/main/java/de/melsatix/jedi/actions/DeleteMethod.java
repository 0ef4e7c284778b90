/*
 * Deletes the editor's current method after confirmation by removing it from the current class. If
 * removal fails, an error is shown and the project is rebuilt around the current package. Either
 * way, compiler errors are cleared and the class is set on the editor again with no method
 * selected.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DeleteMethod extends AbstractAction {

  private static final boolean DEBUG = false;

  public DeleteMethod() {
    super("jedi-delete-method");
    putValue(SHORT_DESCRIPTION, Helper.GRS("DeleteMethod.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    JediMethod m = Jedi.getEditor().getCurrentMethod();

    if (m == null) {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    if (!JReqTools.showQuestion(Jedi.getEditor(),
                                Helper.GRS("DeleteMethod.Question1", m.getFullName())))
      return;

    if (!Jedi.getEditor().getCurrentClass().remove(m)) {
      JReqTools.showError(Jedi.getEditor(),
                          Helper.GRS("DeleteMethod.Error1", m.getFullName()));

      String name = Jedi.getEditor().getCurrentPackage().getName();

      JediProject p = Jedi.getEditor().getProject();
      // The package is dropped and added again under the same name, then the project is handed
      // back to the editor through setProject.
      p.remove(name);
      p.add(name);
      Jedi.getEditor().setProject(p);
    }

    Jedi.getCompilerFrame().clearErrors();
    
    Jedi.getEditor().getCurrentClass().setLastSelectedMethod(null);
    Jedi.getEditor().setClass(Jedi.getEditor().getCurrentClass());
  }
}
