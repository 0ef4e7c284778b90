/*
 * Swing action that adds a named inner class to the editor's current class. With no class selected
 * it beeps, and for an interface it shows an error and stops before any dialog opens. Otherwise it
 * reuses the class requester from AddClass. On OK it creates the inner class, adds each stub
 * method whose checkbox is ticked, and opens the new class's properties frame.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class AddInnerClass extends AbstractAction {

  private static final boolean DEBUG = false;
  /**
   * Built on first use and kept for later calls, so its title is set only once.
   */
  AddClass.Requester requester = null;

  public AddInnerClass() {
    super("jedi-add-inner-class");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("AddInnerClass.Description"));
  }

  public void actionPerformed(ActionEvent event) {
    JediClass jc = Jedi.getEditor().getCurrentClass();
    if (jc == null) {
      Jedi.getEditor().getToolkit().beep();
    }
    else {
      if (jc.isInterface()) {
        JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddInnerClass.Error.IsInterface"));
        return;
      }
      if (requester == null) {
        requester = new AddClass.Requester();
        requester.setTitle(Helper.GRS("AddInnerClass.Title"));
      }
      if (requester.request(Jedi.getEditor()) != JOptionPane.OK_OPTION) {
        return;
      }
      JediClass innerJC = Jedi.getEditor().makeNewInnerClass(jc, requester.classname.getText());
      // One checkbox yields both equals and hashCode.
      if (requester.createEquals.isSelected()) {
        innerJC.addMethod("equals");
        innerJC.addMethod("hashCode");
      }
      if (requester.createFinalize.isSelected()) {
        innerJC.addMethod("finalize");
      }
      if (requester.createMain.isSelected()) {
        innerJC.addMethod("main");
      }
      if (requester.createToString.isSelected()) {
        innerJC.addMethod("toString");
      }
      innerJC.getPropertiesFrame().setVisible(true);
    }
  }

}
