/*
 * Swing action named jedi-abort whose trigger only forwards to the compiler frame's abort(), which
 * decides what is stopped; its short description is looked up by key.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Abort compilation or program.
 */

public class AbortCompilationOrProgram extends AbstractAction {


  /**
   * Debugging flag.
   */
  private static final boolean DEBUG = false;


  public AbortCompilationOrProgram() {

    super("jedi-abort");

    putValue(SHORT_DESCRIPTION, Helper.GRS("AbortCompilationOrProgram.Description"));
  }


  public void actionPerformed(ActionEvent e) {

    Jedi.getCompilerFrame().abort();
  }
}
