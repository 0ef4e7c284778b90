package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Wizard that inserts an HMenu code fragment at the caret of the current method body, instead of
 * generating a whole class.
 */
class HMenuWizard extends AbstractWizard
{
	// instance variables
	protected final JTextField text = new JTextField("Menu");

	/**
	 * Create new wizard
	 */
	public HMenuWizard()
	{
		// add the wizard pane
		addWizardPanel("HMenu", createPanel());
	}

	/**
	 * Overwriting abstract one
	 */
	protected boolean check()
	{
		// Nothing to validate; the menu text may be empty and is passed on as typed.
		return true;
	}
	
	/**
	 * Create wizard panel
	 */
	private JPanel createPanel()
	{
		// get the constraints
		final GridBagConstraints c = UIPreferences.getGridBagConstraints();
		
		// create panel layout
		final JPanel panel = new JPanel(new GridBagLayout());
		
		// add elements =========================================================
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel("Text:", JLabel.RIGHT), c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(text, c);
		
		return panel;
	}
	
	/**
	 * Generate code and add to class
	 */
	protected void generate()
	{
		// check the method
		if(Jedi.getEditor().getCurrentMethod() == null)
		{
			// The fragment goes into the selected method's body editor, so without a method there
			// is nowhere to insert it.
			JReqTools.showError(this, "You must select a method first.");
			return;
		}
		
		// get info
		int caret = Jedi.getEditor().getEditor_MethodBody().getCaretPosition();
		Document document = Jedi.getEditor().getEditor_MethodBody().getDocument();
		if(document == null)
		{
			JReqTools.showError(this, "Cannot get the method's document editor.");
			return;
		}
		// insert method
		try
		{
			// A caret outside the document's range makes insertString throw, which the catch below
			// reports to the user.
			document.insertString(caret, Utils.getCodeFragment_HMenu(text.getText()), null);
		}
		catch(Exception e)
		{
			JReqTools.showException(this, e);
		}
	}

	/**
	 * Returns the name of the wizard
	 */
	protected String getDisplayName()
	{
		return Helper.GRS("HMenuWizard.DisplayName");
	}

	/**
	 * Returns the frame title
	 */
	protected String getFrameTitle()
	{
		return Helper.GRS("HMenuWizard.Title");
	}

	/**
	 * Return the name of the wizard
	 */
	protected String getWizardName()
	{
		return "HMenuWizard";
	}
}
