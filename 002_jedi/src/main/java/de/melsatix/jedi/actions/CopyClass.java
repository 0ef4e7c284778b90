/*
 * Copies the editor's current class or interface into a package the user picks, either as a
 * top-level class or nested inside another class of that package. actionPerformed checks that a
 * class is open and reuses one CopyClassDialog, built when first needed. After the user confirms,
 * it rejects names that clash with the source class or with the target package's class list. The
 * dialog fills its package and class combo boxes in prepareForRequest and reloads the class
 * choices whenever the package changes. The events flag mutes that listener while the dialog fills
 * itself. The copy itself is made by the editor's makeNewClass or makeNewInterface.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CopyClass extends AbstractAction {

    private static final boolean DEBUG=false;
    /**
     * Stays null until the first call to actionPerformed, then the same dialog is reused for every
     * later copy.
     */
    private CopyClassDialog dialog;
   
    /**
     * Request dialog with three fields: a package combo box, an enclosing-class combo box and a
     * name field; the name field is the OK trigger and must be a Java identifier.
     */
    static final class CopyClassDialog extends OkCancelRequester {
    
        private JediClass klasse;
        /**
         * False while the dialog fills its own combo boxes, so the package listener does not
         * reload the class list in the middle of that setup.
         */
        private boolean events;
        private StringChecker checker;
        private JComboBox packages;
        private JComboBox classes;
        private JTextField classname;
        
        /**
         * Constructor
         */
        public CopyClassDialog() {
            super(Helper.GRS("CopyClass.DialogTitle"),
                  Helper.GRS("CopyClass.DialogMessage"));
            klasse=null;
            events=false;
            checker=StringCheckers.getJavaIdentifierChecker();
            packages=new JComboBox();
            classes=new JComboBox();
            classname=new JTextField();
            // When the user picks another package, the enclosing-class choices are reloaded from
            // that package, but only once events has been set to true.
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
            return classname;
        }
        /**
         * Get the selected class (<b>null</b> if none has been selected)
         */
        public JediClass getTargetClass() {
            // Index 0 is the placeholder entry, so choosing it gives null, which means a top-level
            // copy; any other entry is cast to JediClass.
            return (classes.getSelectedIndex() == 0 ? null : (JediClass)classes.getSelectedItem());
        }
        
        /**
         * Get the name of the class
         */
        public String getTargetClassName() {
            return classname.getText();
        }
        
        /**
         * Get the selected package
         */
        public JediPackage getTargetPackage() {
            return (JediPackage)packages.getSelectedItem();
        }
        protected JPanel getUserPanel() {
            GridBagConstraints gbc=UIPreferences.getGridBagConstraints();
            JPanel panel=new JPanel(new GridBagLayout());
            gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0; gbc.weighty=0.0;
            panel.add(new JLabel(Helper.GRS("CopyClass.Label1"),JLabel.LEFT),gbc);
            gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=1.0; gbc.weighty=0.0;
            panel.add(packages,gbc);
            gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0; gbc.weighty=0.0;
            panel.add(new JLabel(Helper.GRS("CopyClass.Label2"),JLabel.LEFT),gbc);
            gbc.gridx=1; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=1.0; gbc.weighty=0.0;
            panel.add(classes,gbc);
            gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0; gbc.weighty=0.0;
            panel.add(new JLabel(Helper.GRS("CopyClass.Label3"),JLabel.LEFT),gbc);
            gbc.gridx=1; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=1.0; gbc.weighty=0.0;
            panel.add(classname,gbc);
            return panel;
        }
        protected void prepareForRequest() {
            events=false;
            // Keeps only the text after the last dot, e.g. Outer.Inner becomes Inner, so the
            // proposed name never contains an enclosing class.
            String simpleName=Jedi.getEditor().getCurrentClass().getName();
            if (simpleName.indexOf(".") != -1) {
                simpleName=simpleName.substring(simpleName.lastIndexOf(".") + 1);
            }
            // Packages are filled before classes because setClassNames reads the package that is
            // selected at that moment.
            setPackageNames();
            setClassNames();
            classname.setText(simpleName);
            classname.requestFocus();
            // Turned on only after setup, so from now on a package change made by the user reloads
            // the class list.
            events=true;
        }
        
        /**
         * Set the class to be copied
         * @param clazz The class
         */
        public void setClass(final JediClass clazz) {
            klasse=clazz;
        }
        
        private void setClassNames() {
            // The class list is read fresh from the selected package each time, so it follows that
            // package's current classes.
            Vector classList=getTargetPackage().getClasses();
            // first entry stands for "no enclosing class"
            classList.insertElementAt(new String("---"),0);
            classes.setModel(new DefaultComboBoxModel(classList));
            classes.setSelectedIndex(0);
        }
        
        private void setPackageNames() {
            JediProject project=Jedi.getEditor().getProject();
            packages.setModel(new DefaultComboBoxModel(project.getPackages()));
            packages.setSelectedItem(Jedi.getEditor().getCurrentPackage());
        }
        
        /**
         * Perform a data validation.<br>
         * Overrides implementation of superclass.
         * @return null if no error occured; otherwise an error message
         */
        public String validateData() {
            // If the name is not a valid Java identifier, focus moves to the name field and the
            // checker's message is returned; otherwise null is returned.
            if (classname.isEnabled() == true) {
                if (checker.accept(classname.getText()) == false) {
                    classname.requestFocus();
                    return checker.getFailMessage();
                }
            }
            return null;
        }
    }
    
    /**
     * Constructor
     */
    public CopyClass() {
        super("jedi-copy-class");
        dialog=null;
        putValue(Action.SHORT_DESCRIPTION,Helper.GRS("CopyClass.Description"));
    }
    
    public void actionPerformed(final ActionEvent event) {
        JediPackage sourcePackage=Jedi.getEditor().getCurrentPackage();
        JediClass sourceClass=Jedi.getEditor().getCurrentClass();
        // With no class open there is nothing to copy, so the action only beeps.
        if (sourceClass == null) {
            Jedi.getEditor().getToolkit().beep();
            return;
        }

        if (dialog == null) {
            dialog=new CopyClassDialog();
            // The dialog is registered under this preferences key once, right after it is first
            // created.
            Jedi.addPrefs("Action.CopyClass.Dialog",dialog);
        }
        dialog.setClass(sourceClass);
        // Any result other than 0 from request ends the action without copying anything.
        if (dialog.request(Jedi.getEditor()) != 0) {
            return;
        }

        JediPackage targetPackage=dialog.getTargetPackage();
        JediClass targetClass=dialog.getTargetClass();
        String name=dialog.getTargetClassName();
        String sourceName=sourceClass.getName();
        // The same package and the same name would copy the class onto itself, which is refused.
        if (sourcePackage == targetPackage && name.equals(sourceName) == true) {
            JReqTools.showError(Jedi.getEditor(),Helper.GRS("CopyClass.Error1"));
            return;
        }
        // Only on Windows, a name that differs from the source only in letter case is also refused
        // within the same package, e.g. Foo and foo.
        if (SwingUtils.isWindowsSystem() == true) {
            if (sourcePackage == targetPackage && name.equalsIgnoreCase(sourceName) == true) {
                JReqTools.showError(Jedi.getEditor(),Helper.GRS("CopyClass.Error2"));
                return;
            }
        }
        // Only the plain name is looked up in the target package's class list, so a match blocks
        // the copy even when an enclosing class is chosen.
        if (StringUtils.indexOf(targetPackage.getClassList(),name) != -1) {
            JReqTools.showError(Jedi.getEditor(),Helper.GRS("CopyClass.Error3"));
            return;
        }
        
        // The editor is switched to the target package first, so the new class or interface is
        // created there.
        Jedi.getEditor().setPackage(targetPackage);
        if (sourceClass.isClass() == true) {
            // With enclosing class Outer and name Copy the new name is Outer.Copy; without an
            // enclosing class it is just Copy. isClass decides between creating a class and
            // creating an interface.
            Jedi.getEditor().makeNewClass((targetClass == null ? name : targetClass.getName() + "." + name),sourceClass);
        } else {
            Jedi.getEditor().makeNewInterface((targetClass == null ? name : targetClass.getName() + "." + name),sourceClass);
        }
    }
}
