/*
 * Builds a JDBC helper class from a driver name, connection URL, login and password entered in a
 * single access panel, and hands that class to the editor. The constructor builds the panel and
 * registers each input with the preferences under a key made from the wizard name. generate() runs
 * the inherited step and then fills generatedClass in a fixed order: superclass and imports,
 * constant and field text, constructor, then openConnection, closeConnection and executeQuery. In
 * the produced code, openConnection must be called before executeQuery or closeConnection, since
 * only openConnection assigns the connection and statement fields those methods use.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class JDBCWizard extends DefaultWizard
{
	// instance variables
	/**
	 * JDBC driver
	 */
	JComboBox driver = new JComboBox(getDefaultDrivers());
	/**
	 * JDBC connection string
	 */
	JTextField url = new JTextField("jdbc:::");
	/**
	 * Login username
	 */
	JTextField login = new JTextField();
	/**
	 * Passwd for username
	 */
	JTextField password = new JTextField();

	/**
	 * Create the wizard UI
	 */
	public JDBCWizard()
	{
		// The inherited setup runs first, and pack() comes last so the dialog is sized after the
		// access panel has been added.
		super();
		// The combo is made editable so a driver class outside the default list can be typed in.
		driver.setEditable(true);
		addWizardPanel(Helper.GRS("JDBCWizard.AccessPanel.Title"), createAccessPanel());
		pack();
	}

	// gui
	/**
	 * Creates the panel for editing access parameters
	 */
	private JPanel createAccessPanel()
	{
		// get the constraints
		final GridBagConstraints c = UIPreferences.getGridBagConstraints();
		// create panel layout
		final JPanel panel = new JPanel(new GridBagLayout());

		// add elements
		// -- driver class
		c.gridx = 0;
		// Each row puts a label at gridx 0 with weightx 0 and its input at gridx 1 with weightx 1,
		// so only the input column takes extra width; rows 0 to 3 are driver, url, login and
		// password.
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JDBCWizard.AccessPanel.Driver"), JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(driver, c);

		// -- url
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JDBCWizard.AccessPanel.Url"), JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(url, c);

		// -- login
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JDBCWizard.AccessPanel.Login"), JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(login, c);

		// -- password
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JDBCWizard.AccessPanel.Password"), JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(password, c);

		// update preferences
		Jedi.addPrefs("" + getWizardName() + ".Driver", driver);
		// Each key is the wizard name plus a suffix, e.g. "JDBCWizard.Url", so each wizard keeps
		// its own entries.
		Jedi.addPrefs("" + getWizardName() + ".Url", url);
		Jedi.addPrefs("" + getWizardName() + ".Login", login);
		Jedi.addPrefs("" + getWizardName() + ".Password", password);

		return panel;
	}

	/**
	 * Generate the code
	 */
	protected void generate()
	{
		// inherited
		super.generate();
		// generate the code
		generatedClass.setExtends("Object");
		// The wildcard imports cover Connection, Statement, ResultSet and DriverManager in the
		// generated code.
		generatedClass.addImport("java.sql.*");
		generatedClass.addImport("java.io.*");
		generatedClass.addImport("java.util.*");
		// methods
		generate_Variables();
		// The variables text goes in before any method is added.
		generate_Constructor();
		generate_openConnection();
		generate_closeConnection();
		generate_executeQuery();
		// add the class
		Jedi.getEditor().setClass(generatedClass);
	}

	/**
	 * Generates the constructor
	 */
	protected void generate_Constructor()
	{
		generatedClass.addConstructor();
	}

	/**
	 * Generate the variables
	 */
	protected void generate_Variables()
	{
		// Each value is pasted between double quotes, e.g. the url "jdbc:::" gives URL =
		// "jdbc:::"; quotes and backslashes are escaped.
		generatedClass.appendVariablesText("private static final String DRIVER = \"" + Utils.escapeJavaString(String.valueOf(driver.getSelectedItem())) + "\";");
		generatedClass.appendVariablesText("private static final String URL = \"" + Utils.escapeJavaString(url.getText()) + "\";");
		generatedClass.appendVariablesText("private static final String LOGIN = \"" + Utils.escapeJavaString(login.getText()) + "\";");
		generatedClass.appendVariablesText("private static final String PASSWORD = \"" + Utils.escapeJavaString(password.getText()) + "\";");
		generatedClass.appendVariablesText("");
		// Both fields start as null and are set only by the generated openConnection, and
		// closeConnection and executeQuery both use them.
		generatedClass.appendVariablesText("Connection connection = null;");
		generatedClass.appendVariablesText("Statement statement = null;");
	}

	/**
	 * Generates closeConnection
	 */
	protected void generate_closeConnection()
	{
		JediMethod m = generatedClass.addMethod("closeConnection");
		m.addThrows("java.sql.SQLException");
		// Only the connection is closed, and calling this before openConnection dereferences the
		// null connection field.
		m.appendBodyText("connection.close();");
	}

	/**
	 * Generates executeQuery
	 */
	protected void generate_executeQuery()
	{
		JediMethod m = generatedClass.addMethod("executeQuery");
		m.setResultType("ResultSet");
		m.addParameter("String sqlStatement");
		m.addThrows("java.sql.SQLException");
		// The query runs on the single shared statement, so it needs a prior openConnection.
		m.appendBodyText("return statement.executeQuery(sqlStatement);");
	}

	/**
	 * Generates openConnection
	 */
	protected void generate_openConnection()
	{
		JediMethod m = generatedClass.addMethod("openConnection");
		m.addThrows("java.sql.SQLException");
		m.appendBodyText("try {");
		// Class.forName loads the driver class named by DRIVER before DriverManager is asked for a
		// connection.
		m.appendBodyText("	Class.forName(DRIVER);");
		m.appendBodyText("	connection = DriverManager.getConnection(URL, LOGIN, PASSWORD);");
		m.appendBodyText("	statement = connection.createStatement();");
		// In the generated code any failure is thrown as an SQLException.
		m.appendBodyText("} catch (ClassNotFoundException x) { throw new SQLException(x.toString()); }");
	}

	// utilities
	/**
	 * Returns an array of default drivers
	 */
	private static final String[] getDefaultDrivers()
	{
		// These names seed the driver combo, and any other class can still be typed since the
		// combo is editable.
		return new String[]{
		"org.gjt.mm.mysql.Driver" };
	}

	/**
	 * Returns the name of the wizard
	 */
	protected String getDisplayName()
	{
		return Helper.GRS("JDBCWizard.DisplayName");
	}

	/**
	 * Returns the frame title
	 */
	protected String getFrameTitle()
	{
		return Helper.GRS("JDBCWizard.Title");
	}

	/**
	 * Return the name of the wizard
	 */
	protected String getWizardName()
	{
		// This name also prefixes the preference keys used in createAccessPanel.
		return "JDBCWizard";
	}
}
