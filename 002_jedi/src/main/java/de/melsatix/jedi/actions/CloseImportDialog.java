/*
 * Swing action, named jedi-close-import-dialog and given a localized tooltip, that hides the
 * dialog returned by Jedi.getImportDialog without disposing of it, so it can reopen.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>CloseImportDialog</i> action closes the import dialog.
 */
public class CloseImportDialog extends AbstractAction {
    private static final boolean DEBUG = false;

    public CloseImportDialog() {
        super("jedi-close-import-dialog");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseImportDialog.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        Jedi.getImportDialog().setVisible(false);
    }
}
