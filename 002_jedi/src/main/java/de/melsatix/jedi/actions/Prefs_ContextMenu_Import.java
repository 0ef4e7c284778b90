/*
 * Lets the user edit the list of wildcard package imports kept in the preference
 * ContextMenu.Import. The constructor stores the built-in list from getDefaultValues as that key's
 * default. Each firing loads the stored value into a PrefsDialog list and shows it over the
 * editor. When request returns 0 the edited list is joined into one string, saved with
 * JediPrefs.putProperty and a message follows; any other result returns without saving.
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

public class Prefs_ContextMenu_Import extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	/**
	 * Null until the action first runs; from then on one dialog instance, list included, serves
	 * every call.
	 */
	private PrefsDialog dialog = null;
	
	class PrefsDialog extends OkCancelRequester {

		// ------------------------------------------------------------------------------
		//	Instance Variables
		// ------------------------------------------------------------------------------
		
		private final HEditableList list = new HEditableList();
		
		/**
		 * Menu item placed on the list; its listener restores the default imports in the dialog
		 * only, nothing is saved until the user confirms.
		 */
		private final JMenuItem reset = new JMenuItem(Helper.GRS("Common.Reset"));

		// ------------------------------------------------------------------------------
		//	Constructor & Initialization
		// ------------------------------------------------------------------------------
		
		public PrefsDialog() {
			
			super(Helper.GRS("Prefs.ContextMenu.Import.DialogTitle"), Helper.GRS("Prefs.ContextMenu.Import.DialogMessage"));
			
			list.add(reset);
			
			reset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Emptying the list before adding keeps the 16 defaults from stacking on top
					// of the current entries.
					list.removeAllItems();
					String[] values = Prefs_ContextMenu_Import.getDefaultValues();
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

			// Base constraints come from UIPreferences; the lines below override only grid
			// position, span, weights and fill.
			final GridBagConstraints gc = UIPreferences.getGridBagConstraints();
			
			final JPanel panel = new JPanel(new GridBagLayout());

			// list
			
			gc.gridx = 0; gc.gridy = 0; gc.gridwidth = 1; gc.gridheight = 1;
			// Full weight on both axes hands the only cell every extra pixel on resize, and BOTH
			// fill makes the list occupy it.
			gc.weightx = 1.0; gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH;
			
			panel.add(list, gc);
			
			return panel;
		}
	}

	// ------------------------------------------------------------------------------
	//	Constructor & Initialization
	// ------------------------------------------------------------------------------
	
	public Prefs_ContextMenu_Import() {

		// Sets the action name, a tooltip, and the default for ContextMenu.Import, so that key
		// already has a default when actionPerformed first reads it.
		super("jedi-prefs-context-menu-import");
		
		putValue(SHORT_DESCRIPTION, Helper.GRS("Prefs.ContextMenu.Import.Description"));
		
		// set default value
		
		JediPrefs.putDefaultProperty("ContextMenu.Import", StringUtils.convertToString(getDefaultValues()));
	}

	// ------------------------------------------------------------------------------
	//	Action Handlers
	// ------------------------------------------------------------------------------
	
	public void actionPerformed(ActionEvent ev) {
		
		// we set the requester lazy
		
		if (dialog == null) {
			
			// Created and passed to Jedi.addPrefs only on the first firing. Each firing then
			// reloads its list from the stored property before showing it.
			dialog = new PrefsDialog();
			
			// register new requester
			
			Jedi.addPrefs("Prefs.ContextMenu.Import.Dialog", dialog);
		}
		
		// init list
		
		dialog.list.set(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Import")));
		
		// start request
		
		if (dialog.request(Jedi.getEditor()) != 0) return;
	
		// update user preferences
		
		JediPrefs.putProperty("ContextMenu.Import", StringUtils.convertToString(dialog.list.get()));
		
		// message
		
		JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Common.Message1"));
	}

	// ------------------------------------------------------------------------------
	//	Internal Services
	// ------------------------------------------------------------------------------
	
	final static String[] getDefaultValues() {
		// Builds a fresh array of 16 package patterns, each ending in .*, every time it is called.
		return new String[] {
			"java.applet.*",
			"java.awt.*",
			"java.awt.datatransfer.*",
			"java.awt.event.*",
			"java.awt.image.*",
			"java.beans.*",
			"java.io.*",
			"java.net.*",
			"java.sql.*",
			"java.text.*",
			"java.util.*",
			"javax.servlet.*",
			"javax.servlet.http.*",
			"javax.swing.*",
			"javax.swing.event.*",
			"javax.swing.text.*"
		};
	}
}
