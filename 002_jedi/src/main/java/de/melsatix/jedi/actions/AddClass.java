/*
 * Action jedi-add-class that creates a class in the current package and can seed it with standard
 * methods. It beeps when no package is selected. Otherwise it shows a requester with a class name
 * field, which must pass the Java identifier check, and four method checkboxes. On confirmation
 * the editor makes the class, the ticked methods are added and the class properties frame opens.
 * The requester is built on first use and kept, so the last name and checkbox states reappear next
 * time.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Add a new empty class to the current package.
 */

public class AddClass extends AbstractAction {


  /**
   * Debugging flag.
   */
  private static final boolean DEBUG = false;


  //*************************************************************************
  //	Konstruktoren
  //*************************************************************************

  public AddClass() {

    super("jedi-add-class");

    putValue(SHORT_DESCRIPTION, Helper.GRS("AddClass.Description"));
  }


  //*************************************************************************
  //	Methoden
  //*************************************************************************


  private Requester requester = null;


  public void actionPerformed(final ActionEvent e) {

    // Without a current package there is nowhere to put the class, so the action only beeps.
    if (Jedi.getEditor().getCurrentPackage() == null) {
      Jedi.getEditor().getToolkit().beep();

    } else {

      if (requester == null) {
        requester = new Requester();
      }

      // A result of 0 counts as confirmation; any other result leaves the project unchanged.
      if (requester.request(Jedi.getEditor()) == 0) {

        final JediClass c = Jedi.getEditor().makeNewClass(requester.classname.getText(), null);

        // One checkbox adds both equals and hashCode, keeping the two methods paired.
        if (requester.createEquals.isSelected()) {
          c.addMethod("equals");
          c.addMethod("hashCode");
        }

        if (requester.createFinalize.isSelected()) c.addMethod("finalize");
        if (requester.createMain.isSelected()) c.addMethod("main");
        if (requester.createToString.isSelected()) c.addMethod("toString");

        // The new class's properties frame opens so its details can be edited right away.
        c.getPropertiesFrame().setVisible(true);
      }
    }
  }


  //*************************************************************************
  //	Inner Class "Requester"
  //*************************************************************************


  static class Requester extends OkCancelRequester {


    //*************************************************************************
    //	Klassenvariablen
    //*************************************************************************


    private static final StringChecker checker = StringCheckers.getJavaIdentifierChecker();


    //*************************************************************************
    //	Instanzvariablen/Komponenten
    //*************************************************************************


    JTextField classname = new JTextField();


    /**
     * All checkboxes start unticked; since the requester is reused, their later states carry over
     * between calls.
     */
    JCheckBox createEquals   = new JCheckBox("equals(Object) & hashCode()", false);
    JCheckBox createFinalize = new JCheckBox("finalize()", false);
    JCheckBox createMain     = new JCheckBox("main(String [])", false);
    JCheckBox createToString = new JCheckBox("toString()", false);


    //*************************************************************************
    //	Konstruktoren
    //*************************************************************************


    public Requester() {
      super(Helper.GRS("AddClass.Title"), Helper.GRS("AddClass.Message"), HIconFactory.getIcon("enterdata"));
    }


    //*************************************************************************
    //	Methoden überschreiben
    //*************************************************************************


    protected JComponent getOkTriggerComponent() {

      // The name field is handed to the base requester as its OK trigger component.
      return classname;
    }


    /**
     * Row 0 holds the name label and a field spanning columns 1 and 2; rows 1 and 2 place the four
     * checkboxes in a two by two block beside the Methods label.
     */
    protected JPanel getUserPanel() {

      // The same constraints object is reused, so each cell resets every field it relies on.
      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      JPanel p = new JPanel(new GridBagLayout());

      // classname
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      p.add(new JLabel(Helper.GRS("AddClass.Label.ClassName"), SwingConstants.LEFT), gbc);

      // classname field
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 2;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      p.add(classname, gbc);


      // methods
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      p.add(new JLabel(Helper.GRS("AddClass.Label.Methods"), SwingConstants.LEFT), gbc);


      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      p.add(createEquals, gbc);

      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      p.add(createFinalize, gbc);

      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      p.add(createMain, gbc);

      gbc.gridx = 2;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      p.add(createToString, gbc);

      return p;
    }


    protected void prepareForRequest() {
      // Selecting the previous name lets the user overwrite it by typing.
      classname.select(0, classname.getText().length());
    }


    /**
     * Returns null when the name is accepted, else the checker's fail message; with no checker any
     * name passes.
     */
    protected String validateData() {
      if (checker != null) {
        if (!checker.accept(classname.getText())) return checker.getFailMessage();
      }

      return null;
    }
  }
}
