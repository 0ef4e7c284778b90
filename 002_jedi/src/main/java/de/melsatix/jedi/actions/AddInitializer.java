/*
 * Swing action that asks the editor to create a new initializer in the currently selected class.
 * With no class selected it only beeps and creates nothing.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AddInitializer extends AbstractAction {

  private static final boolean DEBUG = false;

  public AddInitializer() {
    super("jedi-add-initializer");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("AddInitializer.Description"));
  }

  public void actionPerformed(ActionEvent event) {
    if (Jedi.getEditor().getCurrentClass() == null) {
      Jedi.getEditor().getToolkit().beep();
    }
    else {
      Jedi.getEditor().makeNewInitializer(null);
    }
  }

}
