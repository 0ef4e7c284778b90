/*
 * Renames the current package by creating a copy under the new name, deleting the original and
 * optionally rewriting wildcard imports in every class of the project. A name is rejected when it
 * is unchanged, when it differs only in case on Windows, or when the project's package list
 * already holds it. Afterwards the project is handed back to the editor and the new package is
 * selected.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.SwingUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;

public class RenamePackage extends AbstractAction {
    private static final boolean DEBUG = false;

    /**
     * Built lazily and reused, with the package-name checker set once; the text is reset to the
     * current package name on each run.
     */
    private StringRequester requester;

    public RenamePackage() {
        super("jedi-rename-package");
        putValue(SHORT_DESCRIPTION, Helper.GRS("RenamePackage.Description"));
        requester = null;
    }

    public void actionPerformed(ActionEvent event) {
        JediPackage jp = Jedi.getEditor().getCurrentPackage();
        if( jp == null ) {
            Jedi.getEditor().getToolkit().beep();
            return;
        }
        
        if( requester == null ) {
            requester = new StringRequester(Helper.GRS("RenamePackage.DialogTitle"),
                                       	    Helper.GRS("RenamePackage.DialogMessage"),
                                       	    "");
            requester.setStringChecker(StringCheckers.getJavaPackageChecker());
        }
        requester.setString(jp.getName());
        // Any non-zero result from the requester means the dialog was cancelled.
        if( requester.request(Jedi.getEditor()) != 0 ) {
            return;
        }

        String oldName = jp.getName();
        String newName = requester.getString();

        if( newName.equals(oldName) ) {
            String msgString = Helper.GRS("CopyPackage.Error1", oldName);
            JReqTools.showError(Jedi.getEditor(), msgString);
            return;
        }

        // on Windows, names differing only in case are rejected as well
        if( SwingUtils.isWindowsSystem() && newName.equalsIgnoreCase(oldName) ) {
            String msgString = Helper.GRS("CopyPackage.Error2", oldName);
            JReqTools.showError(Jedi.getEditor(), msgString);
            return;
        }

        // Checked against the project's whole package list, so renaming onto an existing package
        // is refused before anything is created.
        if( StringUtils.indexOf(JediProject.getPackageList(), newName) != -1 ) {
            String msgString = Helper.GRS("CopyPackage.Error3");
            JReqTools.showError(Jedi.getEditor(), msgString);
            return;
        }
        
        JediPackage np = Jedi.getEditor().makeNewPackage(newName, jp);
        // A failed deletion is reported but does not stop the rename; the import question and the
        // selection of the new package still follow.
        if( ! Jedi.getEditor().getProject().delete(jp) ) {
            String msgString = Helper.GRS("DeletePackage.Error1", oldName);
            JReqTools.showError(Jedi.getEditor(), msgString);
        }
        
        if( JReqTools.showQuestion(Jedi.getEditor(),
                                   Helper.GRS("RenamePackage.RenameImportsQuestion"))) {
            changeImports(oldName, newName);
        }
        Jedi.getEditor().setProject(Jedi.getEditor().getProject());
        Jedi.getEditor().setPackage(np);
    }

    /**
     * Only an exact "old.*" entry is rewritten, and only the first one in each class; single-type
     * imports are left alone. For old "a.b" and new "a.c", "a.b.*" becomes "a.c.*" while "a.b.Foo"
     * stays. The array from getImports is changed in place and then passed back through
     * setImports.
     */
    private void changeImports(String oldName, String newName) {
        int i;
        
        JediPackage[] packs = Jedi.getEditor().getProject().getPackages();
        // Every class in every package of the project is scanned, not only the classes of the
        // renamed package.
        for(i=0; i<packs.length; i++) {
            Enumeration enumeration = packs[i].getClasses().elements();
            while( enumeration.hasMoreElements() ) {
                JediClass jc = (JediClass)enumeration.nextElement();
                String[] imports = jc.getImports();
                int j = StringUtils.indexOf(imports, oldName+".*");
                if( j < 0 ) {
                    continue;
                }

                // hide an open properties frame before the imports change
                if( jc.isPrefsFrameVisible() ) {
                    jc.getPropertiesFrame().setVisible(false);
                }
                
                imports[j] = newName + ".*";
                jc.setImports(imports);
            }
        }
    }
}
