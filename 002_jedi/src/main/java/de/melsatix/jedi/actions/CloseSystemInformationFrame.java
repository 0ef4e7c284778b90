/*
 * Swing action that hides the frame returned by Jedi.getInformationFrame, with its tooltip text
 * loaded through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CloseSystemInformationFrame extends AbstractAction {

    private static final boolean DEBUG=false;

    /**
     * Constructor
     */
    public CloseSystemInformationFrame() {
        // This action name does not contain the word system, unlike the class name and the
        // description key.
        super("jedi-close-information-frame");
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("CloseSystemInformationFrame.Description"));
    }

    public void actionPerformed(final ActionEvent event) {
        Jedi.getInformationFrame().setVisible(false);
    }
}
