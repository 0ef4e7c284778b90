/*
 * Lets the user edit the list of exception class names kept in the preference ContextMenu.Throws.
 * The constructor registers the built-in list from getDefaultValues as that key's default. Each
 * firing loads the stored value into a PrefsDialog list and shows it over the editor. When request
 * returns 0 the list is joined into one string, saved with JediPrefs.putProperty and a message is
 * shown; any other result returns without saving.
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

public class Prefs_ContextMenu_Throws extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	/**
	 * Stays null until actionPerformed first runs; that one dialog is reused from then on.
	 */
	private PrefsDialog dialog = null;
	
	class PrefsDialog extends OkCancelRequester {

		// ------------------------------------------------------------------------------
		//	Instance Variables
		// ------------------------------------------------------------------------------
		
		private final HEditableList list = new HEditableList();
		
		/**
		 * Placed on the list; its listener restores the default exceptions in the dialog only,
		 * leaving the preference alone until the user confirms.
		 */
		private final JMenuItem reset = new JMenuItem(Helper.GRS("Common.Reset"));

		// ------------------------------------------------------------------------------
		//	Constructor & Initialization
		// ------------------------------------------------------------------------------
		
		public PrefsDialog() {
			
			super(Helper.GRS("Prefs.ContextMenu.Throws.DialogTitle"), Helper.GRS("Prefs.ContextMenu.Throws.DialogMessage"));
			
			list.add(reset);
			
			reset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// The clear makes Reset replace the entries; otherwise the 7 defaults would be
					// added after whatever the list already holds.
					list.removeAllItems();
					String[] values = Prefs_ContextMenu_Throws.getDefaultValues();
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

			// Base constraints come from UIPreferences; the lines below set only position, span,
			// weights and fill.
			final GridBagConstraints gc = UIPreferences.getGridBagConstraints();
			
			final JPanel panel = new JPanel(new GridBagLayout());

			// list
			
			gc.gridx = 0; gc.gridy = 0; gc.gridwidth = 1; gc.gridheight = 1;
			// Weights of 1.0 give the only cell all spare space on resize, and BOTH fill lets the
			// list fill that cell.
			gc.weightx = 1.0; gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH;
			
			panel.add(list, gc);
			
			return panel;
		}
	}

	// ------------------------------------------------------------------------------
	//	Constructor & Initialization
	// ------------------------------------------------------------------------------
	
	public Prefs_ContextMenu_Throws() {

		// Sets the action name, a tooltip, and the ContextMenu.Throws default, so the key has a
		// default before actionPerformed first reads it.
		super("jedi-prefs-context-menu-throws");
		
		putValue(SHORT_DESCRIPTION, Helper.GRS("Prefs.ContextMenu.Throws.Description"));
		
		// set default value
		
		JediPrefs.putDefaultProperty("ContextMenu.Throws", StringUtils.convertToString(getDefaultValues()));
	}

	// ------------------------------------------------------------------------------
	//	Action Handlers
	// ------------------------------------------------------------------------------
	
	public void actionPerformed(ActionEvent ev) {
		
		// we set the requester lazy
		
		if (dialog == null) {
			
			// Created and registered with Jedi.addPrefs on the first firing alone. Every firing
			// reloads the list from the stored property before request runs.
			dialog = new PrefsDialog();
			
			// register new requester
			
			Jedi.addPrefs("Prefs.ContextMenu.Throws.Dialog", dialog);
		}
		
		// init list
		
		dialog.list.set(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Throws")));
		
		// start request
		
		if (dialog.request(Jedi.getEditor()) != 0) return;
	
		// update user preferences
		
		JediPrefs.putProperty("ContextMenu.Throws", StringUtils.convertToString(dialog.list.get()));
		
		// message
		
		JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Common.Message1"));
	}

	// ------------------------------------------------------------------------------
	//	Internal Services
	// ------------------------------------------------------------------------------
	
	final static String[] getDefaultValues() {
		// Returns a new array of 7 fully qualified exception class names on every call.
		return new String[] {
			"java.awt.AWTException",
			"java.awt.datatransfer.UnsupportedFlavorException",
			"java.io.FileNotFoundException",
			"java.io.IOException",
			"java.net.MalformedURLException",
			"java.net.UnknownHostException",
			"java.sql.SQLException"
		};
	}
}
