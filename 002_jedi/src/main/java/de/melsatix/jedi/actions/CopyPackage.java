/*
 * Copies the editor's current package under a new name the user types into a StringRequester,
 * which checks it as a Java package name. The new name must differ from the old one, and on
 * Windows it must also differ by more than letter case. It must also not already be in the
 * project's package list. The editor's makeNewPackage then creates the copy from the source
 * package.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.SwingUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CopyPackage extends AbstractAction {

    private static final boolean DEBUG=false;
    /**
     * Stays null until the first call to actionPerformed, then the same requester is reused.
     */
    private StringRequester requester;

    /**
     * Constructor
     */
    public CopyPackage() {
        super("jedi-copy-package");
        requester=null;
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("CopyPackage.Description"));
    }
    
    public void actionPerformed(final ActionEvent event) {
        JediPackage pkg=Jedi.getEditor().getCurrentPackage();
        if (pkg == null) {
            Jedi.getEditor().getToolkit().beep();
            return;
        }
        // The requester and its package-name checker are set up only on the first call.
        if (requester == null) {
            requester=new StringRequester(Helper.GRS("CopyPackage.DialogTitle"),Helper.GRS("CopyPackage.DialogMessage"),"");
            requester.setStringChecker(StringCheckers.getJavaPackageChecker());
        }
        // The field starts with the current name, so confirming it unchanged leads to the first
        // error below.
        requester.setString(pkg.getName());
        if (requester.request(Jedi.getEditor()) != 0) {
            return;
        }
        String oldName=pkg.getName();
        String newName=requester.getString();
        if (newName.equals(oldName) == true) {
            JReqTools.showError(Jedi.getEditor(),Helper.GRS("CopyPackage.Error1"));
            return;
        }
        if (SwingUtils.isWindowsSystem() == true) {
            // Only on Windows, names that differ only in letter case are refused, e.g. a.b copied
            // to A.B.
            if (newName.equalsIgnoreCase(oldName) == true) {
                JReqTools.showError(Jedi.getEditor(),Helper.GRS("CopyPackage.Error2"));
                return;
            }
        }
        // The new name is looked up in the static project package list, so a name that is already
        // in use, such as an existing a.c, is refused.
        if (StringUtils.indexOf(JediProject.getPackageList(),newName) != -1) {
            JReqTools.showError(Jedi.getEditor(),Helper.GRS("CopyPackage.Error3"));
            return;
        }
        Jedi.getEditor().makeNewPackage(newName,pkg);
    }
}
