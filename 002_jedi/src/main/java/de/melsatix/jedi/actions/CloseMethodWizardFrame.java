/*
 * Swing action that hides the method wizard window returned by Jedi, with its tooltip text loaded
 * through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CloseMethodWizardFrame extends AbstractAction {

    private static final boolean DEBUG=false;

    /**
     * Constructor
     */
    public CloseMethodWizardFrame() {
        super("jedi-close-method-wizard");
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("CloseMethodWizardFrame.Description"));
    }
    
    public void actionPerformed(final ActionEvent event) {
        // Only visibility is changed and nothing is disposed, so the wizard can be shown again
        // through the same accessor.
        Jedi.getMethodWizard().setVisible(false);
    }
}
