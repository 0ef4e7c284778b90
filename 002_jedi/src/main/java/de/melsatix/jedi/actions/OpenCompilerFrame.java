/*
 * Makes the shared compiler window visible. The window is taken from the application and reused,
 * not created anew on each call.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenCompilerFrame extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenCompilerFrame() {
    super("jedi-open-compiler-window");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenCompilerFrame.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getCompilerFrame().setVisible(true);
  }
}
