/*
 * Keeps the requester it acts on and reaches that requester's list through
 * TextWizardEditorRequester.getList. The list's model must be a DefaultListModel, or the cast
 * throws ClassCastException.
 */
package de.melsatix.jedi.plugins.textwizard;

import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

/**
 * Removes the selected entry from the requester's list, or beeps if nothing
 * is selected.
 */
class RemoveEntryListener
  implements ActionListener
{
  final TextWizardEditorRequester requester;
  
  RemoveEntryListener(TextWizardEditorRequester requester)
  {
    this.requester = requester;
  }
  
  public void actionPerformed( final ActionEvent e )
  {
    final Data selectedEntry = (Data)TextWizardEditorRequester.getList(requester).getSelectedValue();
    if (selectedEntry == null)
    {
      SwingUtils.beep();
      return;
    }
    // Prints the model's class name, then removes the selection; Data does not override equals, so
    // removeElement matches this exact object, first occurrence only.
    System.out.println(TextWizardEditorRequester.getList(requester).getModel().getClass().getName());
    ((DefaultListModel)TextWizardEditorRequester.getList(requester).getModel()).removeElement(selectedEntry);
  }
}
