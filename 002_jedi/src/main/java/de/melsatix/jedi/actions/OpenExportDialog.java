/*
 * Makes the application's shared export dialog visible. The dialog is taken from the application
 * object and reused, not created per call.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenExportDialog extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenExportDialog() {
    super("jedi-open-export-dialog");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenExportDialog.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getExportDialog().setVisible(true);
  }
}
