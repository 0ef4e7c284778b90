/*
 * Builds the source of a DefaultTableCellRenderer subclass and passes it to the editor. generate
 * runs the base generation, sets the superclass and wildcard imports, and calls generate_Methods
 * to add the single overriding method. It then hands generatedClass to Jedi's editor. The
 * remaining methods return the wizard name and the keys given to Helper.GRS.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;

import org.apache.log4j.Logger;

/**
 * Wizard to generate a DefaultTableCellRenderer subclass.
 *
 */
class Wizard_Swing_TableCellRenderer extends DefaultWizard {

	/** Logger for this class */
	private static final Logger LOGGER = Logger.getLogger(Wizard_Swing_TableCellRenderer.class.getName());

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#generate()
	 */
	protected void generate() {
		super.generate();
		generatedClass.setExtends("DefaultTableCellRenderer");
		generatedClass.addImport("java.awt.*");
		generatedClass.addImport("java.awt.event.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		generatedClass.addImport("javax.swing.*");
		// Needed beyond the list renderer's imports because DefaultTableCellRenderer lives in
		// javax.swing.table.
		generatedClass.addImport("javax.swing.table.*");
		// Methods are added before the class goes to the editor below, so the class handed over
		// already contains getTableCellRendererComponent.
		generate_Methods();
		Jedi.getEditor().setClass(generatedClass);
	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#generate_Methods()
	 */
	protected void generate_Methods() {
		JediMethod jediMethod = generatedClass.addMethod("getTableCellRendererComponent");
		jediMethod.setResultType("Component");
		// The six parameters follow the order of the Swing TableCellRenderer signature (table,
		// value, isSelected, hasFocus, row, column); any other order would not override the
		// interface method.
		jediMethod.addParameter("JTable table");
		jediMethod.addParameter("Object value");
		jediMethod.addParameter("boolean isSelected");
		jediMethod.addParameter("boolean hasFocus");
		jediMethod.addParameter("int row");
		jediMethod.addParameter("int column");
		// The super call configures this label from the cell and returns it, so its result can be
		// dropped and the final return this gives the same component.
		jediMethod.appendBodyText("super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);");
		jediMethod.appendBodyText("// this is a JLabel, do whatever you want, e.g. setIcon(...)");
		jediMethod.appendBodyText("return this;");
	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#getDisplayName()
	 */
	protected String getDisplayName() {
		return Helper.GRS("Wizard_Swing_TableCellRenderer.DisplayName");
	}
	
	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#getFrameTitle()
	 */
	protected String getFrameTitle() {
		return Helper.GRS("Wizard_Swing_TableCellRenderer.Title");
	}
	
	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#getWizardName()
	 */
	protected String getWizardName() {
		return "Wizard_Swing_TableCellRenderer";
	}

}
