/*
 * Wizard that creates a new Jedi plugin class from a single name. check() validates the name and,
 * on success, adds a package and a class to the current project. generate() then gives that class
 * an AbstractJediPlugin superclass, imports and ten stub methods, and selects the new package in
 * the editor. generatedClass and generatedPackage stay null until check() succeeds.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class JediPluginWizard extends AbstractWizard {

	/**
	 * The typed name becomes the class name as is and, lowercased, the last segment of the package
	 * name.
	 */
	protected final JTextField pluginname = new JTextField();

	/**
	 * Set only by check(). generate() dereferences it, so check() must have returned true first.
	 */
	protected JediClass generatedClass = null;

	protected JediPackage generatedPackage = null;

	public JediPluginWizard() {
		super();

		addWizardPanel(Helper.GRS("JediPluginWizard.Panel_01.Title"), createPluginPropertiesPanel());
	}

	/**
	 * Accepts only a valid package name that contains no dot, that is a single identifier. On
	 * failure the first page is shown again with an error and false is returned. On success
	 * "MyTool" yields the package jedi.plugins.mytool holding the class MyTool.
	 */
	protected boolean check() {
		if (!StringCheckers.getJavaPackageChecker().accept(pluginname.getText()) || pluginname.getText().indexOf('.') >= 0) {
			cardPanel.showCard(Helper.GRS("JediPluginWizard.Panel_01.Title"));
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.04"));
			return false;
		}
		generatedPackage = Jedi.getEditor().getProject().add("jedi.plugins." + pluginname.getText().toLowerCase());
		generatedClass = generatedPackage.add(pluginname.getText(), JediClass.CLASS);
		return true;
	}

	private JPanel createPluginPropertiesPanel() {
		final GridBagConstraints c = UIPreferences.getGridBagConstraints();
		final JPanel panel = new JPanel(new GridBagLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JediPluginWizard.Panel_01.PluginName"), JLabel.LEFT), c);

		c.gridx = 1;
		c.gridy = 0;
		// The name field spans three columns next to the label in column 0.
		c.gridwidth = 3;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(pluginname, c);

		return panel;
	}

	protected void generate() {
		generatedClass.setExtends("AbstractJediPlugin");
		generatedClass.addImport("java.awt.event.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		generatedClass.addImport("javax.swing.*");
		generatedClass.addImport("de.melsatix.jedi.*");
		generatedClass.addImport("de.melsatix.jedi.ds.*");
		generatedClass.addImport("de.melsatix.jreqtools.*");
		generatedClass.addImport("de.melsatix.swing.*");


		generateMethods();

		// The editor's current project is passed back to setProject before the new package is
		// selected.
		Jedi.getEditor().setProject(Jedi.getEditor().getProject());
		Jedi.getEditor().setPackage(generatedPackage);
	}

	/**
	 * Adds ten stub methods whose bodies are placeholder comments and default returns. editPrefs
	 * and execute get no result type set here. The one variable m is reassigned for each method.
	 */
	protected void generateMethods() {
		JediMethod m = null;

		m = generatedClass.addMethod("editPrefs");
		m.appendBodyText("// If your plugin supports user preferences, then you will have to");
		m.appendBodyText("// pop up the prefs frame at this point, see hasPreferencesFrame()");

		m = generatedClass.addMethod("execute");
		m.appendBodyText("// This method is called when the plugin has to be executed");

		m = generatedClass.addMethod("getAuthor");
		m.setResultType("String");
		m.appendBodyText("// Return your Name and email address here");
		m.appendBodyText("return \"Your Name (your@email.address)\";");

		m = generatedClass.addMethod("getComponent");
		m.setResultType("JComponent");
		m.appendBodyText("// If your plugin needs a (small) swing component in the toolbar");
		m.appendBodyText("// instead of a button with an icon, then you should return a");
		m.appendBodyText("// reference to this component here, else return null");
		m.appendBodyText("return null;");

		m = generatedClass.addMethod("getDescription");
		m.setResultType("String");
		m.appendBodyText("// Return a one line description of your plugin.");
		m.appendBodyText("return \"Description of the plugin.\";");

		m = generatedClass.addMethod("getDocumentation");
		m.setResultType("String");
		m.appendBodyText("// Return a HTML String containing the plugin's documentation");
		m.appendBodyText("return null;");

		m = generatedClass.addMethod("getIcon");
		m.setResultType("Icon");
		m.appendBodyText("// Return an icon here for the toolbar button of this plugin.");
		m.appendBodyText("// If the plugin should nor be placed in the toolbar, return null");
		m.appendBodyText("return null;");

		m = generatedClass.addMethod("getRevision");
		m.setResultType("int");
		m.appendBodyText("// Return the minor program version here");
		m.appendBodyText("return 1;");

		m = generatedClass.addMethod("getVersion");
		m.setResultType("int");
		m.appendBodyText("// Return the major program version here");
		m.appendBodyText("return 0;");

		m = generatedClass.addMethod("hasPreferencesFrame");
		m.setResultType("boolean");
		m.appendBodyText("// Tell whether or not your plugin supports user preferences, see editPrefs()");
		m.appendBodyText("return false;");
	}

	protected String getDisplayName() {
		return Helper.GRS("JediPluginWizard.DisplayName");
	}

	protected String getFrameTitle() {
			return Helper.GRS("JediPluginWizard.Title");
	}

	/**
	 * A fixed internal name; the display name and frame title come from Helper.GRS.
	 */
	protected String getWizardName() {
			return "JediPluginWizard";
	}
}
