/*
 * Copies the attributes of the method open in the editor, meaning its modifiers, result type, full
 * name, parameters, throws clause, plain-text body and javadoc, into the method wizard and then
 * shows the wizard.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>AddToMethodWizard</i> action adds the current method to the method
 * wizard.
 */
public class AddToMethodWizard extends AbstractAction {
    private static final boolean DEBUG = false;

    public AddToMethodWizard() {
        super("jedi-add-to-method-wizard");
        putValue(SHORT_DESCRIPTION, Helper.GRS("AddToMethodWizard.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        JediMethod method = Jedi.getEditor().getCurrentMethod();

        // With no current method the action only beeps and returns.
        if (method == null) {
            Jedi.getEditor().getToolkit().beep();
            return;
        }

        // Entries that are not methods get an error message instead of being passed to the wizard.
        if (method.isMethod()) {
            Jedi.getMethodWizard().add(method.isPublic(),
                method.isProtected(),
                method.isPrivate(),
                method.isAbstract(),
                method.isStatic(),
                method.isFinal(),
                method.isNative(),
                method.isSynchronized(),
                method.getResultType(),
                method.getFullName(),
                method.getParameters(),
                method.getThrows(),
                method.getBodyAsPlainText(),
                method.getJavaDoc());

            // The wizard is shown only after the entry has been added, so it opens with the new
            // method already present.
            Jedi.getMethodWizard().setVisible(true);
        } else {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddToMethodWizard.Error.NotAMethod"));
        }
    }
}
