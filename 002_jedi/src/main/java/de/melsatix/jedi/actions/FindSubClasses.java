/*
 * For the editor's current class, scans every class of every project package and collects those
 * whose extends clause names it by its simple or fully qualified name. With no current class it
 * only beeps. Matches go into a sorted set, so each class appears once and in natural order. They
 * are shown in a frame registered with the preferences under a fixed key, where clicking an entry
 * moves the editor to that class and its package.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class FindSubClasses extends AbstractAction {

  private static final boolean DEBUG = false;

  public FindSubClasses() {
    super("jedi-find-sub-classes");
    putValue(SHORT_DESCRIPTION, Helper.GRS("FindSubClasses.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    JediPackage[]     packages   = Jedi.getEditor().getProject().getPackages();
    JediClass         c          = Jedi.getEditor().getCurrentClass();

    if (c == null) {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    JediClass         tmpC       = null;
    String            shortName  = c.getName();
    String            fullName   = c.getFullName();
    // A comparator-less TreeSet sorts by natural ordering, which requires the stored JediClass
    // objects to be mutually comparable.
    SortedSet         list       = Collections.synchronizedSortedSet(
                                                             new TreeSet());
    StringTokenizer   st         = null;
    String            extends_   = null;
    String            token      = null;

    //search for all classes that extends one of the names
    for (int i=0; i < packages.length; i++) {
      Enumeration enu = packages[i].getClasses().elements();

      while (enu.hasMoreElements()) {
        tmpC     = (JediClass)enu.nextElement();
        extends_ = tmpC.getExtends();

        // Splitting on both commas and spaces also covers a comma-separated list such as an
        // interface's "A, b.B": each token is compared with the short and the full name. A match
        // adds the class, and repeats collapse in the set.
        st = new StringTokenizer(extends_, ", ");

        while (st.hasMoreTokens()) {
          token  = st.nextToken();

          if (token.equals(shortName) || token.equals(fullName)) {
            list.add(tmpC);
          }
        }
      }
    }

    // No subclass found is reported as an error, and no result window is created.
    if (list.isEmpty()) {
      JReqTools.showError(Jedi.getEditor(),
                          Helper.GRS("FindSubClasses.ErrorNothingFound"));
      return;
    }

    JFrame rf = createResultFrame(list, fullName); 
    Jedi.addPrefs("Action.FindSubClasses.ResultFrame", rf);

    rf.setVisible(true);
  }

  private static final JFrame createResultFrame(final SortedSet set,
                                                final String export) {
    final HFrame   frame    = new HFrame(Helper.GRS("FindSubClasses.ResultFrame.Title",
                                             export));

    frame.addWindowListener(new WindowAdapter() {
      // Closing snapshots the preferences and disposes the frame.
      public void windowClosing(WindowEvent e) {
        Jedi.getApplicationPreferences().snapshot();
        frame.dispose();
      }
    });

    final JList            list     = new JList(set.toArray());
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Selecting index 0 is safe because the frame is only built for a non-empty set.
    list.setSelectedIndex(0);
    
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Every entry of the list is a JediClass taken from the set, so the cast holds. The
        // package is switched before the class so the editor shows the class inside its own
        // package.
        JediClass obj = (JediClass)list.getSelectedValue();
        Jedi.getEditor().setPackage(obj.getParent());
        Jedi.getEditor().setClass(obj);
      }
    });
    
    JPanel panel = new JPanel(new GridBagLayout()); 
    
    GridBagConstraints c = UIPreferences.getGridBagConstraints();
    c.gridx = 0 ; c.gridy = 0;
    c.gridwidth = 1; c.gridheight = 1;
    c.weightx = 1;   c.weighty = 1;
    // A single cell weighted 1 in both directions and filled BOTH makes the scroll pane grow with
    // the frame.
    c.fill = GridBagConstraints.BOTH;

    panel.add(new JScrollPane(list), c);

    frame.setContentPane(panel);

    frame.pack();
    return frame;
  }
}
