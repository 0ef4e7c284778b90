/*
 * Renames the editor's current method through a reusable identifier prompt, and asks for
 * confirmation when the new name does not start with a lowercase letter. A new method is made
 * under the chosen name, with the old method passed in. The old method is then removed from its
 * class, and the editor is pointed at the class and the new method.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RenameMethod extends AbstractAction {
    private static final boolean DEBUG = false;

    /**
     * Created on first use and then kept, so the title, message and identifier checker are set
     * only once; the suggested name and the choices are refreshed on every run.
     */
    private StringRequester requester;

    public RenameMethod() {
        super("jedi-rename-method");
        putValue(SHORT_DESCRIPTION, Helper.GRS("RenameMethod.Description"));

        requester = null;
    }

    public void actionPerformed(ActionEvent event) {
        JediPackage jp = Jedi.getEditor().getCurrentPackage();
        JediClass jc = Jedi.getEditor().getCurrentClass();
        JediMethod om = Jedi.getEditor().getCurrentMethod();
        
        // Only ordinary methods are renamed: with no method selected, or with a constructor or
        // static initializer selected, the action just beeps.
        if( om == null || om.isConstructor() || om.isStaticInitializer()) {
            Jedi.getEditor().getToolkit().beep();
            return;
        }
                    
        if( requester == null ) {
            requester = new StringRequester(Helper.GRS("RenameMethod.DialogTitle"),
                                       	    Helper.GRS("RenameMethod.DialogMessage"),
                                       	    "");
            requester.setStringChecker(StringCheckers.getJavaIdentifierChecker());
        }
        requester.setString(om.getName());
        requester.setDefaultChoices(jc.getMethodList());

        String msgString;
        boolean input = true;
        // Prompts again until the name starts with a lowercase letter or the user confirms the
        // question; any non-zero requester result counts as cancel and ends the action with
        // nothing changed.
        while( input ) {
            if( requester.request(Jedi.getEditor()) != 0 ) {
                return;
            }
            if( Character.isLowerCase(requester.getString().charAt(0)) ) {
                input = false;
            } else {
                if( JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("AddMethod.Question")) ) {
                    input = false;
                }
            }
        }
        
        // Entering the unchanged name leaves the class untouched.
        if( requester.getString().equals(om.getName()) ) {
            return;
        }
        
        // The new method is made before the old one is removed. If removal fails, an error is
        // shown and the package is reloaded into the project by removing and re-adding it under
        // its name.
        JediMethod nm = Jedi.getEditor().makeNewMethod(requester.getString(), om);
        if( ! jc.remove(om) ) {	// delete old method
            msgString = Helper.GRS("DeleteMethod.Error1", om.getFullName());
            JReqTools.showError(Jedi.getEditor(), msgString);

            // XXX this is just a HACK (make me reliable!)
            String packName = jp.getName();
            JediProject jpr = Jedi.getEditor().getProject();
            jpr.remove(packName);
            jpr.add(packName);
            Jedi.getEditor().setProject(jpr);
        }
        jc.setLastSelectedMethod(null);
        Jedi.getEditor().setClass(jc);
        Jedi.getEditor().setMethod(nm);
    }
}
