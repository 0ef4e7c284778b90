package de.melsatix.jedi.actions;

import de.melsatix.jedi.frames.JarFinder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that shows the JarFinder. Its one instance is created on first use, since its
 * constructor reads the current compiler and the web service frame.
 */
public class OpenJarFinder extends AbstractAction {

  private static final boolean DEBUG = false;

  private JarFinder jarFinder = null;

  public OpenJarFinder() {
    super("jedi-open-jarfinder");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenJarFinder.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    if (jarFinder == null) {
      jarFinder = new JarFinder();
    }
    jarFinder.setVisible(true);
  }
}
