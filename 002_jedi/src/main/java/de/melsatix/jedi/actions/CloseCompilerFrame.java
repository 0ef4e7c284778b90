/*
 * Swing action, named jedi-close-compiler-window and given a localized tooltip, that hides the
 * window returned by Jedi.getCompilerFrame without disposing of it, so it can reopen.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>CloseCompilerFrame</i> action closes the compiler window.
 */
public class CloseCompilerFrame extends AbstractAction {
    private static final boolean DEBUG = false;

    public CloseCompilerFrame() {
        super("jedi-close-compiler-window");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseCompilerFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        Jedi.getCompilerFrame().setVisible(false);
    }
}
