/*
 * Builds a Swing wizard whose single properties page collects a frame title, layout manager,
 * default close operation and two yes/no choices, then turns those choices into source code for a
 * new frame class. The controls are stored as fields, so the page built in the constructor and the
 * later generate() step read the same widgets. generate() sets the superclass and imports, then
 * emits a constructor, a private createPanel method, and optionally a main method and menu code,
 * before handing the class to the editor. Each instanceof HFrameWizard test switches the output to
 * the HFrame and UIPreferences variants.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Wizard zum Erzeugen eines neuen Fensters.
 */
class JFrameWizard extends DefaultWizard {

  protected final JTextField title = new JTextField("");
  /**
   * The item order here is the contract for the switch in generatePanel: index 0 is BorderLayout
   * and index 5 is GridBagLayout, so reordering or inserting entries changes which code is
   * emitted.
   */
  protected final JComboBox layout = new JComboBox(new String[] { "java.awt.BorderLayout", "javax.swing.BoxLayout (X_AXIS)", "javax.swing.BoxLayout (Y_AXIS)", "java.awt.FlowLayout", "java.awt.GridLayout", "java.awt.GridBagLayout" });
  /**
   * The selected item is pasted into the generated source as written, giving for example
   * setDefaultCloseOperation(DISPOSE_ON_CLOSE). It resolves there only because the generated class
   * extends a frame type that inherits these constants.
   */
  protected final JComboBox closeOp = new JComboBox(new String[] { "DISPOSE_ON_CLOSE", "DO_NOTHING_ON_CLOSE", "HIDE_ON_CLOSE", "EXIT_ON_CLOSE" });
  /**
   * Only the index is read later, so index 0 means yes whatever text the resource lookup returns.
   */
  protected final JComboBox menus = new JComboBox(new String[] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });
  protected final JComboBox main = new JComboBox(new String[] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });

/**
 * Runs the page builder during construction and packs the wizard so it takes the preferred size of
 * the added page.
 */
public JFrameWizard() {
  this.addWizardPanel((String)Helper.GRS("JFrameWizard.Properties"), this.createPropertiesPanel());
  
  this.pack();
}
/**
 * Lays out five label and control rows on a two-column grid. The label column has weightx 0 and
 * the control column has weightx 1, so only the controls grow when the wizard widens.
 */
private JPanel createPropertiesPanel() {
  GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
  JPanel panel = new JPanel(new GridBagLayout());
  
  // title
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 0;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(new JLabel((String)Helper.GRS("JFrameWizard.Properties.Title"), JLabel.LEFT), gridBagConstraints);
  gridBagConstraints.gridx = 1;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 1;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(title, gridBagConstraints);

  // layout manager
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 0;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(new JLabel((String)Helper.GRS("JFrameWizard.Properties.LayoutManager"), JLabel.LEFT), gridBagConstraints);
  gridBagConstraints.gridx = 1;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 1;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(layout, gridBagConstraints);

  // close operation
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 2;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 0;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(new JLabel((String)Helper.GRS("JFrameWizard.Properties.CloseOperation"), JLabel.LEFT), gridBagConstraints);
  gridBagConstraints.gridx = 1;
  gridBagConstraints.gridy = 2;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 1;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(closeOp, gridBagConstraints);

  // create menus
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 3;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 0;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(new JLabel((String)Helper.GRS("JFrameWizard.Properties.Menus"), JLabel.LEFT), gridBagConstraints);
  gridBagConstraints.gridx = 1;
  gridBagConstraints.gridy = 3;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 1;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(menus, gridBagConstraints);

  // create main-method
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 4;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 0;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(new JLabel((String)Helper.GRS("JFrameWizard.Properties.MainMethod"), JLabel.LEFT), gridBagConstraints);
  gridBagConstraints.gridx = 1;
  gridBagConstraints.gridy = 4;
  gridBagConstraints.gridwidth = 1;
  gridBagConstraints.gridheight = 1; 
  gridBagConstraints.weightx = 1;
  gridBagConstraints.weighty = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  panel.add(main, gridBagConstraints);
  
  // Each control is registered under the wizard name plus a suffix, for example
  // "JFrameWizard.Title". A subclass that overrides getWizardName therefore keeps its own stored
  // values, because this call runs inside the constructor and already uses the override.
  Jedi.addPrefs(this.getWizardName() + ".Title", title);
  Jedi.addPrefs(this.getWizardName() + ".CloseOperation", closeOp);
  Jedi.addPrefs(this.getWizardName() + ".Layout", layout);
  Jedi.addPrefs(this.getWizardName() + ".Menus", menus);
  Jedi.addPrefs(this.getWizardName() + ".Main", main);
  
  return panel;
}
/**
 * The order matters because the constructor written by generateConstructor calls createPanel and,
 * when menus are chosen, createJMenuBar, so the methods it names are added within this same call.
 */
