/*
 * Collects a target package and a base name on the first page and a list of method declarations,
 * one per line, on the second. From these it creates, in that package, an interface named base
 * plus "IF" that extends Remote, and a class named base plus "Impl" that implements it, then adds
 * each listed method to both. reset refills the package list from the project; check then rejects
 * names with a dot or names whose two classes already exist. generate stores the new classes in
 * wsInterface and wsImplementation, which generate_Methods reads, so the classes must exist before
 * the methods are parsed. The name and method text are registered with Jedi.addPrefs.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 *  A WebService wizard that generates a remote interface and its implementation class.
 *
 *
 */
class Wizard_Java_WebService extends AbstractWizard {
  /**
   * The package combo is filled in reset rather than in the constructor, so it reflects the
   * project's packages each time the wizard is reset.
   */
  protected final HComboBox packages = new HComboBox();
  protected final HTextField wsName = new HTextField();
  protected final JLabel label = new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Label"), SwingConstants.LEFT);
  protected final HTextArea methods = new HTextArea();
  protected final JButton clear = new JButton(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Clear"));
  /**
   * The interface and implementation created by generate stay null until generate runs, and
   * generate_Methods adds methods to both.
   */
  protected JediClass wsInterface = null;
  protected JediClass wsImplementation = null;

  /**
   *  Creates a new instance.
   */
  public Wizard_Java_WebService() {
    
    addWizardPanel(Helper.GRS("Wizard_Java_WebService.Panels.Name.Title"), createPanel_Name());
    addWizardPanel(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Title"), createPanel_Methods());
    
    // The clear button empties the method list so the user can type new declarations from scratch.
    clear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        methods.setText("");
      }
    });
    
