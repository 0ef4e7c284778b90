/*
 * Copies the editor's current method, constructor or initializer into a class the user picks.
 * actionPerformed needs an open method and reuses one CopyMethodDialog, built when first needed.
 * After the user confirms, it switches the editor to the chosen package and class and then asks
 * the editor to make the copy. The dialog fills its package and class combo boxes from the project
 * and reloads the classes whenever the package changes. The events flag silences that listener
 * during the dialog's own setup. Only ordinary methods take the typed name, and after such a copy
 * its properties frame is opened.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CopyMethod extends AbstractAction {

    private static final boolean DEBUG=false;
    /**
     * Stays null until the first call to actionPerformed, then the same dialog is reused for every
     * later copy.
     */
    private CopyMethodDialog dialog;
   
    /**
     * Request dialog whose name field is the OK trigger; the name is checked as a Java identifier
     * only while that field is enabled.
     */
    static final class CopyMethodDialog extends OkCancelRequester {
    
        private JediMethod method;
        /**
         * Blocks the package listener during prepareForRequest, so filling the combo boxes does
         * not reload the class list a second time.
         */
        private boolean events;
        private StringChecker checker;
        private JComboBox packages;
        private JComboBox classes;
        private JTextField methodname;
        
        /**
         * Constructor
         */
        public CopyMethodDialog() {
            super(Helper.GRS("CopyMethod.DialogTitle"),
                  Helper.GRS("CopyMethod.DialogMessage"));
            method=null;
            events=false;
            checker=StringCheckers.getJavaIdentifierChecker();
            packages=new JComboBox();
            classes=new JComboBox();
            methodname=new JTextField();
            packages.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent event) {
                    if (events == false) {
                        return;
                    } else {
                        setClassNames();
                    }
                }
            });
        }
        protected JComponent getOkTriggerComponent() {
            return methodname;
        }
        /**
         * Get the selected target class
         */
        public JediClass getTargetClass() {
            // Returns null when no class is selected, and actionPerformed answers that case with a
            // beep.
            return (JediClass)classes.getSelectedItem();
        }
        
        /**
         * Get the name of the copy method
         */
        public String getTargetMethodName() {
            return methodname.getText();
        }
        
        /**
         * Get the selected target package
         */
        public JediPackage getTargetPackage() {
            return (JediPackage)packages.getSelectedItem();
        }
        protected JPanel getUserPanel() {
            GridBagConstraints gbc=UIPreferences.getGridBagConstraints();
            JPanel panel=new JPanel(new GridBagLayout());
            gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0; gbc.weighty=0.0;
            panel.add(new JLabel(Helper.GRS("CopyMethod.Label1"),JLabel.LEFT),gbc);
            gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=1.0; gbc.weighty=0.0;
            panel.add(packages,gbc);
            gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0; gbc.weighty=0.0;
            panel.add(new JLabel(Helper.GRS("CopyMethod.Label2"),JLabel.LEFT),gbc);
            gbc.gridx=1; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=1.0; gbc.weighty=0.0;
            panel.add(classes,gbc);
            gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0; gbc.weighty=0.0;
            panel.add(new JLabel(Helper.GRS("CopyMethod.Label3"),JLabel.LEFT),gbc);
            gbc.gridx=1; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=1.0; gbc.weighty=0.0;
            panel.add(methodname,gbc);
            return panel;
        }
        protected void prepareForRequest() {
            events=false;
                setPackageNames();
                setClassNames();
                // This reads the editor's current method directly, so prepareForRequest relies on
                // a method being open, which actionPerformed checks before calling request.
                methodname.setText(Jedi.getEditor().getCurrentMethod().getName());
                // only regular methods (type 1) may be renamed
                methodname.setEnabled(Jedi.getEditor().getCurrentMethod().getType() == 1);
                methodname.requestFocus();
            events=true;
        }
        /**
         * The class that was last selected in the package is preselected, so the list does not
         * simply open on its first entry.
         */
        private void setClassNames() {
            classes.setModel(new DefaultComboBoxModel(getTargetPackage().getClasses()));
            classes.setSelectedItem(getTargetPackage().getLastSelectedClass());
        }
        /**
         * Set the method to be copied
         * @param method The method
         */
        public void setMethod(final JediMethod method) {
            this.method=method;
        }
        private void setPackageNames() {
            packages.setModel(new DefaultComboBoxModel(Jedi.getEditor().getProject().getPackages()));
            packages.setSelectedItem(Jedi.getEditor().getCurrentPackage());
        }
        
        /**
         * Perform a data validation.<br>
         * Overrides implementation of superclass.
         * @return null if no error occured; otherwise an error message
         */
        public String validateData() {
            // When the name field is disabled, as it is for constructors and initializers, no name
            // check is done and validation passes.
            if (methodname.isEnabled() == true) {
                if (checker.accept(methodname.getText()) == false) {
                    methodname.requestFocus();
                    return checker.getFailMessage();
                }
            }
            return null;
        }
    }
    
    /**
     * Constructor
     */
    public CopyMethod() {
        super("jedi-copy-method");
        dialog=null;
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("CopyMethod.Description"));
    }

    public void actionPerformed(final ActionEvent event) {
        JediMethod method=Jedi.getEditor().getCurrentMethod();
        // With no method open there is nothing to copy, so the action only beeps.
        if (method == null) {
            Jedi.getEditor().getToolkit().beep();
            return;
        }
        
        if (dialog == null) {
            dialog=new CopyMethodDialog();
            Jedi.addPrefs("Action.CopyMethod.Dialog",dialog);
        }
        dialog.setMethod(method);
        // Any result other than 0 from request cancels the copy.
        if (dialog.request(Jedi.getEditor()) != 0) {
            return;
        }
        // A package with no classes, or no selection at all, leaves no class to copy into, so the
        // action beeps and stops.
        if (dialog.getTargetClass() == null) {
            Jedi.getEditor().getToolkit().beep();
            return;
        }
        
        // Package and class are both set before any copy is made, so the editor's makeNew calls
        // work on the chosen target class.
        Jedi.getEditor().setPackage(dialog.getTargetPackage());
        Jedi.getEditor().setClass(dialog.getTargetClass());
        // type 2: constructor, type 3: initializer
        if (method.getType() == 2) {
            Jedi.getEditor().makeNewConstructor(method);
        } else if (method.getType() == 3) {
            Jedi.getEditor().makeNewInitializer(method);
        } else {
            // Every type other than 2 and 3 goes through here and takes the typed name, while the
            // dialog enables that field only for type 1.
            JediMethod newMethod=Jedi.getEditor().makeNewMethod(dialog.getTargetMethodName(),method);
            // The new method's properties frame is opened straight away so the copy can be edited.
            newMethod.getPropertiesFrame().setVisible(true);
        }
    }
}
