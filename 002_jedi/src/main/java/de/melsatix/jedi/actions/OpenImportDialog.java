/*
 * Makes the application's shared import dialog visible. The dialog is taken from the application
 * object and reused, not created per call.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenImportDialog extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenImportDialog() {
    super("jedi-open-import-dialog");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenImportDialog.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getImportDialog().setVisible(true);
  }
}
