/*
 * Makes the application's shared compiler preferences window visible. The window is taken from the
 * application and reused, not created per invocation.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenCompilerPrefsFrame extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenCompilerPrefsFrame() {
    super("jedi-open-compiler-prefs-window");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenCompilerPrefsFrame.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getCompilerPrefsFrame().setVisible(true);
  }
}
