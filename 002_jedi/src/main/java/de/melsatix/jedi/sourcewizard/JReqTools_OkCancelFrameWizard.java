/*
 * Builds a source wizard whose one properties page collects a title, a message, a close operation
 * and four yes/no choices, then turns them into Java source for a class extending OkCancelFrame.
 * The constructor adds the page built by createPropertiesPanel, which lays out label/control pairs
 * in a two-column grid and registers every control with Jedi.addPrefs under keys prefixed by
 * getWizardName(). generate() runs the superclass step, sets the base class and imports on
 * generatedClass, emits the constructor, variables and getUserPanel, then adds menus, main, ok and
 * cancel only for combos left at index 0 (Yes). Finally it hands generatedClass to the editor.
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
 * Wizard for an OkCancelFrame subclass; the Swing controls below hold the user's choices until
 * generate() reads them.
 */
class JReqTools_OkCancelFrameWizard extends DefaultWizard
{
	/**
	 * Its text becomes the first argument of the generated super call; message supplies the
	 * second.
	 */
	protected final JTextField			title				= new JTextField();
	protected final JTextField			message				= new JTextField();
	/**
	 * The selected entry is pasted verbatim as the argument of the generated
	 * setDefaultCloseOperation call, so each entry must be an expression that compiles in the
	 * generated class.
	 */
	protected final JComboBox			closeOp				= new JComboBox(new String[] {
																"DISPOSE_ON_CLOSE",
																"DO_NOTHING_ON_CLOSE",
																"HIDE_ON_CLOSE",
																"EXIT_ON_CLOSE"});
	/**
	 * Code tests getSelectedIndex() == 0, not the localized text, so "Yes" must stay first here
	 * and in the three combos below.
	 */
	protected final JComboBox			menus				= new JComboBox(new String[] {
																JReqTools.getResourceString("Yes"),
																JReqTools.getResourceString("No")});
	protected final JComboBox			main				= new JComboBox(new String[] {
																JReqTools.getResourceString("Yes"),
																JReqTools.getResourceString("No")});
	protected final JComboBox			createOk			= new JComboBox(new String[] {
																JReqTools.getResourceString("Yes"),
																JReqTools.getResourceString("No")});
	protected final JComboBox			createCancel		= new JComboBox(new String[] {
																JReqTools.getResourceString("Yes"),
																JReqTools.getResourceString("No")});

	/**
	 * The page title comes from Helper.GRS; pack() runs after the page is added so the window is
	 * sized to fit it.
	 */
	public JReqTools_OkCancelFrameWizard()
	{
		super();
		addWizardPanel(de.melsatix.jedi.sourcewizard.Helper.GRS("JReqTools_OkCancelFrameWizard.Properties"), createPropertiesPanel());
		pack();
	}

