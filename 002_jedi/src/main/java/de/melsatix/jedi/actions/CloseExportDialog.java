/*
 * Swing action, named jedi-close-export-dialog and given a localized tooltip, that hides the
 * dialog returned by Jedi.getExportDialog without disposing of it, so it can reopen.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>CloseExportDialog</i> action closes the export dialog.
 */
public class CloseExportDialog extends AbstractAction {
    private static final boolean DEBUG = false;

    public CloseExportDialog() {
        super("jedi-close-export-dialog");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseExportDialog.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        Jedi.getExportDialog().setVisible(false);
    }
}
