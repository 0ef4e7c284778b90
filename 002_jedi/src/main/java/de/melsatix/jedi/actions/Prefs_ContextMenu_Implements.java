/*
 * Lets the user edit the list of interface names kept in the preference ContextMenu.Implements.
 * The constructor registers the built-in list from getDefaultValues as that key's default. Each
 * firing fills a PrefsDialog list from the stored value and shows it over the editor. Only when
 * request returns 0 is the list joined into one string, written back with JediPrefs.putProperty
 * and followed by a message; any other result leaves the preference unchanged.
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

public class Prefs_ContextMenu_Implements extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	/**
	 * Stays null until the first actionPerformed; after that the same dialog and its list are
	 * reused.
	 */
	private PrefsDialog dialog = null;
	
	class PrefsDialog extends OkCancelRequester {

		// ------------------------------------------------------------------------------
		//	Instance Variables
		// ------------------------------------------------------------------------------
		
		private final HEditableList list = new HEditableList();
		
		/**
		 * Added to the list; choosing it swaps the list contents for the defaults, which touches
		 * only the dialog until the user confirms.
		 */
		private final JMenuItem reset = new JMenuItem(Helper.GRS("Common.Reset"));

		// ------------------------------------------------------------------------------
		//	Constructor & Initialization
		// ------------------------------------------------------------------------------
		
		public PrefsDialog() {
			
			super(Helper.GRS("Prefs.ContextMenu.Implements.DialogTitle"), Helper.GRS("Prefs.ContextMenu.Implements.DialogMessage"));
			
			list.add(reset);
			
			reset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Clearing first keeps the defaults from being appended after the current
					// entries, where they would repeat any already present.
					list.removeAllItems();
					String[] values = Prefs_ContextMenu_Implements.getDefaultValues();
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

			// Starts from constraints supplied by UIPreferences; only position, span, weights and
			// fill are overridden below.
			final GridBagConstraints gc = UIPreferences.getGridBagConstraints();
			
			final JPanel panel = new JPanel(new GridBagLayout());

			// list
			
			gc.gridx = 0; gc.gridy = 0; gc.gridwidth = 1; gc.gridheight = 1;
			// Weights of 1.0 give the single cell all extra space when the dialog grows, and BOTH
			// fill stretches the list into it.
			gc.weightx = 1.0; gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH;
			
			panel.add(list, gc);
			
			return panel;
		}
	}

	// ------------------------------------------------------------------------------
	//	Constructor & Initialization
	// ------------------------------------------------------------------------------
	
	public Prefs_ContextMenu_Implements() {

		// Sets the action name, then a tooltip and the preference default; registering the default
		// here puts it in place before actionPerformed first reads ContextMenu.Implements.
		super("jedi-prefs-context-menu-implements");
		
		putValue(SHORT_DESCRIPTION, Helper.GRS("Prefs.ContextMenu.Implements.Description"));
		
		// set default value
		
		JediPrefs.putDefaultProperty("ContextMenu.Implements", StringUtils.convertToString(getDefaultValues()));
	}

	// ------------------------------------------------------------------------------
	//	Action Handlers
	// ------------------------------------------------------------------------------
	
	public void actionPerformed(ActionEvent ev) {
		
		// we set the requester lazy
		
		if (dialog == null) {
			
			// Built and registered with Jedi.addPrefs on the first firing only. On every firing
			// its list is reloaded from the stored property before request is called.
			dialog = new PrefsDialog();
			
			// register new requester
			
			Jedi.addPrefs("Prefs.ContextMenu.Implements.Dialog", dialog);
		}
		
		// init list
		
		dialog.list.set(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Implements")));
		
		// start request
		
		if (dialog.request(Jedi.getEditor()) != 0) return;
	
		// update user preferences
		
		JediPrefs.putProperty("ContextMenu.Implements", StringUtils.convertToString(dialog.list.get()));
		
		// message
		
		JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Common.Message1"));
	}

	// ------------------------------------------------------------------------------
	//	Internal Services
	// ------------------------------------------------------------------------------
	
	final static String[] getDefaultValues() {
		// Returns a new array of 10 listener interface names on each call, so the Reset handler
		// and the constructor never share one array.
		return new String[] {
			"java.awt.event.ActionListener",		
			"java.awt.event.FocusListener",
			"java.awt.event.KeyListener",
			"java.awt.event.MouseListener",
			"java.awt.event.TextListener",
			"java.awt.event.WindowListener",			
			"javax.swing.event.ListSelectionListener",
			"javax.swing.event.MenuListener",
			"javax.swing.event.TreeSelectionListener",
			"javax.swing.event.UndoableEditListener"
		};
	}
}
