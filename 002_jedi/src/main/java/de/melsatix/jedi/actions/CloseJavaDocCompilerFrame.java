/*
 * Swing action that hides the JavaDoc compiler frame returned by Jedi, with a localized tooltip
 * loaded from the key CloseJavaDocCompilerFrame.Description.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CloseJavaDocCompilerFrame extends AbstractAction {

    private static final boolean DEBUG=false;

    /**
     * Constructor
     */
    public CloseJavaDocCompilerFrame() {
        super("jedi-close-javadoc-compiler-frame");
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("CloseJavaDocCompilerFrame.Description"));
    }
    
    public void actionPerformed(final ActionEvent event) {
        // The frame is only made invisible, not disposed, so later calls to
        // Jedi.getJavaDocCompilerFrame() can show it again.
        Jedi.getJavaDocCompilerFrame().setVisible(false);
    }
}
