/*
 * Makes the application's shared JavaDoc compiler window visible. The window is taken from the
 * application object and reused, not created per invocation.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenJavaDocCompilerFrame extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenJavaDocCompilerFrame() {
    super("jedi-open-javadoc-compiler-frame");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenJavaDocCompilerFrame.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    Jedi.getJavaDocCompilerFrame().setVisible(true);
  }
}
