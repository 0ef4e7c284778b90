/*
 * Action jedi-add-constructor that adds a constructor to the class selected in the editor and
 * opens its properties frame; with no current class it only beeps.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Add a new constructor to a class.
 */

public class AddConstructor extends AbstractAction {


  /**
   * Debugging flag.
   */
  private static final boolean DEBUG = false;


  //*************************************************************************
  //	Konstruktoren
  //*************************************************************************


  public AddConstructor() {

    super("jedi-add-constructor");

    putValue(SHORT_DESCRIPTION, Helper.GRS("AddConstructor.Description"));
  }


  //*************************************************************************
  //	Methoden
  //*************************************************************************


  public void actionPerformed(ActionEvent e) {

    if (Jedi.getEditor().getCurrentClass() == null) {
      Jedi.getEditor().getToolkit().beep();

    } else {
      // makeNewConstructor is reached only with a class selected, and the properties frame of its
      // result is shown straight away.
      Jedi.getEditor().makeNewConstructor(null).getPropertiesFrame().setVisible(true);
    }
  }
}
