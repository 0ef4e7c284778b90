/*
 * Swing action that hides the runtime preferences frame returned by Jedi, with its tooltip text
 * loaded through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CloseRuntimePrefsFrame extends AbstractAction {

    private static final boolean DEBUG=false;

    /**
     * Constructor
     */
    public CloseRuntimePrefsFrame() {
        super("jedi-close-runtime-prefs-frame");
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("CloseRuntimePrefsFrame.Description"));
    }
    
    public void actionPerformed(final ActionEvent event) {
        // The frame is only made invisible and is not disposed, so it can be shown again through
        // the same accessor.
        Jedi.getRuntimePrefsFrame().setVisible(false);
    }
}
