/*
 * Shows a dialog for choosing between the internal help browser and an external command, and saves
 * the choice in three preferences. actionPerformed loads the cached PrefsDialog from
 * "HelpBrowser.External", "HelpBrowser.Command" and "HelpBrowser.Arguments". It writes all three
 * back only when the dialog returns 0. The dialog's combo box enables the command and argument
 * fields only while the external entry, index 1, is selected.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HFileString;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Prefs_HelpBrowser
    extends AbstractAction {

  private static final boolean DEBUG = false;

  private PrefsDialog dialog = null;

  public Prefs_HelpBrowser() {
    super("jedi-prefs-help-browser");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("Prefs.HelpBrowser.Description"));
    JediPrefs.putDefaultProperty("HelpBrowser.External", "0");
    JediPrefs.putDefaultProperty("HelpBrowser.Command", "/opt/kde3/bin/konqueror");
    // The default arguments are the placeholder {0} wrapped in double quotes.
    JediPrefs.putDefaultProperty("HelpBrowser.Arguments", "\"{0}\"");
  }

  public void actionPerformed(ActionEvent event) {
    if (dialog == null) {
      dialog = new PrefsDialog();
      Jedi.addPrefs("Prefs.HelpBrowser.Dialog", dialog);
    }
    // The stored value is parsed as the combo index: "0" picks the internal entry and "1" the
    // external one. A non-numeric value throws NumberFormatException here.
    dialog.intext.setSelectedIndex(Integer.parseInt(JediPrefs.getProperty("HelpBrowser.External")));
    dialog.command.setFile(JediPrefs.getProperty("HelpBrowser.Command"));
    dialog.arguments.setText(JediPrefs.getProperty("HelpBrowser.Arguments"));
    if (dialog.request(Jedi.getEditor()) != 0) return;
    // The index is stored as a decimal string so that the parse in the load step reads it back.
    JediPrefs.putProperty("HelpBrowser.External", dialog.intext.getSelectedIndex()+"");
    JediPrefs.putProperty("HelpBrowser.Command", dialog.command.getText());
    JediPrefs.putProperty("HelpBrowser.Arguments", dialog.arguments.getText());
  }

  class PrefsDialog
      extends OkCancelRequester {

    /**
     * The item order fixes the stored value: index 0 is internal and index 1 is external.
     */
    private final JComboBox  intext = new JComboBox(new String[] { Helper.GRS("Prefs.HelpBrowser.Internal"), Helper.GRS("Prefs.HelpBrowser.External") });
    private final HFileString  command = new HFileString();
    private final JTextField   arguments = new JTextField();

    public PrefsDialog() {
      super(Helper.GRS("Prefs.HelpBrowser.DialogTitle"), Helper.GRS("Prefs.HelpBrowser.DialogMessage"));
      // Keeps the field enablement in step with the selection whenever the combo fires an action
      // event.
      intext.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
        setDisabledOrEnabled();
      }});
    }

    protected JPanel getUserPanel() {
      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      JPanel panel = new JPanel(new GridBagLayout());
      // Row 0 holds the combo across all four columns. Rows 1 and 2 put a label with weight 0 in
      // column 0 and the field across columns 1 to 3 with weight 1, so only the fields widen.
      gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 4; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL; panel.add(intext, gbc);
      gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL; panel.add(new JLabel(Helper.GRS("Prefs.HelpBrowser.Command"), JLabel.LEFT), gbc);
      gbc.gridx = 1; gbc.gridy = 1; gbc.gridwidth = 3; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL; panel.add(command, gbc);
      gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL; panel.add(new JLabel(Helper.GRS("Prefs.HelpBrowser.Arguments"), JLabel.LEFT), gbc);
      gbc.gridx = 1; gbc.gridy = 2; gbc.gridwidth = 3; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL; panel.add(arguments, gbc);
      return panel;
    }

    void setDisabledOrEnabled() {
      boolean val;
      val = (intext.getSelectedIndex() == 1) ? true : false;
      command.setEnabled(val);
      arguments.setEnabled(val);
    }
  }

}
