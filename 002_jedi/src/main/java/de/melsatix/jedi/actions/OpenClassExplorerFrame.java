/*
 * Shows the class explorer window and then hands it the class currently selected in the editor, so
 * the explorer displays that class.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenClassExplorerFrame extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenClassExplorerFrame() {
    super("jedi-open-class-explorer");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenClassExplorerFrame.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getClassExplorer().setVisible(true);
    Jedi.getClassExplorer().set(Jedi.getEditor().getCurrentClass());    
  }
}
