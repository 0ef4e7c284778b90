/*
 * Shows three side-by-side lists of packages, classes and methods, and passes each finished
 * selection to the owning editor frame. Each list's selection listener records the chosen entry as
 * current and last and calls the matching parent setter. The class listener writes into the
 * current package, and the method listener writes into the current class, so a package must be
 * chosen before a class and a class before a method. Each list also gets a popup menu: most items
 * fire application actions looked up by id, and the JavaDoc item goes through one lazily created
 * requester shared by all three lists. A double click opens the entry's properties frame.
 */
package de.melsatix.jedi.editor;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.dialogs.JavaDocRequester;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediJavaObject;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.misc.JediClassListCellRenderer;
import de.melsatix.jedi.misc.JediMethodListCellRenderer;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The ClassBrowser is a datastructure browser of the <code>JediEditorFrame</code>.
 */
class ClassBrowser extends JPanel {

    private static final Logger    LOGGER          = Logger.getLogger("de.melsatix.jedi.editor.ClassBrowser");

    /** The <code>JList</code> for the packages. */
    final JList<JediPackage>       packages        = new JList<JediPackage>();
    /** The <code>JList</code> for the classes. */
    final JList<JediClass>         classes         = new JList<JediClass>();
    /** The <code>JList</code> for the methods. */
    final JList<JediMethod>        methods         = new JList<JediMethod>();

    /**
     * Owning editor frame: it receives every selection change, is raised on clicks, and is the
     * owner of error dialogs and of the JavaDoc requester.
     */
    final JediEditorFrame          parent;

    /**
     * Current selection of each column. Only the selection listeners set these, and only with a
     * non-null entry. The class listener reads currentPackage and the method listener reads
     * currentClass.
     */
    JediPackage                    currentPackage  = null;
    JediClass                      currentClass    = null;
    JediMethod                     currentMethod   = null;

    /**
     * Previous non-null selection of each column, compared by identity so that selecting the same
     * object again does not call the parent setter a second time. Nothing in this class clears
     * them, so an emptied list keeps the old value.
     */
    JediPackage                    lastPackage     = null;
    JediClass                      lastClass       = null;
    JediMethod                     lastMethod      = null;

    /**
     * While true, every selection listener returns at once. Lists can then be refilled or
     * reselected from code without reaching the parent or changing the current and last fields.
     */
    boolean                        doNotListen     = false;

    /**
     * Created by the first JavaDoc edit and reused afterwards for packages, classes and methods
     * alike.
     */
    JavaDocRequester               javadocRequester = null;

    /**
     * Builds the three popup menus first and then the three column panels. The order of the add
     * calls fixes the columns from left to right as packages, classes, methods.
     */
    public ClassBrowser(final JediEditorFrame parent) {
        // One row of three equal-width cells with a 4 pixel horizontal gap and no vertical gap.
        super (new java.awt.GridLayout(1, 3, 4, 0));
        this.parent = parent;

        createContextMenu_Packages();
        createContextMenu_Classes();
        createContextMenu_Methods();

        add (createPanel_Packages());
        add (createPanel_Classes());
        add (createPanel_Methods());
    }

