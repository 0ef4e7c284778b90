/*
 * Lets the user edit the list of parameter declarations, each a type followed by a name, kept in
 * the preference ContextMenu.Parameters. The constructor registers getDefaultValues as that key's
 * default. Each firing loads the stored value into a PrefsDialog list and shows it over the
 * editor. A request result of 0 saves the list as one string via JediPrefs.putProperty and shows a
 * message; anything else returns with the preference untouched.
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

public class Prefs_ContextMenu_Parameters extends AbstractAction {
	
	private final static boolean DEBUG = false;
	
	/**
	 * Remains null until the first firing creates it; later firings reuse that dialog.
	 */
	private PrefsDialog dialog = null;
	
	class PrefsDialog extends OkCancelRequester {

		// ------------------------------------------------------------------------------
		//	Instance Variables
		// ------------------------------------------------------------------------------
		
		private final HEditableList list = new HEditableList();
		
		/**
		 * Added to the list; its listener refills the list with the default parameters, a change
		 * that only becomes a preference if the dialog is confirmed.
		 */
		private final JMenuItem reset = new JMenuItem(Helper.GRS("Common.Reset"));

		// ------------------------------------------------------------------------------
		//	Constructor & Initialization
		// ------------------------------------------------------------------------------
		
		public PrefsDialog() {
			
			super(Helper.GRS("Prefs.ContextMenu.Parameters.DialogTitle"), Helper.GRS("Prefs.ContextMenu.Parameters.DialogMessage"));
			
			list.add(reset);
			
			reset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Without this clear, the 9 defaults would be appended after the existing
					// entries instead of replacing them.
					list.removeAllItems();
					String[] values = Prefs_ContextMenu_Parameters.getDefaultValues();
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

			// Constraints start from UIPreferences; position, span, weights and fill are then set
			// for a single cell.
			final GridBagConstraints gc = UIPreferences.getGridBagConstraints();
			
			final JPanel panel = new JPanel(new GridBagLayout());

			// list
			
			gc.gridx = 0; gc.gridy = 0; gc.gridwidth = 1; gc.gridheight = 1;
			// Weights of 1.0 make the one cell take all extra width and height, and BOTH fill lets
			// the list grow with it.
			gc.weightx = 1.0; gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH;
			
			panel.add(list, gc);
			
			return panel;
		}
	}

	// ------------------------------------------------------------------------------
	//	Constructor & Initialization
	// ------------------------------------------------------------------------------
	
	public Prefs_ContextMenu_Parameters() {

		// Sets the action name, a tooltip, and the ContextMenu.Parameters default, which is
		// therefore registered before actionPerformed first reads the key.
		super("jedi-prefs-context-menu-parameters");
		
		putValue(SHORT_DESCRIPTION, Helper.GRS("Prefs.ContextMenu.Parameters.Description"));
		
		// set default value
		
		JediPrefs.putDefaultProperty("ContextMenu.Parameters", StringUtils.convertToString(getDefaultValues()));
	}

	// ------------------------------------------------------------------------------
	//	Action Handlers
	// ------------------------------------------------------------------------------
	
	public void actionPerformed(ActionEvent ev) {
		
		// we set the requester lazy
		
		if (dialog == null) {
			
			// Made and registered with Jedi.addPrefs only once. On every firing, including the
			// first, the list is reloaded from the stored property before request runs.
			dialog = new PrefsDialog();
			
			// register new requester
			
			Jedi.addPrefs("Prefs.ContextMenu.Parameters.Dialog", dialog);
		}
		
		// init list
		
		dialog.list.set(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Parameters")));
		
		// start request
		
		if (dialog.request(Jedi.getEditor()) != 0) return;
	
		// update user preferences
		
		JediPrefs.putProperty("ContextMenu.Parameters", StringUtils.convertToString(dialog.list.get()));
		
		// message
		
		JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Common.Message1"));
	}

	// ------------------------------------------------------------------------------
	//	Internal Services
	// ------------------------------------------------------------------------------
	
	final static String[] getDefaultValues() {
		// Returns a new array of 9 parameter declarations on each call, so callers cannot change
		// one another's copy.
		return new String[] {
			"String [] argv",
			"boolean bool",
			"String text",
			"int value",
			"Object object",
			"Graphics graphics",
			"JComponent component",
			"JPanel panel",
			"JFrame parent"
		};
	}
}
