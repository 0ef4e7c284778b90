package de.melsatix.jedi.frames;

import de.melsatix.io.StringInputStream;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.actions.AddTag;
import de.melsatix.jedi.actions.ShowAPIHelp;
import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.dialogs.JavaDocRequester;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediJavaObject;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.ClassEvent;
import de.melsatix.jedi.event.ClassListener;
import de.melsatix.jedi.event.MethodEvent;
import de.melsatix.jedi.event.MethodListener;
import de.melsatix.jedi.event.PackageEvent;
import de.melsatix.jedi.event.PackageListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jedi.misc.JediClassListCellRenderer;
import de.melsatix.jedi.misc.JediMethodListCellRenderer;
import de.melsatix.jedi.parser.ASTClassDeclaration;
import de.melsatix.jedi.parser.ASTCompilationUnit;
import de.melsatix.jedi.parser.ASTConstructorDeclaration;
import de.melsatix.jedi.parser.ASTInterfaceDeclaration;
import de.melsatix.jedi.parser.ASTMethodDeclaration;
import de.melsatix.jedi.parser.ASTNestedClassDeclaration;
import de.melsatix.jedi.parser.ASTNestedInterfaceDeclaration;
import de.melsatix.jedi.parser.JavaParser;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HJavaEditorPane;
import de.melsatix.swing.HToolBar;
import de.melsatix.swing.SwingUtils;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.system.UIPreferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

/**
 * Main editor window with three list views for packages, classes and methods above a tabbed pane
 * of editors for the current selection. Selection runs strictly downwards: setProject() picks a
 * package, setPackage() a class and setClass() a method, and each step notifies its own listener
 * list. The tab index fields are static but are assigned by the TabbedPane constructor, so they
 * hold -1 until a frame has been built. The USE_TWO_* preferences are read once when the class is
 * loaded, so a change takes effect only after a restart.
 */
public class JediEditorFrame extends HFrame {
    private static final boolean DEBUG = false;

    /** 'Packages' tab index for resources tab */
    public static int PACKAGE_RESOURCES = -1;

    /** 'Packages' tab index for icons tab */
    public static int PACKAGE_ICONS = -1;

    /** 'Class' tab index for variables tab */
    public static int CLASS_VARIABLES = -1;

    /** 'Class' tab index for JavaDoc tab */
    public static int CLASS_JAVADOC = -1;

    /** 'Method' tab index for code editor */
    public static int METHOD_BODY = -1;

    /** 'Method' tab index for JavaDoc tab */
    public static int METHOD_JAVADOC = -1;

    // event types

    /** event type created by "setProject()" */
    private static final int PROJECT_CHANGED = 100;

    /** event type created by "setPackage()" */
    private static final int PACKAGE_CHANGED = 101;

    /** event type created by "setClass()" */
    private static final int CLASS_CHANGED = 102;

    /** event type created by "setMethod()" */
    private static final int METHOD_CHANGED = 103;

    /**
     * if the preference "Editor.TwoTabsForMethod" is "true", the method tab
     * will show two different tabs for the javadoc and the method body; it is
     * read before Prefs_Editor stores its default, so the same default applies
     */
    static final boolean USE_TWO_METHOD_PANELS = JediPrefs
            .getProperty("Editor.TwoTabsForMethod", "true").equals("true"); // NOI18N

    /**
     * if the preference "Editor.TwoTabsForClass" is "true", the class tab
     * will show two different panels for the javadoc and variables of a
     * class/interface
     */
    static final boolean USE_TWO_CLASS_PANELS = JediPrefs
            .getProperty("Editor.TwoTabsForClass", "true").equals("true"); // NOI18N

    // the icons used to show a tab as "editable"

    /** the red dot icon used to indicate an empty text field */
    static final Icon RED_DOT = Jedi.getIcon("redDot.gif");

    /** the green dot icon used to indicate a non-empty text field */
    static final Icon GREEN_DOT = Jedi.getIcon("greenDot.gif");

    /** this is the list (of listeners) that do respond to ProjectListeners */
    private final Vector projectListeners = new Vector();

    /** this is the list (of listeners) that do respond to PackageListeners */
    private final Vector packageListeners = new Vector();

    /** this is the list (of listeners) that do respond to ClassListeners */
    private final Vector classListeners = new Vector();

    /** this is the list (of listeners) that do respond to MethodListeners */
    private final Vector methodListeners = new Vector();

    /** this Document holds EMPTY source */
    private final UndoableDocument emptyDoc = new UndoableDocument();

    /** this reference stores the current, selected project */
    private JediProject project = null;

    /** the plugin menu, returned by "getPluginMenu()" */
    private JMenu pluginMenu = null;

    /** this reference stores the current, selected package */
    private JediPackage currentPackage = null;

    /** this reference stores the current, selected class */
    private JediClass currentClass = null;

    /** this reference stores the current, selected method */
    private JediMethod currentMethod = null;

    /** this reference stores the last selected package */
    private JediPackage lastPackage = null;

    /** this reference stores the last selected class */
    private JediClass lastClass = null;

    /** this reference stores the last selected method */
    private JediMethod lastMethod = null;

    /**
     * if this flag is true, selection listeners should not respond to list-box
     * events
     */
    private boolean doNotListen = false;

    /** List to show the packages of the project */
    private final JList packages = new JList();

    /** List to show the classes of the current package */
    private final JList classes = new JList();

    /** List to show the methods of the current class */
    private final JList methods = new JList();

    /** splitPane, containing the list of views and the editor handle */
    private final JSplitPane splitPane = new JSplitPane(
            JSplitPane.VERTICAL_SPLIT);

    /**
     * This tabbed pane holds a buffer supporting packages, classes and methods
     */
    private final TabbedPane tabbedPane = new TabbedPane(this);

    /** this Dialog is used (uniquely) to request javadoc text */
    private JavaDocRequester javadocRequester = null;

    /**
     * Class to create a viewer for a limited buffered image canvas sized 200*200 pixels
     * 
     */
    final static class ImageViewer200 extends JComponent {

        /** marker for showing no image */
        public static final String NO_IMAGE = "NoImage"; // NOI18N

        /** the default width */
        public static final int WIDTH = 200;

        /** the default height */
        public static final int HEIGHT = 200;

        /** the icon to be displayed */
        Icon icon = null;

        /** default constructor */
        public ImageViewer200() {
            // Fixed-size preview used on the package icons tab. It paints the icon centred and
            // paints nothing when no icon is set.
            super();
            setBorder(BorderFactory.createEtchedBorder());
        }
        /** @see JComponent#getMaximumSize() */
        @Override
		public Dimension getMaximumSize() {
            // All three size hints are 200 by 200, so layouts that use them give the viewer a
            // fixed square.
            return new Dimension(WIDTH, HEIGHT);
        }

        /** @see JComponent#getMinimumSize() */
        @Override
		public Dimension getMinimumSize() {
            return new Dimension(WIDTH, HEIGHT);
        }

        /** @see JComponent#getPreferredSize() */
        @Override
		public Dimension getPreferredSize() {
            return new Dimension(WIDTH, HEIGHT);
        }

        /** @see JComponent#paint(Graphics) */
        @Override
		public void paint(final Graphics g) {
            try {
                // clear
                final Dimension size = getSize();
                g.clearRect(0, 0, size.width - 1, size.height - 1);
                super.paint(g);

                // curtail
                if (icon == null) {
                    return;
                }

                // center image
                final int dx = (size.width - icon.getIconWidth()) / 2;
                // Centres the icon. A 50 pixel wide icon in the 200 pixel viewer gets dx = (200 -
                // 50) / 2 = 75. Icons larger than the viewer get a negative offset and are clipped
                // equally on both sides.
                final int dy = (size.height - icon.getIconHeight()) / 2;

                // render image
                icon.paintIcon(this, g, dx, dy);

                // done
            } catch (final Exception ex) {
                // Painting errors are only printed, so a bad image never escapes from paint().
                ex.printStackTrace(System.out);
            }
        }

        /** sets a new image for visualization */
        public void setImage(final Icon i) {
            icon = i;
            // The icon is used as given, and null clears the viewer.
            repaint();
        }

        /** sets a new image for visualization */
        public void setImage(final Image img) {
            // A null image clears the viewer. Any other image is wrapped in an ImageIcon for
            // painting.
            icon = (img == null) ? null : new ImageIcon(img);
            repaint();
        }

        /** sets a new image for visualization */
        public void setImage(final String s) {
            // NO_IMAGE is recognised by reference, not by content, so callers must pass the
            // constant itself to clear the image; null clears it as well. Any other string is
            // taken as an image file name for the toolkit.
            if (s == NO_IMAGE) {
                icon = null;
            } else if (s != null) {
                final Toolkit t = getToolkit();

                final Image img = t.createImage(s);

                icon = new ImageIcon(img);
            } else {
                icon = null;
            }

            repaint();
        }

        // done
    }

    /**
     * this class represents the tabbed pane belonging to the editor window,
     * holding the package page, the class page and the method page
     */
    class TabbedPane extends JTabbedPane {

        /** handle for an edit field holding the iconpath path */
        private final JTextField iconpath = new JTextField();

        /** handle for an edit field holding the resource name */
        private final JTextField resourceName = new JTextField();

        /** handle for an edit field holding the method signature */
        private final JTextField methodsignature1 = new JTextField();

        /** handle for an edit field holding the method signature */
        private final JTextField methodsignature2 = new JTextField();

        /** handle for an edit field holding the class signature */
        private final JTextField classsignature1 = new JTextField();

        /** handle for an edit field holding the class signature */
        private final JTextField classsignature2 = new JTextField();

        /** this is the java-doc editor for the class */
        private final HEditorPane classdoceditor = new HEditorPane();

        /** this is the java-doc editor for the method */
        private final HEditorPane methoddoceditor = new HEditorPane();

        /** this is the editor for the resources */
        private final HEditorPane editResource = new HEditorPane();

        /** this is the method editor */
        private final HJavaEditorPane methodeditor = new HJavaEditorPane();

        /** this is the class editor (holding imports, members, etc.) */
        private final HJavaEditorPane classeditor = new HJavaEditorPane();

        /** this is the toolbar for the class JavaDoc editor */
        private final HToolBar classdoceditor_tb = classdoceditor
                .createDefaultToolBar();

        /** this is the toolbar for the method JavaDoc editor */
        private final HToolBar methoddoceditor_tb = methoddoceditor
                .createDefaultToolBar();

        /** this is the toolbar for the resource editor */
        private final HToolBar editResource_tb = editResource
                .createDefaultToolBar();

        /** this is the toolbar for the method editor */
        private final HToolBar methodeditor_tb = methodeditor
                .createDefaultToolBar();

        /** this is the toolbar for the class editor */
        private final HToolBar classeditor_tb = classeditor
                .createDefaultToolBar();

        /** this list is used for JavaBeans images */
        private final HEditableList icons = new HEditableList();

        /** this is the locale selector for the current package */
        private final JComboBox selectResource = new JComboBox(
                JediPackage.getSupportedLocalesAsDisplayNames()) {
            /** @see JComboBox#getMaximumSize() */
            @Override
			public Dimension getMaximumSize() {
                // Caps the combo at its preferred size so that it does not stretch in layouts that
                // honour maximum sizes.
                return getPreferredSize();
            }
        };

        /** this is a reference pointer to the JediEditorFrame */
        private JediEditorFrame editor = null;

        /** used to differentiate between user event and tabbedpane event */
        private boolean processingEvent = false;

