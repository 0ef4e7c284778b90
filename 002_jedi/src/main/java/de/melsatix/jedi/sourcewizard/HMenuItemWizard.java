/*
 * Single-panel wizard that collects a menu item's text, icon name and key stroke. On finish it
 * inserts a code fragment built by Utils.getCodeFragment_HMenuItem at the caret of the editor's
 * method body. The icon button lets the user pick another icon and shows it at once. check always
 * passes, so generate does its own checks: a method must be selected and the body document must
 * exist, or an error is shown and nothing is inserted.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

class HMenuItemWizard extends AbstractWizard
{
   /**
    * Icon name passed to the fragment. Its starting value matches the icon first shown on
    * iconButton, so the two must change together.
    */
   protected String icon = "fileopen";
   protected final JTextField text = new JTextField("Open");
   protected final JButton iconButton = new JButton(HIconFactory.getMenuIcon("fileopen"));
   protected final JTextField accel = new JTextField("control O");
   
   public HMenuItemWizard()
   {
      // The base constructor builds the dialog and buttons; this class's fields are set before
      // addWizardPanel adds the only card.
      super();
      addWizardPanel("HMenuItem",createPanel());
      iconButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            // The current name is passed in and the returned name is stored, then the button's
            // icon is reloaded from it.
            icon = HIconFactory.requestMenuIcon(HMenuItemWizard.this,icon);
            iconButton.setIcon(HIconFactory.getMenuIcon(icon));
         }
      });
   }
   protected boolean check()
   {
      // No validation, so finish always goes on to generate.
      return true;
   }
   private JPanel createPanel()
   {
      final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
      final JPanel panel = new JPanel(new GridBagLayout());
      // text
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel("Text:",JLabel.RIGHT),gridBagConstraints);
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(text,gridBagConstraints);
      // icon
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel("Icon:",JLabel.RIGHT),gridBagConstraints);
      // The icon button spans one column with no extra weight, so it keeps its own size while the
      // text fields stretch across two.
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      panel.add(iconButton,gridBagConstraints);
      // accel
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel("Key Stroke:",JLabel.RIGHT),gridBagConstraints);
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(accel,gridBagConstraints);
      return panel;
   }
   /**
    * Runs after the dialog has been hidden, so errors are shown with the hidden wizard as their
    * parent.
    */
   protected void generate()
   {
      // check if a method is selected first
      if(Jedi.getEditor().getCurrentMethod() == null)
      {
         JReqTools.showError(this,"You must select a method first.");
         return;
      }
      // The caret position is read before the insert and used as the offset, so the fragment lands
      // where the caret was.
      final int caretPos = Jedi.getEditor().getEditor_MethodBody().getCaretPosition();
      final Document document = Jedi.getEditor().getEditor_MethodBody().getDocument();
      // check if the document editor is valid
      if(document == null)
      {
         JReqTools.showError(this,"Cannot get the method's document editor.");
         return;
      }
      try
      {
         // A null attribute set inserts plain text. Any failure, such as a caret offset outside
         // the document, is reported instead of thrown.
         document.insertString(caretPos,Utils.getCodeFragment_HMenuItem(text.getText(),icon,accel.getText()),null);
      }
      catch(Exception e)
      {
         JReqTools.showException(this,e);
      }
   }
   protected String getDisplayName()
   {
      return Helper.GRS("HMenuItemWizard.DisplayName");
   }
   protected String getFrameTitle()
   {
      return Helper.GRS("HMenuItemWizard.Title");
   }
   protected String getWizardName()
   {
      return "HMenuItemWizard";
   }
}
