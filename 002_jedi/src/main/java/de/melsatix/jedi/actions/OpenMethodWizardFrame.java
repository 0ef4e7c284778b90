/*
 * Makes the application's shared method wizard window visible. The window is taken from the
 * application object and reused, not created per invocation.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenMethodWizardFrame extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenMethodWizardFrame() {
    super("jedi-open-method-wizard");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenMethodWizardFrame.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getMethodWizard().setVisible(true);
  }
}
