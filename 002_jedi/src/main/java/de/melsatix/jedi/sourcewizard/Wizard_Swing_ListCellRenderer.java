/*
 * Builds the source of a DefaultListCellRenderer subclass and passes it to the editor. generate
 * runs the base generation, sets the superclass and wildcard imports, and calls generate_Methods
 * to add the one overriding method. Only after that does it hand generatedClass to Jedi's editor.
 * The remaining methods return the wizard name and the keys given to Helper.GRS.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;

import org.apache.log4j.Logger;

/**
 * Wizard to generate a DefaultListCellRenderer subclass.
 *
 */
class Wizard_Swing_ListCellRenderer extends DefaultWizard {

	/** Logger for this class */
	private static final Logger LOGGER = Logger.getLogger(Wizard_Swing_ListCellRenderer.class.getName());

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#generate()
	 */
	protected void generate() {
		super.generate();
		generatedClass.setExtends("DefaultListCellRenderer");
		generatedClass.addImport("java.awt.*");
		generatedClass.addImport("java.awt.event.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		generatedClass.addImport("javax.swing.*");
		// Methods are added before the class goes to the editor below, so the class handed over
		// already contains getListCellRendererComponent.
		generate_Methods();
		Jedi.getEditor().setClass(generatedClass);
	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#generate_Methods()
	 */
	protected void generate_Methods() {
		JediMethod jediMethod = generatedClass.addMethod("getListCellRendererComponent");
		jediMethod.setResultType("Component");
		// The five parameters follow the order of the Swing ListCellRenderer signature (list,
		// value, index, isSelected, cellHasFocus); any other order would not override the
		// interface method.
		jediMethod.addParameter("JList list");
		jediMethod.addParameter("Object value");
		jediMethod.addParameter("int index");
		jediMethod.addParameter("boolean isSelected");
		jediMethod.addParameter("boolean cellHasFocus");
		// Body lines are appended in order. The super call sets up this label from the cell data
		// and its result is ignored: DefaultListCellRenderer returns itself, so the later return
		// this yields the same component.
		jediMethod.appendBodyText("super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);");
		jediMethod.appendBodyText("// this is a JLabel, do whatever you want, e.g. setIcon(...)");
		jediMethod.appendBodyText("return this;");
	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#getDisplayName()
	 */
	protected String getDisplayName() {
		return Helper.GRS("Wizard_Swing_ListCellRenderer.DisplayName");
	}
	
	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#getFrameTitle()
	 */
	protected String getFrameTitle() {
		return Helper.GRS("Wizard_Swing_ListCellRenderer.Title");
	}
	
	/* (non-Javadoc)
	 * @see de.melsatix.jedi.sourcewizard.DefaultWizard#getWizardName()
	 */
	protected String getWizardName() {
		return "Wizard_Swing_ListCellRenderer";
	}

}