        /** create the default tabbed pane */
        public TabbedPane(final JediEditorFrame e) {
            // Builds the package, class and method tabs and assigns the static tab indices as it
            // goes. The order of the addTab() calls defines those indices, so reordering the calls
            // changes every index used elsewhere in the frame.
            super();

            editor = e;

            // connect all editor panes to actions

            methodeditor.addActions(Jedi.getActions());
            // Every editor gets the global action set here. Plugin actions are added later by
            // addPluginActions().
            classeditor.addActions(Jedi.getActions());
            methoddoceditor.addActions(Jedi.getActions());
            classdoceditor.addActions(Jedi.getActions());
            editResource.addActions(Jedi.getActions());

            // initialize the method signature edit box font

            methodsignature1.setFont(createLargerFont());
            methodsignature2.setFont(createLargerFont());
            classsignature1.setFont(createLargerFont());
            classsignature2.setFont(createLargerFont());

            // initialize the resource edit box font

            resourceName.setEditable(false);
            // The resource name is display-only; setPackage() writes it.
            resourceName.setFont(createLargerFont());

            // create the resources tab

            int tab = 0; // helper counter

            addTab(Helper.GRS("JediEditorFrame.TabbedPane.1"), RED_DOT,
                    createPanel_PackageResources());

            // Tab indices are handed out in insertion order and stored in the static fields. With
            // both TwoTabs preferences true the tabs are 0 resources, 1 icons, 2 class variables,
            // 3 class JavaDoc, 4 method body and 5 method JavaDoc. With both false there are only
            // tabs 0 to 3, and each JavaDoc index equals its companion index.
            PACKAGE_RESOURCES = tab++;

            // create the icons tab

            addTab(Helper.GRS("JediEditorFrame.TabbedPane.6"), RED_DOT,
                    createPanel_PackageIcons());

            PACKAGE_ICONS = tab++;

            // now let us install either two independent editors for variables
            // and JavaDoc, or
            // two embedded panels to the same class tab

            if (USE_TWO_CLASS_PANELS) {
                // independent editors

                // create the variables tab

                addTab(Helper.GRS("JediEditorFrame.TabbedPane.2"),
                        RED_DOT, createPanel_ClassVariables());

                CLASS_VARIABLES = tab++;

                // create the JavaDoc tab

                addTab(Helper.GRS("JediEditorFrame.TabbedPane.3"),
                        RED_DOT, createPanel_ClassJavaDoc());

                CLASS_JAVADOC = tab++;
            } else {
                // embedded panels

                final JPanel classJavaDocPanel = new JPanel(new BorderLayout());

                classJavaDocPanel.setBorder(UIPreferences
                        .getInnerTabbedPaneBorder());
                classJavaDocPanel.add(new JScrollPane(classdoceditor),
                        BorderLayout.CENTER);

                final JSplitPane methodVarJavaDocSplitPane = new JSplitPane(
                        JSplitPane.VERTICAL_SPLIT);

                methodVarJavaDocSplitPane.setBorder(BorderFactory
                        .createEmptyBorder());

                methodVarJavaDocSplitPane
                        .setTopComponent(createPanel_ClassVariables());
                methodVarJavaDocSplitPane.setBottomComponent(classJavaDocPanel);
                methodVarJavaDocSplitPane.setOneTouchExpandable(true);

                // now create the tab

                addTab(Helper.GRS("JediEditorFrame.TabbedPane.7"),
                        RED_DOT, methodVarJavaDocSplitPane);

                CLASS_VARIABLES = tab++;

                // In the embedded layout both class indices name one tab. Every setIconAt() for
                // CLASS_VARIABLES and CLASS_JAVADOC therefore hits the same tab, and the later
                // call decides its dot. In setClass() that is the JavaDoc document.
                CLASS_JAVADOC = CLASS_VARIABLES;

                // now restore the settings of the splitpane
                // from now on, this pane might moved, but will remember last
                // location

                Jedi.addPrefs("JediEditorFrame.SplitPaneForClass",
                        methodVarJavaDocSplitPane);
            }

            // now let us install either two independent editors for method body
            // and JavaDoc, or
            // two embedded panels to the same method tab

            if (USE_TWO_METHOD_PANELS) {
                // independent editors

                // create the method body tab

                addTab(Helper.GRS("JediEditorFrame.TabbedPane.4"),
                        RED_DOT, createPanel_MethodBody());

                METHOD_BODY = tab++;

                // create the JavaDoc tab

                addTab(Helper.GRS("JediEditorFrame.TabbedPane.5"),
                        RED_DOT, createPanel_MethodJavaDoc());

                METHOD_JAVADOC = tab++;
            } else {
                // embedded panels

                final JPanel methodJavaDocPanel = new JPanel(
                        new BorderLayout());

                methodJavaDocPanel.setBorder(UIPreferences
                        .getInnerTabbedPaneBorder());
                methodJavaDocPanel.add(new JScrollPane(methoddoceditor));

                final JSplitPane methodBodyJavaDocSplitPane = new JSplitPane(
                        JSplitPane.VERTICAL_SPLIT);

                methodBodyJavaDocSplitPane.setBorder(BorderFactory
                        .createEmptyBorder());

                methodBodyJavaDocSplitPane
                        .setTopComponent(createPanel_MethodBody());
                methodBodyJavaDocSplitPane
                        .setBottomComponent(methodJavaDocPanel);
                methodBodyJavaDocSplitPane.setOneTouchExpandable(true);

                // now create the tab

                addTab(Helper.GRS("JediEditorFrame.TabbedPane.8"),
                        RED_DOT, methodBodyJavaDocSplitPane);

                METHOD_BODY = tab++;

                // Both method indices name one tab here as well. In setMethod() the JavaDoc
                // document, set last, decides the dot of that tab.
                METHOD_JAVADOC = METHOD_BODY;

                // now restore the settings of the splitpane
                // from now on, this pane might moved, but will remember last
                // location

                Jedi.addPrefs("JediEditorFrame.SplitPaneForMethod",
                        methodBodyJavaDocSplitPane);
            }

            // done
        }

        /** returns a font 4 points larger than the UI font */
        private Font createLargerFont() {
            final Font f = UIPreferences.getFont();
            // Signature and name fields use the UI font four points larger with the same family
            // and style, so 12 point becomes 16 point.
            return new Font(f.getName(), f.getStyle(), f.getSize() + 4);
        }

        /**
         * define action for class JavaDoc documentation tab
         */
        private JPanel createPanel_ClassJavaDoc() {
            // first create tool bar, then constraint panel

            classdoceditor_tb.add(
                    new AddTag("@author", classdoceditor),
                    Jedi.getIcon("@author.gif"));

            classdoceditor_tb.add(
                    new AddTag("@version", classdoceditor),
                    Jedi.getIcon("@version.gif"));

            classdoceditor_tb.addSeparator();

            classdoceditor_tb.add(
                    Jedi.getAction("jedi-open-javadoc-compiler-frame"),
                    Jedi.getIcon("jedi-compile.gif"));

            // create actions for the signature edit box

            classsignature2.addActionListener(new ActionListener() {
                /** @see ActionListener#actionPerformed(ActionEvent) */
                public void actionPerformed(final ActionEvent ae) {
                    processSignatureEvent(classsignature2);
                }
            });

            // finally, define the ordering of the components

            final GridBagConstraints gbc = UIPreferences
                    .getGridBagConstraints();

            gbc.insets = new Insets(1, 1, 1, 1); // top, left, bottom, right

            final JPanel panel = new JPanel(new GridBagLayout());

            panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

            // the edit box for the class signature

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(classsignature2, gbc);

            // the toolbar

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(classdoceditor_tb, gbc);

            // add the editor pane

            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;

            panel.add(new JScrollPane(classdoceditor), gbc);

            // done

            return panel;
        }

        /**
         * define action for class variables and imports tab.
         */
        private JPanel createPanel_ClassVariables() {
            // first create tool bar, then constraint panel
            classeditor_tb.add(Jedi.getAction("jedi-open-search-frame"),
                    HIconFactory.getToolBarIcon("search")); // NOI18N
            classeditor_tb.addSeparator();

            classeditor_tb.add((Jedi.getAction("jedi-print")),
                    HIconFactory.getToolBarIcon("print")); // NOI18N
            classeditor_tb.addSeparator();

            classeditor_tb.add((Jedi.getAction("jedi-compile")),
                    Jedi.getIcon("jedi-compile.gif"));
            classeditor_tb.add((Jedi.getAction("jedi-run")),
                    Jedi.getIcon("jedi-run.gif"));
            classeditor_tb.add((Jedi.getAction("jedi-abort")),
                    Jedi.getIcon("jedi-abort.gif"));

            classeditor_tb.add((Jedi.getAction("jedi-select-main-method")),
                    Jedi.getIcon("macro.gif"));
            classeditor_tb.addSeparator();

            classeditor_tb
                    .add(((ShowAPIHelp) (Jedi.getAction("jedi-show-api-help")))
                            .getButton(), Jedi.getAction("jedi-show-api-help"));

            classeditor_tb.addSeparator();

            // create actions for the signature edit boxes

            classsignature1.addActionListener(new ActionListener() {
                /** @see ActionListener#actionPerformed(ActionEvent ae) */
                public void actionPerformed(final ActionEvent ae) {
                    processSignatureEvent(classsignature1);
                }
            });

            // finally, define the ordering of the components

            final GridBagConstraints gbc = UIPreferences
                    .getGridBagConstraints();

            gbc.insets = new Insets(1, 1, 1, 1); // top, left, bottom, right

            final JPanel panel = new JPanel(new GridBagLayout());

            panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

            // the edit box for the class signature

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(classsignature1, gbc);

            // the toolbar

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(classeditor_tb, gbc);

            // add the editor pane

            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;

            panel.add(new JScrollPane(classeditor), gbc);

            // done

            return panel;
        }

        /**
         * define action for method body tab
         */
        private JPanel createPanel_MethodBody() {
            // first create tool bar, then constraint panel
            methodeditor_tb.add(Jedi.getAction("jedi-open-search-frame"),
                    HIconFactory.getToolBarIcon("search")); // NOI18N
            methodeditor_tb.addSeparator();

            methodeditor_tb.add((Jedi.getAction("jedi-print")),
                    HIconFactory.getToolBarIcon("print")); // NOI18N
            methodeditor_tb.addSeparator();

            methodeditor_tb.add((Jedi.getAction("jedi-compile")),
                    Jedi.getIcon("jedi-compile.gif"));
            methodeditor_tb.add((Jedi.getAction("jedi-run")),
                    Jedi.getIcon("jedi-run.gif"));
            methodeditor_tb.add((Jedi.getAction("jedi-abort")),
                    Jedi.getIcon("jedi-abort.gif"));

            methodeditor_tb.add((Jedi.getAction("jedi-select-main-method")),
                    Jedi.getIcon("macro.gif"));

            methodeditor_tb.addSeparator();

            methodeditor_tb
                    .add(((ShowAPIHelp) (Jedi.getAction("jedi-show-api-help")))
                            .getButton(), Jedi.getAction("jedi-show-api-help"));

            methodeditor_tb.addSeparator();

            // create an action for the signature edit field

            methodsignature1.addActionListener(new ActionListener() {
                /** @see ActionListener#actionPerformed(ActionEvent) */
                public void actionPerformed(final ActionEvent ae) {
                    processSignatureEvent(methodsignature1);
                }
            });

            // finally, define the ordering of the components

            final GridBagConstraints gbc = UIPreferences
                    .getGridBagConstraints();

            gbc.insets = new Insets(1, 1, 1, 1); // top, left, bottom, right

            final JPanel panel = new JPanel(new GridBagLayout());

            panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

            // the edit box

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(methodsignature1, gbc);

            // the toolbar

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(methodeditor_tb, gbc);

            // add the editor pane

            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;

            panel.add(new JScrollPane(methodeditor), gbc);

            // done

            return panel;
        }

