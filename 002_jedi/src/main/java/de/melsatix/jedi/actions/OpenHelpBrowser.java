/*
 * Makes the help browser visible. Unlike most of the other actions, it takes the browser from the
 * preferences class instead of the application object.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.JediPrefs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenHelpBrowser extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenHelpBrowser() {
    super("jedi-open-help-browser");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenHelpBrowser.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    JediPrefs.getHelpBrowser().setVisible(true);
  }
}
