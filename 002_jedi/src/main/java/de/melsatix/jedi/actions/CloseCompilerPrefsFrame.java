package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>CloseCompilerPrefsFrame</i> action closes the frame for setting the
 * preferences for the compiler.
 */
public class CloseCompilerPrefsFrame extends AbstractAction {
    private static final boolean DEBUG = false;

    public CloseCompilerPrefsFrame() {
        super("jedi-close-compiler-prefs-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseCompilerPrefsFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Only hides the compiler preferences frame; it is not disposed and can be shown again.
        Jedi.getCompilerPrefsFrame().setVisible(false);
    }
}