	/**
	 * Produces a seven-row grid in which labels sit in column 0 with weightx 0 and controls in
	 * column 1 with weightx 1, so extra width goes to the controls.
	 */
	private JPanel createPropertiesPanel()
	{
		// init GridBagConstraints
		final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		// create panel
		final JPanel props = new JPanel(new GridBagLayout());

		// add components
		gridBagConstraints.gridx = 0;
		// One constraints object is reused for every row; each row resets all fields because
		// GridBagLayout copies the constraints at add time, and stale values would otherwise carry
		// over.
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(new JLabel(de.melsatix.jedi.sourcewizard.Helper.GRS("JReqTools_OkCancelFrameWizard.Properties.Title"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(title, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(new JLabel(de.melsatix.jedi.sourcewizard.Helper.GRS("JReqTools_OkCancelFrameWizard.Properties.Message"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(message, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// This label and the Menus label reuse JFrameWizard resource keys rather than this
		// wizard's own.
		props.add(new JLabel(de.melsatix.jedi.sourcewizard.Helper.GRS("JFrameWizard.Properties.CloseOperation"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(closeOp, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(new JLabel(de.melsatix.jedi.sourcewizard.Helper.GRS("JFrameWizard.Properties.Menus"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(menus, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(new JLabel(de.melsatix.jedi.sourcewizard.Helper.GRS("JReqTools_OkCancelFrameWizard.Properties.CreateOk"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(createOk, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(new JLabel(de.melsatix.jedi.sourcewizard.Helper.GRS("JReqTools_OkCancelFrameWizard.Properties.CreateCancel"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(createCancel, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(new JLabel(de.melsatix.jedi.sourcewizard.Helper.GRS("JReqTools_OkCancelFrameWizard.Properties.Main"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		props.add(main, gridBagConstraints);

		// add properties for loading and saving
		Jedi.addPrefs(getWizardName() + ".Title", title);
		// Keys join the fixed wizard name and a suffix, e.g. "JReqTools:
		// OkCancelFrameWizard.Message"; renaming a suffix or getWizardName() detaches previously
		// stored values.
		Jedi.addPrefs(getWizardName() + ".Message", message);
		Jedi.addPrefs(getWizardName() + ".CloseOperation", closeOp);
		Jedi.addPrefs(getWizardName() + ".Menus", menus);
		Jedi.addPrefs(getWizardName() + ".Main", main);
		Jedi.addPrefs(getWizardName() + ".CreateOk", createOk);
		Jedi.addPrefs(getWizardName() + ".CreateCancel", createCancel);

		// return property panel
		return props;
	}
	/**
	 * Steps run in order after super.generate(): base class and imports, constructor, variables,
	 * user panel, then the optional members, and only then is the finished class passed to the
	 * editor.
	 */
	protected void generate()
	{
		// super class
		super.generate();
		generatedClass.setExtends("OkCancelFrame");
		// Wildcard imports let the emitted body text use unqualified names such as JPanel,
		// GridBagConstraints, WindowAdapter and UIPreferences.
		generatedClass.addImport("java.awt.*");
		generatedClass.addImport("java.awt.event.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		generatedClass.addImport("javax.swing.*");
		generatedClass.addImport("javax.swing.event.*");
		generatedClass.addImport("de.melsatix.jreqtools.*");
		generatedClass.addImport("de.melsatix.swing.*");
		generatedClass.addImport("de.melsatix.system.*");

		// generate constructor
		generateConstructor();

		// generate variables section
		generateVariables();

		// generate panel
		generatePanel();

		// generate menus
		if(menus.getSelectedIndex() == 0)
			Utils.generateMenus(generatedClass, true);

		// generate main method
		if(main.getSelectedIndex() == 0)
			generateMainMethod();

		// generate ok
		if(createOk.getSelectedIndex() == 0)
			generateOk();

		// generate cancel
		if(createCancel.getSelectedIndex() == 0)
			generateCancel();

		// set affected class
		Jedi.getEditor().setClass(generatedClass);
	}
	/**
	 * Emits a protected cancel method; setPublic(false) comes before setProtected(true) so the
	 * method ends up protected only, with a placeholder body that prints "Cancel".
	 */
	protected void generateCancel()
	{
		// create cancel method
		final JediMethod cancel = generatedClass.addMethod("cancel");
		cancel.setPublic(false);
		cancel.setProtected(true);
		cancel.appendBodyText("System.out.println(\"Cancel\");");
	}
	protected void generateConstructor()
	{
		// create constructor
		final JediMethod constructor = generatedClass.addConstructor();
		// The entered title and message go between the quotes of the generated super call, with
		// backslashes and double quotes escaped.
		constructor.appendBodyText("super(\"" + Utils.escapeJavaString(title.getText()) + "\", \"" + Utils.escapeJavaString(message.getText()) + "\");");

		// set properties
		constructor.appendBodyText("\n// properties");
		// With DISPOSE_ON_CLOSE selected this emits "setDefaultCloseOperation(DISPOSE_ON_CLOSE);".
		constructor.appendBodyText("setDefaultCloseOperation(" + closeOp.getSelectedItem() + ");");

		// init components
		constructor.appendBodyText("\n// init components");
		// Refers to the text field emitted by generateVariables, so the two must change together.
		constructor.appendBodyText("text.setForeground(Color.red);");

		// add listeners
		constructor.appendBodyText("\n// listeners");

		// add menus
		if(menus.getSelectedIndex() == 0)
		{
			// Same condition as the Utils.generateMenus call in generate(), which must supply the
			// createJMenuBar called here; changing one test without the other leaves the generated
			// class calling a missing method.
			constructor.appendBodyText("\n// add menus");
			constructor.appendBodyText("setJMenuBar(createJMenuBar());");
		}

		// set bounds
		constructor.appendBodyText("\n// set bounds");
		// Fixed starting bounds: position 100,100 and size 640 by 480.
		constructor.appendBodyText("setBounds(100,100,640,480);");
	}
	/**
	 * The local main shadows the combo field of the same name. For a class named Foo the body
	 * declares "final Foo test = new Foo();", adds a listener that exits the JVM on window close
	 * and shows the frame.
	 */
	protected void generateMainMethod()
	{
		// create main method
		final JediMethod main = generatedClass.addMethod("main");

		// init UI preferences
		main.appendBodyText("// init UI preferences");
		main.appendBodyText("UIPreferences.init();");

		// create requester
		main.appendBodyText("\n// create requester");
		main.appendBodyText("final " + generatedClass.getName() + " test = new " + generatedClass.getName() + "();");
		main.appendBodyText("test.addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { System.exit(0); }});");
		main.appendBodyText("test.setVisible(true);");
	}
	/**
	 * Emits a protected ok method whose placeholder body prints "Ok", mirroring generateCancel.
	 */
	protected void generateOk()
	{
		// create ok method
		final JediMethod ok = generatedClass.addMethod("ok");
		ok.setPublic(false);
		ok.setProtected(true);
		ok.appendBodyText("System.out.println(\"Ok\");");
	}
	/**
	 * Emits a protected getUserPanel returning JPanel, with one row holding a "Text:" label and
	 * the text field, using the same column weights as this wizard's own page.
	 */
	protected void generatePanel()
	{
		// create panel method
		final JediMethod panel = generatedClass.addMethod("getUserPanel");
		panel.setPublic(false);
		panel.setProtected(true);
		panel.setResultType("JPanel");

		// create panel
		panel.appendBodyText("// create panel");
		panel.appendBodyText("final JPanel panel = new JPanel(new GridBagLayout());");
		panel.appendBodyText("final GridBagConstraints c = UIPreferences.getGridBagConstraints();");

		// add components
		panel.appendBodyText("\n// add components");
		panel.appendBodyText("c.gridx = 0; c.gridy=0; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
		panel.appendBodyText("panel.add(new JLabel(\"Text:\", JLabel.LEFT), c);");
		panel.appendBodyText("c.gridx = 1; c.gridy=0; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
		panel.appendBodyText("panel.add(text, c);");

		// return panel
		panel.appendBodyText("\n// return panel");
		panel.appendBodyText("return panel;");
	}
	/**
	 * Declares the text field that the generated constructor and getUserPanel both reference.
	 */
	protected void generateVariables()
	{
		// generate components
		generatedClass.appendVariablesText("// components");
		generatedClass.appendVariablesText("protected final JTextField text = new JTextField();");
	}
	/**
	 * Localized name obtained through Helper.GRS.
	 */
	protected String getDisplayName()
	{
		return de.melsatix.jedi.sourcewizard.Helper.GRS("JReqTools_OkCancelFrameWizard.DisplayName");
	}
	/**
	 * Localized window title, also obtained through Helper.GRS.
	 */
	protected String getFrameTitle()
	{
		return de.melsatix.jedi.sourcewizard.Helper.GRS("JReqTools_OkCancelFrameWizard.Title");
	}
	/**
	 * A fixed, unlocalized string, so the preference keys built from it stay the same whatever
	 * language is active.
	 */
	protected String getWizardName()
	{
		return "JReqTools: OkCancelFrameWizard";
	}
}
