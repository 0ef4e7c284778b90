/*
 * Swing action that shows the compiler frame returned by Jedi and then starts a compile in that
 * frame.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class Compile extends AbstractAction {

    private static final boolean DEBUG=false;

    /**
     * Constructor
     */
    public Compile() {
        super("jedi-compile");
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("Compile.Description"));
    }
    
    public void actionPerformed(final ActionEvent event) {
        // The frame is made visible first and compile() is called on it afterwards, on the same
        // frame accessor.
        Jedi.getCompilerFrame().setVisible(true);
        Jedi.getCompilerFrame().compile();
    }
}
