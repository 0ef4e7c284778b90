/*
 * Deletes the editor's current class once the user confirms: an inner class is removed from its
 * parent class, any other class from the current package. With no current class it only beeps.
 * Whether or not the deletion succeeds, compiler errors are cleared and the package is set on the
 * editor again with no class selected, so the editor shows the package without a selection.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DeleteClass extends AbstractAction {

  private static final boolean DEBUG = false;

  public DeleteClass() {
    super("jedi-delete-class");
    putValue(SHORT_DESCRIPTION, Helper.GRS("DeleteClass.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    JediPackage p              = Jedi.getEditor().getCurrentPackage();
    JediClass   c              = Jedi.getEditor().getCurrentClass();
    boolean     deleteSuccess  = false;
    
    if (c == null) {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    if (!JReqTools.showQuestion(Jedi.getEditor(),
                                Helper.GRS("DeleteClass.Question1", c.getFullName())))
      return;

    // The owner is chosen by nesting, since an inner class is held by its parent class and not
    // listed directly in the package.
    if (c.isInnerClass())
      deleteSuccess = c.getParentClass().delete(c);
    else
      deleteSuccess = p.delete(c);

    if (!deleteSuccess) {
      JReqTools.showError(Jedi.getEditor(),
                          Helper.GRS("DeleteClass.Error1", c.getFullName()));
    }

    Jedi.getCompilerFrame().clearErrors();

    p.setLastSelectedClass(null);
    Jedi.getEditor().setPackage(p);
  }
}
