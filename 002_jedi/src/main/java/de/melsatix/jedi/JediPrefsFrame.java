/*
 * Standalone settings program in which the user picks the Jedi installation directory. The choice
 * is accepted only if the directory lists entries named data, plugins and tutorial. It is then
 * stored as jedi.install.dir through JediPrefs.putProperty, which rewrites jedi.properties in the
 * user's Jedi home folder; JediPrefs.getRootDirectory ends the editor with code 10 while that key
 * is missing. A successful OK, Cancel, Quit and, when started from main, closing the window all
 * end through exit(), which saves the shared appPrefs before the VM stops.
 */
package de.melsatix.jedi;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuBar;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Show/edit Jedi preferences.
 */

public class JediPrefsFrame extends OkCancelFrame {

  private static final boolean DEBUG = false;


  //*************************************************************************
  //	Instanzvariablen
  //*************************************************************************


  private static final ApplicationPreferences appPrefs = new ApplicationPreferences("Jedi");
  /**
   * Directory-only file field holding the chosen installation directory; the constructor fills it
   * from the stored value and ok() reads it back.
   */
  protected final HFileString installdir = new HFileString("", JFileChooser.DIRECTORIES_ONLY);


  //*************************************************************************
  //	Konstruktoren
  //*************************************************************************


  /**
   * Creates a new properties frame.
   */
  public JediPrefsFrame() {

    super(Helper.GRS("JediPrefsFrame.Title"), null);

    // With the listener that main adds, closing runs exit(0) first, so preferences are saved
    // before this default close operation would end the VM.
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    // getProperty yields an empty string when the key is unset, so on a first run the field starts
    // blank.
    installdir.setFile(JediPrefs.getProperty("jedi.install.dir"));

    setJMenuBar(createJMenuBar());

    setBounds(100, 100, 640, 480);

    // Registered under the key JediPrefsFrame after the default bounds are set; exit() calls
    // appPrefs.save() later.
    appPrefs.add("JediPrefsFrame", this);
  }


  //*************************************************************************
  //	Methoden überschreiben
  //*************************************************************************


  protected void cancel() {
    // Cancel leaves jedi.properties untouched and just ends the program.
    exit(0);
  }


  //*************************************************************************
  //	HMenuBar erzeugen
  //*************************************************************************


  private JMenuBar createJMenuBar() {
    JMenu 		menu = null;
    JMenuItem 	item = null;

    HMenuBar mb = new HMenuBar();

    menu = new JMenu(Helper.GRS("JediPrefsFrame.Menu.Program"));
    mb.add(menu);

    item = new JMenuItem(Helper.GRS("JediPrefsFrame.MenuItem.About"));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JReqTools.showAboutMessage(JediPrefsFrame.this, "JediPrefs - (c) Jonas Feldmann");
      }
    }
    );
    item.setIcon(HIconFactory.getMenuIcon("about"));
    item.setAccelerator(KeyStroke.getKeyStroke("control A"));
    menu.add(item);

    item = new JMenuItem(Helper.GRS("JediPrefsFrame.MenuItem.Quit"));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit(0);
      }
    }
    );
    item.setIcon(HIconFactory.getMenuIcon("quit"));
    item.setAccelerator(KeyStroke.getKeyStroke("control Q"));
    // The separator keeps Quit apart from About in the Program menu.
    menu.addSeparator();
    menu.add(item);

    return mb;
  }


  //*************************************************************************
  //	Static Methoden
  //*************************************************************************


  /**
   * Exits the application.
   *
   * @param exitcode Exitcode returned to OS.
   */
  public static final void exit(final int exitcode) {
    // Saving must come first because System.exit does not return.
    appPrefs.save();
    System.exit(exitcode);
  }


  //*************************************************************************
  //	Methoden
  //*************************************************************************


  protected JPanel getUserPanel() {
    final JPanel mainPanel;
    {
      GridBagConstraints gbc;

      mainPanel = new JPanel(new GridBagLayout());
      // One constraints object is reused for both cells, so every field the layout reads is set
      // again before each add.
      gbc = UIPreferences.getGridBagConstraints();

      // label
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;

      mainPanel.add(new JLabel(Helper.GRS("JediPrefsFrame.InstallDir"), SwingConstants.LEFT), gbc);

      // string
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      // Only the field column gets horizontal weight, so extra width goes to the directory field
      // while the label keeps its preferred size.
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;

      mainPanel.add(this.installdir, gbc);
    }
    return mainPanel;
  }


  public static void main(final String[] args) {

    // UI preferences are initialised before any Swing component is created.
    UIPreferences.init();

    final JediPrefsFrame frame = new JediPrefsFrame();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit(0);
      }
    }
    );
    frame.setVisible(true);

  }


  /*
   * (non-Javadoc)
   * @see de.melsatix.jreqtools.OkCancelFrame#ok()
   */
  protected void ok() {

    final File dir = this.installdir.getFile();
    // list() gives the plain names of entries, files and directories alike; for example a folder
    // holding data and plugins but no tutorial fails the test, and the frame stays open with an
    // error.
    final String[] files = dir.list();

    if (StringUtils.indexOf(files, "data") >= 0 && StringUtils.indexOf(files, "plugins") >= 0 &&
        StringUtils.indexOf(files, "tutorial") >= 0) {
      // putProperty stores the value and writes the whole properties file at once.
      JediPrefs.putProperty("jedi.install.dir", dir.toString());
      exit(0);
    } else {
      JReqTools.showError(this, Helper.GRS("JediPrefsFrame.Error.WrongDirectory"));
    }
  }


}
