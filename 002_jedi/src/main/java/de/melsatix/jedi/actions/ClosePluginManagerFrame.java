/*
 * Swing action that hides the plugin manager frame returned by Jedi, with its tooltip text loaded
 * through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ClosePluginManagerFrame extends AbstractAction {

    private static final boolean DEBUG=false;

    /**
     * Constructor
     */
    public ClosePluginManagerFrame() {
        super("jedi-close-plugin-manager-frame");
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("ClosePluginManagerFrame.Description"));
    }
    
    public void actionPerformed(final ActionEvent event) {
        // Only visibility is changed and nothing is disposed, so the plugin manager frame can be
        // shown again through the same accessor.
        Jedi.getPluginManagerFrame().setVisible(false);
    }
}
