/*
 * Builds the source of a dialog class from a title, a modal flag, a panel layout, a close
 * operation and a choice about a main method, and hands that class to the editor. One properties
 * panel holds these inputs, and all except the close operation are registered with the
 * preferences. generate() runs the inherited step, sets the superclass and imports, then adds the
 * constructor, the createPanel method and, when chosen, main. When this object is an
 * HDialogWizard, the superclass, imports, border, constraints and main body are changed to use
 * HDialog and UIPreferences.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class JDialogWizard extends DefaultWizard
{
	// instance variables
	protected final JTextField title = new JTextField();
	/**
	 * The check box starts selected, so by default the generated dialog is modal.
	 */
	protected final JCheckBox modal = new JCheckBox(Helper.GRS("JDialogWizard.Properties.Modal"), true);
	protected final JComboBox layout = new JComboBox(new String[]
	{
		"java.awt.BorderLayout", "javax.swing.BoxLayout (X_AXIS)", "javax.swing.BoxLayout (Y_AXIS)", "java.awt.FlowLayout", "java.awt.GridLayout", "java.awt.GridBagLayout" });
	protected final JComboBox closeOp = new JComboBox(new String[]
	{
		"DISPOSE_ON_CLOSE", "DO_NOTHING_ON_CLOSE", "HIDE_ON_CLOSE" });
	/**
	 * Index 0 is the Yes entry, and generate() tests for index 0 rather than the text, so the
	 * order of the two entries matters.
	 */
	protected final JComboBox main = new JComboBox(new String[]
	{
		JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });

	/**
	 * Create new wizard
	 */
	public JDialogWizard()
	{
		// The properties panel is added before pack() so the dialog is sized to fit it.
		super();
		// properties pane
		addWizardPanel(Helper.GRS("JDialogWizard.Properties.Title"), createPropertiesPanel());
		// pack the dialog
		pack();
	}

	/**
	 * Creates the properties pane
	 */
	private JPanel createPropertiesPanel()
	{
		// get the constraints
		final GridBagConstraints c = UIPreferences.getGridBagConstraints();

		// create panel layout
		final JPanel panel = new JPanel(new GridBagLayout());

		// add elements =========================================================
		c.gridx = 0;
		// Rows follow a label-then-input pattern, except row 1 where the modal check box sits
		// alone in column 1 under the title field.
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JDialogWizard.Properties.TitleString"), JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(title, c);
		// ======================================================================
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(modal, c);
		// ======================================================================
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JDialogWizard.Properties.Layout"), JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(layout, c);
		// ======================================================================
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JDialogWizard.Properties.CloseOperation"), JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(closeOp, c);
		// ======================================================================
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JDialogWizard.Properties.MainMethod"), JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(main, c);

		// add preferences
		Jedi.addPrefs(getWizardName() + ".Title", title);
		// Keys are built from getWizardName(), so they begin with "JDialogWizard".
		Jedi.addPrefs(getWizardName() + ".Modal", modal);
		Jedi.addPrefs(getWizardName() + ".Layout", layout);
		Jedi.addPrefs(getWizardName() + ".Main", main);

		return panel;
	}

	/**
	 * Generate code and add to class
	 */
	protected void generate()
	{
		// inherited
		super.generate();
		// set default
		generatedClass.setExtends((this instanceof HDialogWizard ? "HDialog" : "JDialog"));
		generatedClass.addImport("java.awt.*");
		generatedClass.addImport("java.awt.event.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		generatedClass.addImport("javax.swing.*");
		generatedClass.addImport("javax.swing.event.*");
		// HDialog and UIPreferences, used in the HDialogWizard form of the code, come from these
		// two packages.
		if(this instanceof HDialogWizard)
		{
			generatedClass.addImport("de.melsatix.swing.*");
			generatedClass.addImport("de.melsatix.system.*");
		}
		// generate the frame
		generateConstructor();
		generatePanel();
		// Index 0 means Yes, so main is generated only for that choice.
		if(main.getSelectedIndex() == 0)
			generateMainMethod();
		// add the class
		Jedi.getEditor().setClass(generatedClass);
	}

	protected void generateConstructor()
	{
		// constructor
		final JediMethod m = generatedClass.addConstructor();
		// The parent frame is passed straight on to the super constructor call.
		m.addParameter("JFrame parent");
		// The title goes into a string literal, with backslashes and double quotes escaped, and the
		// check box state prints as true or false. For example, the title Edit with modal checked
		// gives super(parent, "Edit", true);
		m.appendBodyText("super(parent, \"" + Utils.escapeJavaString(title.getText()) + "\", " + modal.isSelected() + ");");
		m.appendBodyText("\n// properties");
		// The selected item is pasted as a bare name, e.g.
		// setDefaultCloseOperation(DISPOSE_ON_CLOSE); the produced code compiles only because
		// JDialog inherits those constants from WindowConstants.
		m.appendBodyText("setDefaultCloseOperation(" + closeOp.getSelectedItem() + ");");
		m.appendBodyText("\n// create and set panel");
		m.appendBodyText("setContentPane(createPanel());");
		m.appendBodyText("\n// set dialog bounds");
		// Every produced dialog starts at (100,100) with a size of 240 by 240.
		m.appendBodyText("setBounds(100,100,240,240);");
	}

	protected void generateMainMethod()
	{
		// add main method
		final JediMethod m = generatedClass.addMethod("main");
		// For an HDialogWizard, UIPreferences is initialized before the dialog is built.
		if(this instanceof HDialogWizard)
		{
			m.appendBodyText("// init UI preferences");
			m.appendBodyText("UIPreferences.init();");
			m.appendBodyText("\n");
		}
		// The class name is read from generatedClass, so a class named Foo gives final Foo test =
		// new Foo(null); with no parent frame.
		m.appendBodyText("final " + generatedClass.getName() + " test = new " + generatedClass.getName() + "(null);");
		// Closing the test dialog ends the whole program through System.exit.
		m.appendBodyText("test.addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { System.exit(0); }});");
		m.appendBodyText("test.setVisible(true);");
	}

	protected void generatePanel()
	{
		final JediMethod m = generatedClass.addMethod("createPanel");
		// createPanel is made private, as it is used only by the generated constructor.
		m.setPublic(false);
		m.setPrivate(true);
		m.setResultType("JPanel");
		m.appendBodyText("// create panel");
		m.appendBodyText("final JPanel panel = new JPanel();");
		// An HDialogWizard takes its border from UIPreferences, and others get a fixed 10 pixel
		// empty border.
		m.appendBodyText((this instanceof HDialogWizard ? "panel.setBorder(UIPreferences.getFrameBorder());" : "panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));"));
		// The cases follow the order of the layout combo, e.g. index 2 is "javax.swing.BoxLayout
		// (Y_AXIS)" and gives a vertical BoxLayout; with no matching index no setLayout line is
		// written.
		switch(layout.getSelectedIndex())
		{
			case 0:
				generatedClass.addImport("java.awt.BorderLayout");
				m.appendBodyText("panel.setLayout(new BorderLayout());");
				break;
			case 1:
				generatedClass.addImport("javax.swing.BoxLayout");
				// BoxLayout needs the panel it lays out, so the panel variable is passed to its
				// constructor.
				m.appendBodyText("panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));");
				break;
			case 2:
				generatedClass.addImport("javax.swing.BoxLayout");
				m.appendBodyText("panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));");
				break;
			case 3:
				generatedClass.addImport("java.awt.FlowLayout");
				m.appendBodyText("panel.setLayout(new FlowLayout());");
				break;
			case 4:
				generatedClass.addImport("java.awt.GridLayout");
				m.appendBodyText("panel.setLayout(new GridLayout());");
				break;
			// Only GridBagLayout also gets constraints and one sample button, which shows how
			// components are added.
			case 5:
				generatedClass.addImport("java.awt.GridBagLayout");
				m.appendBodyText("panel.setLayout(new GridBagLayout());");
				m.appendBodyText("\n// create constraints");
				// An HDialogWizard takes its constraints from UIPreferences, and others build them
				// by hand with 4 pixel insets.
				if(this instanceof HDialogWizard)
					m.appendBodyText("final GridBagConstraints c = UIPreferences.getGridBagConstraints();");
				else
				{
					m.appendBodyText("final GridBagConstraints c = new GridBagConstraints();");
					m.appendBodyText("c.insets = new Insets(4,4,4,4);");
				}
				m.appendBodyText("\n// add components");
				m.appendBodyText("c.gridx = 0; c.gridy=0; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
				m.appendBodyText("panel.add(new JButton(\"Test\"), c);");
				break;
		}
		m.appendBodyText("\n// return panel");
		// Every layout branch ends with the same return line, so createPanel always returns the
		// panel.
		m.appendBodyText("return panel;");
	}

	/**
	 * Returns the name of the wizard
	 */
	protected String getDisplayName()
	{
		return Helper.GRS("JDialogWizard.DisplayName");
	}

	/**
	 * Returns the frame title
	 */
	protected String getFrameTitle()
	{
		return Helper.GRS("JDialogWizard.Title");
	}

	/**
	 * Return the name of the wizard
	 */
	protected String getWizardName()
	{
		// This name also prefixes the preference keys set in createPropertiesPanel.
		return "JDialogWizard";
	}
}
