/*
 * A standalone demo window run from main, which initializes UIPreferences before the frame is
 * built, shows the frame and exits the JVM when it closes. The constructor sets the title and
 * message, colours the text field red, installs a File/Edit/Help menu bar and places the window.
 * Every menu item except Quit only prints its label, and ok and cancel also only print.
 * getUserPanel supplies a label beside the single text field, laid out with constraints taken from
 * UIPreferences.
 */
package de.melsatix.jedi.plugins.textwizard;

import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuBar;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Demo of a JReqTools OkCancelFrame with a menubar and a single labelled text
 * field as the user's panel.
 */
public class JReqToolsOkCancelFrame
  extends OkCancelFrame
{
  private static final Logger LOGGER = Logger
     .getLogger("de.melsatix.jedi.plugins.textwizard.JReqToolsOkCancelFrame");
  /**
   * The one input field placed in the user panel; its foreground is set to red in the constructor.
   */
  protected final HTextField text = new HTextField();

  public JReqToolsOkCancelFrame()
  {
    super("JavaGPE: Demo", "This is a demo of a JReqTools OkCancelFrame");
    // Closing the window ends the whole JVM; main also adds a listener that calls System.exit(0).
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    text.setForeground(Color.red);

    setJMenuBar(createJMenuBar());
    // Places the frame at x=100, y=100 with a size of 640 by 480 pixels.
    setBounds(100, 100, 640, 480);
  }

  protected void cancel()
  {
    System.out.println("Cancel");
  }

  private JMenuBar createJMenuBar()
  {
    // Both variables are reused for each menu and item; each object is added to the bar or menu
    // before the variable is reassigned, so nothing earlier is lost.
    JMenu menu = null;
    JMenuItem menuitem = null;

    // An HMenuBar is used because the Help menu is attached through its setHelpMenu; it is
    // returned as a JMenuBar, so it is one.
    final HMenuBar menuBar = new HMenuBar();

    // File menu
    menu = new JMenu("File");
    menuBar.add(menu);

    // New
    menuitem = new JMenuItem("New");
    menuitem.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        System.out.println("New");
      }
    });
    menuitem.setIcon(HIconFactory.getMenuIcon("filenew"));
    // KeyStroke.getKeyStroke parses "control N" as Ctrl+N; the other items use the same form with
    // their own letters.
    menuitem.setAccelerator(KeyStroke.getKeyStroke("control N"));
    menu.add(menuitem);

    // Open
    menuitem = new JMenuItem("Open");
    menuitem.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        System.out.println("Open");
      }
    });
    menuitem.setIcon(HIconFactory.getMenuIcon("fileopen"));
    menuitem.setAccelerator(KeyStroke.getKeyStroke("control O"));
    menu.add(menuitem);

    // Close
    menuitem = new JMenuItem("Close");
    menuitem.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        System.out.println("Close");
      }
    });
    menuitem.setIcon(HIconFactory.getMenuIcon("fileclose"));
    menuitem.setAccelerator(KeyStroke.getKeyStroke("control W"));
    menu.add(menuitem);

    // Quit
    menuitem = new JMenuItem("Quit");
    menuitem.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        // Quit ends the JVM at once with status 0, without calling ok or cancel.
        System.exit(0);
      }
    });
    menuitem.setIcon(HIconFactory.getMenuIcon("exit"));
    menuitem.setAccelerator(KeyStroke.getKeyStroke("control Q"));
    // The separator is added before Quit, setting it apart from New, Open and Close.
    menu.addSeparator();
    menu.add(menuitem);

    // Edit menu
    menu = new JMenu("Edit");
    menuBar.add(menu);

    // Cut
    menuitem = new JMenuItem("Cut");
    menuitem.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        System.out.println("Cut");
      }
    });
    menuitem.setIcon(HIconFactory.getMenuIcon("editcut"));
    menuitem.setAccelerator(KeyStroke.getKeyStroke("control X"));
    menu.add(menuitem);

    // Copy
    menuitem = new JMenuItem("Copy");
    menuitem.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        System.out.println("Copy");
      }
    });
    menuitem.setIcon(HIconFactory.getMenuIcon("editcopy"));
    menuitem.setAccelerator(KeyStroke.getKeyStroke("control C"));
    menu.add(menuitem);

    // Paste
    menuitem = new JMenuItem("Paste");
    menuitem.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        System.out.println("Paste");
      }
    });
    menuitem.setIcon(HIconFactory.getMenuIcon("editpaste"));
    menuitem.setAccelerator(KeyStroke.getKeyStroke("control V"));
    menu.add(menuitem);

    // Help menu
    menu = new JMenu("Help");
    // The Help menu is passed only to setHelpMenu and never to add, so where it appears depends on
    // HMenuBar.
    menuBar.setHelpMenu(menu); // HMenuBar

    // Help
    menuitem = new JMenuItem("Help");
    menuitem.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        System.out.println("Help");
      }
    });
    menuitem.setIcon(HIconFactory.getMenuIcon("help"));
    // Unlike the File and Edit items, Help has no accelerator.
    menu.add(menuitem);

    return menuBar;
  }

  protected JPanel getUserPanel()
  {
    final JPanel panel = new JPanel(new GridBagLayout());
    // One constraints object serves both cells, so every field is set again for each cell and no
    // setting carries over from the label to the field.
    final GridBagConstraints gridBagConstraints = UIPreferences
       .getGridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    // With weightx 0 the label keeps its preferred width, while the field below gets weightx 1 and
    // takes all extra horizontal space.
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel("Text:", SwingConstants.LEFT), gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(text, gridBagConstraints);

    return panel;
  }

  public static void main(final String[] args)
  {
    // initialize the UI preferences
    UIPreferences.init();

    // create and show the demo
    final JReqToolsOkCancelFrame demo = new JReqToolsOkCancelFrame();
    // A second exit path that also ends the JVM when the window is closing.
    demo.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(final WindowEvent e)
      {
        System.exit(0);
      }
    });
    demo.setVisible(true);
  }

  protected void ok()
  {
    System.out.println("Ok");
  }
}