    // setup default preferences
    Jedi.addPrefs(getWizardName() + ".Name", wsName);
    // The keys become "Wizard_Java_WebService.Name" and "Wizard_Java_WebService.Methods", because
    // getWizardName returns a constant even though it is called during construction.
    Jedi.addPrefs(getWizardName() + ".Methods", methods);
  }

  /**
   *  checks the users input
   *
   *@return    true on success of false otherwise
   */
  protected boolean check() {
    // A name must pass the Java package checker and also contain no dot. For example, "Calc" can
    // pass, while "a.Calc" is always rejected because of the dot test.
    if (!StringCheckers.getJavaPackageChecker().accept(wsName.getText()) || wsName.getText().indexOf('.') >= 0) {
      cardPanel.showCard(Helper.GRS("Wizard_Java_WebService.Panels.Name.Title"));
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.01"));
      // On failure the wizard returns to the name page and resets navigation. Previous is
      // disabled, Next is enabled only if more than one panel exists, and Finish only if exactly
      // one exists; with this wizard's two panels, Next is on and Finish is off.
      current = 0;
      prev.setEnabled(false);
      next.setEnabled((0 != panels.size() - 1) ? true : false);
      finish.setEnabled((0 == panels.size() - 1) ? true : false);
      return false;
    }
    
    // A null item, for instance when nothing is selected, shows an error and blocks the wizard
    // without changing pages.
    JediPackage pkg = (JediPackage)packages.getItemAt(packages.getSelectedIndex());
    if (pkg == null) {
      JReqTools.showError(this, Helper.GRS("Errors.NoPackage"));
      return false;
    }
    
    // For example, the name "Calc" checks for existing "CalcIF" and "CalcImpl", and either one
    // already present blocks generation so nothing is overwritten.
    JediClass existing_class = pkg.get(wsName.getText() + "IF");
    JediClass existing_class_impl = pkg.get(wsName.getText() + "Impl");
    if (existing_class != null || existing_class_impl != null) {
      cardPanel.showCard(Helper.GRS("Wizard_Java_WebService.Panels.Name.Title"));
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.02"));
      current = 0;
      prev.setEnabled(false);
      next.setEnabled((0 != panels.size() - 1) ? true : false);
      finish.setEnabled((0 == panels.size() - 1) ? true : false);
      return false;
    }
    
    return true;
  }

  private JPanel createPanel_Methods() {
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Label"), SwingConstants.LEFT), gbc);
    
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(methods, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbc);
    
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Example"), SwingConstants.LEFT), gbc);
    
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(clear, gbc);
    
    return panel;
  }

  /**
   *  Create the name panel for this wizard
   *
   *@return    A panel to include in the wizard
   */
  private JPanel createPanel_Name() {
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Name.Package"), SwingConstants.LEFT), gbc);
    
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(packages, gbc);
    
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Name.Name"), SwingConstants.LEFT), gbc);
    
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(wsName, gbc);
    
    return panel;
  }

  /**
   *  Generate the interface and implementation classes and select the implementation in the editor.
   */
  protected void generate() {
    // generate looks up the package the same way check does and stops with the same error on null.
    JediPackage pkg = (JediPackage)packages.getItemAt(packages.getSelectedIndex());
    if (pkg == null) {
      JReqTools.showError(this, Helper.GRS("Errors.NoPackage"));
      return;
    }
    
    // 2 creates an interface, 1 a class
    wsInterface = pkg.add(wsName.getText() + "IF", JediClass.INTERFACE);
    // The interface and the class get the same three imports, and java.rmi.* is what makes the
    // bare names Remote and RemoteException resolve.
    wsInterface.addImport("java.rmi.*");
    wsInterface.addImport("java.util.*");
    wsInterface.addImport("java.text.*");
    wsInterface.setExtends("Remote");
    wsImplementation = pkg.add(wsName.getText() + "Impl", JediClass.CLASS);
    wsImplementation.addImport("java.rmi.*");
    wsImplementation.addImport("java.util.*");
    wsImplementation.addImport("java.text.*");
    // The class implements the interface by name, so this suffix must match the "IF" suffix used
    // when the interface was created above.
    wsImplementation.setImplements(wsName.getText() + "IF");
    wsImplementation.addConstructor();
    
    // This runs only after both classes exist, because generate_Methods writes into the
    // wsInterface and wsImplementation fields.
    generate_Methods();
    
    // The package is set before the class so that the editor ends with the new implementation
    // class selected.
    Jedi.getEditor().setPackage(pkg);
    Jedi.getEditor().setClass(wsImplementation);
  }
  
  protected void generate_Methods() {
    try {
      // Each line holds one declaration, and blank or whitespace-only lines are skipped after
      // trimming.
      StringTokenizer st_m = new StringTokenizer(methods.getText(), "\n");
      while (st_m.hasMoreTokens()) {
        String methodDefinition = st_m.nextToken().trim();
        if (methodDefinition.equals("")) {
          continue;
        }
        // Worked trace: for "int add(int a, int b)", openingBrace is 7 and the parameters are "int
        // a, int b". The signature is "int add", lastSpace is 3, the result type is "int" and the
        // name is "add".
        int openingBrace = methodDefinition.indexOf("(");
        // A line without "(" or ")", or without a space before the name, throws a
        // StringIndexOutOfBoundsException in these substring calls. The catch below shows it,
        // later lines are not processed, and methods added from earlier lines remain.
        String method_params = methodDefinition.substring(openingBrace + 1, methodDefinition.indexOf(")", openingBrace));
        String method_signature = methodDefinition.substring(0, openingBrace);
        int lastSpace = method_signature.lastIndexOf(" ");
        String method_result = method_signature.substring(0, lastSpace);
        String method_name = method_signature.substring(lastSpace + 1);
        
        JediMethod method_if = wsInterface.addMethod(method_name);
        method_if.setResultType(method_result);
        // Only the interface method declares RemoteException; the implementation method gets the
        // same result type and parameters but no throws clause.
        method_if.addThrows("RemoteException");
        JediMethod method_impl = wsImplementation.addMethod(method_name);
        method_impl.setResultType(method_result);
        
        // Parameters are split on commas and trimmed, and each one is added to both methods in the
        // same order. Empty parentheses yield no tokens and therefore no parameters.
        StringTokenizer st_p = new StringTokenizer(method_params, ",");
        while (st_p.hasMoreTokens()) {
          String param = st_p.nextToken().trim();
          method_if.addParameter(param);
          method_impl.addParameter(param);
        }
      }
      
    } catch (Exception e) {
      // Any parse error ends the loop and is reported in a dialog, so generate still goes on to
      // select the package and class.
      JReqTools.showException(this, e);
    }
  }
  
  /**
   * @see de.melsatix.jedi.sourcewizard.AbstractWizard#getDisplayName()
   */
  protected String getDisplayName() {
    return Helper.GRS("Wizard_Java_WebService.DisplayName");
  }
  
  /**
   * @see de.melsatix.jedi.sourcewizard.AbstractWizard#getFrameTitle()
   */
  protected String getFrameTitle() {
    return Helper.GRS("Wizard_Java_WebService.Title");
  }
  
  /**
   * @see de.melsatix.jedi.sourcewizard.AbstractWizard#getWizardName()
   */
  protected String getWizardName() {
    return "Wizard_Java_WebService";
  }
  
  protected void reset() {
    super.reset();
    // The combo model is rebuilt from the project's packages on every reset, so newly added
    // packages appear, and the editor's current package is preselected.
    packages.setModel(new DefaultComboBoxModel(Jedi.getEditor().getProject().getPackages()));
    packages.setSelectedItem(Jedi.getEditor().getCurrentPackage());
  }
  
}
