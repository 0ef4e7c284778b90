package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.frames.PrintFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Class Print shows the print dialog.
 * @see de.melsatix.jedi.frames.PrintFrame PrintFrame()
 */
public class Print extends AbstractAction {

  private static final boolean DEBUG = false;

  /**
   * A cached copy of the print frame to avoid multiple
   * instantiations of same and to save the last settings.
   */
  private PrintFrame frame = null;

  /**
   * Class constructor.
   */
  public Print() {
    super("jedi-print");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("Print.Description"));
  }

  /**
   * Invoke the print dialog.
   * @param event Reference to the action event
   */
  public void actionPerformed(ActionEvent event) {
    JediClass jclass   = Jedi.getEditor().getCurrentClass();
    JediMethod jmethod = Jedi.getEditor().getCurrentMethod();

    // Printing needs both a current class and a current method; otherwise it only beeps.
    if (jmethod == null || jclass == null) {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    // The frame is reused to keep its last settings, but class and method are reloaded on every
    // call.
    if (frame == null) frame = new PrintFrame(); // Create PrintFrame()
    frame.setClass(jclass);  // load class
    frame.setMethod(jmethod); // load method
    frame.setVisible(true);
  }

}