    /**
     * Builds the class list's popup and attaches it through the SwingUtils helper. Every item
     * except the last fires an application action fetched by id with Jedi.getAction. This class
     * passes those actions no arguments, only the menu event.
     */
    private void createContextMenu_Classes() {

        final JPopupMenu popup = new JPopupMenu (Helper.GRS("ClassBrowser.Classes.Title"));
        classes.addMouseListener (SwingUtils.createMouseListenerForPopupMenu(classes, popup));

        JMenuItem mAdd = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.AddClass"));
        mAdd.setIcon (HIconFactory.getMenuIcon ("hotlistadd"));
        mAdd.addActionListener (Jedi.getAction("jedi-add-class"));
        popup.add (mAdd);

        mAdd = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.AddInterface"));
        mAdd.setIcon (HIconFactory.getMenuIcon ("hotlistadd"));
        mAdd.addActionListener (Jedi.getAction("jedi-add-interface"));
        popup.add (mAdd);

        popup.addSeparator ();

        mAdd = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.AddInnerClass"));
        mAdd.setIcon (HIconFactory.getMenuIcon ("hotlistadd"));
        mAdd.addActionListener (Jedi.getAction("jedi-add-inner-class"));
        popup.add (mAdd);

        mAdd = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.AddInnerInterface"));
        mAdd.setIcon (HIconFactory.getMenuIcon ("hotlistadd"));
        mAdd.addActionListener (Jedi.getAction("jedi-add-inner-interface"));
        popup.add (mAdd);

        popup.addSeparator();

        JMenuItem mCopy_Class = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.CopyClass"));
        mCopy_Class.setIcon (HIconFactory.getMenuIcon ("editcopy"));
        mCopy_Class.addActionListener (Jedi.getAction("jedi-copy-class"));
        popup.add (mCopy_Class);

        JMenuItem mRename_Class = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.RenameClass"));
        mRename_Class.setIcon (HIconFactory.getMenuIcon ("math_brace"));
        mRename_Class.addActionListener (Jedi.getAction("jedi-rename-class"));
        popup.add (mRename_Class);

        JMenuItem mDelete_Class = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.DeleteClass"));
        mDelete_Class.setIcon (HIconFactory.getMenuIcon ("edittrash"));
        mDelete_Class.addActionListener (Jedi.getAction("jedi-delete-class"));
        popup.add (mDelete_Class);

        popup.addSeparator ();

        JMenuItem mFind = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.FindImplementingClass"));
        mFind.setIcon (HIconFactory.getMenuIcon ("viewmagfit"));
        mFind.addActionListener (Jedi.getAction("jedi-find-implementing-classes"));
        popup.add (mFind);

        mFind = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.FindSubClasses"));
        mFind.setIcon (HIconFactory.getMenuIcon ("viewmag+"));
        mFind.addActionListener (Jedi.getAction("jedi-find-sub-classes"));
        popup.add (mFind);

        mFind = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.FindLine"));
        mFind.setIcon (HIconFactory.getMenuIcon ("viewmag1"));
        mFind.addActionListener (Jedi.getAction("jedi-find-line-in-class"));
        popup.add (mFind);

        popup.addSeparator ();

        JMenuItem edit = new JMenuItem (Helper.GRS("ClassBrowser.Classes.ContextMenu.EditJavaDoc"));
        edit.setIcon (HIconFactory.getMenuIcon ("edit"));
        edit.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                // Counts the whole selection, not just the first entry. Selecting two classes
                // gives a length of 2, so the error below is shown and no requester opens.
                Object[] mSel = classes.getSelectedValues();
                // Show an error if nothing or more than one class is selected.
                if (mSel.length != 1) {
                    JReqTools.showError (parent, Helper.GRS("Error5"));
                    return;
                }

                // With exactly one entry selected, getSelectedValue returns that entry, which is
                // then handed to the shared JavaDoc editor.
                editJavaDoc((JediJavaObject) classes.getSelectedValue());
            }
        });
        popup.add (edit);

    }

    /**
     * Builds the method list's popup the same way as the class popup: shared actions looked up by
     * id, with JavaDoc editing handled locally.
     */
    private void createContextMenu_Methods() {

        final JPopupMenu popup = new JPopupMenu (Helper.GRS("ClassBrowser.Methods.Title"));
        methods.addMouseListener (SwingUtils.createMouseListenerForPopupMenu(methods, popup));

        JMenuItem mAddMethod = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.AddMethod"));
        mAddMethod.setIcon (HIconFactory.getMenuIcon ("hotlistadd"));
        mAddMethod.addActionListener (Jedi.getAction("jedi-add-method"));
        popup.add (mAddMethod);

        mAddMethod = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.AddConstructor"));
        mAddMethod.setIcon (HIconFactory.getMenuIcon ("hotlistadd"));
        mAddMethod.addActionListener (Jedi.getAction("jedi-add-constructor"));
        popup.add (mAddMethod);

        mAddMethod = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.AddInitializer"));
        mAddMethod.setIcon (HIconFactory.getMenuIcon ("hotlistadd"));
        mAddMethod.addActionListener (Jedi.getAction("jedi-add-initializer"));
        popup.add (mAddMethod);

        popup.addSeparator ();

        JMenuItem mAdd = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.AddProperty"));
        mAdd.setIcon (HIconFactory.getMenuIcon ("next"));
        mAdd.addActionListener (Jedi.getAction("jedi-add-property"));
        popup.add (mAdd);

        popup.addSeparator ();

        JMenuItem mCopy = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.CopyMethod"));
        mCopy.setIcon (HIconFactory.getMenuIcon ("editcopy"));
        mCopy.addActionListener (Jedi.getAction("jedi-copy-method"));
        popup.add (mCopy);

        JMenuItem mRename = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.RenameMethod"));
        mRename.setIcon (HIconFactory.getMenuIcon ("math_brace"));
        mRename.addActionListener (Jedi.getAction("jedi-rename-method"));
        popup.add (mRename);

        JMenuItem mDelete = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.DeleteMethod"));
        mDelete.setIcon (HIconFactory.getMenuIcon ("edittrash"));
        mDelete.addActionListener (Jedi.getAction("jedi-delete-method"));
        popup.add (mDelete);

        popup.addSeparator ();

        JMenuItem mCopyToAll = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.CopyMethodToImplementingClasses"));
        mCopyToAll.setIcon (HIconFactory.getMenuIcon ("editcopy"));
        mCopyToAll.addActionListener (Jedi.getAction("jedi-copy-method-to-implementing-classes"));
        popup.add (mCopyToAll);

        JMenuItem mAddToMethodWizard = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.AddToMethodWizard"));
        mAddToMethodWizard.setIcon (HIconFactory.getMenuIcon ("wizard"));
        mAddToMethodWizard.addActionListener (Jedi.getAction("jedi-add-to-method-wizard"));
        popup.add (mAddToMethodWizard);

        JMenuItem mNewView = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.NewView"));
        mNewView.setIcon (HIconFactory.getMenuIcon ("window_new"));
        mNewView.addActionListener (Jedi.getAction("jedi-add-new-view"));
        popup.add (mNewView);

        popup.addSeparator ();

        JMenuItem edit = new JMenuItem (Helper.GRS("ClassBrowser.Methods.ContextMenu.EditJavaDoc"));
        edit.setIcon (HIconFactory.getMenuIcon ("edit"));
        edit.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                // The same exactly-one rule as for classes: an empty or multiple method selection
                // only shows the error.
                Object[] mSel = methods.getSelectedValues();
                // Show an error if nothing or more than one method is selected.
                if (mSel.length != 1) {
                    JReqTools.showError (parent, Helper.GRS("Error5"));
                    return;
                }

                editJavaDoc((JediJavaObject) methods.getSelectedValue());
            }
        });
        popup.add (edit);
    }

    /**
     * Builds the package list's popup. Add, remove, copy, rename and delete fire application
     * actions by id, and the JavaDoc item uses the local editor.
     */
    private void createContextMenu_Packages() {

        final JPopupMenu popup = new JPopupMenu (Helper.GRS("ClassBrowser.Packages.Title"));
        packages.addMouseListener (SwingUtils.createMouseListenerForPopupMenu(packages, popup));

        JMenuItem mAdd = new JMenuItem (Helper.GRS("ClassBrowser.Packages.ContextMenu.AddPackage"));
        mAdd.setIcon (HIconFactory.getMenuIcon ("hotlistadd"));
        mAdd.addActionListener (Jedi.getAction("jedi-add-package"));
        popup.add (mAdd);

        JMenuItem mRemove = new JMenuItem (Helper.GRS("ClassBrowser.Packages.ContextMenu.RemovePackage"));
        mRemove.setIcon (HIconFactory.getMenuIcon ("hotlistdel"));
        mRemove.addActionListener (Jedi.getAction("jedi-remove-package"));
        popup.add (mRemove);

        popup.addSeparator ();

        JMenuItem mCopy = new JMenuItem (Helper.GRS("ClassBrowser.Packages.ContextMenu.CopyPackage"));
        mCopy.setIcon (HIconFactory.getMenuIcon ("editcopy"));
        mCopy.addActionListener (Jedi.getAction("jedi-copy-package"));
        popup.add (mCopy);

        JMenuItem mRename = new JMenuItem (Helper.GRS("ClassBrowser.Packages.ContextMenu.RenamePackage"));
        mRename.setIcon (HIconFactory.getMenuIcon ("math_brace"));
        mRename.addActionListener (Jedi.getAction("jedi-rename-package"));
        popup.add (mRename);

        JMenuItem mDelete = new JMenuItem (Helper.GRS("ClassBrowser.Packages.ContextMenu.DeletePackage"));
        mDelete.setIcon (HIconFactory.getMenuIcon ("edittrash"));
        mDelete.addActionListener (Jedi.getAction("jedi-delete-package"));
        popup.add (mDelete);

        popup.addSeparator ();

        JMenuItem edit = new JMenuItem (Helper.GRS("ClassBrowser.Packages.ContextMenu.EditJavaDoc"));
        edit.setIcon (HIconFactory.getMenuIcon ("edit"));
        edit.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                // A package's JavaDoc can only be edited with exactly one package selected.
                // Otherwise the same error message as the other lists is shown.
                Object[] mSel = packages.getSelectedValues();
                // Show an error if nothing or more than one package is selected.
                if (mSel.length != 1) {
                    JReqTools.showError (parent, Helper.GRS("Error5"));
                    return;
                }

                editJavaDoc((JediJavaObject) packages.getSelectedValue());
            }
        });
        popup.add (edit);
    }

    /**
     * Sets up the class list's selection mode, renderer, selection listener and click handler,
     * then puts a title label above a scrolling list.
     */
    private JPanel createPanel_Classes() {

        final JLabel label_Classes = new JLabel (Helper.GRS("ClassBrowser.Classes.Title"), JLabel.CENTER);
        label_Classes.setFont (UIPreferences.getAcceleratorFont());

        // Several classes may be selected, for the popup actions. The selection listener follows
        // only getSelectedValue, the lowest selected index, so selecting rows 2 to 4 makes row 2
        // the current class.
        classes.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        classes.setCellRenderer (new JediClassListCellRenderer());
        classes.addListSelectionListener (new ListSelectionListener() {
            public void valueChanged (ListSelectionEvent e) {
                if (doNotListen)
                    return;

                // Ignores the intermediate events of a mouse drag, so the parent is updated once,
                // when the selection settles.
                if (e.getValueIsAdjusting())
                    return;

                JediClass currentClass = classes.getSelectedValue();
                // A cleared selection returns here, leaving the current and last class unchanged.
                if (currentClass == null)
                    return;

                // Identity comparison: clicking the class that is already shown does not reload it
                // in the parent.
                if (currentClass != lastClass) {
                    parent.setClass (currentClass);
                    // Records the class as the last one selected in its package. This needs
                    // currentPackage to be set already, that is, a package chosen earlier in the
                    // left column.
                    currentPackage.setLastSelectedClass(currentClass);
                }
                lastClass = currentClass;
                // The local variable hides the field, so the field is reached through
                // ClassBrowser.this.
                ClassBrowser.this.currentClass = currentClass;
            }
        });

        // The class properties need an mouse adapter.
        classes.addMouseListener (new MouseAdapter() {
            public void mouseClicked (MouseEvent event) {
                // Every click on the class list, single or double, first raises parts of the
                // parent with these two fixed codes.
                parent.toFront (8);
                parent.toFront (16);

                // A single click stops after raising the parent. Only a double click opens the
                // selected class's properties frame.
                if (event.getClickCount() < 2)
                    return;
                JediJavaObject javaobject = classes.getSelectedValue();
                if (javaobject == null)
                    return;

                ((JediClass) javaobject).getPropertiesFrame().setVisible (true);
            }
        });

        // GridBag layout with one column: the label row has no vertical weight and the list row
        // has weight 1.0, so the list takes all the extra height.
        JPanel classes_Panel = new JPanel (new java.awt.GridBagLayout());

        // ////////////////////////////////////////////////////
        // Place everything on this panel.

        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
        // A 1 pixel bottom inset keeps a small gap between the label and the list.
        gbc.insets = new java.awt.Insets (0, 0, 1, 0);

        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        classes_Panel.add (label_Classes, gbc);

        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Row 2
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        // The vertical scrollbar is always shown, and the horizontal one appears only when an
        // entry is wider than the column.
        JScrollPane scroller = new JScrollPane (classes, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        classes_Panel.add (scroller, gbc);

        return classes_Panel;
    }

    /**
     * Sets up the method list like the class list, but selections update the parent's method and
     * the current class's last-selected method.
     */
    private JPanel createPanel_Methods() {

        final JLabel label_Methods = new JLabel (Helper.GRS("ClassBrowser.Methods.Title"), JLabel.CENTER);
        label_Methods.setFont (UIPreferences.getAcceleratorFont());

        methods.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        methods.setCellRenderer (new JediMethodListCellRenderer());
        methods.addListSelectionListener (new ListSelectionListener() {
            public void valueChanged (ListSelectionEvent e) {
                // Skipped entirely during a programmatic list change.
                if (doNotListen)
                    return;

                if (e.getValueIsAdjusting())
                    return;

                // With several methods selected, the first selected index becomes current. An
                // empty selection returns below without changing anything.
                JediMethod currentMethod = methods.getSelectedValue();
                if (currentMethod == null)
                    return;

                // Re-selecting the same method object does not call parent.setMethod again.
                if (currentMethod != lastMethod) {
                    parent.setMethod (currentMethod);
                    // Writes into currentClass, so a class must have been selected first in the
                    // middle column.
                    currentClass.setLastSelectedMethod(currentMethod);
                }
                lastMethod = currentMethod;
                ClassBrowser.this.currentMethod = currentMethod;
            }
        });

        // The method properties need an mouse adapter.
        methods.addMouseListener (new MouseAdapter() {
            public void mouseClicked (MouseEvent event) {
                // Raises the parent with the method column's own pair of codes on every click,
                // before the double-click check.
                parent.toFront (32);
                parent.toFront (64);

                // A double click opens the method's properties frame, provided a method is
                // selected.
                if (event.getClickCount() < 2)
                    return;

                JediMethod method = methods.getSelectedValue();
                if (method == null)
                    return;

                method.getPropertiesFrame().setVisible (true);
            }
        });

        // The same two-row layout as the class column: a fixed-height title and a list that
        // stretches.
        JPanel methods_Panel = new JPanel (new java.awt.GridBagLayout());

        // ////////////////////////////////////////////////////
        // Place everything on this panel.

        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
        gbc.insets = new java.awt.Insets (0, 0, 1, 0);

        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        methods_Panel.add (label_Methods, gbc);

        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Row 2
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        // Scrollbar policy matching the other columns.
        JScrollPane scroller = new JScrollPane (methods, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        methods_Panel.add (scroller, gbc);

        return methods_Panel;
    }

    /**
     * Builds the package column. No cell renderer is set, so JList's default renderer shows each
     * package by its toString text.
     */
    private JPanel createPanel_Packages() {

        final JLabel label_Packages = new JLabel (Helper.GRS("ClassBrowser.Packages.Title"), JLabel.CENTER);
        label_Packages.setFont (UIPreferences.getAcceleratorFont());

        // Multiple selection is allowed, but the listener uses only the lowest selected index.
        packages.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        packages.addListSelectionListener (new ListSelectionListener() {
            public void valueChanged (ListSelectionEvent e) {
                if (doNotListen)
                    return;

                if (e.getValueIsAdjusting())
                    return;

                // Unlike the class and method listeners, this one records nothing inside a parent
                // object. It only informs the editor frame and stores the current and last
                // package.
                JediPackage currentPackage = packages.getSelectedValue();
                if (currentPackage == null)
                    return;

                // Choosing the same package again leaves the parent untouched.
                if (currentPackage != lastPackage) {
                    parent.setPackage (currentPackage);
                }
                lastPackage = currentPackage;
                // Stored here so that later class selections can record their last-selected class
                // in this package.
                ClassBrowser.this.currentPackage = currentPackage;
            }
        });

        // The package properties need an mouse adapter.
        packages.addMouseListener (new MouseAdapter() {
            public void mouseClicked (MouseEvent event) {
                // Raises the parent with the package column's code on each click.
                parent.toFront (4);

                if (event.getClickCount() < 2)
                    return;

                // Double-clicking with nothing selected does nothing.
                JediJavaObject javaobject = packages.getSelectedValue();
                if (javaobject == null)
                    return;

                ((JediPackage) javaobject).getPropertiesFrame().setVisible (true);
            }
        });

        // Same label-above-list layout as the other two columns.
        JPanel packages_Panel = new JPanel (new java.awt.GridBagLayout());

        // ////////////////////////////////////////////////////
        // Place everything on this panel.

        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
        gbc.insets = new java.awt.Insets (0, 0, 1, 0);

        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        packages_Panel.add (label_Packages, gbc);

        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Row 2
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        JScrollPane scroller = new JScrollPane (packages, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        packages_Panel.add (scroller, gbc);

        return packages_Panel;
    }

    /**
     * Shared JavaDoc editor for all three columns. It loads the object into the requester, shows
     * it with the frame as owner, and writes the text back only when request returns 0. A null
     * object returns at once without creating the requester.
     */
    private void editJavaDoc(final JediJavaObject javaobject) {
        if (javaobject == null)
            return;

        // The null check makes sure the requester is built and registered with Jedi.addPrefs under
        // "JavaDocRequester" only once, on the first edit.
        if (javadocRequester == null) {
            javadocRequester = new JavaDocRequester();
            Jedi.addPrefs("JavaDocRequester", javadocRequester);
        }

        // The requester is reused, so it must be pointed at the new object each time before it is
        // shown.
        javadocRequester.setJavaObject (javaobject);
        // Only an approved request changes the JavaDoc.
        if (javadocRequester.request (parent) != 0)
            return;

        // Copies the edited text from the requester into the object.
        javaobject.setJavaDoc (javadocRequester.getJavaDoc());
    }
}
