/*
 * Swing action that adds a named inner interface to the editor's current class. It beeps when no
 * class is selected and shows an error when that class is itself an interface. A string requester
 * limited to Java identifiers supplies the name, and on OK the editor creates the interface inside
 * the class and shows its properties frame.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class AddInnerInterface extends AbstractAction {

  private static final boolean DEBUG = false;
  StringRequester dialog;

  public AddInnerInterface() {
    super("jedi-add-inner-interface");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("AddInnerInterface.Description"));
  }

  public void actionPerformed(ActionEvent event) {
    JediClass jc = Jedi.getEditor().getCurrentClass();
    if (jc == null) {
      Jedi.getEditor().getToolkit().beep();
    }
    else {
      if (jc.isInterface()) {
        JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddInnerInterface.Error1"));
        return;
      }
      // Built once, registered with Jedi.addPrefs under its key, and reused on later calls.
      if (dialog == null) {
        dialog = new StringRequester(Helper.GRS("AddInnerInterface.DialogTitle"), Helper.GRS("AddInnerInterface.DialogMessage"), "");
        dialog.setStringChecker(StringCheckers.getJavaIdentifierChecker());
        Jedi.addPrefs("Actions.AddInnerInterface.Dialog", dialog);
      }
      // Cleared each time so that a previous name is not offered again.
      dialog.setString("");
      if (dialog.request(Jedi.getEditor()) != JOptionPane.OK_OPTION) {
        return;
      }
      JediClass newJC = Jedi.getEditor().makeNewInnerInterface(jc, dialog.getString());
      newJC.getPropertiesFrame().setVisible(true);
    }
  }

}
