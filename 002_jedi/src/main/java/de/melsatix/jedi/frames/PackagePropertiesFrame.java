/*
 * A dialog that edits one package's debug level through a four-entry combo box, using the combo
 * index itself as the level. Showing the dialog loads the package's level into the combo, and ok()
 * writes the selected index back. Both ok() and cancel() hide the dialog, and hiding takes a
 * snapshot of the application preferences.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PackagePropertiesFrame extends OkCancelFrame {
  
  private final static boolean DEBUG = false;
  
  private JediPackage packag = null;
  /**
   * Entry order is the level mapping, from index 0 for Disabled up to 3 for method tracing, so
   * reordering the entries changes the levels that get stored.
   */
  private JComboBox debuglevel = new JComboBox(new String[] {
                                                 Helper.GRS("PackagePropertiesFrame.DebugLevel.Disabled"), 
                                                 Helper.GRS("PackagePropertiesFrame.DebugLevel.False"), 
                                                 Helper.GRS("PackagePropertiesFrame.DebugLevel.True"), 
                                                 Helper.GRS("PackagePropertiesFrame.DebugLevel.MethodTracing")});
    
            
  public PackagePropertiesFrame(JediPackage packag) {
    // The placeholder title and message are replaced right below with localized texts that include
    // the package name.
    super("Title", "Message");
    
    this.packag = packag;
    
    setTitle(Helper.GRS("PackagePropertiesFrame.Title"));
    setMessage(Helper.GRS("PackagePropertiesFrame.Message", packag.getName()));
    
    Jedi.addPrefs("PackagePropertiesFrame", this);
  }
  
  /** { @inheritDoc} . */
  protected void cancel() {
    setVisible(false);
  }
  
  /** { @inheritDoc} . */
  protected JPanel getUserPanel() {
    JPanel                  panel = new JPanel(new GridBagLayout());
    GridBagConstraints      gbc = UIPreferences.getGridBagConstraints();
    
    //
    //  debug level
    //
    gbc.gridx       = 0;
    gbc.gridy       = 0;
    gbc.gridwidth   = 1;
    gbc.gridheight  = 1;
    gbc.weightx     = 0.0;
    gbc.weighty     = 0.0;
    gbc.fill        = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("PackagePropertiesFrame.DebugLevel.Label"), 
                         SwingConstants.LEFT), gbc);
    gbc.gridx       = 1;
    gbc.gridy       = 0;
    gbc.gridwidth   = 1;
    gbc.gridheight  = 1;
    gbc.weightx     = 1.0;
    gbc.weighty     = 0.0;
    gbc.fill        = GridBagConstraints.HORIZONTAL;
    panel.add(debuglevel, gbc);
    
    return panel;
  }
  
  /** { @inheritDoc} . */
  protected void ok() {
    packag.setDebugLevel(debuglevel.getSelectedIndex());
    setVisible(false);
  }
  
  /**
   * Reloading the level on show discards a selection left over from an earlier cancel; the
   * snapshot on hide happens whether ok or cancel closed the dialog.
   */
  public void setVisible(boolean value) {
    if (value == true) {
      debuglevel.setSelectedIndex(packag.getDebugLevel());
    } else {
      Jedi.getApplicationPreferences().snapshot();
    }
    super.setVisible(value);
  }
}
