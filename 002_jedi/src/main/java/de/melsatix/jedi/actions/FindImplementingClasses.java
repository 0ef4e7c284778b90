/*
 * For the current class, and only when it is an interface, scans every class of every project
 * package and collects those whose implements clause names the interface by its simple or fully
 * qualified name. Matches go into a sorted set, so a class is listed once and in its natural
 * order. They are shown in a new frame registered with the preferences under a fixed key. Clicking
 * an entry in that frame switches the editor to the entry's package and then to the class itself.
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

public class FindImplementingClasses extends AbstractAction {

  private static final boolean DEBUG = false;

  public FindImplementingClasses() {
    super("jedi-find-implementing-classes");
    putValue(SHORT_DESCRIPTION, Helper.GRS("FindImplementingClasses.Description"));
  }
	
  public void actionPerformed(ActionEvent e) {
    JediClass c = Jedi.getEditor().getCurrentClass();

    if (c == null) {
      Jedi.getEditor().getToolkit().beep();
      return;
    }

    // Only an interface can be implemented, so any other kind of class stops here with an error
    // message.
    if (!c.isInterface()) {
      JReqTools.showError(Jedi.getEditor(),
                          Helper.GRS("FindImplementingClasses.ErrorNoInterface"));
      return;
    }

    String            shortName  = c.getName();
    String            fullName   = c.getFullName();
    JediClass         tmpC       = null;
    // A TreeSet without a comparator uses the elements' natural ordering, so the JediClass objects
    // added here must be mutually comparable.
    SortedSet         list       = Collections.synchronizedSortedSet(
                                                             new TreeSet());
    JediPackage[]     packages   = Jedi.getEditor().getProject().getPackages();
    StringTokenizer   st         = null;
    String            impls      = null;
    String            token      = null;

    //search for all classes that implement one of the names
    for (int i=0; i < packages.length; i++) {
      Enumeration enu = packages[i].getClasses().elements();

      while (enu.hasMoreElements()) {
        tmpC  = (JediClass)enu.nextElement();
        impls  = tmpC.getImplements();

        // The clause is split on commas and spaces, so "Runnable, java.io.Serializable" yields the
        // tokens Runnable and java.io.Serializable. A token equal to either the short or the full
        // interface name adds the class, and naming it twice still stores it once.
        st = new StringTokenizer(impls, ", ");

        while (st.hasMoreTokens()) {
          token  = st.nextToken();

          if (token.equals(shortName) || token.equals(fullName)) {
            list.add(tmpC);
          }
        }
      }
    }

    // An empty result gets an error message instead of an empty result window.
    if (list.isEmpty()) {
      JReqTools.showError(Jedi.getEditor(),
                          Helper.GRS("FindImplementingClasses.ErrorNothingFound"));
      return;
    }

    JFrame rf = createResultFrame(list, fullName); 
    Jedi.addPrefs("Action.FindImplementingClasses.ResultFrame", rf);

    rf.setVisible(true);
  }

  private static final JFrame createResultFrame(final SortedSet set,
                                                final String export) {
    final HFrame   frame    = new HFrame(Helper.GRS("FindImplementingClasses." +
                                             "ResultFrame.Title", export));

    frame.addWindowListener(new WindowAdapter() {
      // Closing snapshots the preferences and disposes the frame.
      public void windowClosing(WindowEvent e) {
        Jedi.getApplicationPreferences().snapshot();
        frame.setVisible(false);
        frame.dispose();
      }
    });

    final JList            list     = new JList(set.toArray());
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Index 0 always exists here, because the caller builds the frame only for a non-empty set.
    list.setSelectedIndex(0);
    
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // The list model holds only the JediClass objects copied from the set, so the cast matches
        // every entry. The package is set before the class so the editor first shows the class's
        // own package.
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
    // One cell with both weights at 1 and BOTH fill lets the scroll pane take all the frame's
    // space when it is resized.
    c.fill = GridBagConstraints.BOTH;

    panel.add(new JScrollPane(list), c);

    frame.setContentPane(panel);

    frame.pack();
    return frame;
  }
}
