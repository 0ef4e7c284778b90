/*
 * Swing action, named jedi-close-class-explorer and given a localized tooltip, that hides the
 * window returned by Jedi.getClassExplorer without disposing of it, so it can be shown again.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>CloseClassExplorerFrame</i> action closes the class explorer frame.
 */
public class CloseClassExplorerFrame extends AbstractAction {
    private static final boolean DEBUG = false;

    public CloseClassExplorerFrame() {
        super("jedi-close-class-explorer");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseClassExplorerFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        Jedi.getClassExplorer().setVisible(false);
    }
}
