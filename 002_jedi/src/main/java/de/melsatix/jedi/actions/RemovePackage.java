package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Class RemovePackage removes a package from the tree.
 * @see de.melsatix.jedi.ds.JediProject JediProject()
 */
public class RemovePackage extends AbstractAction {

  private static final boolean DEBUG = false;

  /**
   * Class constructor.
   */
  public RemovePackage() {
    super("jedi-remove-package");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("RemovePackage.Description"));
  }

  /**
   * Remove a package from the tree.
   * @param event Reference to the action event
   * @see de.melsatix.jedi.ds.JediProject#remove(String) remove() of JediProject()
   */
  public void actionPerformed(ActionEvent event) {
    JediPackage jpackage = Jedi.getEditor().getCurrentPackage();
    // With no current package it only beeps.
    if (jpackage == null) { Jedi.getEditor().getToolkit().beep(); return; }
    if (!JReqTools.showQuestion(Jedi.getEditor(),
                                Helper.GRS("RemovePackage.Question1",
                                           jpackage.getName()))) return;
    // Removal is by package name and only after confirmation.
    Jedi.getEditor().getProject().remove(jpackage.getName());
    // Setting the same project again refreshes the tree after the removal.
    Jedi.getEditor().setProject(Jedi.getEditor().getProject());
  }

}
