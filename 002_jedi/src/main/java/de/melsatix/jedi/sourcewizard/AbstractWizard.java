/*
 * Base for modal, multi-step dialogs. Subclasses register panels with addWizardPanel, and Next and
 * Previous move an index in step with a card panel while keeping the buttons enabled to match.
 * start resets to the first card and shows the dialog, which blocks until it is hidden. Finish
 * hides the dialog only after check() returns true, then calls generate(); Cancel and closing the
 * window just hide it. The abstract methods supply the title, the name given to Jedi.addPrefs, and
 * the toString text.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.swing.HCardPanel;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

abstract class AbstractWizard extends JDialog
{
   /**
    * Panels in the order they were added. An index here matches the card order in cardPanel
    * because addWizardPanel adds to both.
    */
   protected final Vector panels = new Vector();
   /**
    * Index into panels of the card now shown; the button listeners and reset keep it in step with
    * cardPanel.
    */
   protected int current = 0;
   protected final HCardPanel cardPanel = new HCardPanel();
   protected final JButton cancel = new JButton(Helper.GRS("Buttons.Cancel"),HIconFactory.getButtonIcon("cancel"));
   protected final JButton finish = new JButton(Helper.GRS("Buttons.Finish"),HIconFactory.getButtonIcon("ok"));
   protected final JButton next = new JButton(Helper.GRS("Buttons.Next"));
   protected final JButton prev = new JButton(Helper.GRS("Buttons.Previous"));
   
   public AbstractWizard()
   {
      super(Jedi.getEditor(),"",true);
      // getFrameTitle and getWizardName are called during superclass construction, so subclass
      // overrides run before the subclass's own field initializers and must not rely on them.
      setTitle(getFrameTitle());
      setContentPane(createContentPanel());
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent event)
         {
            setVisible(false);
         }
      });
      cancel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            setVisible(false);
         }
      });
      finish.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            // A failed check leaves the dialog open so the input can be corrected.
            if(!check()) return;
            setVisible(false);
            generate();
         }
      });
      next.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            // From the second to last card the move goes straight to the last one: with four
            // panels and current 2, current becomes 3, then finish is enabled and next disabled.
            if(current == panels.size() - 2)
            {
               current = panels.size() - 1;
               cardPanel.showLastCard();
            }
            else
            {
               current++;
               cardPanel.showNextCard();
            }
            prev.setEnabled(current != 0);
            next.setEnabled(current != panels.size() - 1);
            finish.setEnabled(current == panels.size() - 1);
         }
      });
      prev.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            // At index 0 neither branch runs and only the button states are refreshed.
            if(current == 1)
            {
               current = 0;
               cardPanel.showFirstCard();
            }
            else if(current > 1)
            {
               current--;
               cardPanel.showPreviousCard();
            }
            prev.setEnabled(current != 0);
            next.setEnabled(current != panels.size() - 1);
            finish.setEnabled(current == panels.size() - 1);
         }
      });
      setBounds(100,100,640,480);
      Jedi.addPrefs(getWizardName(),this); 
   }
   protected void addWizardPanel(String title, JPanel panel)
   {
      // The title is both the border caption and the card name, so showCard can later find the
      // panel by it.
      panel.setBorder(BorderFactory.createTitledBorder(title));
      panels.addElement(panel);
      cardPanel.add(title,panel);
   }
   protected abstract boolean check();
   private JPanel createContentPanel()
   {
      // One constraints object is reused for every cell, so each block sets all of its fields
      // again rather than relying on the previous values.
      final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getFrameBorder());
      // card panel
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 5;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      panel.add(cardPanel,gridBagConstraints);
      // separator
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 5;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new HSeparator(),gridBagConstraints);
      // empty
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      panel.add(new JPanel(),gridBagConstraints);
      // cancel
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      panel.add(cancel,gridBagConstraints);
      // prev
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      panel.add(prev,gridBagConstraints);
      // next
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      panel.add(next,gridBagConstraints);
      // finish
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      panel.add(finish,gridBagConstraints);
      return panel;
   }
   protected abstract void generate();
   protected abstract String getDisplayName();
   protected abstract String getFrameTitle();
   protected abstract String getWizardName();
   protected void reset()
   {
      // With no panels, the card and the index are left as they are.
      if(panels.size() > 0)
      {
         cardPanel.showFirstCard();
         current = 0;
      }
      cancel.setEnabled(true);
      prev.setEnabled(false);
      // Next needs a second panel, and finish is available at once only when there is exactly one;
      // with one panel, finish starts on and next off.
      next.setEnabled(panels.size() > 1);
      finish.setEnabled(panels.size() == 1);
   }
   public void start()
   {
      // reset must come first, because setVisible(true) on this modal dialog blocks until it is
      // hidden, so anything after it would run only after the wizard closes.
      reset();
      setVisible(true);
   }
   public String toString()
   {
      return getDisplayName();
   }
}
