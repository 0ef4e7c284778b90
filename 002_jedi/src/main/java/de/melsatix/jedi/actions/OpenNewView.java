/*
 * Opens a separate read-only window showing the body of the editor's current method, titled with
 * the method's full name. With no current method it only beeps. The editor pane receives the
 * method body as a Java document inside a scroll pane that fills the frame. The frame is placed at
 * 100,100 with a size of 500 by 400.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HJavaEditorPane;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OpenNewView extends AbstractAction {

  private static final boolean DEBUG = false;

  public OpenNewView() {
    super("jedi-add-new-view");
    putValue(SHORT_DESCRIPTION, Helper.GRS("OpenNewView.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    JediMethod m = Jedi.getEditor().getCurrentMethod();

    if (m == null) {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    HFrame frame = new HFrame(m.getFullName());
    // Each invocation builds a new frame, so disposing on close releases it instead of leaving
    // hidden windows behind.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    HJavaEditorPane pane = new HJavaEditorPane();
    // The pane is read-only, so it only displays the method body.
    pane.setEditable(false);
    pane.setDocument(m.getBodyAsJavaDocument());

    JPanel panel = new JPanel(new GridBagLayout()); 
    
    GridBagConstraints c = UIPreferences.getGridBagConstraints();
    c.gridx = 0 ; c.gridy = 0;
    c.gridwidth = 1; c.gridheight = 1;
    c.weightx = 1;   c.weighty = 1;
    // One cell weighted 1 both ways with BOTH fill lets the scroll pane follow the frame's size.
    c.fill = GridBagConstraints.BOTH;

    panel.add(new JScrollPane(pane), c);

    frame.setContentPane(panel);
    frame.setLocation(100, 100);
    frame.setSize(500, 400);
    frame.setVisible(true);

  }
}
