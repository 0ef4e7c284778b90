/*
 * Swing action that creates a new interface in the editor's current package, beeping when no
 * package is selected. A string requester limited to Java identifiers asks for the name, and on OK
 * the editor creates the interface and opens its properties frame.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class AddInterface extends AbstractAction {

  private static final boolean DEBUG = false;
  StringRequester dialog;

  public AddInterface() {
    super("jedi-add-interface");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("AddInterface.Description"));
  }

  public void actionPerformed(ActionEvent event) {
    JediPackage jp = Jedi.getEditor().getCurrentPackage();
    if (jp == null) {
      Jedi.getEditor().getToolkit().beep();
    }
    else {
      // Created on first use, registered with Jedi.addPrefs, and kept for later calls.
      if (dialog == null) {
        dialog = new StringRequester(Helper.GRS("AddInterface.DialogTitle"), Helper.GRS("AddInterface.DialogMessage"), "");
        dialog.setStringChecker(StringCheckers.getJavaIdentifierChecker());
        Jedi.addPrefs("Actions.AddInterface.Dialog", dialog);
      }
      // Emptied before every request so that the last entered name is not shown.
      dialog.setString("");
      if (dialog.request(Jedi.getEditor()) != JOptionPane.OK_OPTION) {
        return;
      }
      JediClass jc = Jedi.getEditor().makeNewInterface(dialog.getString(), null);
      jc.getPropertiesFrame().setVisible(true);
    }
  }

}
