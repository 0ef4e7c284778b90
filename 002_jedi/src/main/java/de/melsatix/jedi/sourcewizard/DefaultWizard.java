/*
 * Adds a class properties panel (package, class name, and public, final and abstract toggles),
 * checks the name on finish and creates the class in the chosen package. reset refills the package
 * list from the editor's project on every start. check rejects bad or taken names and sends the
 * user back to that panel. generate creates the class and makes the editor show it, and subclasses
 * build on it through the protected generatedClass field.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

abstract class DefaultWizard extends AbstractWizard
{
   /**
    * Filled anew in reset from the project's packages; check and generate read the selected
    * JediPackage from it.
    */
   protected JComboBox packages = new JComboBox();
   protected JTextField classname = new JTextField();
   protected JToggleButton isPublic = new JToggleButton("public",true);
   protected JToggleButton isFinal = new JToggleButton("final",false);
   protected JToggleButton isAbstract = new JToggleButton("abstract",false);
   /**
    * Null until generate runs; subclasses read it after calling super.generate.
    */
   protected JediClass generatedClass = null;
   
   public DefaultWizard()
   {
      // AbstractWizard's constructor has already run here, so this panel is the first card and
      // getWizardName gives the prefix for the names below, such as "AppletWizard.Classname".
      addWizardPanel(Helper.GRS("DefaultWizard.Panel_01.Title"),createClassPropertiesPanel());
      Jedi.addPrefs(getWizardName() + ".Classname",classname);
      Jedi.addPrefs(getWizardName() + ".IsPublic",isPublic);
      Jedi.addPrefs(getWizardName() + ".IsFinal",isFinal);
      Jedi.addPrefs(getWizardName() + ".IsAbstract",isAbstract);
   }
   protected boolean check()
   {
      // The name must pass the Java package checker and also contain no '.', so it stays a single
      // simple name; text such as "a.b" fails here.
      if(!StringCheckers.getJavaPackageChecker().accept(classname.getText()) || classname.getText().indexOf('.') >= 0)
      {
         // On failure the first card is shown by its title and the state is set as if the user
         // were on card 0; with one panel, that leaves next off and finish on.
         cardPanel.showCard(Helper.GRS("DefaultWizard.Panel_01.Title"));
         JReqTools.showError(Jedi.getEditor(),Helper.GRS("Error.01"));
         current = 0;
         prev.setEnabled(false);
         next.setEnabled(current != panels.size() - 1);
         finish.setEnabled(current == panels.size() - 1);
         return false;
      }
      // A non-null get for this name means the selected package already holds a class of that
      // name.
      if(((JediPackage)packages.getItemAt(packages.getSelectedIndex())).get(classname.getText()) != null)
      {
         cardPanel.showCard(Helper.GRS("DefaultWizard.Panel_01.Title"));
         JReqTools.showError(Jedi.getEditor(),Helper.GRS("Error.02"));
         current = 0;
         prev.setEnabled(false);
         next.setEnabled(current != panels.size() - 1);
         finish.setEnabled(current == panels.size() - 1);
         return false;
      }
      return true;
   }
   private JPanel createClassPropertiesPanel()
   {
      // The three toggles share row 2 with weight 1 each, so they split the width evenly beside
      // the label.
      final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
      final JPanel panel = new JPanel(new GridBagLayout());
      // package
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("DefaultWizard.Panel_01.Package"),JLabel.LEFT),gridBagConstraints);
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(packages,gridBagConstraints);
      // classname
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("DefaultWizard.Panel_01.Class"),JLabel.LEFT),gridBagConstraints);
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(classname,gridBagConstraints);
      // modifiers
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("DefaultWizard.Panel_01.Modifiers"),JLabel.LEFT),gridBagConstraints);
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(isPublic,gridBagConstraints);
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(isFinal,gridBagConstraints);
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(isAbstract,gridBagConstraints);
      return panel;
   }
   protected void generate()
   {
      final JediPackage pckge = (JediPackage)packages.getItemAt(packages.getSelectedIndex());
      // The class is added to the package here, before any of its modifiers are set.
      generatedClass = pckge.add(classname.getText(),JediClass.CLASS);
      generatedClass.setPublic(isPublic.isSelected());
      generatedClass.setFinal(isFinal.isSelected());
      generatedClass.setAbstract(isAbstract.isSelected());
      Jedi.getEditor().setPackage(pckge);
      Jedi.getEditor().setClass(generatedClass);
   }
   protected void reset()
   {
      // Rebuilding the model on every start picks up packages added since the wizard last ran,
      // then the editor's current package is selected.
      super.reset();
      packages.setModel(new DefaultComboBoxModel(Jedi.getEditor().getProject().getPackages()));
      packages.setSelectedItem(Jedi.getEditor().getCurrentPackage());
   }
}
