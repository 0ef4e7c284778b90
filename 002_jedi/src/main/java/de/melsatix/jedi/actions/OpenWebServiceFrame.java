package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that shows the shared web service frame held by Jedi.
 */
public class OpenWebServiceFrame extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenWebServiceFrame() {
    super("jedi-open-web-service-frame");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenWebServiceFrame.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getWebServiceFrame().setVisible(true);
  }
}
