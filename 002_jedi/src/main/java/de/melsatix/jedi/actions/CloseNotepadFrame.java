/*
 * Swing action that hides the notepad window returned by Jedi, with its tooltip text loaded
 * through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CloseNotepadFrame extends AbstractAction {

    private static final boolean DEBUG=false;

    /**
     * Constructor
     */
    public CloseNotepadFrame() {
        super("jedi-close-notepad-frame");
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("CloseNotepadFrame.Description"));
    }
    
    public void actionPerformed(final ActionEvent event) {
        // The window is only made invisible and is not disposed, so the notepad can be shown again
        // through the same accessor.
        Jedi.getNotepad().setVisible(false);
    }
}
