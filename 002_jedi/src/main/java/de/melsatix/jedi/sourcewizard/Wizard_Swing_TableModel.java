/*
 * Builds the source of an AbstractTableModel subclass with three optional methods, each chosen by
 * a check box. The constructor adds a panel of those boxes to the wizard and registers each box
 * with Jedi's preferences under a key derived from getWizardName. generate sets the superclass and
 * imports, writes the columnNames field, adds four fixed methods plus any checked optional ones,
 * and then passes generatedClass to the editor. The boxes are read only while generate runs.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Wizard to generate an AbstractTableModel subclass.
 *
 */
class Wizard_Swing_TableModel extends DefaultWizard {

	/** Logger for this class */
	private static final Logger LOGGER = Logger.getLogger(Wizard_Swing_TableModel.class.getName());
	/** Whether to generate isCellEditable. */
	protected final JCheckBox addIsCellEditable = new JCheckBox("isCellEditable(int row, int column)", false);
	/** Whether to generate getColumnClass. */
	protected final JCheckBox addGetColumnClass = new JCheckBox("getColumnClass(int c)", false);
	/** Whether to generate setValueAt. */
	protected final JCheckBox addSetValueAt = new JCheckBox("setValueAt(Object value, int row, int column)", false);

	/**
	 * Creates the wizard with its method selection panel.
	 */
	public Wizard_Swing_TableModel() {
		super();
		addWizardPanel(Helper.GRS("Wizard_Swing_TableModel.Methods"), createPanel_Methods());
		// Called after addWizardPanel, so the window's size is computed once the methods panel has
		// been added.
		pack();
	}

	/**
	 * @return the panel with the optional method check boxes
	 */
	private JPanel createPanel_Methods() {
		// One constraints object serves all three boxes, so every field is reset before each add.
		// Only gridy changes, which stacks the boxes in rows 0, 1 and 2 of a single column. Reuse
		// works because GridBagLayout copies the constraints on each add.
		GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
		JPanel javadoc = new JPanel(new GridBagLayout());

		gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; 
		gbc.weightx = 0; gbc.weighty = 0; gbc.fill = GridBagConstraints.HORIZONTAL;
		javadoc.add(addIsCellEditable, gbc);

		gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1; gbc.gridheight = 1; 
		gbc.weightx = 0; gbc.weighty = 0; gbc.fill = GridBagConstraints.HORIZONTAL;
		javadoc.add(addGetColumnClass, gbc);

		gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; 
		gbc.weightx = 0; gbc.weighty = 0; gbc.fill = GridBagConstraints.HORIZONTAL;
		javadoc.add(addSetValueAt, gbc);

		// Each key joins the wizard name with the box's field name, e.g.
		// "Wizard_Swing_TableModel.addSetValueAt". getWizardName returns a constant, so the keys
		// are the same on every run.
		Jedi.addPrefs(getWizardName() + ".addIsCellEditable", addIsCellEditable);
		Jedi.addPrefs(getWizardName() + ".addGetColumnClass", addGetColumnClass);
		Jedi.addPrefs(getWizardName() + ".addSetValueAt", addSetValueAt);
		return javadoc;
	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#generate()
	 */
	protected void generate() {
		super.generate();
		generatedClass.setExtends("AbstractTableModel");
		generatedClass.addImport("java.awt.*");
		generatedClass.addImport("java.awt.event.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		generatedClass.addImport("javax.swing.*");
		generatedClass.addImport("javax.swing.table.*");
		// The field is written before the methods because the generated getColumnCount and
		// getColumnName read columnNames.
		generate_Variables();
		generate_Methods();
		// Runs last so the editor receives the class with its field and all selected methods.
		Jedi.getEditor().setClass(generatedClass);
	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#generate_Methods()
	 */
	protected void generate_Methods() {
		JediMethod jediMethod = null;

		// With the default four-name array, the generated getColumnCount returns 4 and
		// getColumnName(2) returns "Column 3". A column outside 0..3 throws
		// ArrayIndexOutOfBoundsException in the generated class.
		jediMethod = generatedClass.addMethod("getColumnCount");
		jediMethod.setResultType("int");
		jediMethod.appendBodyText("return columnNames.length;");

		jediMethod = generatedClass.addMethod("getColumnName");
		jediMethod.setResultType("String");
		jediMethod.addParameter("int column");
		jediMethod.appendBodyText("return columnNames[column];");

		// Row count 0 and value null are placeholders to be filled in the generated class; with
		// zero rows a JTable never asks getValueAt for a cell.
		jediMethod = generatedClass.addMethod("getRowCount");
		jediMethod.setResultType("int");
		jediMethod.appendBodyText("return 0;");
		
		jediMethod = generatedClass.addMethod("getValueAt");
		jediMethod.setResultType("Object");
		jediMethod.addParameter("int row");
		jediMethod.addParameter("int column");
		jediMethod.appendBodyText("return null;");
		
		// Each optional method is added only if its box is checked when generate runs. The boxes
		// are created unchecked, so in that state only the four methods above are produced.
		if (addIsCellEditable.isSelected()) {
			jediMethod = generatedClass.addMethod("isCellEditable");
			jediMethod.setResultType("boolean");
			jediMethod.addParameter("int row");
			jediMethod.addParameter("int column");
			jediMethod.appendBodyText("return false;");
		}

		if (addGetColumnClass.isSelected()) {
			// The result type is the raw Class, and the body returns String.class for every column
			// until it is edited per column in the generated code.
			jediMethod = generatedClass.addMethod("getColumnClass");
			jediMethod.setResultType("Class");
			jediMethod.addParameter("int column");
			jediMethod.appendBodyText("return String.class;");
		}

		if (addSetValueAt.isSelected()) {
			jediMethod = generatedClass.addMethod("setValueAt");
			jediMethod.setResultType("void");
			jediMethod.addParameter("Object value");
			jediMethod.addParameter("int row");
			jediMethod.addParameter("int column");
		}

	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#generate_Variables()
	 */
	protected void generate_Variables() {
		// The array is written as Java source text with escaped quotes. Its four names fix the
		// column count that the generated getColumnCount reports.
		generatedClass.appendVariablesText("private final String [] columnNames = { \"Column 1\", \"Column 2\", \"Column 3\", \"Column 4\" };");
	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#getDisplayName()
	 */
	protected String getDisplayName() {
		return Helper.GRS("Wizard_Swing_TableModel.DisplayName");
	}
	
	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#getFrameTitle()
	 */
	protected String getFrameTitle() {
		return Helper.GRS("Wizard_Swing_TableModel.Title");
	}
	
	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#getWizardName()
	 */
	protected String getWizardName() {
		return "Wizard_Swing_TableModel";
	}

}
