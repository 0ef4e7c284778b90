/*
 * Swing action that asks for a package name and has the editor create that package. The requester
 * is built afresh on each call, checks names with the package checker, and offers the project's
 * package list as choices.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class AddPackage extends AbstractAction {

  private static final boolean DEBUG = false;

  public AddPackage() {
    super("jedi-add-package");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("AddPackage.Description"));
  }

  public void actionPerformed(ActionEvent event) {
    Jedi.getEditor().getProject();
    StringRequester requester = new StringRequester(Helper.GRS("AddPackage.DialogTitle"), Helper.GRS("AddPackage.DialogMessage"),
        "");
    requester.setStringChecker(StringCheckers.getJavaPackageChecker());
    requester.setDefaultChoices(JediProject.getPackageList());
    boolean loop = true;
    while (loop) {
      if (requester.request(Jedi.getEditor()) != JOptionPane.OK_OPTION) {
        return;
      }
      String packname = requester.getString();
      // Names with upper-case letters need confirmation. "com.Foo" lowercases to "com.foo", which
      // differs, so the question appears; answering no shows the requester again, and Cancel ends
      // the action.
      if (!packname.toLowerCase().equals(packname)) {
        if (!JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("AddPackage.Question"))) {
          continue;
        }
        else {
          loop = false;
        }
      }
      else {
        loop = false;
      }
    }
    Jedi.getEditor().makeNewPackage(requester.getString(), null);
  }

}
