/*
 * Makes the application's shared notepad window visible. The window is taken from the application
 * object and reused, not created per call.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenNotepadFrame extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenNotepadFrame() {
    super("jedi-open-notepad-frame");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenNotepadFrame.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getNotepad().setVisible(true);
  }
}
