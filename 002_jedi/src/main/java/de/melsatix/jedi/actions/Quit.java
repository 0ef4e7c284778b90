package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Class Quit is the action to quit the editor.
 * @see Jedi#exit(int)
 */
public class Quit extends AbstractAction implements WindowListener {

  private static final boolean DEBUG = false;

  /**
   * Class constructor.
   */
  public Quit() {
    super("jedi-quit");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("Quit.Description"));
  }

  /**
   * Quit the editor.
   * @param event Reference to the action event
   * @see Jedi#exit(int)
   */
  public void actionPerformed(ActionEvent event) {
    // With the "jedi.runfrom" property set, the editor exits at once, skipping the compiler check
    // and the confirmation.
    if (System.getProperty("jedi.runfrom") != null) ;
    else if (Jedi.getCompilerFrame().getMode() != CompilerFrame.IDLE) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("Quit.Error"));
      return;
    }
    else if (!JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("Quit.Question"))) return;
    Jedi.exit(0);
  }

  /* Implementation of "WindowListener": Exit if the close box is selected */

  public void windowActivated(WindowEvent event) {}
  public void windowClosed(WindowEvent event) {}
  /**
   * The close box goes through the same checks; the null event is never read.
   */
  public void windowClosing(WindowEvent event) { actionPerformed(null); }
  public void windowDeactivated(WindowEvent event) {}
  public void windowDeiconified(WindowEvent event) {}
  public void windowIconified(WindowEvent event) {}
  public void windowOpened(WindowEvent event) {}

}