protected void generate() {

  super.generate();
  
  // The frame type is chosen from the runtime class, so an HFrameWizard emits extends HFrame with
  // no override of this method.
  generatedClass.setExtends((this instanceof HFrameWizard) ? "HFrame" : "JFrame");
  generatedClass.addImport("java.awt.*");
  generatedClass.addImport("java.awt.event.*");
  generatedClass.addImport("java.text.*");
  generatedClass.addImport("java.util.*");
  generatedClass.addImport("javax.swing.*");
  generatedClass.addImport("javax.swing.event.*");
  if (this instanceof HFrameWizard) {
    generatedClass.addImport("de.melsatix.swing.*");
    generatedClass.addImport("de.melsatix.system.*");
  }
  
  this.generateConstructor();
  this.generatePanel();

  if (main.getSelectedIndex() == 0) {
    this.generateMainMethod();
  }
  
  // This uses the same menus test as generateConstructor, which keeps the
  // setJMenuBar(createJMenuBar()) call and the menu methods from Utils either both present or both
  // absent.
  if (menus.getSelectedIndex() == 0) {
    Utils.generateMenus(generatedClass, this instanceof HFrameWizard);
  }

  Jedi.getEditor().setClass(generatedClass);
}
protected void generateConstructor() {
  JediMethod method = generatedClass.addConstructor();
  // The title is escaped before it goes inside a Java string literal, so quotes or backslashes
  // typed by the user do not break the generated code.
  method.appendBodyText("super(\"" + Utils.escapeJavaString(title.getText()) + "\");");
  method.appendBodyText("\n// properties");
  method.appendBodyText("setDefaultCloseOperation(" + closeOp.getSelectedItem() + ");");
  method.appendBodyText("\n// create and set panel");
  method.appendBodyText("setContentPane(createPanel());");
  if (menus.getSelectedIndex() == 0) {
    method.appendBodyText("\n// add menus");
    method.appendBodyText("setJMenuBar(createJMenuBar());");
  }
  method.appendBodyText("\n// set bounds");
  // The generated frame always opens at x 100, y 100 with size 800 by 600, and no control in the
  // wizard changes this.
  method.appendBodyText("setBounds(100,100,800,600);");

}
protected void generateMainMethod() {
  JediMethod method = generatedClass.addMethod("main");
  if (this instanceof HFrameWizard) {
    method.appendBodyText("// init UI preferences");
    // This needs the de.melsatix.system import that generate() adds for HFrameWizard only.
    method.appendBodyText("UIPreferences.init();");
    method.appendBodyText("\n");
  }
  method.appendBodyText("// create and open the frame");
  // The generated code names the instance test and adds a listener that calls System.exit(0) on
  // windowClosing. That exit happens in addition to whatever close operation was chosen, so a
  // frame launched from this main ends the program when it closes.
  method.appendBodyText("final " + generatedClass.getName() + " test = new " + generatedClass.getName() + "();");
  method.appendBodyText("test.addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { System.exit(0); }});");
  method.appendBodyText("test.setVisible(true);");
}
/**
 * The generated createPanel is made private and returns a JPanel, which the generated constructor
 * installs with setContentPane.
 */
protected void generatePanel() {
  JediMethod method = generatedClass.addMethod("createPanel");
  method.setPublic(false);
  method.setPrivate(true);
  method.setResultType("JPanel");

  method.appendBodyText("// create panel");
  method.appendBodyText("final JPanel panel = new JPanel();");
  // The HFrame variant takes its border from UIPreferences, and the plain variant uses a fixed
  // empty border of 10 pixels on each side.
  method.appendBodyText((this instanceof HFrameWizard) ? "panel.setBorder(UIPreferences.getFrameBorder());" : "panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));");
  
  // The switch has no default, so an index outside 0 to 5 emits no setLayout line and the
  // generated panel keeps the JPanel default layout.
  switch (layout.getSelectedIndex()) {
    case 0:
    // These explicit imports sit alongside the java.awt.* and javax.swing.* wildcards already
    // added in generate.
    generatedClass.addImport("java.awt.BorderLayout");
    method.appendBodyText("panel.setLayout(new BorderLayout());");
    break;
    
    case 1:
    generatedClass.addImport("javax.swing.BoxLayout");
    method.appendBodyText("panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));");
    break;
    
    case 2:
    generatedClass.addImport("javax.swing.BoxLayout");
    method.appendBodyText("panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));");
    break;
  
    case 3:
    generatedClass.addImport("java.awt.FlowLayout");
    method.appendBodyText("panel.setLayout(new FlowLayout());");
    break;
    
    case 4:
    generatedClass.addImport("java.awt.GridLayout");
    // The no-argument GridLayout places all components in a single row.
    method.appendBodyText("panel.setLayout(new GridLayout());");
    break;
    
    case 5:
    generatedClass.addImport("java.awt.GridBagLayout");
    method.appendBodyText("panel.setLayout(new GridBagLayout());");
    
    method.appendBodyText("\n// create constraints");
    // The plain variant builds its constraints with 4-pixel insets, and the HFrame variant takes
    // preset constraints from UIPreferences, which needs the de.melsatix.system import that
    // generate adds for HFrameWizard.
    if (! (this instanceof HFrameWizard)) {
      method.appendBodyText("final GridBagConstraints c = new GridBagConstraints();");
      method.appendBodyText("c.insets = new Insets(4,4,4,4);");
    } else {
      method.appendBodyText("final GridBagConstraints c = UIPreferences.getGridBagConstraints();");
    }
    
    method.appendBodyText("\n// add components");
    method.appendBodyText("c.gridx = 0; c.gridy=0; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
    // One sample button is added at cell 0,0 so the generated GridBag code shows a complete
    // constraint setup that can be copied for further components.
    method.appendBodyText("panel.add(new JButton(\"Test\"), c);");
    break;
  }

  method.appendBodyText("\n// return panel");
  method.appendBodyText("return panel;");
}
protected String getDisplayName() {
  return (String)Helper.GRS("JFrameWizard.DisplayName");
}
protected String getFrameTitle() {
  return (String)Helper.GRS("JFrameWizard.Title");
}
/**
 * Used as the prefix for the preference keys registered in createPropertiesPanel.
 */
protected String getWizardName() {
  return "JFrameWizard";
}
}
