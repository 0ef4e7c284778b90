package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.SwingUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Class RenameClass renames a class or interface into another.
 */
public class RenameClass extends AbstractAction {

  private static final boolean DEBUG = false;

  /**
   * Cached copy of class name requester for equal requests from a same
   * frame.
   */
  private StringRequester requester = null;

  /**
   * Class constructor.
   */
  public RenameClass() {
    super("jedi-rename-class");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("RenameClass.Description"));
  }

  /**
   * Rename a class or interface.
   * @param event Reference to the action event
   */
  public void actionPerformed(ActionEvent event) {
    JediPackage jpackage = Jedi.getEditor().getCurrentPackage();
    JediClass jclass     = Jedi.getEditor().getCurrentClass();

    String name_source = null;
    String name_dest   = null;
    JediClass old_class = null;
    JediClass new_class = null;

    if (jclass == null) {
      Jedi.getEditor().getToolkit().beep();
      return;
    }
    else if (jclass.isInnerClass() == true) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("RenameClass.Error2"));
      return;
    }

    // Open requester
    if (requester == null) {
      requester = new StringRequester(Helper.GRS("RenameClass.DialogTitle"),
                                      Helper.GRS("RenameClass.DialogMessage"),
                                      "");
      // Only valid Java identifiers are accepted as the new name.
      requester.setStringChecker(StringCheckers.getJavaIdentifierChecker());
    }
    // Prefilled with the current name on every call.
    requester.setString(jclass.getName()); // Set default string in requester
    if (requester.request(Jedi.getEditor()) != 0) return;

    name_source = jclass.getName();
    name_dest   = requester.getString();

    // Check if old and new name equal
    if (name_dest.equals(name_source)) {
      // The error texts are shared with CopyClass.
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyClass.Error1", name_source));
      return;
    }
    // Check if name differs on file system
    if (SwingUtils.isWindowsSystem() && name_dest.equalsIgnoreCase(name_source)) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyClass.Error2", name_source));
      return;
    }
    // Check if desitnation class not already exists
    if (StringUtils.indexOf(jpackage.getClassList(), name_dest) != -1) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyClass.Error3"));
      return;
    }

    // Copy the class
    if (jclass.isClass() == true) new_class = Jedi.getEditor().makeNewClass(name_dest, jclass);
    else new_class = Jedi.getEditor().makeNewInterface(name_dest, jclass);

    // Delete old class
    if (jpackage.delete(jclass) == false) JReqTools.showError(Jedi.getEditor(), Helper.GRS("DeleteClass.Error1", jclass.getFullName()));
    // The last selection is cleared before the package is shown again; the new class is then
    // selected explicitly.
    jpackage.setLastSelectedClass(null);
    // Show the package and select the new class
    Jedi.getEditor().setPackage(jpackage);
    Jedi.getEditor().setClass(new_class);
  }

}
