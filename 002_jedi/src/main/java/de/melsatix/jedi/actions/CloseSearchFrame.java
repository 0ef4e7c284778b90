/*
 * Swing action that hides the search frame returned by Jedi, with its tooltip text loaded through
 * Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CloseSearchFrame extends AbstractAction {

    private static final boolean DEBUG=false;

    /**
     * Constructor
     */
    public CloseSearchFrame() {
        super("jedi-close-search-frame");
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("CloseSearchFrame.Description"));
    }
    
    public void actionPerformed(final ActionEvent event) {
        // Only visibility is changed and nothing is disposed, so the search frame can be shown
        // again through the same accessor.
        Jedi.getSearchFrame().setVisible(false);
    }
}