        /**
         * define action for method JavaDoc documentation tab
         */
        private JPanel createPanel_MethodJavaDoc() {
            // first create tool bar, then constraint panel

            methoddoceditor_tb.add(
                    new AddTag("@param", methoddoceditor),
                    Jedi.getIcon("@param.gif"));

            methoddoceditor_tb.add(
                    new AddTag("@return", methoddoceditor),
                    Jedi.getIcon("@return.gif"));

            methoddoceditor_tb.add(
                    new AddTag("@exception", methoddoceditor),
                    Jedi.getIcon("@exception.gif"));

            methoddoceditor_tb.add(
                    new AddTag("@see", methoddoceditor),
                    Jedi.getIcon("@see.gif"));

            methoddoceditor_tb.add(
                    new AddTag("@since", methoddoceditor),
                    Jedi.getIcon("@since.gif"));

            methoddoceditor_tb.addSeparator();

            methoddoceditor_tb.add(
                    Jedi.getAction("jedi-open-javadoc-compiler-frame"),
                    Jedi.getIcon("jedi-compile.gif"));

            // create action for the signature edit box

            methodsignature2.addActionListener(new ActionListener() {
                /** @see ActionListener#actionPerformed(ActionEvent) */
                public void actionPerformed(final ActionEvent ae) {
                    processSignatureEvent(methodsignature2);
                }
            });

            // finally, define the ordering of the components

            final GridBagConstraints gbc = UIPreferences
                    .getGridBagConstraints();

            gbc.insets = new Insets(1, 1, 1, 1); // top, left, bottom, right

            final JPanel panel = new JPanel(new GridBagLayout());

            panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

            // the edit box

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(methodsignature2, gbc);

            // the toolbar

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(methoddoceditor_tb, gbc);

            // add the editor pane

            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;

            panel.add(new JScrollPane(methoddoceditor), gbc);

            // done

            return panel;
        }

        /**
         * define action for package icons tab
         */
        private JPanel createPanel_PackageIcons() {
            // A button to add icons

            final JButton addIconButton = new JButton(Helper
                    .GRS("JediEditorFrame.TabbedPane.Icons.Button"));

            final JMenuItem addIconMenuItem = new JMenuItem(Helper
                    .GRS("JediEditorFrame.TabbedPane.Icons.MenuItem1"));

            // this is the viewer for the icons (Beans only)

            final ImageViewer200 imageViewer = new ImageViewer200();

            // the icon path line is read-only

            iconpath.setEditable(false);
            iconpath.setFont(createLargerFont());

            // connect this action to the menu

            icons.add(addIconMenuItem);

            // connect the button with an action

            addIconMenuItem.addActionListener(Jedi
                    .getAction("jedi-add-icon"));
            addIconButton.addActionListener(Jedi
                    .getAction("jedi-add-image-loader"));

            // create an listener for items selected

            icons.addMouseListener(new MouseAdapter() {
                @Override
				public void mouseClicked(final MouseEvent me) {
                    imageViewer.setImage(icons.getSelectedItem());
                }
            });

            // create a listener for a changed list of icons

            icons.addChangeListener(new ChangeListener() {
                public void stateChanged(final ChangeEvent ce) {
                    // Icon edits made while no package is loaded are not stored. Each change
                    // writes the complete list back to the package, not only the changed entry.
                    if (currentPackage == null) {
                        return;
                    }

                    final String[] fnames = icons.get();

                    currentPackage.setIcons(fnames);

                    // mark package tab changed

                    if (fnames.length == 0) {
                        // An empty list turns the tab red and clears the viewer. Otherwise the
                        // viewer shows the selected file, or nothing when no entry is selected.
                        setIconAt(PACKAGE_ICONS, RED_DOT);
                        imageViewer.setImage(ImageViewer200.NO_IMAGE);
                    } else {
                        setIconAt(PACKAGE_ICONS, GREEN_DOT);
                        final String fname = icons.getSelectedItem();
                        imageViewer.setImage((fname != null) ? fname
                                : ImageViewer200.NO_IMAGE);
                    }
                }
            });

            // finally, define the ordering of the components

            final GridBagConstraints gbc = UIPreferences
                    .getGridBagConstraints();

            gbc.insets = new Insets(1, 1, 1, 1); // top, left, bottom, right

            final JPanel panel = new JPanel(new GridBagLayout());

            panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

            // the edit line

            gbc.gridx = 0;
            gbc.gridy = 0;
            // The path line spans both columns. The icon list below it spans three rows, beside
            // the viewer, the spacer and the button.
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(iconpath, gbc);

            // the image list

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 3;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;

            panel.add(icons, gbc);

            // the image viewer

            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(imageViewer, gbc);

            // add a spacer

            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            // The spacer takes all extra height in the right column. This keeps the viewer at the
            // top and pushes the button to the bottom.
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;

            panel.add(new JPanel(), gbc);

            // add the button to add an image loader

            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(addIconButton, gbc);

            // done

            return panel;
        }

