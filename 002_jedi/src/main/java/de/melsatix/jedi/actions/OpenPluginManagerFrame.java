/*
 * Makes the application's shared plugin manager window visible. The window is taken from the
 * application object and reused, not created per invocation.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenPluginManagerFrame extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenPluginManagerFrame() {
    super("jedi-open-plugin-manager-frame");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenPluginManagerFrame.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getPluginManagerFrame().setVisible(true);
  }
}
