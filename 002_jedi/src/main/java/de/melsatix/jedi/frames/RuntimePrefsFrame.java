/*
 * A window for choosing and configuring the Java runtime of the current project: each runtime's
 * option panel sits in its own tab, and the selected tab is the chosen runtime. The project
 * property Runtime holds the chosen runtime's ID; projectChanged, run at construction and on each
 * project event, selects the matching tab and reloads every panel. OK is refused while the
 * compiler frame is not idle, and otherwise commits every panel, stores the selected ID and
 * notifies the registered PrefsChangedListeners. Cancel and the window's close box reload the
 * panels and the tab from the project, then hide the frame.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.PrefsChangedEvent;
import de.melsatix.jedi.event.PrefsChangedListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jedi.runtime.Java11Runtime;
import de.melsatix.jedi.runtime.Java2SDK12Runtime;
import de.melsatix.jedi.runtime.Java2SDK13Runtime;
import de.melsatix.jedi.runtime.Java2SDK14Runtime;
import de.melsatix.jedi.runtime.Java2SDK15Runtime;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class RuntimePrefsFrame extends HFrame implements ProjectListener {
  
  private final static boolean DEBUG = false;
  
  private Vector            listeners = new Vector();
  /**
   * Array order is tab order, so the selected tab index picks the runtime here, in getRuntime, in
   * ok and in the project property fallback.
   */
  private JavaRuntime[]     runtimes = new JavaRuntime[] {
                                         new Java11Runtime(), 
                                         new Java2SDK12Runtime(), 
                                         new Java2SDK13Runtime(), 
                                         new Java2SDK14Runtime(), 
                                         new Java2SDK15Runtime()};
  private JTabbedPane       tabbedPane = new JTabbedPane();

  /** ok button */
  private JButton ok = new JButton(
                         JReqTools.getResourceString("Ok"), 
                         HIconFactory.getButtonIcon("ok"));
                                          
  /** cancel button */
  private JButton cancel = new JButton(
                            JReqTools.getResourceString("Cancel"), 
                            HIconFactory.getButtonIcon("cancel"));
  
  public RuntimePrefsFrame() {
    super(Helper.GRS("RuntimePrefsFrame.Title"));
    
    //
    //  create tabbedpane
    //
    for (int i = 0; i < runtimes.length; i++) {
      // Each runtime supplies the panel shown in its tab, and the tab is titled with the runtime's
      // name.
      JPanel  panel = runtimes[i].getOptionPanel();
      panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
      tabbedPane.addTab(runtimes[i].getName(), panel);
    }
    
    // Registered before the layout is built, but the first sync with the current project waits
    // until projectChanged(null) at the end.
    Jedi.getEditor().addProjectListener(this);
    
    //
    //  ok
    //
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ok();
      }
    });
    
    //
    //  cancel
    //
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    });
    
    //
    //  window listener
    //
    addWindowListener(new WindowAdapter() {
      // Closing the window counts as cancel, so unconfirmed panel edits and tab changes are
      // reverted.
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });
    
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getFrameBorder());
    
    //
    //  tabbedPane
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(tabbedPane, gridBagConstraints);
    
    //
    //  separator
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new HSeparator(), gridBagConstraints);
    
    //
    //  empty cell
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // Spare width goes to this empty panel, keeping OK and Cancel at their preferred widths on the
    // right.
    panel.add(new JPanel(), gridBagConstraints);

    //
    //  ok
    //
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(ok, gridBagConstraints);  
    
    //
    //  cancel
    //
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(cancel, gridBagConstraints);
    
    setContentPane(panel);
    
    pack();
    
    Jedi.addPrefs("RuntimePrefsFrame", this);
    Jedi.addPrefs("RuntimePrefsFrame.TabbedPane", tabbedPane);

    // Null is passed because projectChanged never reads its event.
    projectChanged(null);
  }

  public void addPrefsChangedListener(PrefsChangedListener listener) {
    listeners.addElement(listener);
  }

  private void cancel() {
    JediProject       project = Jedi.getEditor().getProject();
    
    // setValues runs on every runtime, as in projectChanged, and the tab is then reselected from
    // the stored ID, so a tab switch without OK is undone.
    for (int i = 0; i < runtimes.length; i++)
      runtimes[i].setValues();
      
    selectTab(project.getProperty("Runtime"));
    
    setVisible(false);
  }
  
  public JavaRuntime[] getAvailableRuntimes() {
    return runtimes;
  }
  
  public JavaRuntime getRuntime() {
    // Returns the runtime of the current tab, which can differ from the stored project property
    // after a tab switch that was not confirmed.
    return runtimes[tabbedPane.getSelectedIndex()];
  }
  
  private void ok() {
    JediProject       project = Jedi.getEditor().getProject();
    
    // While the compiler frame's mode is anything other than IDLE, nothing is committed and the
    // frame stays open.
    if (Jedi.getCompilerFrame().getMode() != CompilerFrame.IDLE) {
      JReqTools.showError(this, Helper.GRS("RuntimePrefsFrame.Error1"));
      return;
    }
    
    // Every runtime commits its panel values, not only the selected one.
    for (int i = 0; i < runtimes.length; i++)
      runtimes[i].changeValues();
      
    
    // Stored as a string, the form that selectTab compares against.
    project.putProperty("Runtime", "" + runtimes[tabbedPane.getSelectedIndex()].getID());
    
    sendPrefsChangedEvent();
    
    setVisible(false);
  }
  
  public void projectChanged(ProjectEvent evt) {
    JediProject       project = Jedi.getEditor().getProject();
    String            runtime = project.getProperty("Runtime");
    
    // A project without a stored runtime gets the ID of the current tab written instead of
    // selecting a tab.
    if (runtime != null)
      selectTab(runtime);
    else
      project.putProperty("Runtime", runtimes[tabbedPane.getSelectedIndex()].getID());
    
    // Panels are reloaded and listeners are notified on every project event, even when the
    // selected tab did not change.
    for (int i = 0; i < runtimes.length; i++)
      runtimes[i].setValues();
      
    sendPrefsChangedEvent();
  }
  
  public void removePrefsChangedListener(PrefsChangedListener listener) {
    listeners.removeElement(listener);
  }

  /**
   * Linear search by ID in which the first match wins, so an ID equal to runtimes[3].getID()
   * selects the fourth tab; with no match an error dialog appears and the selection stays as it
   * was.
   */
  void selectTab(String runtime) {
    for (int i = 0; i < runtimes.length; i++) {
      if (runtimes[i].getID().equals(runtime) == true) {
        tabbedPane.setSelectedIndex(i);
        return;
      }
    }
    JReqTools.showError(Jedi.getEditor(), "Trying to selected an unkown runtime environment ?!?");
  }
  
  /**
   * Each listener gets its own event, all with this frame as source and the name RuntimePrefs, in
   * the order the listeners were added.
   */
  void sendPrefsChangedEvent() {
    for (int i = 0; i < listeners.size(); i++) {
      ((PrefsChangedListener)listeners.elementAt(i)).prefsChanged(
          new PrefsChangedEvent(this, "RuntimePrefs"));
    }
  }
  
  /**
   * Only moves the tab; the choice reaches the project on OK, and cancel would switch back to the
   * stored runtime.
   */
  public void setRuntime(JavaRuntime runtime) {
    selectTab(runtime.getID());
  }

}
