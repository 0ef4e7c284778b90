/*
 * Copies the selected fragment's text into the requester's editor each time the list selection
 * settles.
 */
package de.melsatix.jedi.plugins.textwizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener
  implements ListSelectionListener
{

  final TextWizardEditorRequester requester;
  
  SelectionChangeListener(TextWizardEditorRequester requester)
  {
    this.requester = requester;
  }
  
  public void valueChanged(final ListSelectionEvent event)
  {
    // Skips events fired while a selection is still changing, so the editor is set once per final
    // selection.
    if (event.getValueIsAdjusting())
    {
      return;
    }
    final Data selectedEntry = (Data) TextWizardEditorRequester.getList(requester).getSelectedValue();
    // The selection is null when it has been cleared; the editor then keeps its previous text.
    if (selectedEntry == null)
    {
      return;
    }
    TextWizardEditorRequester.getEditor(requester).setText(selectedEntry.text);
  }
}