        /**
         * define action for package resources tab
         */
        private JPanel createPanel_PackageResources() {
            // first, add the locale selector

            editResource_tb.add(selectResource);

            // add the resource loader action

            editResource_tb.add(Jedi.getAction("jedi-add-resource-loader"),
                    Jedi.getIcon("insert.gif"));

            // add the resource check action

            editResource_tb.add(Jedi.getAction("jedi-check-resources"),
                    Jedi.getIcon("information.gif"));

            // create an action for the resource name

            selectResource.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent ae) {
                    // change the editResource

                    final int index = selectResource.getSelectedIndex();

                    // The combo index is passed through unchanged, so its positions must match the
                    // resource indices of JediPackage. This needs a current package;
                    // setPackage(null) disables the combo.
                    final JediPackage pkg = getCurrentPackage();

                    if (pkg == null) {
                        return;
                    }

                    editResource.setDocument(pkg.getResource(index));

                    // mark tab change

                    setIconAt(PACKAGE_RESOURCES,
                            (editResource.getDocument().getLength() == 0) ? RED_DOT
                                    : GREEN_DOT);
                }
            });

            // finally, define the ordering of the components

            final GridBagConstraints gbc = UIPreferences
                    .getGridBagConstraints();

            gbc.insets = new Insets(1, 1, 1, 1); // top, left, bottom, right

            final JPanel panel = new JPanel(new GridBagLayout());

            panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

            // the edit line

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(resourceName, gbc);

            // the toolbar

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            panel.add(editResource_tb, gbc);

            // the resource editor pane

            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;

            panel.add(new JScrollPane(editResource), gbc);

            // done

            return panel;
        }

        /**
         * this subroutine is called from the signature fields, if a new
         * signature is entered; reentrant calls are ignored
         */
        private void processSignatureEvent(final JTextField field) {
            // catch a reentrant call

            if (processingEvent) {
                // A signature event that arrives while another is still being processed is
                // dropped, not queued.
                return;
            }

            // The flag is cleared in the finally block below. That block also runs on the early
            // returns for a missing class or method, so a skipped or failed call never blocks
            // later signature edits.
            processingEvent = true;

            // process!

            try {
                // classsignature1 and classsignature2 are the class fields on the variables and
                // JavaDoc panels. Any other field passed here is one of the two method signature
                // fields.
                if ((field == classsignature1) || (field == classsignature2)) {
                    /* --- handle class declaration --- */

                    final JediClass jc = getCurrentClass();

                    if (jc == null) {
                        return;
                    }

                    // hide properties frame

                    jc.getPropertiesFrame().setVisible(false);

                    // handle according class type

                    if (jc.isInnerClass()) {
                        // Inner classes are parsed inside a wrapper class and checked against
                        // their dotted name. Top-level ones are parsed as a compilation unit of
                        // their own.
                        signatureChanged2(jc, field);
                    } else {
                        signatureChanged1(jc, field);
                    }
                } else {
                    /* --- handle method declaration --- */

                    final JediMethod jmet = getCurrentMethod();

                    if (jmet == null) {
                        return;
                    }

                    // hide properties frame

                    jmet.getPropertiesFrame().setVisible(false);

                    // call out to process the signature

                    signatureChanged(jmet, field);
                }

                // done
            } catch (final Exception ex) {
                // Exceptions thrown outside the parsers, for example by the properties frame, are
                // shown in a dialog. They are not propagated to the caller.
                JReqTools.showException(JediEditorFrame.this, ex);
            } finally {
                processingEvent = false;
            }
        }

        /**
         * process a new method signature. shows an error if anything goes
         * wrong
         */
        private final void signatureChanged(final JediMethod jmet, final JTextField signature) {
            try {
                // parse the signature wrapped into a dummy class

                final String sig = signature.getText();

                // A bare signature is not a compilation unit, so it is wrapped as the only member
                // of a throwaway class X and given an empty body. For "public int foo(String s)
                // throws IOException" the parser sees "class X { public int foo(String s) throws
                // IOException {} }". The first constructor or method of X carries the parsed
                // declaration.
                final StringInputStream sis = new StringInputStream(
                        "class X { " + sig + " {} }");

                final ASTCompilationUnit unit = (new JavaParser(sis))
                        .CompilationUnit();

                // process constructor

                if (jmet.isConstructor()) {
                    // we need the ASTConstructorDeclaration to get the inner
                    // constructor

                    final ASTConstructorDeclaration asig = (ASTConstructorDeclaration) ((ASTClassDeclaration) unit
                            .getClasses().elementAt(0)).getConstructors()
                            .elementAt(0);

                    // set properties

                    jmet.setPublic(asig.isPublic());
                    // The lookup above throws when the text declares no constructor, for example
                    // when a method was typed instead. The catch below then reports it and jmet
                    // stays unchanged.
                    jmet.setProtected(asig.isProtected());
                    jmet.setPrivate(asig.isPrivate());

                    jmet.setParameters((String[]) asig.getParameters().toArray(
                            new String[0]));

                    jmet
                            .setThrows((String[]) asig.getThrows().toArray(
                                    new String[0]));

                    // the constructor MUST have the same name as the class, so:

                    final String className = asig.getName();

                    // At this point the modifiers, parameters and throws clause are already stored
                    // in jmet. A name mismatch only shows an error and does not undo them. The
                    // typed name is never written to jmet here.
                    final String currClassName = editor.getCurrentClass()
                            .getName();

                    if (!className.equals(currClassName)) {
                        JReqTools.showError(JediEditorFrame.this, Helper
                                .GRS("JediEditorFrame.TabbedPane.Error1"));
                    }

                    // update signature

                    methodsignature1.setText(jmet.getSignature());
                    // Both fields are refilled from jmet, whichever one was edited, so the body
                    // tab and the JavaDoc tab show the same signature.
                    methodsignature2.setText(jmet.getSignature());
                } else if (jmet.isMethod()) {
                    final ASTMethodDeclaration msig = (ASTMethodDeclaration) ((ASTClassDeclaration) unit
                            .getClasses().elementAt(0)).getMethods()
                            .elementAt(0);

                    // set properties

                    jmet.setPublic(msig.isPublic());
                    jmet.setProtected(msig.isProtected());
                    jmet.setPrivate(msig.isPrivate());
                    jmet.setStatic(msig.isStatic());
                    jmet.setFinal(msig.isFinal());
                    jmet.setAbstract(msig.isAbstract());
                    jmet.setNative(msig.isNative());
                    jmet.setSynchronized(msig.isSynchronized());

                    jmet.setResultType(msig.getResultType());

                    jmet.setParameters((String[]) msig.getParameters().toArray(
                            new String[0]));

                    jmet
                            .setThrows((String[]) msig.getThrows().toArray(
                                    new String[0]));

                    // a method CANNOT be renamed, so:

                    if (!msig.getName().equals(jmet.getName())) {
                        // As with constructors, the other properties have already been applied
                        // when the name differs. Only an error is shown, and the method keeps its
                        // name.
                        JReqTools.showError(JediEditorFrame.this, Helper
                                .GRS("JediEditorFrame.TabbedPane.Error2"));
                    }

                    // update signature

                    methodsignature1.setText(jmet.getSignature());
                    methodsignature2.setText(jmet.getSignature());
                }

                // refresh properties frame

                jmet.refreshPropertiesFrame();

                // done
            } catch (final Throwable t) {
                // Every parse failure ends here, including a wrapped text without the expected
                // declaration. The typed text stays in the field.
                JReqTools.showError(JediEditorFrame.this, t
                        .getLocalizedMessage());
            }
        }

        /**
         * process a new class signature. shows an error if anything goes
         * wrong
         */
        private final void signatureChanged1(final JediClass jc, final JTextField signature) {
            try {
                final String sig = signature.getText();

                // A top-level signature is parsed as a compilation unit of its own with an empty
                // body appended. For example, "public class Foo extends Bar" becomes "public class
                // Foo extends Bar{}". If a class signature is typed for an interface entry, or the
                // reverse, elementAt(0) finds no element and the catch below reports it.
                final StringInputStream sis = new StringInputStream(sig + "{}");

                final ASTCompilationUnit unit = (new JavaParser(sis))
                        .CompilationUnit();

                // process classes

                if (jc.isClass()) {
                    final ASTClassDeclaration csig = (ASTClassDeclaration) unit
                            .getClasses().elementAt(0);

                    // set properties

                    jc.setPublic(csig.isPublic());
                    jc.setFinal(csig.isFinal());
                    jc.setAbstract(csig.isAbstract());

                    jc.setExtends(csig.getExtends());
                    jc.setImplements(csig.getImplements());

                    // the class MUST have the same name as the string

                    final String className = csig.getName();

                    if (!className.equals(jc.getName())) {
                        JReqTools.showError(JediEditorFrame.this, Helper
                                .GRS("JediEditorFrame.TabbedPane.Error1"));
                    }

                    // update signature

                    classsignature1.setText(jc.getSignature());
                    classsignature2.setText(jc.getSignature());
                }

                // process interface

                else if (jc.isInterface()) {
                    final ASTInterfaceDeclaration csig = (ASTInterfaceDeclaration) unit
                            .getInterfaces().elementAt(0);

                    // set properties

                    jc.setPublic(csig.isPublic());
                    jc.setExtends(csig.getExtends());

                    // the class MUST have the same name as the string

                    final String className = csig.getName();

                    if (!className.equals(jc.getName())) {
                        JReqTools.showError(JediEditorFrame.this, Helper
                                .GRS("JediEditorFrame.TabbedPane.Error3"));
                    }

                    // update signature

                    classsignature1.setText(jc.getSignature());
                    classsignature2.setText(jc.getSignature());
                }

                // refresh preferences frame

                jc.refreshPrefsFrame();

                // done
            } catch (final Throwable t) {
                JReqTools.showError(JediEditorFrame.this, t
                        .getLocalizedMessage());
            }
        }

        /**
         * process a new inner class signature. shows an error if anything
         * goes wrong
         */
        private final void signatureChanged2(final JediClass jc, final JTextField signature) {
            try {
                // parse the signature wrapped into a dummy class

                final String sig = signature.getText();

                // Inner declarations are only legal inside another type, so the text is wrapped in
                // a dummy class X, as for methods. "static class Inner" becomes "class X { static
                // class Inner{} }", and the nested declaration is the first inner class of X.
                final StringInputStream sis = new StringInputStream(
                        "class X { " + sig + "{} }");

                final ASTCompilationUnit unit = (new JavaParser(sis))
                        .CompilationUnit();

                // process classes

                if (jc.isClass()) {
                    final ASTNestedClassDeclaration csig = (ASTNestedClassDeclaration) ((ASTClassDeclaration) unit
                            .getClasses().elementAt(0)).getInnerClasses()
                            .elementAt(0);

                    // set properties

                    jc.setPublic(csig.isPublic());
                    jc.setProtected(csig.isProtected());
                    jc.setPrivate(csig.isPrivate());
                    jc.setFinal(csig.isFinal());
                    jc.setAbstract(csig.isAbstract());
                    jc.setStatic(csig.isStatic());

                    jc.setExtends(csig.getExtends());
                    jc.setImplements(csig.getImplements());

                    // the class MUST have the same name as the string

                    final String className = csig.getName();
                    final String parentClassName = jc.getParentClass()
                            .getName();

                    // Inner classes carry their dotted name. With parent "Outer" and the typed
                    // name "Inner", jc.getName() must equal "Outer.Inner". A mismatch only shows
                    // an error after the other properties have been stored.
                    if (!jc.getName().equals(parentClassName + "." + className)) {
                        JReqTools.showError(JediEditorFrame.this, Helper
                                .GRS("JediEditorFrame.TabbedPane.Error1"));
                    }

                    // update signature

                    classsignature1.setText(jc.getSignature());
                    classsignature2.setText(jc.getSignature());
                }

                // process interfaces

                else if (jc.isInterface()) {
                    final ASTNestedInterfaceDeclaration csig = (ASTNestedInterfaceDeclaration) ((ASTClassDeclaration) unit
                            .getClasses().elementAt(0)).getInnerClasses()
                            .elementAt(0);

                    // set properties

                    jc.setPublic(csig.isPublic());
                    jc.setProtected(csig.isProtected());
                    jc.setPrivate(csig.isPrivate());
                    jc.setFinal(csig.isFinal());
                    jc.setAbstract(csig.isAbstract());
                    jc.setStatic(csig.isStatic());

                    jc.setExtends(csig.getExtends());

                    // the class MUST have the same name as the string

                    final String className = csig.getName();
                    final String parentClassName = jc.getParentClass()
                            .getName();

                    // The same dotted-name rule applies to inner interfaces. A mismatch reports
                    // the interface error text.
                    if (!jc.getName().equals(parentClassName + "." + className)) {
                        JReqTools.showError(JediEditorFrame.this, Helper
                                .GRS("JediEditorFrame.TabbedPane.Error3"));
                    }

                    // update signature

                    classsignature1.setText(jc.getSignature());
                    classsignature2.setText(jc.getSignature());
                }

                // refresh preferences frame

                jc.refreshPrefsFrame();

                // done
            } catch (final Throwable t) {
                JReqTools.showError(JediEditorFrame.this, t
                        .getLocalizedMessage());
            }
        }

        // done
    }

    /**
     * create the editor frame for the GUI
     */
    public JediEditorFrame() {
        // tabbedPane is a field initializer and is therefore built before this body runs. The
        // static tab indices are valid by the time createListPanel() installs listeners that use
        // them.
        super(Helper.GRS("JediEditorFrame.Title1"));

        // set up the layout

        splitPane.setBorder(BorderFactory.createEmptyBorder());
        splitPane.setTopComponent(createListPanel());
        splitPane.setBottomComponent(tabbedPane);

        final JPanel cp = new JPanel(new BorderLayout());

        cp.setBorder(UIPreferences.getFrameBorder());
        cp.add(splitPane, BorderLayout.CENTER);

        setContentPane(cp);

        setJMenuBar(createMenuBar());

        // closing is handled by the quit action

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // The quit action doubles as the window listener and must implement WindowListener for
        // this cast to succeed. With DO_NOTHING_ON_CLOSE the window stays open unless that action
        // closes it.
        addWindowListener((WindowListener)Jedi.getAction("jedi-quit"));

        // set the initial size

        pack();

        // register the GUI properties

        Jedi.addPrefs("JediEditorFrame", this);
        Jedi.addPrefs("JediEditorFrame.SplitPanel", splitPane);
        Jedi.addPrefs("JediEditorFrame.TabbedPane", tabbedPane);

        // done
    }

    /** register a listener to class changed notifications */
    public void addClassListener(final ClassListener cl) {
        // Listeners are kept in registration order and called in that order by sendEvents().
        // Adding the same listener twice makes it receive every event twice.
        classListeners.addElement(cl);
    }

    /** add an icon resource */
    public void addIcon(final File f) {
        // The path is stored as File.toString() yields it, relative or absolute as the file was
        // given.
        tabbedPane.icons.addItem(f.toString());
    }

    /** sets a set of new icon files */
    public void addIcons(final File[] files) {
        // Files are converted to their path strings in the same order and then added in a single
        // call.
        final String[] fnames = new String[files.length];
        for (int i = 0; i < fnames.length; i++) {
            fnames[i] = files[i].toString();
        }

        tabbedPane.icons.addItems(fnames);
    }

    /**
     * add a new method with the given name to the current class and make it the
     * selected method in the list view
     */
    public JediMethod addMethod(final String name) {
        // Without a current class nothing is created and null is returned.
        if (currentClass == null) {
            return null;
        }

        final JediMethod m = makeNewMethod(name, null);

        return m;
    }

    /** register a listener to method changed notifications */
    public void addMethodListener(final MethodListener ml) {
        methodListeners.addElement(ml);
    }

    /** register a listener to package changed notifications */
    public void addPackageListener(final PackageListener pl) {
        packageListeners.addElement(pl);
    }

    /** add plugins to the editors */
    public void addPluginActions() {
        // now add plugins, if any

        tabbedPane.classeditor.addActions(Jedi.getPluginManagerFrame()
                .getPluginsAsActions());

        // These four editors receive the plugin actions; the resource editor does not.
        tabbedPane.classdoceditor.addActions(Jedi.getPluginManagerFrame()
                .getPluginsAsActions());

        tabbedPane.methodeditor.addActions(Jedi.getPluginManagerFrame()
                .getPluginsAsActions());

        tabbedPane.methoddoceditor.addActions(Jedi.getPluginManagerFrame()
                .getPluginsAsActions());
    }

    /** register a listener to project changed notifications */
    public void addProjectListener(final ProjectListener pl) {
        projectListeners.addElement(pl);
    }

    /**
     * this function is called when the class is modified from components not
     * associated to the editor frame. This is required to transfer the changes
     * properly to the graphical representation if the current class
     */
    public void classModified(final JediClass jc) {
        // Only the class currently shown is refreshed. setClass() reloads its documents and also
        // re-selects the class's last selected method, so the current method can change.
        if ((jc != null) && (jc == currentClass)) {
            // re-set the current editor pane

            setClass(jc);
        }
    }

    /** creates the list panel */
	private JPanel createListPanel() {
        // adjust the cell renderer

        packages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        classes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        classes.setCellRenderer(new JediClassListCellRenderer());

        methods.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        methods.setCellRenderer(new JediMethodListCellRenderer());

        // create the package listener and add it to packages (including its
        // behaviour)

        packages.addListSelectionListener(new ListSelectionListener() {
            // selection handling for the project list box

            public void valueChanged(final ListSelectionEvent ev) {
                // doNotListen is raised while setPackage() and setClass() refill the lists, so
                // programmatic changes do not loop back into the setters.
                if (doNotListen) {
                    return;
                }

                // Only the final event of a mouse drag is handled.
                if (ev.getValueIsAdjusting()) {
                    return;
                }

                final JediPackage pkg = (JediPackage) packages
                        .getSelectedValue();

                // sanity check
                if (pkg == null) {
                    return;
                }

                // transfer the new value only if the old is different from the
                // current

                if (pkg != lastPackage) {
                    // Selecting the package that is already shown does not reload it.
                    setPackage(pkg);
                }

                // store actual value

                lastPackage = pkg;
                currentPackage = pkg;
            }
        });

        // create the class listener and add it to classes (including its
        // behaviour)

        classes.addListSelectionListener(new ListSelectionListener() {
            // selection handling for the class list box

            public void valueChanged(final ListSelectionEvent ev) {
                if (doNotListen) {
                    return;
                }

                if (ev.getValueIsAdjusting()) {
                    return;
                }

                // get class

                final JediClass jc = (JediClass) classes.getSelectedValue();

                // sanity check
                if (jc == null) {
                    return;
                }

                // transfer the new value only if the old is different from the
                // current

                if (jc != lastClass) {
                    setClass(jc);

                    // The package remembers this class for its next setPackage(). currentPackage
                    // must be set whenever the class list has entries.
                    currentPackage.setLastSelectedClass(jc);
                }

                // store actual value

                lastClass = jc;
                currentClass = jc;

                // ensure that variable editor is switched to

                tabbedPane.setSelectedIndex(CLASS_VARIABLES);
            }
        });

        // create the method listener and add it to the method list (including
        // its behaviour)

        methods.addListSelectionListener(new ListSelectionListener() {
            // selection handling for the method list box

            public void valueChanged(final ListSelectionEvent ev) {
                if (doNotListen) {
                    return;
                }

                if (ev.getValueIsAdjusting()) {
                    return;
                }

                // get method

                final JediMethod jmet = (JediMethod) methods.getSelectedValue();

                // sanity check
                if (jmet == null) {
                    return;
                }

                // transfer the new value only if the old is different from the
                // current

                if (jmet != lastMethod) {
                    setMethod(jmet);

                    // The class remembers this method for its next setClass(). currentClass must
                    // be set whenever the method list has entries.
                    currentClass.setLastSelectedMethod(jmet);
                }

                // store actual value

                lastMethod = jmet;
                currentMethod = jmet;

                // ensure that body editor is switched to

                tabbedPane.setSelectedIndex(METHOD_BODY);
            }
        });

        // create the mouse listener and add it to the package list (including
        // its behaviour)

        packages.addMouseListener(new MouseAdapter() {
            /**
             * this is the behaviour for the package list box, if somebody
             * clicks the mouse button... we just process double clicks
             */
            @Override
			public void mouseClicked(final MouseEvent me) {
                // no double-click?

                if (me.getClickCount() < 2) {
                    // Single clicks are left to the selection listener. Only a double click opens
                    // the properties frame.
                    return;
                }

                // get package

                final JediPackage pkg = (JediPackage) packages
                        .getSelectedValue();

                // sanity check

                if (pkg == null) {
                    return;
                }

                // show properties frame

                pkg.getPropertiesFrame().setVisible(true);

                // done
            }
        });

        // create the mouse listener and add it to the class list (including its
        // behaviour)

        classes.addMouseListener(new MouseAdapter() {
            // mouse action for the class list box

            @Override
			public void mouseClicked(final MouseEvent me) {
                // ensure that the variables tab is shown

                tabbedPane.setSelectedIndex(CLASS_VARIABLES);

                // return if no double click

                if (me.getClickCount() < 2) {
                    // The variables tab was already brought forward above, even for a single
                    // click.
                    return;
                }

                // get class

                final JediClass jc = (JediClass) classes.getSelectedValue();

                // sanity check

                if (jc == null) {
                    return;
                }

                // show properties frame

                jc.getPropertiesFrame().setVisible(true);

                // done
            }
        });

        // create the mouse listener and add it to the method list (including
        // its behaviour)

        methods.addMouseListener(new MouseAdapter() {
            // mouse action for the method list box

            @Override
			public void mouseClicked(final MouseEvent me) {
                // ensure that body editor is shown

                tabbedPane.setSelectedIndex(METHOD_BODY);

                // return if no double click

                if (me.getClickCount() < 2) {
                    // The body tab was already brought forward above, even for a single click.
                    return;
                }

                // get method

                final JediMethod jmet = (JediMethod) methods.getSelectedValue();

                // sanity check

                if (jmet == null) {
                    return;
                }

                // show properties frame

                jmet.getPropertiesFrame().setVisible(true);

                // done
            }
        });

        // Now, create the popup menu for packages and add it to the package
        // list

        final JPopupMenu p1 = new JPopupMenu(Helper
                .GRS("JediEditorFrame.Listviews.Title1"));

        // The popup menu is added to the list as a child and is shown by the mouse listener from
        // SwingUtils.
        packages.add(p1);

        packages.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(
                packages, p1));

        JMenuItem mi1 = new JMenuItem(Helper
                .GRS("JediEditorFrame.Listviews.PopupMenu1.Item1"));

        mi1.addActionListener(Jedi.getAction("jedi-add-package"));
        p1.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item2"));

        mi1.addActionListener(Jedi.getAction("jedi-remove-package"));
        p1.add(mi1);

        // menu entry

        p1.addSeparator();

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item3"));

        mi1.addActionListener(Jedi.getAction("jedi-copy-package"));
        p1.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item4"));

        mi1.addActionListener(Jedi.getAction("jedi-rename-package"));
        p1.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item5"));

        mi1.addActionListener(Jedi.getAction("jedi-delete-package"));
        p1.add(mi1);

        // menu entry

        p1.addSeparator();

        // menu entry

        mi1 = new JMenuItem(Helper.GRS(
                "JediEditorFrame.Listviews.PopupMenu1.Item.JavaDoc"));

        // Edits the JavaDoc of the selected package. With no selection, editJavaDoc() returns at
        // once.
        mi1.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                // edit the JavaDoc of the package

                editJavaDoc((JediJavaObject) packages.getSelectedValue());
            }
        });

        p1.add(mi1);

        // Now, create the popup menu for classes and add it to the class list

        final JPopupMenu p2 = new JPopupMenu(Helper
                .GRS("JediEditorFrame.Listviews.Title2"));

        classes.add(p2);

        classes.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(
                classes, p2));

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item1"));
        mi1.addActionListener(Jedi.getAction("jedi-add-class"));
        p2.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item2"));
        mi1.addActionListener(Jedi.getAction("jedi-add-interface"));
        p2.add(mi1);

        // menu entry
        p2.addSeparator();

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item3"));
        mi1.addActionListener(Jedi.getAction("jedi-add-inner-class"));
        p2.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item4"));
        mi1.addActionListener(Jedi.getAction("jedi-add-inner-interface"));
        p2.add(mi1);

        // menu entry

        p2.addSeparator();

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item5"));
        mi1.addActionListener(Jedi.getAction("jedi-copy-class"));
        p2.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item6"));
        mi1.addActionListener(Jedi.getAction("jedi-rename-class"));
        p2.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item7"));
        mi1.addActionListener(Jedi.getAction("jedi-delete-class"));
        p2.add(mi1);

        // menu entry

        p2.addSeparator();

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item8"));
        mi1.addActionListener(Jedi.getAction("jedi-find-implementing-classes"));
        p2.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item9"));
        mi1.addActionListener(Jedi.getAction("jedi-find-sub-classes"));
        p2.add(mi1);

        // menu entry

        p2.addSeparator();

        mi1 = new JMenuItem(Helper.GRS(
                "JediEditorFrame.Listviews.PopupMenu2.Item.JavaDoc"));

        mi1.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                // edit the JavaDoc

                editJavaDoc((JediJavaObject) classes.getSelectedValue());
            }
        });

        p2.add(mi1);

        // done with class popup menu

        // Now, create the popup menu for the methods and add it to the method
        // list

        final JPopupMenu p3 = new JPopupMenu(Helper
                .GRS("JediEditorFrame.Listviews.Title3"));
        methods.add(p3);
        methods.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(
                methods, p3));

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item1"));
        mi1.addActionListener(Jedi.getAction("jedi-add-method"));
        p3.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item2"));
        mi1.addActionListener(Jedi.getAction("jedi-add-constructor"));
        p3.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item3"));
        mi1.addActionListener(Jedi.getAction("jedi-add-initializer"));
        p3.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item4"));
        mi1.addActionListener(Jedi.getAction("jedi-add-property"));
        p3.add(mi1);

        // menu entry

        p3.addSeparator();

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item5"));
        mi1.addActionListener(Jedi.getAction("jedi-copy-method"));
        p3.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item6"));
        mi1.addActionListener(Jedi.getAction("jedi-rename-method"));
        p3.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item7"));
        mi1.addActionListener(Jedi.getAction("jedi-delete-method"));
        p3.add(mi1);

        // menu entry

        p3.addSeparator();

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item8"));

        mi1.addActionListener(Jedi.getAction("jedi-add-to-method-wizard"));
        p3.add(mi1);

        // menu entry

        mi1 = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item9"));
        mi1.addActionListener(Jedi.getAction("jedi-add-new-view"));
        p3.add(mi1);

        // menu entry

        p3.addSeparator();

        mi1 = new JMenuItem(Helper.GRS(
                "JediEditorFrame.Listviews.PopupMenu3.Item.JavaDoc"));

        mi1.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                // edit the JavaDoc of the method

                editJavaDoc((JediJavaObject) methods.getSelectedValue());
            }
        });

        p3.add(mi1);

        // done with method popup menus

        /*----- assembly Panel -----*/

        final JPanel panel = new JPanel(new GridLayout(1, 3, 4, 0));

        // The outer GridLayout gives the three columns equal widths with a 4 pixel gap. One
        // GridBagConstraints object is reused for all three columns, so every field is set again
        // before each add.
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 2, 0); // top, left, bottom, right

        // Create the menu titel and positions it above the package list

        JPanel p = new JPanel(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new JLabel(Helper.GRS("JediEditorFrame.Listviews.Title1"),
                JLabel.CENTER), gbc);

        // positions the package list itself

        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;

        // Vertical scroll bars are always shown, so the three equal-width columns keep equal list
        // widths whether or not a list overflows.
        p.add(new JScrollPane(packages,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbc);

        // add the resulting panel to the row

        panel.add(p);

        // Create and positions the class menu labels

        p = new JPanel(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new JLabel(Helper.GRS("JediEditorFrame.Listviews.Title2"),
                JLabel.CENTER), gbc);

        // positions the class list itself

        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;

        p.add(new JScrollPane(classes,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbc);

        // add the resulting panel to the row

        panel.add(p);

        // Create and positions the method menu labels

        p = new JPanel(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new JLabel(Helper.GRS("JediEditorFrame.Listviews.Title3"),
                JLabel.CENTER), gbc);

        // positions the method list itself

        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;

        p.add(new JScrollPane(methods,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbc);

        // add the resulting panel to the row

        panel.add(p);

        // done...

        return panel;
    }

    /** create the menu bar for the editor frame */
    private JMenuBar createMenuBar() {
        final JMenuBar mb = new JMenuBar();

        JMenuItem item = null;
        JMenu menu = null;

        // Create the Project menu

        menu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Project"));
        mb.add(menu);

        // Create the projects menu entries.

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.New"));
        item.addActionListener(Jedi
                .getAction("jedi-new-project"));
        // Accelerators come from the resource bundle as KeyStroke strings. If
        // KeyStroke.getKeyStroke() cannot parse a string it yields null, and the item then has no
        // accelerator.
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_New")));
        menu.add(item);

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Load"));
        item.addActionListener(Jedi.getAction("jedi-load-project"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_Load")));
        menu.add(item);

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Save"));
        item.addActionListener(Jedi.getAction("jedi-save-project"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_Save")));
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Import"));
        item.addActionListener(Jedi
                .getAction("jedi-open-import-dialog"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_Import")));
        menu.add(item);

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Export"));
        item.addActionListener(Jedi
                .getAction("jedi-open-export-dialog"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_Export")));
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Backup"));
        item.addActionListener(Jedi.getAction("jedi-backup-project"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_Backup")));
        menu.add(item);

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Restore"));
        item.addActionListener(Jedi.getAction("jedi-restore-project"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_Restore")));
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Project.TipOfTheDay"));
        item.addActionListener(Jedi
                .getAction("jedi-show-tip-of-the-day"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_TipOfTheDay")));
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.About"));
        item.addActionListener(Jedi.getAction("jedi-about"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_About")));
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Quit"));
        item.addActionListener(Jedi.getAction("jedi-quit"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Project.VK_Quit")));
        menu.add(item);

        // Create the Windows menu

        menu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Windows"));
        mb.add(menu);

        // Create the windows menu entries.

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.JavaDoc"));
        item.addActionListener(Jedi
                .getAction("jedi-open-javadoc-compiler-frame"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Windows.VK_JavaDoc")));
        menu.add(item);

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Notepad"));
        item.addActionListener(Jedi.getAction("jedi-open-notepad-frame"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Windows.VK_Notepad")));
        menu.add(item);

        item = new JMenuItem(
                Helper.GRS("JediEditorFrame.Menu.Windows.Compiler"));
        item.addActionListener(Jedi.getAction("jedi-open-compiler-window"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Windows.VK_Compiler")));
        menu.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Windows.Information"));
        item.addActionListener(Jedi
                .getAction("jedi-open-information-frame"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Windows.VK_Information")));
        menu.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Windows.MethodWizard"));
        item.addActionListener(Jedi
                .getAction("jedi-open-method-wizard"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Windows.VK_MethodWizard")));
        menu.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Windows.ClassExplorer"));
        item.addActionListener(Jedi
                .getAction("jedi-open-class-explorer"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Windows.VK_ClassExplorer")));
        menu.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Windows.JarFinder"));
        item.addActionListener(Jedi
                .getAction("jedi-open-jarfinder"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Windows.VK_JarFinder")));
        menu.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Windows.WebService"));
        item.addActionListener(Jedi
                .getAction("jedi-open-web-service-frame"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Windows.VK_WebService")));
        menu.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Windows.SourceWizard"));
        item.addActionListener(Jedi
                .getAction("jedi-open-source-wizard-frame"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Windows.VK_SourceWizard")));
        menu.add(item);

        // Create the Plugins menu

        menu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Plugins"));
        mb.add(menu);

        // Kept for getPluginMenu(). Plugin entries are added after the separator that follows the
        // plugin manager entry.
        pluginMenu = menu;

        // Create the plugins menu entries.

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Plugins.PluginManager"));
        item.addActionListener(Jedi
                .getAction("jedi-open-plugin-manager-frame"));
        item.setAccelerator(KeyStroke.getKeyStroke(Helper
                .GRS("JediEditorFrame.Menu.Plugins.VK_PluginManager")));
        menu.add(item);

        // plugins are added below this separator

        menu.addSeparator();

        // NOW create submenu

        JMenu pref = null;

        // Create the preferences menu entries.

        pref = new JMenu(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu"));

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Implements"));
        item.addActionListener(Jedi
                .getAction("jedi-prefs-context-menu-implements"));
        pref.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Import"));
        item.addActionListener(Jedi
                .getAction("jedi-prefs-context-menu-import"));
        pref.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Prefs.ContextMenu.ResultType"));
        item.addActionListener(Jedi
                .getAction("jedi-prefs-context-menu-result-type"));
        pref.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Parameters"));
        item.addActionListener(Jedi
                .getAction("jedi-prefs-context-menu-parameters"));
        pref.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Throws"));
        item.addActionListener(Jedi
                .getAction("jedi-prefs-context-menu-throws"));
        pref.add(item);

        // now add the menu with the prefs

        menu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Prefs"));
        mb.add(menu);

        // add context menu

        menu.add(pref);

        // add others

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Compiler"));
        item.addActionListener(Jedi
                .getAction("jedi-open-compiler-prefs-window"));
        menu.add(item);

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Runtime"));
        item.addActionListener(Jedi
                .getAction("jedi-open-runtime-prefs-window"));
        menu.add(item);

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Editor"));
        item.addActionListener(Jedi.getAction("jedi-prefs-editor"));
        menu.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Prefs.Documentation"));
        item.addActionListener(Jedi
                .getAction("jedi-prefs-documentation-directories"));
        menu.add(item);

        item = new JMenuItem(Helper
                .GRS("JediEditorFrame.Menu.Prefs.HelpBrowser"));
        item.addActionListener(Jedi
                .getAction("jedi-prefs-help-browser"));
        menu.add(item);

        // Create the Help menu

        menu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Help"));
        mb.add(menu);

        // create entries

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.Help"));
        item.addActionListener(Jedi.getAction("jedi-help-index"));
        menu.add(item);

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.API"));
        item.addActionListener(Jedi.getAction("jedi-help-api-index"));
        menu.add(item);

        item = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.Tutorial"));
        item.addActionListener(Jedi.getAction("jedi-help-tutorial"));
        menu.add(item);

        // done, return menu

        return mb;
    }

    /**
     * create a tabbed pane editor
     */
    private JTabbedPane createTabbedPane() {
        return new JTabbedPane();
    }

    /**
     * This is a utility function that calls the JavaDoc dialog in order to
     * edit a JavaDoc in any Java object implementing the JediJavaObject
     * interface
     * 
     * @see JediJavaObject
     */
    private void editJavaDoc(final JediJavaObject jdoc) {
        // sanity check

        if (jdoc == null) {
            return;
        }

        // create the javadoc requester, if not yet there

        if (javadocRequester == null) {
            // The requester is created once and reused. It is registered with the preferences only
            // on that first creation.
            javadocRequester = new JavaDocRequester();

            Jedi.addPrefs("JavaDocRequester", javadocRequester);
        }

        // set the java object

        javadocRequester.setJavaObject(jdoc);

        // ask for the JavaDoc text

        final int rc = javadocRequester.request(JediEditorFrame.this);

        // return unless approved

        if (rc != 0) {
            // Only a result of 0 stores the text back; any other result discards it.
            return;
        }

        // now store javadoc back

        jdoc.setJavaDoc(javadocRequester.getJavaDoc());

        // done
    }

    /**
     * this function returns the current, selected class. Changes to this class
     * will be reflected in the GUI, if the changes are done for a class still
     * selected in this editor pane. This method is synchronized (exclusive
     * access). This method is synchronized since we run on two threads: the AWT
     * thread accessing and the save thread accessing this method transparently.
     */
    public synchronized JediClass getCurrentClass() {
        return currentClass;
    }

    /**
     * this function returns the current, selected method. Changes to this
     * method will be reflected in the GUI, if the changes are done for a method
     * still selected in this editor pane. This method is synchronized (shared
     * access). This method is synchronized since we run on two threads: the AWT
     * thread accessing and the save thread accessing this method transparently.
     */
    public synchronized JediMethod getCurrentMethod() {
        return currentMethod;
    }

    /**
     * this function returns the current, selected package. Changes to this
     * package will be reflected in the GUI, if the changes are done for a
     * package still selected in this editor pane. This method is synchronized
     * (shared access). This method is synchronized since we run on two threads:
     * the AWT thread accessing and the save thread accessing this method
     * transparently.
     */
    public synchronized JediPackage getCurrentPackage() {
        return currentPackage;
    }

    /** return the Java editor pane */
    public HJavaEditorPane getEditor() {
        return tabbedPane.methodeditor;
    }

    /**
     * this returns the HJavaEditorKit used in setting the Document. This method
     * is not synchronized, but should normally not return null...
     */
    public EditorKit getEditorKit() {
        return tabbedPane.methodeditor.getEditorKit();
    }

    /**
     * returns the editor of the class javadoc documentation page This is used
     * to construct the search frame as part of the editor frame. This method is
     * not synchronized, but should not be changed, so it should always return
     * the same value if a project was loaded.
     */
    public HEditorPane getEditor_ClassJavaDoc() {
        return tabbedPane.classdoceditor;
    }

    /**
     * returns the editor of the class variable and imports tab This is used to
     * construct the search frame as part of the editor frame. This method is
     * not synchronized, but should not be changed, so it should always return
     * the same value if a project was loaded.
     */
    public HEditorPane getEditor_ClassVariables() {
        return tabbedPane.classeditor;
    }

    /**
     * returns the editor of the method editor This is used to construct the
     * search frame as part of the editor frame. This method is not
     * synchronized, but should not be changed, so it should always return the
     * same value if a project was loaded.
     */
    public HEditorPane getEditor_MethodBody() {
        return tabbedPane.methodeditor;
    }

    /**
     * returns the editor of the method javadoc documentation page This is used
     * to construct the search frame as part of the editor frame. This method is
     * not synchronized, but should not be changed, so it should always return
     * the same value if a project was loaded.
     */
    public HEditorPane getEditor_MethodJavaDoc() {
        return tabbedPane.methoddoceditor;
    }

    /**
     * returns the resources editor of the resource editor This is used to
     * construct the search frame as part of the editor frame. This method is
     * not synchronized, but should not be changed, so it should always return
     * the same value if a project was loaded.
     */
    public HEditorPane getEditor_PackageResources() {
        return tabbedPane.editResource;
    }

    /**
     * returns the locale selector used to select the different resources of a
     * package.
     */
    public JComboBox getEditor_PackageSelectResource() {
        return tabbedPane.selectResource;
    }

    /**
     * this function returns the plugin menu where you may add plugin menus
     */
    public JMenu getPluginMenu() {
        return pluginMenu;
    }

    /**
     * this function returns the current, selected Project. This method is
     * synchronized (shared access). This method is synchronized since we run on
     * two threads: the AWT thread accessing and the save thread accessing this
     * method transparently.
     */
    public synchronized JediProject getProject() {
        return project;
    }

    /**
     * returns the tabbed pane of the editor, holding the package, class and
     * method tabs.
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * returns the toolbar of the method editor tab.
     */
    public HToolBar getToolBar() {
        final HToolBar tb = tabbedPane.methodeditor_tb;
        return tb;
    }

    /**
     * This function returns a new class in the current package. If
     * createSuperClass is not null, its data is copied into the new class. The
     * package must have been set before.
     */
    public synchronized JediClass makeNewClass(final String name,
            final JediClass createSuperClass) {
        // Type code 1 makes a class and 2 an interface, as passed by makeNewClass() and
        // makeNewInterface(). currentPackage must be set.
        return makeNewInterfaceOrClass(name, JediClass.CLASS, createSuperClass);
    }

    /** creates a new default constructor maintaining the var part */
    public synchronized JediMethod makeNewConstructor(final JediMethod m) {
        // generate the new method

        final JediMethod tmp = currentClass.add(".Constructor", JediMethod.CONSTRUCTOR);

        // Member type codes used with JediClass.add() are 1 for a method, 2 for a constructor and
        // 3 for a static initializer. currentClass must be set; only addMethod() checks for that.
        if (m != null) {
            tmp.setDataFrom(m);
        }

        // update

        methods.setListData(currentClass.getMethods());
        // The method list is refilled before setMethod() so that the new entry exists in the list
        // and can be selected.
        setMethod(tmp);

        // done

        return tmp;
    }

    /** creates a new default static initializer maintaining the var part */
    public synchronized JediMethod makeNewInitializer(final JediMethod m) {
        // generate the new method

        final JediMethod tmp = currentClass.add(".StaticInitializer", JediMethod.STATIC_INITIALIZER);

        if (m != null) {
            tmp.setDataFrom(m);
        }

        // update

        methods.setListData(currentClass.getMethods());
        setMethod(tmp);

        // done

        return tmp;
    }

    /**
     * This function returns a new inner class of the specified enclosing
     * class. The new class will be shown in the list field and selected.
     */
    public synchronized JediClass makeNewInnerClass(final JediClass enclosingClass,
            final String name) {
        return makeNewInnerInterfaceOrClass(enclosingClass, name, JediClass.CLASS);
    }

    /**
     * This function returns a new inner interface of the specified enclosing
     * class. The new interface will be shown in the list field and selected.
     */
    public synchronized JediClass makeNewInnerInterface(
            final JediClass enclosingClass, final String name) {
        return makeNewInnerInterfaceOrClass(enclosingClass, name, JediClass.INTERFACE);
    }

    /**
     * This function returns an inner interface or class This function is
     * invoked by makeNewInnerInterface and makeNewInnerClass.
     */
    private JediClass makeNewInnerInterfaceOrClass(final JediClass enclosingClass,
            final String name, final int type) {
        // enclosingClass and currentPackage must both be set. The class list is refilled from the
        // package before the new class is selected.
        final JediClass tmp = enclosingClass.addInnerClass(name, type);

        // update

        classes.setListData(currentPackage.getClasses());
        setClass(tmp);

        // done

        return tmp;
    }

    /**
     * This function returns a new interface in the current package. If
     * createSuperClass is not null, its data is copied into the new interface.
     * The package must have been set before.
     */
    public synchronized JediClass makeNewInterface(final String name,
            final JediClass createSuperClass) {
        return makeNewInterfaceOrClass(name, JediClass.INTERFACE, createSuperClass);
    }

    /** this function creates a new interface or class */
    private JediClass makeNewInterfaceOrClass(final String name,
            final int type, final JediClass source) {
        /* ---------- create a new or named class or interface ---------- */

        JediClass newClass = null; // new class

        // check for dots as part of the class names

        if (name.indexOf('.') != -1) {
            // it's an inner class tree

            // now generate the top level class

            final StringTokenizer tokenizer = new StringTokenizer(name, ".");

            // A dotted name builds a chain of nested classes. "A.B.C" makes A a top-level class in
            // the package, B a class inside A, and C an inner class or interface inside B; only C
            // gets the requested type. StringTokenizer skips empty tokens, so "A..B" behaves like
            // "A.B". A name made only of dots yields no token, and nextToken() throws
            // NoSuchElementException.
            newClass = currentPackage.add(tokenizer.nextToken(), JediClass.CLASS);

            // now generate all subsequent classes; only the last one gets the
            // requested type

            while (tokenizer.hasMoreTokens()) {
                newClass = newClass.addInnerClass(tokenizer.nextToken(),
                        tokenizer.hasMoreTokens() ? JediClass.CLASS : type);
            }
        } else {
            // it's a top level class

            newClass = currentPackage.add(name, type);
        }

        // the created interface or class cannot be the source class

        if (newClass == source) {
            // When the add call hands back the source object itself, nothing is copied, the class
            // list is not refreshed and the new class is not selected.
            System.err.println(Helper.GRS("JediEditorFrame.Error1"));
            return newClass;
        }

        // now go up the tree of the new class and find the top level node

        JediClass newTop = newClass, sourceTop = source; // helper to find top level class

        // Walks each tree up to its top-level class. With a null source sourceTop stays null while
        // newTop never does, so the copy below is skipped for a null source.
        while (newTop.getParentClass() != null) {
            newTop = newTop.getParentClass();
        }

        // now walk up to the top of the source class

        while ((sourceTop != null) && (sourceTop.getParentClass() != null)) {
            sourceTop = sourceTop.getParentClass();
        }

        // the created interface or class should not share its top level class
        // with the source class

        if (newTop == sourceTop) {
            // Copying from a class of the same top-level tree is refused. The message is printed,
            // but the new class is still listed and selected.
            System.err.println(Helper.GRS("JediEditorFrame.Error2"));
        }

        // copy from the source class unless both share the same tree

        if ((source != null) && (newTop != sourceTop)) {
            newClass.setDataFrom(source);
        }

        // that's it

        classes.setListData(currentPackage.getClasses());
        setClass(newClass);

        // done

        return newClass;
    }

    /**
     * creates a new method with the name specified and displays it as the
     * current method in the GUI.
     */
    public synchronized JediMethod makeNewMethod(final String name,
            final JediMethod m) {
        // generate the new method

        final JediMethod tmp = currentClass.add(name, JediMethod.METHOD);

        if (m != null) {
            tmp.setDataFrom(m);
        }

        // update

        methods.setListData(currentClass.getMethods());
        setMethod(tmp);

        // done

        return tmp;
    }

    /**
     * This function returns a new package copied from the argument This
     * function is the analogon to makeNewClass.
     * 
     */
    public synchronized JediPackage makeNewPackage(final String name,
            final JediPackage copyFrom) {
        // project must be set. When add() hands back the source package itself, nothing is copied
        // and the package list is not refreshed.
        final JediPackage tmp = project.add(name);

        /* ---------- special checks ---------- */

        // ensure that we have not copied to ourselves

        if (tmp == copyFrom) {
            System.err.println(Helper.GRS("JediEditorFrame.Error1"));
            return tmp;
        }

        // copy the data of the source package

        if (copyFrom != null) {
            tmp.setDataFrom(copyFrom);
        }

        // that's it

        packages.setListData(project.getPackages());
        setPackage(tmp);

        // done

        return tmp;
    }

    /**
     * this function is called when the method is modified from components not
     * associated to the editor frame. This is required to transfer the changes
     * properly to the graphical representation if the current method
     */
    public synchronized void methodModified(final JediMethod jmet) {
        // set only if it is the current method

        if (jmet != null) {
            // only if current method

            if (jmet == currentMethod) {
                // re-set the current edit pane

                setMethod(jmet);
            }
        }
    }

    /**
     * this function is called when a new method is created or an old method is
     * deleted from components not associated to the method itself. This is
     * required to transfer the changes properly to the graphical representation
     * if the current method.
     */
    public synchronized void refreshMethod(final JediMethod jmet) {
        // set only if it has the value of the current method

        if (jmet == currentMethod) {
            // re-set the current edit pane

            setMethod(jmet);
        }

        // also check and clean up the properties frame

        jmet.refreshPropertiesFrame();

        // done
    }

    /**
     * reloads the whole project, keeping the package shown before (setProject
     * selects the first package).
     */
    public synchronized void refreshProject() {
        final JediPackage p = currentPackage;
        setProject(project);
        if (p != null) {
            setPackage(p);
        }
    }

    /** this function sends the current project/package/class/method - event */
    private void sendEvents(final int type) {
        Enumeration e = null;

        // transfer the new value to whatever component is still listening

        switch (type) {
            case PROJECT_CHANGED:
                // Each listener receives its own event object, carrying the selection as it stands
                // when the loop runs.
                e = projectListeners.elements();
                while (e.hasMoreElements()) {
                    ((ProjectListener) e.nextElement())
                            .projectChanged(new ProjectEvent(this, project));
                }
                break;

            case PACKAGE_CHANGED:
                e = packageListeners.elements();
                while (e.hasMoreElements()) {
                    ((PackageListener) e.nextElement())
                            .packageChanged(new PackageEvent(this,
                                    currentPackage));
                }
                break;

            case CLASS_CHANGED:
                e = classListeners.elements();
                while (e.hasMoreElements()) {
                    ((ClassListener) e.nextElement())
                            .classChanged(new ClassEvent(this, currentClass));
                }
                break;

            case METHOD_CHANGED:
                e = methodListeners.elements();
                while (e.hasMoreElements()) {
                    ((MethodListener) e.nextElement())
                            .methodChanged(new MethodEvent(this, currentMethod));
                }
                break;

            default:
                // Only the four *_CHANGED codes are valid. Any other code is reported on standard
                // error, and no listener is called.
                System.err
                        .println(getClass().getName()
                                + ".sendEvents(): " + // NOI18N
                                "internal error"); // NOI18N
                break;
        }

        // done
    }

    /**
     * sets the given class as the currently active class. May be null if none.
     * This method is synchronized (exclusive access). This method is
     * synchronized since we run on two threads: the AWT thread accessing and
     * the save thread accessing this method transparently.
     */
    public synchronized void setClass(final JediClass jc) {
        // first, store the "old" buffer

        if (currentClass != null) {
            // Edits typed into the previous class's editors are saved before its documents are
            // replaced below.
            currentClass.saveChanges();
        }

        // select the new class

        classes.setSelectedValue(jc, true);
        // currentClass and lastClass are kept equal here, so a later selection event for this
        // class does not reload it.
        currentClass = jc;
        lastClass = jc;

        // Raised so that the selection listeners ignore the method list being refilled below.
        // Without it, filling the list could run setMethod() a second time through the listener.
        doNotListen = true;

        // transfer the new value to whatever component is still listening

        sendEvents(CLASS_CHANGED);

        // create a new buffer and set it

        if (jc != null) {
            // set document with the variables

            final Document cdoc = jc.getVariablesAsJavaDocument();
            // Both signature fields get the same text, one on the variables panel and one on the
            // JavaDoc panel.
            tabbedPane.classsignature1.setText(jc.getSignature());
            tabbedPane.classsignature1.setEditable(true);
            tabbedPane.classeditor.setDocument(cdoc);
            tabbedPane.classeditor.setEnabled(true);
            // A tab's dot is red when its document is empty and green otherwise. The same rule is
            // applied to every editor tab.
            tabbedPane.setIconAt(
                JediEditorFrame.CLASS_VARIABLES,
                (cdoc.getLength() == 0) ? RED_DOT : GREEN_DOT);

            // set document with JavaDoc field

            final Document domdoc = jc.getJavaDocAsDocument();
            tabbedPane.classsignature2.setText(jc.getSignature());
            tabbedPane.classsignature2.setEditable(true);
            tabbedPane.classdoceditor.setDocument(domdoc);
            tabbedPane.classdoceditor.setEnabled(true);
            tabbedPane.setIconAt(
                JediEditorFrame.CLASS_JAVADOC,
                (domdoc.getLength() == 0) ? RED_DOT : GREEN_DOT);

            // now set the method list

            methods.setListData(jc.getMethods());

            // now set the method

            if (methods.getModel().getSize() > 0) {
                // A non-empty method list restores the method last selected in this class. An
                // empty one clears the method editors.
                setMethod(jc.getLastSelectedMethod());
            } else {
                setMethod(null);
            }
        } else {
            // With no class, both signature fields show "-" and are read-only, and both editors
            // get the shared empty document.
            tabbedPane.classsignature1.setText("-"); // NOI18N
            tabbedPane.classsignature1.setEditable(false);
            tabbedPane.classeditor.setEnabled(false);
            tabbedPane.classeditor.setDocument(emptyDoc);
            tabbedPane.setIconAt(JediEditorFrame.CLASS_VARIABLES,
                    RED_DOT);

            // create document, then set

            tabbedPane.classsignature2.setText("-"); // NOI18N
            tabbedPane.classsignature2.setEditable(false);
            tabbedPane.classdoceditor.setEnabled(false);
            tabbedPane.classdoceditor.setDocument(emptyDoc);
            tabbedPane.setIconAt(JediEditorFrame.CLASS_JAVADOC, RED_DOT);

            // now set the empty method list

            methods.setListData(new Vector());

            // now set the method

            setMethod(null);
        }

        doNotListen = false;

        // done
    }

    /**
     * sets the current error position This function selects the appropriate
     * classes and tabs and scrolls...
     */
    public synchronized void setCompileError(final CompileError er) {
        // get new items

        final JediPackage p = er.errPackage;
        final JediClass c = er.errClass;
        final JediMethod m = er.errMethod;

        // sanity check

        if ((p == null) && (c == null) && (m == null)) {
            // At least one of package, class or method must be named. Otherwise the error cannot
            // be located and is only printed.
            System.err.println("Jedi internal error: Cannot process compiler error \"" + er.errText + "\""); // NOI18N
            return;
        }

        // select package and class and method

        if ((currentPackage != p) && (p != null)) {
            // Package, class and method are set in this order because setPackage() selects the
            // package's last selected class and setClass() selects that class's last selected
            // method. Setting the method first would be overwritten by the later calls. Each step
            // runs only when the error names an object other than the one shown.
            setPackage(p);
            packages.setSelectedValue(p, true);
        }

        if ((currentClass != c) && (c != null)) {
            setClass(c);
            classes.setSelectedValue(c, true);
        }

        if ((currentMethod != m) && (m != null)) {
            setMethod(m);
            methods.setSelectedValue(m, true);
        }

        // depending on the error type, show the matching editor

        switch (er.errType) {
            // errType chooses the editor. 1 opens the class properties frame, 2 shows the class
            // variables tab, 3 opens the method properties frame, and 4 shows the method body and
            // selects the error line. Cases 1, 3 and 4 dereference errClass, errMethod and m, so
            // the error must carry that object. Any other value only changes the selection above.
            case 1: {
                // open the class properties frame

                er.errClass.getPropertiesFrame().setVisible(true);

                break;
            }

            case 2: {
                // just switch to the class variables tab

                tabbedPane.setSelectedIndex(CLASS_VARIABLES);

                break;
            }

            case 3: {
                // open the method properties frame

                er.errMethod.getPropertiesFrame().setVisible(true);

                break;
            }

            case 4: {
                // just switch to the code editor tab

                tabbedPane.setSelectedIndex(METHOD_BODY);

                // scan the document for the line number

                final String text = m.getBodyAsPlainText();
                // Finds the character offset of line er.errLine. dot counts the characters
                // consumed and line counts the newlines seen, so for line numbers above 1 dot
                // stops just past the newline that opens the wanted line. For the text "a\nb\nc"
                // and errLine 3 the loop stops at i = 4 with dot = 4, the offset of "c". If
                // errLine lies beyond the last line, dot ends at the text length.
                int dot = 0;
                int line = 1;
                final int end = text.length();

                for (int i = 0; i < end; i++) {
                    // now we hit the position and wait for another

                    if (line == er.errLine) {
                        break;
                    }

                    // check for end of line

                    if (text.charAt(i) == '\n') {
                        line++;
                    }

                    // next position

                    dot++;
                }

                // set the cursor at the line of the error

                tabbedPane.methodeditor.setCaretPosition(dot);

                // now select until the end of the line

                int eol = dot;

                // Extends the selection up to the next newline or the end of the text. In the
                // example above the selection runs from 4 to 5 and covers "c" without a line
                // break.
                while ((eol < end) && (text.charAt(eol) != '\n')) {
                    eol++;
                }

                // select from dot to eol

                tabbedPane.methodeditor.select(dot, eol);

                break;
            }

            default:
                break;
        }
    }

    /**
     * sets the method active as the current method to display. May be null if
     * none. This method is synchronized (exclusive access). This method is
     * synchronized since we run on two threads: the AWT thread accessing and
     * the save thread accessing this method transparently.
     */
    public synchronized void setMethod(final JediMethod m) {
        // first, store the "old" buffer

        if (currentClass != null) {
            // Edits are saved through the current class. There is no separate save call for the
            // method.
            currentClass.saveChanges();
        }

        // now select the new method

        methods.setSelectedValue(m, true);
        currentMethod = m;
        // lastMethod is kept equal to currentMethod, so a later selection event for this method
        // does not reload it.
        lastMethod = m;

        // transfer the new value to whatever component is still listening

        sendEvents(METHOD_CHANGED);

        // create a new buffer and set it

        if (m != null) {
            tabbedPane.methodsignature1.setText(m.getSignature());
            tabbedPane.methodsignature2.setText(m.getSignature());
            // Only ordinary methods and constructors get editable signatures. signatureChanged()
            // updates nothing for other member kinds.
            tabbedPane.methodsignature1.setEditable(m.isMethod()
                    || m.isConstructor());
            tabbedPane.methodsignature2.setEditable(m.isMethod()
                    || m.isConstructor());

            // the body is only editable if the method has one

            final Document bdoc = m.getBodyAsJavaDocument();
            // The body editor is disabled for native and abstract methods and for every member of
            // an interface. currentClass must be set whenever m is not null.
            tabbedPane.methodeditor.setEnabled(!m.isNative() && !m.isAbstract()
                    && !currentClass.isInterface());
            tabbedPane.methodeditor.setDocument(bdoc);
            tabbedPane.setIconAt(
                JediEditorFrame.METHOD_BODY,
                (bdoc.getLength() == 0) ? RED_DOT : GREEN_DOT);

            // set the JavaDoc document in any case

            final Document domdoc = m.getJavaDocAsDocument();
            tabbedPane.methoddoceditor.setEnabled(true);
            tabbedPane.methoddoceditor.setDocument(domdoc);
            tabbedPane.setIconAt(
                JediEditorFrame.METHOD_JAVADOC,
                (domdoc.getLength() == 0) ? RED_DOT : GREEN_DOT);
        } else {
            // With no method, the signature fields show "-" and both method editors are disabled
            // on the shared empty document.
            tabbedPane.methodsignature1.setText("-"); // NOI18N
            tabbedPane.methodsignature2.setText("-"); // NOI18N
            tabbedPane.methodsignature1.setEditable(false);
            tabbedPane.methodsignature2.setEditable(false);

            // clear and disable the body editor

            tabbedPane.methodeditor.setEnabled(false);
            tabbedPane.methodeditor.setDocument(emptyDoc);
            tabbedPane.setIconAt(JediEditorFrame.METHOD_BODY,
                    RED_DOT);

            // clear and disable the JavaDoc editor

            tabbedPane.methoddoceditor.setEnabled(false);
            tabbedPane.methoddoceditor.setDocument(emptyDoc);
            tabbedPane.setIconAt(JediEditorFrame.METHOD_JAVADOC,
                    RED_DOT);
        }

        // done
    }

    /**
     * sets the package active as the current package to display. May be null if
     * none. This method is synchronized (exclusive access). This method is
     * synchronized since we run on two threads: the AWT thread accessing and
     * the save thread accessing this method transparently.
     */
    public synchronized void setPackage(final JediPackage pkg) {
        // activate package

        packages.setSelectedValue(pkg, true);
        currentPackage = pkg;
        // lastPackage is cleared rather than set to pkg. A later selection event for pkg is
        // therefore not treated as a repeat and runs setPackage() again.
        lastPackage = null;

        // Raised while the class and method lists are refilled below, for the same reason as in
        // setClass().
        doNotListen = true;

        // transfer the new value to whatever component is still listening

        sendEvents(PACKAGE_CHANGED);

        // create a new buffer and set it

        if (pkg != null) {
            // set the resource document of the selected locale

            tabbedPane.editResource.setDocument(pkg
                    .getResource(tabbedPane.selectResource.getSelectedIndex()));

            // The resource document shown follows the locale still selected in the combo, so
            // switching packages keeps the chosen locale.
            tabbedPane.selectResource.setEnabled(true);

            // set the resource name

            tabbedPane.resourceName.setText("Resource Name = '"
                    + pkg.getResourceName() + "'");

            // mark the resources tab

            tabbedPane.setIconAt(JediEditorFrame.PACKAGE_RESOURCES,
                    (tabbedPane.editResource.getDocument().getLength() == 0) ? RED_DOT
                            : GREEN_DOT);

            // now set the icon list

            final String[] icon_names = pkg.getIcons();
            // The icon path shown is the package name followed by ".icons". For package com.foo
            // the line reads "Icon Resource Path = 'com.foo.icons'".
            tabbedPane.iconpath.setText("Icon Resource Path = '"
                    + pkg.getName() + ".icons'");
            tabbedPane.icons.setEnabled(true);
            tabbedPane.icons.set(icon_names);
            tabbedPane.setIconAt(JediEditorFrame.PACKAGE_ICONS,
                    (icon_names.length == 0) ? RED_DOT : GREEN_DOT);

            // set the list of classes

            classes.setListData(pkg.getClasses());

            // now set the class

            if (classes.getModel().getSize() > 0) {
                // Restores the class last selected in this package.
                final JediClass jc = pkg.getLastSelectedClass();
                classes.setSelectedValue(jc, true);
                setClass(jc);
            } else {
                setClass(null);
            }
        } else {
            tabbedPane.resourceName.setText("-"); // NOI18N
            tabbedPane.editResource.setDocument(emptyDoc);
            tabbedPane.selectResource.setEnabled(false);
            tabbedPane.setIconAt(JediEditorFrame.PACKAGE_RESOURCES,
                    RED_DOT);

            // now clear and disable the icons

            tabbedPane.iconpath.setText("-"); // NOI18N
            tabbedPane.icons.setEnabled(false);
            // With no package the icon list is emptied and both lists are cleared before
            // setClass(null) resets the class and method editors.
            tabbedPane.icons.removeAllItems();
            tabbedPane.setIconAt(JediEditorFrame.PACKAGE_ICONS,
                    RED_DOT);

            // now clear the list of classes

            classes.setListData(new Vector());

            // now clear the list of methods

            methods.setListData(new Vector());

            // now set the class

            setClass(null);
        }

        doNotListen = false;

        // done
    }

    /** sets the current project, may not be null */
    public synchronized void setProject(final JediProject p) {
        // first, store the "old" buffer

        if (project != null) {
            // The previous project's edits are saved before any reference to it is replaced.
            project.saveChanges();
        }

        // store the last project

        Jedi.setLastProject(p.getName());
        // p must not be null, because its name was already dereferenced on the line above.
        project = p;

        // transfer the new value to whatever component is still listening

        sendEvents(PROJECT_CHANGED);

        // initialize start class

        currentPackage = null;
        // The selection is cleared only after PROJECT_CHANGED has been sent. Project listeners
        // therefore still see the previous package, class and method through the getters, and
        // setPackage() below fills them in again.
        currentClass = null;
        currentMethod = null;

        lastPackage = null;
        lastClass = null;
        lastMethod = null;

        // set the title

        setTitle(Helper.GRS("JediEditorFrame.Title2", p.getName()));

        // load all packages

        packages.setListData(p.getPackages());

        // now set the package

        if (packages.getModel().getSize() > 0) {
            // Selecting index 0 before setPackage() keeps the list highlight and the editors on
            // the same first package.
            packages.setSelectedIndex(0);
            setPackage((JediPackage) packages.getSelectedValue());
        } else {
            setPackage(null);
        }

        // done
    }

    /** switch to the given (sub-)tab */
    public void setSelectedTabIndex(final int tabIndex) {
        tabbedPane.setSelectedIndex(tabIndex);
    }

    // done
}
