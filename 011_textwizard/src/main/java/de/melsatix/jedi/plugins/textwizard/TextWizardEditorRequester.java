/*
 * TextWizard.editPrefs fills this requester via setText with the fragment file, shows it with
 * request, and reads getText only when request returns 0. setText loads both the editor pane and
 * the cached text, ok copies the edited contents into the cache, and getText returns the cache. A
 * cancelled dialog therefore leaves getText returning what was loaded. The constructor registers
 * the object with Jedi.addPrefs under its runtime class name.
 */
package de.melsatix.jedi.plugins.textwizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HEditorPane;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class TextWizardEditorRequester
  extends OkCancelRequester
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.plugins.textwizard.TextWizardEditorRequester");
  private final HEditorPane editor = new HEditorPane();
  /**
   * The cached result: set by setText and replaced only when ok runs.
   */
  protected String text = "";

  public TextWizardEditorRequester()
  {
    super("Jedi: Text Wizard Editor", "Please edit the TextWizard's text fragments:");
    // Opens at x=100, y=100 with a size of 800 by 600 pixels.
    setBounds(100, 100, 800, 600);
    Jedi.addPrefs (this.getClass().getName(), this);
  }

  public String getText()
  {
    return this.text;
  }

  protected JPanel getUserPanel()
  {
    final JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    // Full weights and BOTH fill make the single scroll pane take all space the panel gets,
    // horizontally and vertically.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(editor), gridBagConstraints);
    
    return panel;
  }

  protected void ok()
  {
    this.text = editor.getText();
  }

  public void setText(String string)
  {
    editor.setText(string);
    // The cache is updated along with the editor, so until ok runs getText matches what was
    // loaded.
    this.text = string;
  }
}
