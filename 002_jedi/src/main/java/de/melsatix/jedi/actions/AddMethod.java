/*
 * Swing action that adds a method with a user-chosen name to the editor's current class, beeping
 * when no class is selected. A string requester limited to Java identifiers supplies the name and
 * offers the class's existing method names as choices. The new method's properties frame is then
 * opened.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class AddMethod extends AbstractAction {

  private static final boolean DEBUG = false;
  private StringRequester requester = null;

  public AddMethod() {
    super("jedi-add-method");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("AddMethod.Description"));
  }

  public void actionPerformed(ActionEvent event) {
    JediClass jc = Jedi.getEditor().getCurrentClass();
    if (jc == null) {
      Jedi.getEditor().getToolkit().beep();
    }
    else {
      if (requester == null) {
        requester = new StringRequester(Helper.GRS("AddMethod.DialogTitle"), Helper.GRS("AddMethod.DialogMessage"), "");
        requester.setStringChecker(StringCheckers.getJavaIdentifierChecker());
      }
      requester.setString("");
      requester.setDefaultChoices(jc.getMethodList());
      boolean loop = true;
      // Repeats until a name is accepted. "foo" passes at once, while "Foo" needs a yes to the
      // question; a no shows the requester again, and Cancel in any round ends the action.
      while (loop) {
        if (requester.request(Jedi.getEditor()) != JOptionPane.OK_OPTION) {
          return;
        }
        if (!Character.isLowerCase(requester.getString().charAt(0))) {
          if (JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("AddMethod.Question"))) {
            loop = false;
          }
        }
        else {
          loop = false;
        }
      }
      JediMethod jm = Jedi.getEditor().makeNewMethod(requester.getString(), null);
      jm.getPropertiesFrame().setVisible(true);
    }
  }

}
