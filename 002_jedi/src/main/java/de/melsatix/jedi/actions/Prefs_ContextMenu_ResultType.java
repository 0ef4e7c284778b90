/*
 * Lets the user edit the list of result types kept in the preference ContextMenu.ResultType. The
 * constructor registers the built-in list from getDefaultValues as that key's default. Each firing
 * loads the stored value into a PrefsDialog list and shows it over the editor. Only a request
 * result of 0 leads to the joined list being saved with JediPrefs.putProperty and a message being
 * shown; otherwise the method returns without saving.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class Prefs_ContextMenu_ResultType extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	/**
	 * Null until the first firing; that dialog, with its list, is kept for all later firings.
	 */
	private PrefsDialog dialog = null;
	
	class PrefsDialog extends OkCancelRequester {

		// ------------------------------------------------------------------------------
		//	Instance Variables
		// ------------------------------------------------------------------------------
		
		private final HEditableList list = new HEditableList();
		
		/**
		 * Menu item on the list whose listener puts the default types back into the dialog; the
		 * preference changes only after confirmation.
		 */
		private final JMenuItem reset = new JMenuItem(Helper.GRS("Common.Reset"));

		// ------------------------------------------------------------------------------
		//	Constructor & Initialization
		// ------------------------------------------------------------------------------
		
		public PrefsDialog() {
			
			super(Helper.GRS("Prefs.ContextMenu.ResultType.DialogTitle"), Helper.GRS("Prefs.ContextMenu.ResultType.DialogMessage"));
			
			list.add(reset);
			
			reset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Clearing before the loop makes Reset replace the list; skipping it would
					// append all 14 defaults after the current entries.
					list.removeAllItems();
					String[] values = Prefs_ContextMenu_ResultType.getDefaultValues();
					for (int i = 0; i < values.length; i++) {
						list.addItem(values[i]);
					}
				}
			});
		}

		// ------------------------------------------------------------------------------
		//	Internal Services
		// ------------------------------------------------------------------------------
		
		/*
		 * @see OkCancelRequester#getUserPanel()
		 */
		protected JPanel getUserPanel() {

			// Uses constraints from UIPreferences as a base and overrides only position, span,
			// weights and fill.
			final GridBagConstraints gc = UIPreferences.getGridBagConstraints();
			
			final JPanel panel = new JPanel(new GridBagLayout());

			// list
			
			gc.gridx = 0; gc.gridy = 0; gc.gridwidth = 1; gc.gridheight = 1;
			// With weight 1.0 on both axes the single cell absorbs all extra space, and BOTH fill
			// stretches the list across it.
			gc.weightx = 1.0; gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH;
			
			panel.add(list, gc);
			
			return panel;
		}
	}

	// ------------------------------------------------------------------------------
	//	Constructor & Initialization
	// ------------------------------------------------------------------------------
	
	public Prefs_ContextMenu_ResultType() {

		// Sets the action name, a tooltip, and the ContextMenu.ResultType default, so the key has
		// a default before actionPerformed first reads it.
		super("jedi-prefs-context-menu-result-type");
		
		putValue(SHORT_DESCRIPTION, Helper.GRS("Prefs.ContextMenu.ResultType.Description"));
		
		// set default value
		
		JediPrefs.putDefaultProperty("ContextMenu.ResultType", StringUtils.convertToString(getDefaultValues()));
	}

	// ------------------------------------------------------------------------------
	//	Action Handlers
	// ------------------------------------------------------------------------------
	
	public void actionPerformed(ActionEvent ev) {
		
		// we set the requester lazy
		
		if (dialog == null) {
			
			// Built and registered with Jedi.addPrefs on the first firing only. Each firing
			// reloads the list from the stored property before request is called.
			dialog = new PrefsDialog();
			
			// register new requester
			
			Jedi.addPrefs("Prefs.ContextMenu.ResultType.Dialog", dialog);
		}
		
		// init list
		
		dialog.list.set(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.ResultType")));
		
		// start request
		
		if (dialog.request(Jedi.getEditor()) != 0) return;
	
		// update user preferences
		
		JediPrefs.putProperty("ContextMenu.ResultType", StringUtils.convertToString(dialog.list.get()));
		
		// message
		
		JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Common.Message1"));
	}

	// ------------------------------------------------------------------------------
	//	Internal Services
	// ------------------------------------------------------------------------------
	
	final static String[] getDefaultValues() {
		// Creates a new array on each call holding 14 type names: void, the eight primitives, then
		// Object, String and three Swing classes.
		return new String[] {
			"void",
			"boolean",
			"byte",
			"char",
			"double",
			"float",
			"int",
			"long",			
			"short",
			"Object",
			"String",
			"JComponent",
			"JPanel",
			"JFrame"			
		};
	}
}
