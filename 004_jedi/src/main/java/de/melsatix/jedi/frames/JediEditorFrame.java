/*
 * Main Swing window of the editor: three single-selection lists of packages, classes and methods
 * drive a tabbed area of editors for whatever is selected. Selection cascades downward: setProject
 * fills the package list and calls setPackage, which fills the class list and calls setClass,
 * which fills the method list and calls setMethod. Each step saves pending class or project
 * changes, updates the current* and last* fields and notifies the matching listeners. The
 * doNotListen flag and the last* fields keep the lists' selection listeners from re-entering these
 * setters. The inner TabbedPane owns all editors, assigns the static tab indices and parses edited
 * signatures back into the model.
 */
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
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HJavaEditorPane;
import de.melsatix.swing.HMenuItem;
import de.melsatix.swing.HTextField;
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
 * The main frame to edit projects. The frame is an Editor with three
 * Lists to select Packages, Classes and Methods. For each of this
 * lists a PopupMenu is offered for editing any item of the list. In
 * the center of the frame is a tabbed component with the following
 * tabs (if available for the selected item):
 * <ul>
 *  <li>Resources</li>
 *  <li>Classes: Variables:     An editor for the variables of a class</li>
 *  <li>Methods: Implementation An editor for the implementation of a method</li>
 *  <li>Methods: JavaDoc        An editor for the JavaDoc documentation of a method</li>
 *  <li>Icons                   An editor to load the Icons of a package. This tab in only
 *                              available for packages</li>
 * </ul>
 */
public class JediEditorFrame extends HFrame
{
   private static final boolean DEBUG = false;
   // Indices for all tabs
   public static int PACKAGE_RESOURCES   = -1;
   /**
    * All six stay -1 until a TabbedPane is constructed, which overwrites them in the order the
    * tabs are added. With both two-tab preferences on, the order is 0 resources, 1 icons, 2 class
    * variables, 3 class JavaDoc, 4 method body, 5 method JavaDoc. With both off, CLASS_JAVADOC
    * shares 2 with CLASS_VARIABLES and METHOD_JAVADOC shares 3 with METHOD_BODY.
    */
   public static int PACKAGE_ICONS       = -1;
   public static int CLASS_VARIABLES     = -1;
   public static int CLASS_JAVADOC       = -1;
   public static int METHOD_BODY         = -1;
   public static int METHOD_JAVADOC      = -1;

   /**
    * Event kinds understood by sendEvents; each one selects which listener vector is notified, and
    * any other value only prints an internal-error line.
    */
   private static final int PROJECT_CHANGED = 100;
   private static final int PACKAGE_CHANGED = 101;
   private static final int CLASS_CHANGED   = 102;
   private static final int METHOD_CHANGED  = 103;

   // Configures whether a method body and the method's java doc resp. the
   // class variables and the class's java doc are located in different tabs.
   static final boolean USE_TWO_METHOD_PANELS =
       JediPrefs.getProperty("Editor.TwoTabsForMethod").equals("true");
   /**
    * Both flags are read once when the class is loaded, so a changed preference only takes effect
    * in a new JVM run; the TabbedPane constructor uses them to choose between two separate tabs or
    * one split tab.
    */
   static final boolean USE_TWO_CLASS_PANELS =
       JediPrefs.getProperty("Editor.TwoTabsForClass").equals("true");

   // Icons
   static final Icon RED_DOT   = (Icon)Jedi.getIcon("redDot.gif");
   /**
    * RED_DOT marks a tab whose document or list is empty and GREEN_DOT one that has content; the
    * setters and listeners below recompute the dot after each change of the shown object.
    */
   static final Icon GREEN_DOT = (Icon)Jedi.getIcon("greenDot.gif");

   // Vectors to hold the listeners
   private final Vector projectListeners = new Vector();
   /**
    * Registration order is notification order in sendEvents; the add methods make no duplicate
    * check, so a listener registered twice is called twice.
    */
   private final Vector packageListeners = new Vector();
   private final Vector classListeners   = new Vector();
   private final Vector methodListeners  = new Vector();

   // An empty document to show as an document for disabled editor panes
   private final UndoableDocument emptyDoc = new UndoableDocument();

   /**
    * Replaced only by setProject, which dereferences the new project, so it is never set to null
    * there.
    */
   private JediProject project = null; // Current project

   /**
    * Filled by createMenuBar with the Plugins menu, so it is null until the constructor has built
    * the menu bar.
    */
   private JMenu pluginMenu = null;    // Menu with menuitems for the plugins

   // Current selected items
   private JediPackage currentPackage = null;
   private JediClass   currentClass   = null;
   private JediMethod  currentMethod  = null;
   /**
    * The last* fields remember what the list selection listeners last handled; a listener calls
    * the matching setter only when the newly selected value differs, so re-selecting the shown
    * item does no work. setClass and setMethod store the new value here, while setPackage and
    * setProject reset lastPackage to null.
    */
   private JediPackage lastPackage = null;
   private JediClass   lastClass   = null;
   private JediMethod  lastMethod  = null;
   /**
    * Raised by setClass and setPackage while they repopulate lists and cascade into the lower
    * setters, so the selection listeners in createListPanel return at once instead of calling the
    * setters again.
    */
   private boolean doNotListen = false;

   // List with all packages
   private final JList packages = new JList();

   // List with all classes of the selected package
   private final JList classes = new JList();

   // List with all methods of the selected class
   private final JList methods = new JList();

   // The split pane to put list panel and bottom panel into one component
   private final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

   /**
    * Built during field initialization with this frame as owner; its constructor also assigns the
    * static tab indices, so those are valid only once this field exists.
    */
   private final TabbedPane tabbedPane = new TabbedPane(this);

   /**
    * Created lazily by editJavaDoc on first use and then reused for every later request.
    */
   private JavaDocRequester javadocRequester = null;

   //========================= inner classes ==================================

   static final class ImageViewer200 extends JComponent
   {
      /**
       * setImage(String) compares with this constant by reference, so passing the constant clears
       * the image, while a string with the same content but a different identity is treated as a
       * file name.
       */
      public static final String NO_IMAGE = "NoImage";

      /**
       * The same 200 by 200 size is reported as minimum, preferred and maximum, so layout managers
       * that honor these sizes keep the viewer at that size.
       */
      public static final int WIDTH = 200;
      public static final int HEIGHT = 200;

      /**
       * Current image; with null, paint shows only the cleared background and the border.
       */
      Icon icon = null;


      public ImageViewer200()
      {
         super();
         setBorder(BorderFactory.createEtchedBorder());
      }


      public Dimension getMaximumSize()
      {
         return new Dimension(WIDTH, HEIGHT);
      }


      public Dimension getMinimumSize()
      {
         return new Dimension(WIDTH, HEIGHT);
      }


      public Dimension getPreferredSize()
      {
         return new Dimension(WIDTH, HEIGHT);
      }


      /**
       * Clears the area, lets JComponent paint the etched border, then draws the icon centered;
       * any exception is printed to standard output instead of escaping from the paint call.
       */
      public void paint(Graphics g)
      {
         try
         {
            Dimension size = getSize();
            g.clearRect(0, 0, size.width-1, size.height-1);
            super.paint(g);

            if (icon == null) return;
        
            // Centering example: a 32 by 16 icon in a 200 by 200 component is drawn at x = (200 -
            // 32) / 2 = 84 and y = (200 - 16) / 2 = 92.
            int x = (size.width - icon.getIconWidth()) / 2;
            int y = (size.height - icon.getIconHeight()) / 2;
        
            icon.paintIcon(this, g, x, y);
         }
         catch (Exception exc)
         {
            exc.printStackTrace(System.out);
         }
      }


      public void setImage(Icon image)
      {
         this.icon = image;
         repaint();
      }


      /**
       * Wraps an AWT Image in an ImageIcon so painting goes through one path; null clears the
       * viewer.
       */
      public void setImage(Image image)
      {
         this.icon = (image == null)? null: new ImageIcon(image);
         repaint();
      }


      /**
       * Treats the string as a file name loaded through the AWT toolkit; the NO_IMAGE constant
       * itself and null both clear the viewer. Every branch ends with a repaint.
       */
      public void setImage(String name)
      {
         if (name == NO_IMAGE)
         {
            icon = null;
         }
         else if (name != null)
         {
            Image image = getToolkit().createImage(name);
            icon = new ImageIcon(image);
         }
         else
         {
            icon = null;
         }
         repaint();
      }

   } // end of class ImageViewer200


   /**
    * Tabbed editor area owned by the frame. It creates every editor, signature field and toolbar,
    * assigns the static tab indices in its constructor, and turns text entered in a signature
    * field back into model properties through processSignatureEvent. The frame's setPackage,
    * setClass and setMethod write to its fields directly.
    */
   class TabbedPane extends JTabbedPane
   {
      private final HTextField iconpath = new HTextField();
      private final HTextField resourceName = new HTextField();
      /**
       * Signature fields come in pairs because the body and JavaDoc panels, and likewise the
       * variables and JavaDoc panels, each show one; every update writes the same text to both
       * fields of a pair.
       */
      private final HTextField methodsignature1 = new HTextField();
      private final HTextField methodsignature2 = new HTextField();
      private final HTextField classsignature1 = new HTextField();
      private final HTextField classsignature2 = new HTextField();

      private final HEditorPane classdoceditor  = new HEditorPane();
      private final HEditorPane methoddoceditor = new HEditorPane();
      private final HEditorPane editResource = new HEditorPane();
      private final HJavaEditorPane methodeditor = new HJavaEditorPane();
      private final HJavaEditorPane classeditor = new HJavaEditorPane();

      /**
       * Each default toolbar is created from its editor during field initialization, before the
       * constructor body runs, so the createPanel_ methods can append further buttons to it.
       */
      private final HToolBar classdoceditor_tb = classdoceditor.createDefaultToolBar();
      private final HToolBar methoddoceditor_tb = methoddoceditor.createDefaultToolBar();
      private final HToolBar editResource_tb = editResource.createDefaultToolBar();
      private final HToolBar methodeditor_tb = methodeditor.createDefaultToolBar();
      private final HToolBar classeditor_tb = classeditor.createDefaultToolBar();
   
      /**
       * List of icon file paths for the current package; its change listener in
       * createPanel_PackageIcons writes the whole list back into the package.
       */
      private final HEditableList icons = new HEditableList();
      private final HComboBox selectResource = new HComboBox(JediPackage.getSupportedLocalesAsDisplayNames()) {
         // Overwrite getMaximumSize() to prevent the BoxLayout from 
         // expanding this combo box.
         public Dimension getMaximumSize()
         {
            return getPreferredSize();
         }
      };

      private JediEditorFrame editor = null;
      /**
       * Reentrancy guard for processSignatureEvent: while one signature is being applied, action
       * events from any signature field are ignored.
       */
      private boolean processingEvent = false;

      public TabbedPane(JediEditorFrame editor)
      {
         super();

         this.editor = editor;

         // Every editor receives the global action set here; plugin actions are added later
         // through the frame's addPluginActions.
         methodeditor.addActions(Jedi.getActions());
         classeditor.addActions(Jedi.getActions());
         methoddoceditor.addActions(Jedi.getActions());
         classdoceditor.addActions(Jedi.getActions());
         editResource.addActions(Jedi.getActions());

         methodsignature1.setFont(createLargerFont());
         methodsignature2.setFont(createLargerFont());

         classsignature1.setFont(createLargerFont());
         classsignature2.setFont(createLargerFont());

         resourceName.setEditable(false);
         resourceName.setFont(createLargerFont());

         // The popup menus of the two JavaDoc editors get tag-insertion items; the toolbars
         // receive their own AddTag actions separately in the createPanel_ methods.
         classdoceditor.getJPopupMenu().addSeparator();
         classdoceditor.getJPopupMenu().add(
            new HMenuItem("@author", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@author", classdoceditor)));

         classdoceditor.getJPopupMenu().add(
            new HMenuItem("@version", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@version", classdoceditor)));

         methoddoceditor.getJPopupMenu().addSeparator();
         methoddoceditor.getJPopupMenu().add(
            new HMenuItem("@param", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@param", methoddoceditor)));
         methoddoceditor.getJPopupMenu().add(
            new HMenuItem("@return", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@return", methoddoceditor)));
         methoddoceditor.getJPopupMenu().add(
            new HMenuItem("@exception", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@exception", methoddoceditor)));
         methoddoceditor.getJPopupMenu().add(
            new HMenuItem("@see", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@see", methoddoceditor)));
         methoddoceditor.getJPopupMenu().add(
            new HMenuItem("@since", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@since", methoddoceditor)));

         // Running tab counter: each addTab is followed by storing the counter into a static index
         // and incrementing it, so the indices match the insertion order.
         int __i = 0;

         addTab(Helper.GRS("JediEditorFrame.TabbedPane.1"), RED_DOT, createPanel_PackageResources());
         PACKAGE_RESOURCES = __i++;

         addTab(Helper.GRS("JediEditorFrame.TabbedPane.6"), RED_DOT, createPanel_PackageIcons());
         PACKAGE_ICONS = __i++;

         // Two-tab mode puts class variables and class JavaDoc in separate tabs; otherwise both
         // editors share one split tab, and CLASS_JAVADOC is set equal to CLASS_VARIABLES so code
         // that targets either index reaches that tab.
         if (USE_TWO_CLASS_PANELS == true)
         {
            addTab(Helper.GRS("JediEditorFrame.TabbedPane.2"), RED_DOT, createPanel_ClassVariables());
            CLASS_VARIABLES = __i++;

            addTab(Helper.GRS("JediEditorFrame.TabbedPane.3"), RED_DOT, createPanel_ClassJavaDoc());
            CLASS_JAVADOC = __i++;
         }
         else
         {
            // In combined mode only the scrolled JavaDoc editor goes into the lower half;
            // createPanel_ClassJavaDoc is not called, so classsignature2 and the JavaDoc toolbar
            // buttons are not shown in this layout.
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
            panel.add(new JScrollPane(classdoceditor), BorderLayout.CENTER);

            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            splitPane.setBorder(BorderFactory.createEmptyBorder());
            splitPane.setTopComponent(createPanel_ClassVariables());
            splitPane.setBottomComponent(panel);
            splitPane.setOneTouchExpandable(true);
            addTab(Helper.GRS("JediEditorFrame.TabbedPane.7"), RED_DOT, splitPane);
            CLASS_VARIABLES = __i++;
            CLASS_JAVADOC = CLASS_VARIABLES;

            // The divider of the combined class tab is registered with the preferences under its
            // own key, separate from the method split pane and the frame's main split pane.
            Jedi.addPrefs("JediEditorFrame.SplitPaneForClass", splitPane);
         }

         // Same choice for methods: separate body and JavaDoc tabs, or one split tab in which
         // METHOD_JAVADOC equals METHOD_BODY.
         if (USE_TWO_METHOD_PANELS == true)
         {
            addTab(Helper.GRS("JediEditorFrame.TabbedPane.4"), RED_DOT, createPanel_MethodBody());
            METHOD_BODY = __i++;

            addTab(Helper.GRS("JediEditorFrame.TabbedPane.5"), RED_DOT, createPanel_MethodJavaDoc());
            METHOD_JAVADOC = __i++;
         }
         else
         {
            // As for classes, createPanel_MethodJavaDoc is skipped here, so methodsignature2 and
            // the tag toolbar buttons appear only in two-tab mode; the popup-menu tag items added
            // above remain available in both layouts.
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
            panel.add(new JScrollPane(methoddoceditor));

            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            splitPane.setBorder(BorderFactory.createEmptyBorder());
            splitPane.setTopComponent(createPanel_MethodBody());
            splitPane.setBottomComponent(panel);
            splitPane.setOneTouchExpandable(true);
            addTab(Helper.GRS("JediEditorFrame.TabbedPane.8"), RED_DOT, splitPane);
            METHOD_BODY = __i++;
            METHOD_JAVADOC = METHOD_BODY;

            Jedi.addPrefs("JediEditorFrame.SplitPaneForMethod", splitPane);
         }
      }

      /**
       * Returns the UI preference font enlarged by four points with name and style kept, e.g. size
       * 12 becomes 16; each call creates a new Font object.
       */
      private Font createLargerFont()
      {
         Font font = UIPreferences.getFont();
         return new Font(font.getName(), font.getStyle(), font.getSize() + 4);
      }


      /**
       * Builds the separate class JavaDoc tab: signature field, tag toolbar and scrolled editor
       * stacked in three GridBag rows, where only the editor row has weighty 1.0 and so receives
       * all extra height. Enter in the signature field applies it through processSignatureEvent.
       */
      private JPanel createPanel_ClassJavaDoc()
      {
         classdoceditor_tb.add(new AddTag("@author", classdoceditor), (Icon)Jedi.getIcon("@author.gif"));
         classdoceditor_tb.add(new AddTag("@version", classdoceditor), (Icon)Jedi.getIcon("@version.gif"));
         classdoceditor_tb.addSeparator();
         classdoceditor_tb.add(Jedi.getAction("jedi-open-javadoc-compiler-frame"), (Icon)Jedi.getIcon("jedi-compile.gif"));
        
         classsignature2.addActionListener(new ActionListener()
         { public void actionPerformed(ActionEvent evt) { processSignatureEvent(classsignature2); } });
      
         // Constraints from the UI preferences are reused for all three rows; every field that
         // matters is set again before each add, so no setting carries over from the previous row.
         GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
         constraints.insets = new Insets(1, 1, 1, 1);

         JPanel panel = new JPanel(new GridBagLayout());
         panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
      
         constraints.gridx = 0;
         constraints.gridy = 0;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(classsignature2, constraints);
      
         constraints.gridx = 0;
         constraints.gridy = 1;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(classdoceditor_tb, constraints);
      
         constraints.gridx = 0;
         constraints.gridy = 2;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 1.0;
         constraints.fill = GridBagConstraints.BOTH;
         panel.add(new JScrollPane(classdoceditor), constraints);

         return panel;
      }


      /**
       * Builds the class variables panel with the same three-row layout; its toolbar carries
       * search, print, compile, run, abort, main-method, web-service and API-help actions, the
       * same set as the method body toolbar.
       */
      private JPanel createPanel_ClassVariables()
      {
         classeditor_tb.add(Jedi.getAction("jedi-open-search-frame"), HIconFactory.getToolbarIcon("search"));
         classeditor_tb.addSeparator();
         classeditor_tb.add(Jedi.getAction("jedi-print"), HIconFactory.getToolbarIcon("print"));
         classeditor_tb.addSeparator();
         classeditor_tb.add(Jedi.getAction("jedi-compile"), (Icon)Jedi.getIcon("jedi-compile.gif"));
         classeditor_tb.add(Jedi.getAction("jedi-run"), (Icon)Jedi.getIcon("jedi-run.gif"));
         classeditor_tb.add(Jedi.getAction("jedi-abort"), (Icon)Jedi.getIcon("jedi-abort.gif"));
         classeditor_tb.add(Jedi.getAction("jedi-select-main-method"), (Icon)Jedi.getIcon("macro.gif"));
         classeditor_tb.add(Jedi.getAction("jedi-open-web-service-frame"), (Icon)Jedi.getIcon("webservice.png"));
         classeditor_tb.addSeparator();
         classeditor_tb.add(((ShowAPIHelp)Jedi.getAction("jedi-show-api-help")).getButton(), Jedi.getAction("jedi-show-api-help"));
         classeditor_tb.addSeparator();

         // Enter in classsignature1 applies the signature; processSignatureEvent then decides
         // between top-level and inner-class parsing.
         classsignature1.addActionListener(new ActionListener()
         { public void actionPerformed(ActionEvent evt) { processSignatureEvent(classsignature1); } });

         GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
         constraints.insets = new Insets(1, 1, 1, 1);

         JPanel panel = new JPanel(new GridBagLayout());
         panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

         constraints.gridx = 0;
         constraints.gridy = 0;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(classsignature1, constraints);
      
         constraints.gridx = 0;
         constraints.gridy = 1;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(classeditor_tb, constraints);
      
         constraints.gridx = 0;
         constraints.gridy = 2;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 1.0;
         constraints.fill = GridBagConstraints.BOTH;
         panel.add(new JScrollPane(classeditor), constraints);

         return (panel);
        }

      /**
       * Builds the method body panel: method signature field, the same action toolbar as the class
       * variables panel, and the Java editor, in three rows where the editor takes the extra
       * height.
       */
      private JPanel createPanel_MethodBody()
      {
         methodeditor_tb.add(Jedi.getAction("jedi-open-search-frame"), HIconFactory.getToolbarIcon("search"));
         methodeditor_tb.addSeparator();
         methodeditor_tb.add(Jedi.getAction("jedi-print"), HIconFactory.getToolbarIcon("print"));
         methodeditor_tb.addSeparator();
         methodeditor_tb.add(Jedi.getAction("jedi-compile"), (Icon)Jedi.getIcon("jedi-compile.gif"));
         methodeditor_tb.add(Jedi.getAction("jedi-run"), (Icon)Jedi.getIcon("jedi-run.gif"));
         methodeditor_tb.add(Jedi.getAction("jedi-abort"), (Icon)Jedi.getIcon("jedi-abort.gif"));
         methodeditor_tb.add(Jedi.getAction("jedi-select-main-method"), (Icon)Jedi.getIcon("macro.gif"));
         methodeditor_tb.add(Jedi.getAction("jedi-open-web-service-frame"), (Icon)Jedi.getIcon("webservice.png"));
         methodeditor_tb.addSeparator();
         methodeditor_tb.add(((ShowAPIHelp)Jedi.getAction("jedi-show-api-help")).getButton(), Jedi.getAction("jedi-show-api-help"));
         methodeditor_tb.addSeparator();

         methodsignature1.addActionListener(new ActionListener()
         { public void actionPerformed(ActionEvent evt) { processSignatureEvent(methodsignature1); } });

         GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
         constraints.insets = new Insets(1, 1, 1, 1);

         JPanel panel = new JPanel(new GridBagLayout());
         panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
      
         constraints.gridx = 0;
         constraints.gridy = 0;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(methodsignature1, constraints);

         constraints.gridx = 0;
         constraints.gridy = 1;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(methodeditor_tb, constraints);

         constraints.gridx = 0;
         constraints.gridy = 2;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 1.0;
         constraints.fill = GridBagConstraints.BOTH;
         panel.add(new JScrollPane(methodeditor), constraints);

         return (panel);
      }

      /**
       * Builds the separate method JavaDoc tab, whose toolbar inserts the five method tags and
       * opens the JavaDoc compiler frame.
       */
      private JPanel createPanel_MethodJavaDoc()
      {
         methoddoceditor_tb.add(new AddTag("@param", methoddoceditor), (Icon)Jedi.getIcon("@param.gif"));
         methoddoceditor_tb.add(new AddTag("@return", methoddoceditor), (Icon)Jedi.getIcon("@return.gif"));
         methoddoceditor_tb.add(new AddTag("@exception", methoddoceditor), (Icon)Jedi.getIcon("@exception.gif"));
         methoddoceditor_tb.add(new AddTag("@see", methoddoceditor), (Icon)Jedi.getIcon("@see.gif"));
         methoddoceditor_tb.add(new AddTag("@since", methoddoceditor), (Icon)Jedi.getIcon("@since.gif"));
         methoddoceditor_tb.addSeparator();
         methoddoceditor_tb.add(Jedi.getAction("jedi-open-javadoc-compiler-frame"), (Icon)Jedi.getIcon("jedi-compile.gif"));

         methodsignature2.addActionListener(new ActionListener()
         { public void actionPerformed(ActionEvent evt) { processSignatureEvent(methodsignature2); } });

         GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
         constraints.insets = new Insets(1, 1, 1, 1);

         JPanel panel = new JPanel(new GridBagLayout());
         panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
      
         constraints.gridx = 0;
         constraints.gridy = 0;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(methodsignature2, constraints);

         constraints.gridx = 0;
         constraints.gridy = 1;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(methoddoceditor_tb, constraints);

         constraints.gridx = 0;
         constraints.gridy = 2;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 1.0;
         constraints.fill = GridBagConstraints.BOTH;
         panel.add(new JScrollPane(methoddoceditor), constraints);

         return (panel);
      }


      /**
       * Builds the icons panel: the path label across both columns at the top, the icon list on
       * the left spanning three rows, and on the right the 200 by 200 preview, an empty filler
       * that absorbs spare height, and the button bound to the image-loader action.
       */
      private JPanel createPanel_PackageIcons()
      {
         GridBagConstraints constraints;

         JButton button      = new JButton(Helper.GRS("JediEditorFrame.TabbedPane.Icons.Button"));
         JMenuItem menuitem1 = new JMenuItem(Helper.GRS("JediEditorFrame.TabbedPane.Icons.MenuItem1"));
         final ImageViewer200 imageViewer = new ImageViewer200();
      
         iconpath.setEditable(false);
         iconpath.setFont(createLargerFont());

         icons.add(menuitem1);
         menuitem1.addActionListener(Jedi.getAction("jedi-add-icon"));

         button.addActionListener(Jedi.getAction("jedi-add-image-loader"));

         // A click anywhere in the list previews the path that is currently selected in it.
         icons.addMouseListener(new MouseAdapter()
         {
            public void mouseClicked(MouseEvent evt)
            {
               imageViewer.setImage(icons.getSelectedItem());
            }
         });

         // On every list change the whole path array is written to the current package, then the
         // tab dot and preview follow: an empty list gives a red dot and no image, otherwise a
         // green dot and the selected path, or no image when nothing is selected. Without a
         // current package the change is not stored.
         icons.addChangeListener(new ChangeListener()
         {
            public void stateChanged(ChangeEvent evt)
            {
               if (editor.currentPackage == null) return;
            
               String[] array = icons.get();
               editor.currentPackage.setIcons(array);

               if (array.length == 0)
               {
                  setIconAt(PACKAGE_ICONS, RED_DOT);
                  imageViewer.setImage(ImageViewer200.NO_IMAGE);
               }
               else
               {
                  setIconAt(PACKAGE_ICONS, GREEN_DOT);
                  String s = icons.getSelectedItem();
                  imageViewer.setImage((s != null)? s: ImageViewer200.NO_IMAGE);
               }
            }
         });

         constraints = UIPreferences.getGridBagConstraints();
         constraints.insets = new Insets(1, 1, 1, 1);

         JPanel panel = new JPanel(new GridBagLayout());
         panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
      
         constraints.gridx = 0;
         constraints.gridy = 0;
         constraints.gridwidth = 2;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(iconpath, constraints);
      
         constraints.gridx = 0;
         constraints.gridy = 1;
         constraints.gridwidth = 1;
         constraints.gridheight = 3;
         constraints.weightx = 1.0;
         constraints.weighty = 1.0;
         constraints.fill = GridBagConstraints.BOTH;
         panel.add(icons, constraints);

         constraints.gridx = 1;
         constraints.gridy = 1;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 0.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(imageViewer, constraints);

         constraints.gridx = 1;
         constraints.gridy = 2;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 0.0;
         constraints.weighty = 1.0;
         constraints.fill = GridBagConstraints.BOTH;
         // Empty filler in the right column with weighty 1.0, so the preview stays at the top and
         // the button at the bottom.
         panel.add(new JPanel(), constraints);

         constraints.gridx = 1;
         constraints.gridy = 3;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 0.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(button, constraints);

         return (panel);
      }




      /**
       * Builds the resources panel: the read-only resource name field, a toolbar holding the
       * locale combo box and the resource actions, and the resource editor below.
       */
      private JPanel createPanel_PackageResources()
      {
         editResource_tb.add(selectResource);
         editResource_tb.add(Jedi.getAction("jedi-add-resource-loader"), (Icon)Jedi.getIcon("insert.gif"));
         editResource_tb.add(Jedi.getAction("jedi-check-resources"), (Icon)Jedi.getIcon("information.gif"));

         // Choosing an entry loads the current package's resource document for that combo index,
         // whose entries come from JediPackage.getSupportedLocalesAsDisplayNames, and sets the tab
         // dot by the document length; without a current package nothing changes.
         selectResource.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent evt)
            {
               int index = selectResource.getSelectedIndex();
               JediPackage jp = editor.getCurrentPackage();
               if (jp == null) return;
               editResource.setDocument(jp.getResource(index));
               setIconAt(PACKAGE_RESOURCES, (editResource.getDocument().getLength() == 0)? RED_DOT: GREEN_DOT);
            }
         });

         GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
         constraints.insets = new Insets(1, 1, 1, 1);

         JPanel panel = new JPanel(new GridBagLayout());
         panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

         constraints.gridx = 0;
         constraints.gridy = 0;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(resourceName, constraints);

         constraints.gridx = 0;
         constraints.gridy = 1;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         panel.add(editResource_tb, constraints);

         constraints.gridx = 0;
         constraints.gridy = 2;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weightx = 1.0;
         constraints.weighty = 1.0;
         constraints.fill = GridBagConstraints.BOTH;
         panel.add(new JScrollPane(editResource), constraints);

         return (panel);
      }


      /**
       * Applies text entered in one of the four signature fields to the current class or method,
       * hiding that object's properties frame first. processingEvent is cleared in finally, so the
       * early returns for a missing class or method and any exception also reset it; exceptions
       * that escape are shown in a dialog.
       */
      private void processSignatureEvent(final HTextField textField)
      {
         if (processingEvent == true) return;

         try
         {
            processingEvent = true;

            // The identity of the source field selects the model: either class field edits the
            // current class, any other field the current method.
            if ((textField == classsignature1) || (textField == classsignature2))
            {
               JediClass jc = editor.getCurrentClass();
               if (jc == null) return;
               jc.getPropertiesFrame().setVisible(false);
            
               // Inner types have to be parsed inside a wrapper class and top-level ones on their
               // own, so the two take different helpers.
               if (jc.isInnerClass())
               {
                  signatureChanged2(jc, textField);
               }
               else
               {
                  signatureChanged1(jc, textField);
               }
            }
            else
            {
               JediMethod jm = editor.getCurrentMethod();
               if (jm == null) return;
               jm.getPropertiesFrame().setVisible(false);
               signatureChanged(jm, textField);
            }
         }
         catch (Exception exc)
         {
            JReqTools.showException(JediEditorFrame.this, exc);
         }
         finally
         {
            processingEvent = false;
         }
      }


      /**
       * Parses a method or constructor signature by embedding it in a dummy class with an empty
       * body, e.g. 'public int size()' becomes 'class X { public int size() {} }', then copies
       * modifiers, result type, parameters and throws from the parsed member into the model.
       * Parse, cast and lookup failures are caught as Throwable and shown as an error dialog.
       */
      private final void signatureChanged(JediMethod jm, HTextField textField)
      {
         try
         {
            String signature = textField.getText();
            StringInputStream reader = new StringInputStream("class X { " + signature + " {} }");
            JavaParser parser = new JavaParser(reader);
            ASTCompilationUnit comp = parser.CompilationUnit();

            // Constructors are checked against the current class's name and methods against the
            // model's own name; for any other kind the parse result is not used and only the
            // properties frame is refreshed.
            if (jm.isConstructor() == true)
            {
               // The wrapper X holds exactly one member, so element 0 is the edited one; text that
               // parses as another member kind, such as a constructor signature typed with a
               // return type, leaves this list empty and the lookup fails into the catch.
               ASTConstructorDeclaration con = (ASTConstructorDeclaration)(((ASTClassDeclaration)comp.getClasses().elementAt(0)).getConstructors().elementAt(0));
               jm.setPublic(con.isPublic());
               jm.setProtected(con.isProtected());
               jm.setPrivate(con.isPrivate());
               // The parser returns parameters and throws as collections, which are copied into
               // new String arrays for the model.
               jm.setParameters((String[])con.getParameters().toArray(new String[0]));
               jm.setThrows((String[])con.getThrows().toArray(new String[0]));

               // A name mismatch only shows an error; modifiers, parameters and throws have
               // already been applied at this point.
               if (con.getName().equals(editor.getCurrentClass().getName()) == false)
                  JReqTools.showError(JediEditorFrame.this, Helper.GRS("JediEditorFrame.TabbedPane.Error1"));
            
               // Both fields are rewritten from the model, so they show the model's formatted
               // signature rather than the raw text that was entered.
               methodsignature1.setText(jm.getSignature());
               methodsignature2.setText(jm.getSignature());
            }
            else if (jm.isMethod() == true)
            {
               ASTMethodDeclaration meth = (ASTMethodDeclaration)(((ASTClassDeclaration)comp.getClasses().elementAt(0)).getMethods().elementAt(0));
               jm.setPublic(meth.isPublic());
               jm.setProtected(meth.isProtected());
               jm.setPrivate(meth.isPrivate());
               jm.setStatic(meth.isStatic());
               jm.setFinal(meth.isFinal());
               jm.setAbstract(meth.isAbstract());
               jm.setNative(meth.isNative());
               jm.setSynchronized(meth.isSynchronized());
               jm.setResultType(meth.getResultType());
               jm.setParameters((String[])meth.getParameters().toArray(new String[0]));
               jm.setThrows((String[])meth.getThrows().toArray(new String[0]));

               if (meth.getName().equals(jm.getName()) == false)
                  JReqTools.showError(JediEditorFrame.this, Helper.GRS("JediEditorFrame.TabbedPane.Error2"));

               methodsignature1.setText(jm.getSignature());
               methodsignature2.setText(jm.getSignature());
            }
            jm.refreshPropertiesFrame();
         }
         catch (Throwable thr)
         {
            JReqTools.showError(JediEditorFrame.this, thr.getLocalizedMessage());
         }
      }


      /**
       * Parses a top-level class or interface signature by appending an empty body, e.g. 'public
       * class A extends B' becomes 'public class A extends B{}', and copies modifiers and
       * extends/implements clauses from the first parsed type. Interfaces take only public and
       * extends. A name mismatch warns after copying, and both class signature fields are then
       * rewritten from the model.
       */
      private final void signatureChanged1(JediClass jc, HTextField textField)
      {
         try
         {
            String signature = textField.getText();
            StringInputStream reader = new StringInputStream(signature + "{}");
            JavaParser parser = new JavaParser(reader);
            ASTCompilationUnit comp = parser.CompilationUnit();

            if (jc.isClass() == true)
            {
               ASTClassDeclaration clazz = (ASTClassDeclaration)comp.getClasses().elementAt(0);
               jc.setPublic(clazz.isPublic());
               jc.setFinal(clazz.isFinal());
               jc.setAbstract(clazz.isAbstract());
               jc.setExtends(clazz.getExtends());
               jc.setImplements(clazz.getImplements());

               if (clazz.getName().equals(jc.getName()) == false)
                  JReqTools.showError(JediEditorFrame.this, Helper.GRS("JediEditorFrame.TabbedPane.Error1"));
            
               classsignature1.setText(jc.getSignature());
               classsignature2.setText(jc.getSignature());
            }
            else if (jc.isInterface() == true)
            {
               ASTInterfaceDeclaration inter = (ASTInterfaceDeclaration)comp.getInterfaces().elementAt(0);
               jc.setPublic(inter.isPublic());
               jc.setExtends(inter.getExtends());

               if (inter.getName().equals(jc.getName()) == false)
                  JReqTools.showError(JediEditorFrame.this, Helper.GRS("JediEditorFrame.TabbedPane.Error3"));

               classsignature1.setText(jc.getSignature());
               classsignature2.setText(jc.getSignature());
            }
            jc.refreshPrefsFrame();

         }
         catch (Throwable thr)
         {
            JReqTools.showError(JediEditorFrame.this, thr.getLocalizedMessage());
         }
      }


      /**
       * Parses an inner class or interface signature by wrapping it in a dummy class, e.g. 'static
       * class In' becomes 'class X { static class In{} }', and reads the wrapper's first inner
       * declaration. Inner types also carry protected, private and static, which top-level types
       * do not.
       */
      private final void signatureChanged2(JediClass jc, HTextField textField)
      {
         try
         {
            String signature = textField.getText();
            StringInputStream reader = new StringInputStream("class X { " + signature + "{} }");
            JavaParser parser = new JavaParser(reader);
            ASTCompilationUnit comp = parser.CompilationUnit();

            if (jc.isClass() == true)
            {
               ASTNestedClassDeclaration nestedClassDeclaration = (ASTNestedClassDeclaration)((ASTClassDeclaration)comp.getClasses().elementAt(0)).getInnerClasses().elementAt(0);
               jc.setPublic(nestedClassDeclaration.isPublic());
               jc.setProtected(nestedClassDeclaration.isProtected());
               jc.setPrivate(nestedClassDeclaration.isPrivate());
               jc.setFinal(nestedClassDeclaration.isFinal());
               jc.setAbstract(nestedClassDeclaration.isAbstract());
               jc.setStatic(nestedClassDeclaration.isStatic());
               jc.setExtends(nestedClassDeclaration.getExtends());
               jc.setImplements(nestedClassDeclaration.getImplements());

               // The model name is qualified by its parent, so with parent 'Outer' and parsed name
               // 'In' the model name must be 'Outer.In' for no error to be shown.
               if (jc.getName().equals(jc.getParentClass().getName() + "." + nestedClassDeclaration.getName()) == false)
                  JReqTools.showError(JediEditorFrame.this, Helper.GRS("JediEditorFrame.TabbedPane.Error1"));

               classsignature1.setText(jc.getSignature());
               classsignature2.setText(jc.getSignature());
            }
            else if (jc.isInterface() == true)
            {
               ASTNestedInterfaceDeclaration nestedInterfaceDeclaration = (ASTNestedInterfaceDeclaration)((ASTClassDeclaration)comp.getClasses().elementAt(0)).getInnerClasses().elementAt(0);
               jc.setPublic(nestedInterfaceDeclaration.isPublic());
               jc.setProtected(nestedInterfaceDeclaration.isProtected());
               jc.setPrivate(nestedInterfaceDeclaration.isPrivate());
               jc.setFinal(nestedInterfaceDeclaration.isFinal());
               jc.setAbstract(nestedInterfaceDeclaration.isAbstract());
               jc.setStatic(nestedInterfaceDeclaration.isStatic());
               jc.setExtends(nestedInterfaceDeclaration.getExtends());

               if (jc.getName().equals(jc.getParentClass().getName() + "." + nestedInterfaceDeclaration.getName()) == false)
                  JReqTools.showError(JediEditorFrame.this, Helper.GRS("JediEditorFrame.TabbedPane.Error3"));

               classsignature1.setText(jc.getSignature());
               classsignature2.setText(jc.getSignature());
            }
            jc.refreshPrefsFrame();
         }
         catch (Throwable thr)
         {
            JReqTools.showError(JediEditorFrame.this, thr.getLocalizedMessage());
         }
      }
   }

   //======================= public constructor(s) ============================

   /**
    * Constructs an instance of class with default modifiers and default
    * size.
    */
   public JediEditorFrame()
   {
      // The title comes from a resource key; the quit action installed below as window listener
      // takes over closing.
      super(Helper.GRS("JediEditorFrame.Title1"));

      // Closing is handled by the window listener of the quit action
      setDefaultCloseOperation(JediEditorFrame.DO_NOTHING_ON_CLOSE);

      // Split pane between the list panel (top) and tabbed panel (bottom)
      splitPane.setBorder(BorderFactory.createEmptyBorder());
      // tabbedPane already exists here because instance fields are initialized before the
      // constructor body, so it can be placed under the list panel directly.
      splitPane.setTopComponent(createListPanel());
      splitPane.setBottomComponent(tabbedPane);

      // Add menu bar
      setJMenuBar(createMenuBar());

      // Create the main panel
      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(UIPreferences.getFrameBorder());
      panel.add(splitPane, BorderLayout.CENTER);
      setContentPane(panel);

      // Add listeners
      addWindowListener((WindowListener)Jedi.getAction("jedi-quit"));

      // Set default size of frame
      pack();

      // Frame, main split pane and tabbed pane are registered with the preferences after pack(),
      // each under its own key.
      Jedi.addPrefs("JediEditorFrame", this);
      Jedi.addPrefs("JediEditorFrame.SplitPanel", splitPane);
      Jedi.addPrefs("JediEditorFrame.TabbedPane", tabbedPane);
   }

   //======================= public methods ==============================

   public void addClassListener(ClassListener ci)
   {
      classListeners.addElement(ci);
   }

   public void addIcon(File file)
   {
      // File.toString yields the pathname as given, so a relative file is stored as a relative
      // path.
      tabbedPane.icons.addItem(file.toString());
   }

   public void addIcons(File[] files)
   {
      // All files are converted to path strings first and then added to the icon list in a single
      // call.
      String[] array = new String[files.length];
      for (int i = 0; i < array.length; i++)
      {
         array[i] = files[i].toString();
      }
      tabbedPane.icons.addItems(array);
   }

   public JediMethod addMethod(String name)
   {
      // Without a current class this returns null; otherwise makeNewMethod creates the method with
      // no template and selects it.
      if (currentClass == null) return (null);
      return (makeNewMethod(name, null));
   }

   public void addMethodListener(MethodListener mi)
   {
      methodListeners.addElement(mi);
   }

   public void addPackageListener(PackageListener pi)
   {
      packageListeners.addElement(pi);
   }

   public void addPluginActions()
   {
      // Only the four class and method editors get plugin actions; the plugin list is fetched
      // separately for each of them.
      tabbedPane.classeditor.addActions(Jedi.getPluginManagerFrame().getPluginsAsActions());
      tabbedPane.classdoceditor.addActions(Jedi.getPluginManagerFrame().getPluginsAsActions());
      tabbedPane.methodeditor.addActions(Jedi.getPluginManagerFrame().getPluginsAsActions());
      tabbedPane.methoddoceditor.addActions(Jedi.getPluginManagerFrame().getPluginsAsActions());
   }

   public void addProjectListener(ProjectListener pi)
   {
      projectListeners.addElement(pi);
   }

   public void classModified(JediClass jc)
   {
      // Redisplays the class only when it is the one currently shown; null and any other class are
      // ignored. setClass also saves the class's pending changes and reloads its method list.
      if ((jc == null) || (jc != currentClass)) return;

      setClass(jc);
   }

   /**
    * The getters synchronize on the frame like the setters, so a thread reading the selection
    * waits until a running setter has finished.
    */
   public synchronized JediClass getCurrentClass()
   {
      return (currentClass);
   }

   public synchronized JediMethod getCurrentMethod()
   {
      return (currentMethod);
   }

   public synchronized JediPackage getCurrentPackage()
   {
      return (currentPackage);
   }

   /**
    * getEditor and getToolBar both return the method body editor and its toolbar, the same editor
    * that getEditor_MethodBody returns.
    */
   public HJavaEditorPane getEditor()
   {
      return tabbedPane.methodeditor;
   }

   public EditorKit getEditorKit()
   {
      return tabbedPane.methodeditor.getEditorKit();
   }

   public HEditorPane getEditor_ClassJavaDoc()
   {
      return tabbedPane.classdoceditor;
   }

   public HEditorPane getEditor_ClassVariables()
   {
      return tabbedPane.classeditor;
   }

   public HEditorPane getEditor_MethodBody()
   {
      return tabbedPane.methodeditor;
   }

   public HEditorPane getEditor_MethodJavaDoc()
   {
      return tabbedPane.methoddoceditor;
   }

   public HEditorPane getEditor_PackageResources()
   {
      return tabbedPane.editResource;
   }

   public HComboBox getEditor_PackageSelectResource()
   {
      return tabbedPane.selectResource;
   }

   public JMenu getPluginMenu()
   {
      return pluginMenu;
   }

   public synchronized JediProject getProject()
   {
      return (project);
   }

   public JTabbedPane getTabbedPane()
   {
      return (tabbedPane);
   }

   public HToolBar getToolBar()
   {
      return tabbedPane.methodeditor_tb;
   }

   /**
    * Type code 1 creates a class and code 2 an interface (see makeNewInterface); jc is an optional
    * template whose data is copied into the new class.
    */
   public synchronized JediClass makeNewClass(String name, JediClass jc)
   {
      return (makeNewInterfaceOrClass(name, 1, jc));
   }

   /**
    * Creates a new constructor for the current class.
    *
    * @param jm the template constructor or null.
    */
   public synchronized JediMethod makeNewConstructor(JediMethod jm)
   {
      // Code 2 with the fixed name '.Constructor' creates a constructor; currentClass is
      // dereferenced directly, so a class must be selected. A template's data, if given, is copied
      // before the method list is reloaded and the constructor selected.
      JediMethod method = currentClass.add(".Constructor", 2);
      if (jm != null)
      {
         method.setDataFrom(jm);
      }

      // Update JList with methods
      methods.setListData(currentClass.getMethods());
      setMethod(method);
      return (method);
   }

   public synchronized JediClass makeNewInnerClass(JediClass jc, String name)
   {
      return (makeNewInnerInterfaceOrClass(jc, name, 1));
   }

   public synchronized JediClass makeNewInnerInterface(JediClass jc, String name)
   {
      return (makeNewInnerInterfaceOrClass(jc, name, 2));
   }

   private JediClass makeNewInnerInterfaceOrClass(JediClass jc, String name, int type)
   {
      // The inner type is added to jc, which need not be the current class, but the class list is
      // reloaded from the current package, so currentPackage must be set. setClass then saves the
      // previous class and shows the new one.
      JediClass __newClass = jc.addInnerClass(name, type);

      // Update JList with class entries
      classes.setListData(currentPackage.getClasses());
      setClass(__newClass);
      return __newClass;
   }

   /**
    * Creates a new InstanceInitializer for the current class
    */
   public synchronized JediMethod makeNewInstanceInitializer(JediMethod jm)
   {
      // Code 4 with the name '.Initializer' creates an instance initializer, with the same
      // template, reload and select steps as makeNewConstructor.
      JediMethod method = currentClass.add(".Initializer", 4);
      if (jm != null)
      {
         method.setDataFrom(jm);
      }

      // Update JList with methods
      methods.setListData(currentClass.getMethods());
      setMethod(method);
      return (method);
   }

   public synchronized JediClass makeNewInterface(String name, JediClass jc)
   {
      return (makeNewInterfaceOrClass(name, 2, jc));
   }

   /**
    * Creates a top-level or dotted nested type in the current package. For 'A.B.C' with type 2, A
    * is added to the package with code 1, B as an inner class with code 1 because tokens remain,
    * and C with code 2; the innermost result is returned. Template data is copied only when a
    * template is given and lies in a different top-level class.
    */
   private JediClass makeNewInterfaceOrClass(String name, int type, JediClass jc)
   {
      JediClass result = null;
   
      if (name.indexOf('.') != -1)
      {
         // We have a dotted classname, so we make a new specified (dotted)
         // class in the current package
         StringTokenizer st = new StringTokenizer(name, ".");
         result = currentPackage.add(st.nextToken(), 1);
         while (st.hasMoreTokens() == true)
         {
            // Arguments are evaluated left to right, so hasMoreTokens() is checked after
            // nextToken() has consumed the name; only the last token therefore gets the requested
            // type.
            result = result.addInnerClass(st.nextToken(), st.hasMoreTokens() ? 1: type);
         }
      }
      else
      {
         result = currentPackage.add(name, type);
      }

      // The package returned the template object itself, so nothing is copied and the result is
      // returned without reloading the list or selecting it.
      if (result == jc)
      {
         System.err.println(Helper.GRS("JediEditorFrame.Error1"));
         return result;
      }
   
      // Both chains are walked up to their top-level class; a class without parent is its own top.
      // With a null template the comparison value stays null and cannot equal the result's top, so
      // no message is printed.
      JediClass __compareResult   = result; // To check, if both classes are in the same top class
      JediClass __compareTemplate = jc;

      while (__compareResult.getParentClass() != null)
      {
         __compareResult = __compareResult.getParentClass();
      }
      if (__compareTemplate != null)
      {
         while (__compareTemplate.getParentClass() != null)
         {
            __compareTemplate = __compareTemplate.getParentClass();
         }
      }
      if (__compareResult == __compareTemplate)
      {
         System.err.println(Helper.GRS("JediEditorFrame.Error2"));
      }

      // A template within the same top-level class as the result is never copied, which keeps a
      // type from receiving data from itself or its own nesting.
      if ((jc != null) && (__compareResult != __compareTemplate))
      {
         result.setDataFrom(jc);
      }

      // Update JList with class entries
      classes.setListData(currentPackage.getClasses());
      // setClass saves the previous class and shows the new one together with its methods.
      setClass(result);
      return result;
   }

   public synchronized JediMethod makeNewMethod(String name, JediMethod jm)
   {
      // Type code 1 is a normal method; the name is passed on as given, with no duplicate check in
      // this method.
      JediMethod method = currentClass.add(name, 1);

      if (jm != null)
      {
         method.setDataFrom(jm);
      }

      // Update JList with methods
      methods.setListData(currentClass.getMethods());
      setMethod(method);
      return (method);
   }

   public synchronized JediPackage makeNewPackage(String name, JediPackage jp)
   {
      // Identity with the template means the project returned the template package itself; it is
      // then returned unchanged, without copying, reloading or selecting.
      JediPackage nPackage = project.add(name);
      if (nPackage == jp)
      {
         System.err.println(Helper.GRS("JediEditorFrame.Error1"));
         return nPackage;
      }

      if (jp != null)
      {
         nPackage.setDataFrom(jp);
      }

      // Update JList with package entries
      packages.setListData(project.getPackages());
      setPackage(nPackage);
      return (nPackage);
   }

   /**
    * Creates a new StaticInitializer for the current class
    */
   public synchronized JediMethod makeNewStaticInitializer(JediMethod jm)
   {
      // Code 3 with the name '.StaticInitializer' creates a static initializer, following the same
      // steps as the other make methods.
      JediMethod method = currentClass.add(".StaticInitializer", 3);
      if (jm != null)
      {
         method.setDataFrom(jm);
      }

      // Update JList with methods
      methods.setListData(currentClass.getMethods());
      setMethod(method);
      return (method);
   }

   public synchronized void methodModified(JediMethod jm)
   {
      // Only the method currently shown is redisplayed; setMethod refreshes signature fields,
      // editors and tab dots from the model.
      if ((jm == null) || (jm != currentMethod)) return;

      setMethod(jm);
   }

   public synchronized void refreshMethod(JediMethod jm)
   {
      // Unlike methodModified this accepts any method and always refreshes its properties frame,
      // so jm must not be null.
      if (jm == currentMethod) setMethod(jm);
      jm.refreshPropertiesFrame();
   }

   public synchronized void refreshProject()
   {
      // setProject resets the selection and picks the first package, so the package shown before
      // is remembered and restored afterwards, which also restores its last selected class.
      JediPackage p = currentPackage;
      setProject(project);
      if (p != null) setPackage(p);
   }

   /**
    * Shows jc, or clears the class view for null, and cascades into the method view. The outgoing
    * class's changes are saved before anything switches. currentClass is set before CLASS_CHANGED
    * is sent, so the event carries the new class.
    */
   public synchronized void setClass(JediClass jc)
   {
      if (currentClass != null) currentClass.saveChanges();

      // The list selection happens before doNotListen is raised; the class list's selection
      // listener compares against lastClass, which at this point still holds the previous class.
      classes.setSelectedValue(jc, true);
      currentClass = jc;
      lastClass = jc;
      // From here doNotListen blocks the list listeners while the method list is replaced and
      // setMethod runs.
      doNotListen = true;
      sendEvents(CLASS_CHANGED);

      if (jc != null)
      {
         Document doc = jc.getVariablesAsJavaDocument();
         tabbedPane.classsignature1.setText(jc.getSignature());
         tabbedPane.classsignature1.setEditable(true);
         tabbedPane.classeditor.setDocument(doc);
         tabbedPane.classeditor.setEnabled(true);
         // Red for an empty variables document, green for any content. In combined mode
         // CLASS_JAVADOC equals CLASS_VARIABLES, so the JavaDoc check below overwrites this dot:
         // variables of length 120 with empty JavaDoc leave the shared tab red.
         tabbedPane.setIconAt(CLASS_VARIABLES, (doc.getLength() == 0)? RED_DOT: GREEN_DOT);

         doc = jc.getJavaDocAsDocument();
         tabbedPane.classsignature2.setText(jc.getSignature());
         tabbedPane.classsignature2.setEditable(true);
         tabbedPane.classdoceditor.setDocument(doc);
         tabbedPane.classdoceditor.setEnabled(true);
         tabbedPane.setIconAt(CLASS_JAVADOC, (doc.getLength() == 0)? RED_DOT: GREEN_DOT);

         methods.setListData(jc.getMethods());
         // With at least one method, the class's last selected method is shown; an empty class
         // clears the method view.
         if (methods.getModel().getSize() > 0)
         {
            setMethod(jc.getLastSelectedMethod());
         }
         else
         {
            setMethod(null);
         }
      }
      else
      {
         // With no class, both signature fields show '-' and become read-only, and both editors
         // are disabled and given the shared empty document.
         tabbedPane.classsignature1.setText("-");
         tabbedPane.classsignature1.setEditable(false);
         tabbedPane.classeditor.setEnabled(false);
         tabbedPane.classeditor.setDocument(emptyDoc);
         tabbedPane.setIconAt(CLASS_VARIABLES, RED_DOT);

         tabbedPane.classsignature2.setText("-");
         tabbedPane.classsignature2.setEditable(false);
         tabbedPane.classdoceditor.setEnabled(false);
         tabbedPane.classdoceditor.setDocument(emptyDoc);
         tabbedPane.setIconAt(CLASS_JAVADOC, RED_DOT);
        
         methods.setListData(new Vector());
         setMethod(null);
      }

      doNotListen = false;
   }

   /**
    * Navigates to the location of a compiler error and shows the part to fix. Package, class and
    * method are switched only when given and different from the current ones, in that order,
    * because each setter refills the list below it. An error naming none of the three is only
    * printed.
    */
   public synchronized void setCompileError(CompileError ce)
   {
      JediPackage jp = ce.errPackage;
      JediClass   jc = ce.errClass;
      JediMethod  jm = ce.errMethod;

      // Should not occur but if it does it is detected here:
      if ((jp == null) && (jc == null) && (jm == null))
      {
         System.err.println("Jedi internal error: Cannot process compiler error \"" + ce.errText + "\"");
         return;
      }

      if ((currentPackage != jp) && (jp != null))
      {
         setPackage(jp);
         packages.setSelectedValue(jp, true);
      }

      if ((currentClass != jc) && (jc != null))
      {
         setClass(jc);
         classes.setSelectedValue(jc, true);
      }

      if ((currentMethod != jm) && (jm != null))
      {
         setMethod(jm);
         methods.setSelectedValue(jm, true);
      }

      // Declaration errors open the properties frame of the class or method, variable errors
      // select the variables tab, and body errors select the body tab and highlight the reported
      // line; other kinds only navigate.
      switch (ce.errType)
      {
        case 1: // class declaration corrupt
           ce.errClass.getPropertiesFrame().setVisible(true);
           break;

        case 2: // class variables corrupt
           tabbedPane.setSelectedIndex(CLASS_VARIABLES);
           break;

        case 3: // method declaration corrupt
           ce.errMethod.getPropertiesFrame().setVisible(true);
           break;

        case 4: // method implementation corrupt
           // This case reads jm and its body directly, so the error must carry a method.
           tabbedPane.setSelectedIndex(METHOD_BODY);

           // Select line which has to be checked
           String __textPane = jm.getBodyAsPlainText();
           // Finds the start of line errLine by counting newlines: for the body 'a\nb\nc' and
           // errLine 3 the loop stops at index 4, the 'c'. errLine 1 gives 0, and a value below 1
           // or past the last line leaves __pos at the text length.
           int __pos = 0;
           int __lineNo = 1;
           int __len = __textPane.length();
           for (int i = 0; i < __len; i++)
           {
              if (__lineNo == ce.errLine) break;
              if (__textPane.charAt(i) == '\n')
              {
                 __lineNo++;
              }
              __pos++;
           }
           // * "__pos" is now the beginning of the line with the error
           // Now search end of line:
           int __posEnd = __pos;
           // Extends the selection up to the next newline or the end of text; in the example above
           // __posEnd becomes 5, so exactly 'c' is selected without a newline.
           while (__posEnd < __len)
           {
              if (__textPane.charAt(__posEnd) == '\n')
              {
                 break;
              }
              __posEnd++;
           }

           tabbedPane.methodeditor.setCaretPosition(__pos);
           tabbedPane.methodeditor.select(__pos, __posEnd);

           break;

        default:
           break;
      }
   }

   /**
    * Displays the given method in the Method Implementation window
    * @param jm the method
    */
   public synchronized void setMethod(JediMethod jm)
   {
      // The current class's changes are saved before the method view switches; currentMethod is
      // then set before METHOD_CHANGED is sent, so the event carries the new method.
      if (currentClass  != null) currentClass.saveChanges();

      methods.setSelectedValue(jm, true);
      currentMethod = jm;
      lastMethod = jm;
      sendEvents(METHOD_CHANGED);

      if (jm != null)
      {
         tabbedPane.methodsignature1.setText(jm.getSignature());
         tabbedPane.methodsignature2.setText(jm.getSignature());
         // Only methods and constructors get editable signatures, because signatureChanged parses
         // just those two kinds into the model.
         tabbedPane.methodsignature1.setEditable(jm.isMethod() || jm.isConstructor());
         tabbedPane.methodsignature2.setEditable(jm.isMethod() || jm.isConstructor());

         Document doc = jm.getBodyAsJavaDocument();
         // The body editor is disabled for native or abstract methods and for any method of an
         // interface, which have no body to edit; currentClass is dereferenced here, so a non-null
         // method needs a current class.
         tabbedPane.methodeditor.setEnabled(
            (jm.isNative()         == false) &&
            (jm.isAbstract()       == false) &&
            (currentClass.isInterface()  == false));
         tabbedPane.methodeditor.setDocument(doc);
         tabbedPane.setIconAt(METHOD_BODY, (doc.getLength() == 0)? RED_DOT: GREEN_DOT);

         doc = jm.getJavaDocAsDocument();
         tabbedPane.methoddoceditor.setEnabled(true);
         tabbedPane.methoddoceditor.setDocument(doc);
         // In combined mode METHOD_JAVADOC equals METHOD_BODY, so this JavaDoc-based dot replaces
         // the body dot set above.
         tabbedPane.setIconAt(METHOD_JAVADOC, (doc.getLength() == 0)? RED_DOT: GREEN_DOT);
      }
      else
      {
         tabbedPane.methodsignature1.setText("-");
         tabbedPane.methodsignature2.setText("-");
         tabbedPane.methodsignature1.setEditable(false);
         tabbedPane.methodsignature2.setEditable(false);
         tabbedPane.methodeditor.setEnabled(false);
         tabbedPane.methodeditor.setDocument(emptyDoc);
         tabbedPane.setIconAt(METHOD_BODY, RED_DOT);

         tabbedPane.methoddoceditor.setEnabled(false);
         tabbedPane.methoddoceditor.setDocument(emptyDoc);
         tabbedPane.setIconAt(METHOD_JAVADOC, RED_DOT);
      }
   }

   /**
    * Sets the given package as current package, displays the resources
    * of this package and all classes of this package
    */
   public synchronized void setPackage(JediPackage jp)
   {
      // lastPackage is cleared rather than set, so the next list selection of any package, this
      // one included, passes the listener's check and calls setPackage again.
      packages.setSelectedValue(jp, true);
      currentPackage = jp;
      lastPackage = null;
      doNotListen = true;
      sendEvents(PACKAGE_CHANGED);

      if (jp != null)
      {
         // The resource shown follows the locale index the combo box currently holds, so switching
         // packages keeps the chosen locale.
         tabbedPane.editResource.setDocument(jp.getResource(tabbedPane.selectResource.getSelectedIndex()));
         tabbedPane.selectResource.setEnabled(true);
         tabbedPane.resourceName.setText("Resource Name = '" + jp.getResourceName() + "'");
         tabbedPane.setIconAt(PACKAGE_RESOURCES, (tabbedPane.editResource.getDocument().getLength() == 0)? RED_DOT: GREEN_DOT);

         String[] array = jp.getIcons();
         // The label is built from the package name plus '.icons', e.g. package 'app' shows
         // 'app.icons'; the dot is red for zero icon paths and green otherwise.
         tabbedPane.iconpath.setText("Icon Resource Path = '" + jp.getName() + ".icons'");
         tabbedPane.icons.setEnabled(true);
         tabbedPane.icons.set(array);
         tabbedPane.setIconAt(PACKAGE_ICONS, (array.length == 0)? RED_DOT: GREEN_DOT);

         classes.setListData(jp.getClasses());
         if (classes.getModel().getSize() > 0)
         {
            // The package's remembered class is selected and shown, and setClass in turn shows
            // that class's remembered method.
            JediClass jc = jp.getLastSelectedClass();
            classes.setSelectedValue(jc, true);
            setClass(jc);
         }
         else
         {
            setClass(null);
         }
      }
      else
      {
         // For a null package the text fields show '-', the combo box and icon list are disabled,
         // and both lower lists are emptied before setClass(null) clears the class and method
         // views.
         tabbedPane.resourceName.setText("-");
         tabbedPane.editResource.setDocument(emptyDoc);
         tabbedPane.selectResource.setEnabled(false);
         tabbedPane.setIconAt(PACKAGE_RESOURCES, RED_DOT);

         tabbedPane.iconpath.setText("-");
         tabbedPane.icons.setEnabled(false);
         tabbedPane.icons.removeAllItems();
         tabbedPane.setIconAt(PACKAGE_ICONS, RED_DOT);

         classes.setListData(new Vector());
         methods.setListData(new Vector());
         setClass(null);
      }

      doNotListen = false;
   }

   /**
    * Sets the argument as current project and displays all packages of
    * this project
    */
   public synchronized void setProject(JediProject jp)
   {
      // The outgoing project is saved and PROJECT_CHANGED is sent before the selection fields are
      // cleared, so listeners reading the getters during that event still see the previous
      // package, class and method. jp must not be null, since its name is read at once.
      if (project != null)
      {
         project.saveChanges();
      }

      Jedi.setLastProject(jp.getName());
      project = jp;
      sendEvents(PROJECT_CHANGED);
      currentPackage = null;
      currentClass = null;
      currentMethod = null;
      lastPackage = null;
      lastClass = null;
      lastMethod = null;
      setTitle(Helper.GRS("JediEditorFrame.Title2", jp.getName()));

      // An empty project clears every view through setPackage(null).
      packages.setListData(jp.getPackages());
      if (packages.getModel().getSize() > 0)
      {
         // Because lastPackage was just cleared, setSelectedIndex can already trigger setPackage
         // through the package selection listener; the explicit call below shows the package in
         // any case.
         packages.setSelectedIndex(0);
         setPackage((JediPackage)packages.getSelectedValue());
      }
      else
      {
         setPackage(null);
      }
   }

   public void setSelectedTabIndex(int index)
   {
      // In combined mode the class variables and class JavaDoc indices, and likewise the method
      // body and method JavaDoc indices, select the same tab.
      tabbedPane.setSelectedIndex(index);
   }

   //======================= private methods =============================

   private JPanel createListPanel()
   {
      // Builds the three list columns and wires their selection, mouse and popup behavior; user
      // selection in these lists is how the setters are reached interactively.
      GridBagConstraints constraints = null;

      packages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      classes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      classes.setCellRenderer(new JediClassListCellRenderer());
      methods.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      methods.setCellRenderer(new JediMethodListCellRenderer());

      // Ignored while a setter runs, while the selection is still adjusting, or when the selection
      // is cleared; otherwise setPackage runs only for a package different from lastPackage.
      packages.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent evt)
         {
            if (doNotListen == true) return;
            if (evt.getValueIsAdjusting() == true) return;

            JediPackage __jp = (JediPackage)packages.getSelectedValue();
            if (__jp == null) return;

            if (__jp != lastPackage)
            {
               setPackage(__jp);
            }
            lastPackage = __jp;
            currentPackage = __jp;
         }
      });

      // Same rules as for packages; in addition the class is stored as the package's last
      // selection, which setPackage restores later, and the variables tab is brought to the front
      // even when the class was already shown.
      classes.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent evt)
         {
            if (doNotListen == true) return;
            if (evt.getValueIsAdjusting() == true) return;

            JediClass __jc = (JediClass)classes.getSelectedValue();
            if (__jc == null) return;

            if (__jc != lastClass)
            {
               setClass(__jc);
               currentPackage.setLastSelectedClass(__jc);
            }

            lastClass = __jc;
            currentClass = __jc;

            tabbedPane.setSelectedIndex(CLASS_VARIABLES);
         }
      });

      // Mirrors the class listener: the method becomes the class's last selection, restored by
      // setClass, and the body tab is brought to the front.
      methods.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent evt)
         {
            if (doNotListen == true) return;
            if (evt.getValueIsAdjusting() == true) return;

            JediMethod __jm = (JediMethod)methods.getSelectedValue();
            if (__jm == null) return;

            if (__jm != lastMethod)
            {
               setMethod(__jm);
               currentClass.setLastSelectedMethod(__jm);
            }

            lastMethod = __jm;
            currentMethod = __jm;

            tabbedPane.setSelectedIndex(METHOD_BODY);
         }
      });

      // A double click opens the properties frame of the selected package; a single click only
      // selects.
      packages.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent me) {
            if (me.getClickCount() < 2) return;
            JediPackage jp = (JediPackage)packages.getSelectedValue();
            if (jp == null) return;
            jp.getPropertiesFrame().setVisible(true);
         }
      });
      // Any click switches to the variables tab; a double click also opens the properties frame of
      // the selected class.
      classes.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent me) { 
         tabbedPane.setSelectedIndex(CLASS_VARIABLES); 
         if (me.getClickCount() < 2) return;
         JediClass jc = (JediClass)classes.getSelectedValue();
         if (jc == null) return;
         jc.getPropertiesFrame().setVisible(true);
      } });
      // Any click switches to the method body tab; a double click also opens the properties frame
      // of the selected method.
      methods.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent me) { 
         tabbedPane.setSelectedIndex(METHOD_BODY); 
         if (me.getClickCount() < 2) return;
         JediMethod jm = (JediMethod)methods.getSelectedValue();
         if (jm == null) return;
         jm.getPropertiesFrame().setVisible(true);
      } });

      // Each list gets a popup menu whose items forward to global actions looked up by name; the
      // last item of each menu instead opens the JavaDoc dialog for that list's selected value.
      JPopupMenu __menu1 = new JPopupMenu(Helper.GRS("JediEditorFrame.Listviews.Title1"));
      packages.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(packages, __menu1));
      JMenuItem __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item1"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-package"));
      __menu1.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item2"));
      __menuItem.addActionListener(Jedi.getAction("jedi-remove-package"));
      __menu1.add(__menuItem);
      __menu1.addSeparator();
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item3"));
      __menuItem.addActionListener(Jedi.getAction("jedi-copy-package"));
      __menu1.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item4"));
      __menuItem.addActionListener(Jedi.getAction("jedi-rename-package"));
      __menu1.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item5"));
      __menuItem.addActionListener(Jedi.getAction("jedi-delete-package"));
      __menu1.add(__menuItem);
      __menu1.addSeparator();
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu1.Item.JavaDoc"));
      // editJavaDoc returns at once when nothing is selected in the list.
      __menuItem.addActionListener(new ActionListener()
      { public void actionPerformed(ActionEvent __evt) { editJavaDoc((JediJavaObject)packages.getSelectedValue()); } } );
      __menu1.add(__menuItem);


      JPopupMenu __menu2 = new JPopupMenu(Helper.GRS("JediEditorFrame.Listviews.Title2"));
      classes.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(classes, __menu2));
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item1"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-class"));
      __menu2.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item2"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-interface"));
      __menu2.add(__menuItem);
      __menu2.addSeparator();
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item3"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-inner-class"));
      __menu2.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item4"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-inner-interface"));
      __menu2.add(__menuItem);
      __menu2.addSeparator();
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item5"));
      __menuItem.addActionListener(Jedi.getAction("jedi-copy-class"));
      __menu2.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item6"));
      __menuItem.addActionListener(Jedi.getAction("jedi-rename-class"));
      __menu2.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item7"));
      __menuItem.addActionListener(Jedi.getAction("jedi-delete-class"));
      __menu2.add(__menuItem);
      __menu2.addSeparator();
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item8"));
      __menuItem.addActionListener(Jedi.getAction("jedi-find-implementing-classes"));
      __menu2.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item9"));
      __menuItem.addActionListener(Jedi.getAction("jedi-find-sub-classes"));
      __menu2.add(__menuItem);
      __menu2.addSeparator();
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu2.Item.JavaDoc"));
      __menuItem.addActionListener(new ActionListener()
      { public void actionPerformed(ActionEvent __evt) { editJavaDoc((JediJavaObject)classes.getSelectedValue()); } } );
      __menu2.add(__menuItem);

      JPopupMenu __menu3 = new JPopupMenu(Helper.GRS("JediEditorFrame.Listviews.Title3"));
      methods.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(methods, __menu3));
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item1"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-method"));
      __menu3.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item2"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-constructor"));
      __menu3.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item3"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-initializer"));
      __menu3.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item4"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-property"));
      __menu3.add(__menuItem);
      __menu3.addSeparator();
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item5"));
      __menuItem.addActionListener(Jedi.getAction("jedi-copy-method"));
      __menu3.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item6"));
      __menuItem.addActionListener(Jedi.getAction("jedi-rename-method"));
      __menu3.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item7"));
      __menuItem.addActionListener(Jedi.getAction("jedi-delete-method"));
      __menu3.add(__menuItem);
      __menu3.addSeparator();
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item8"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-to-method-wizard"));
      __menu3.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item9"));
      __menuItem.addActionListener(Jedi.getAction("jedi-add-new-view"));
      __menu3.add(__menuItem);
      __menu3.addSeparator();
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Listviews.PopupMenu3.Item.JavaDoc"));
      __menuItem.addActionListener(new ActionListener()
      { public void actionPerformed(ActionEvent __evt) { editJavaDoc((JediJavaObject)methods.getSelectedValue()); } } );
      __menu3.add(__menuItem);

      // One row of three equal columns with 4 pixels between them, holding the package, class and
      // method columns in that order.
      JPanel __listPanel = new JPanel(new GridLayout(1, 3, 4, 0));

      // One constraints object serves all six adds; each field that differs is set again before
      // every add.
      constraints = new GridBagConstraints();
      constraints.insets = new Insets(0, 0, 2, 0);

      // Create panel for package list:
      JPanel panel = new JPanel(new GridBagLayout());
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("JediEditorFrame.Listviews.Title1"), JLabel.CENTER), constraints);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      panel.add(new JScrollPane(packages,
         ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), constraints);

      // Create panel for class list:
      JPanel panel2 = new JPanel(new GridBagLayout());
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      panel2.add(new JLabel(Helper.GRS("JediEditorFrame.Listviews.Title2"),
         JLabel.CENTER), constraints);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      panel2.add(new JScrollPane(classes,
         ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), constraints);

      // Create panel for method list:
      JPanel panel3 = new JPanel(new GridBagLayout());
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      panel3.add(new JLabel(Helper.GRS("JediEditorFrame.Listviews.Title3"), JLabel.CENTER), constraints);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      panel3.add(new JScrollPane(methods,
         ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), constraints);

      __listPanel.add(panel);
      __listPanel.add(panel2);
      __listPanel.add(panel3);

      return (__listPanel);
   }


   /**
    * Builds the Project, Windows, Plugins, Preferences and Help menus, binding each item to a
    * global action by name. Accelerators are parsed from resource strings with
    * KeyStroke.getKeyStroke(String), which returns null for text it cannot parse, leaving that
    * item without a shortcut.
    */
   private JMenuBar createMenuBar()
   {
      JMenuBar __menubar = new JMenuBar();

      JMenuItem __menuItem = null;

      JMenu menuEdit = new JMenu(Helper.GRS("JediEditorFrame.Menu.Project"));
      __menubar.add(menuEdit);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.New"),
      HIconFactory.getMenuIcon("filenew"));
      __menuItem.addActionListener(Jedi.getAction("jedi-new-project"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_New")));
      menuEdit.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Load"),
      HIconFactory.getMenuIcon("fileopen"));
      __menuItem.addActionListener(Jedi.getAction("jedi-load-project"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_Load")));
      menuEdit.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Save"),
      HIconFactory.getMenuIcon("filesave"));
      __menuItem.addActionListener(Jedi.getAction("jedi-save-project"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_Save")));
      menuEdit.add(__menuItem);
      //-------------------------------------------------------------------
      menuEdit.addSeparator();
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Import"),
      HIconFactory.getMenuIcon("fileimport"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-import-dialog"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_Import")));
      menuEdit.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Export"),
      HIconFactory.getMenuIcon("fileexport"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-export-dialog"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_Export")));
      menuEdit.add(__menuItem);
      //-------------------------------------------------------------------
      menuEdit.addSeparator();
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Backup"),
      HIconFactory.getMenuIcon("encrypted"));
      __menuItem.addActionListener(Jedi.getAction("jedi-backup-project"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_Backup")));
      menuEdit.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Restore"),
      HIconFactory.getMenuIcon("decrypted"));
      __menuItem.addActionListener(Jedi.getAction("jedi-restore-project"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_Restore")));
      menuEdit.add(__menuItem);
      //-------------------------------------------------------------------
      menuEdit.addSeparator();
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.TipOfTheDay"),
      HIconFactory.getMenuIcon("contexthelp"));
      __menuItem.addActionListener(Jedi.getAction("jedi-show-tip-of-the-day"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_TipOfTheDay")));
      menuEdit.add(__menuItem);
      //-------------------------------------------------------------------
      menuEdit.addSeparator();
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.About"),
      HIconFactory.getMenuIcon("about"));
      __menuItem.addActionListener(Jedi.getAction("jedi-about"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_About")));
      menuEdit.add(__menuItem);
      //-------------------------------------------------------------------
      menuEdit.addSeparator();
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Quit"),
      HIconFactory.getMenuIcon("quit"));
      // Quit is bound to the 'jedi-quit' action, the same action name the constructor registers as
      // window listener for closing the frame.
      __menuItem.addActionListener(Jedi.getAction("jedi-quit"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Project.VK_Quit")));
      menuEdit.add(__menuItem);


      JMenu menuWindows = new JMenu(Helper.GRS("JediEditorFrame.Menu.Windows"));
      __menubar.add(menuWindows);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.JavaDoc"),
      HIconFactory.getMenuIcon("window_new"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-javadoc-compiler-frame"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Windows.VK_JavaDoc")));
      menuWindows.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Notepad"),
      HIconFactory.getMenuIcon("edit"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-notepad-frame"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Windows.VK_Notepad")));
      menuWindows.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Compiler"),
      HIconFactory.getMenuIcon("window_new"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-compiler-window"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Windows.VK_Compiler")));
      menuWindows.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Information"),
      HIconFactory.getMenuIcon("window_new"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-information-frame"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Windows.VK_Information")));
      menuWindows.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.MethodWizard"),
      HIconFactory.getMenuIcon("window_new"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-method-wizard"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Windows.VK_MethodWizard")));
      menuWindows.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.ClassExplorer"),
      HIconFactory.getMenuIcon("window_new"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-class-explorer"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Windows.VK_ClassExplorer")));
      menuWindows.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.JarFinder"),
      HIconFactory.getMenuIcon("window_new"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-jarfinder"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Windows.VK_JarFinder")));
      menuWindows.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.WebService"),
      HIconFactory.getMenuIcon("window_new"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-web-service-frame"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
        Helper.GRS("JediEditorFrame.Menu.Windows.VK_WebService")));
      menuWindows.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.SourceWizard"),
      HIconFactory.getMenuIcon("wizard"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-source-wizard-frame"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
        Helper.GRS("JediEditorFrame.Menu.Windows.VK_SourceWizard")));
      menuWindows.add(__menuItem);


      JMenu menuPlugins = new JMenu(Helper.GRS("JediEditorFrame.Menu.Plugins"));
      __menubar.add(menuPlugins);
      // The Plugins menu is kept in pluginMenu so plugin entries can be appended after the plugin
      // manager item and its separator.
      pluginMenu = menuPlugins;
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Plugins.PluginManager"),
      HIconFactory.getMenuIcon("configure"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-plugin-manager-frame"));
      __menuItem.setAccelerator(KeyStroke.getKeyStroke(
         Helper.GRS("JediEditorFrame.Menu.Plugins.VK_PluginManager")));
      menuPlugins.add(__menuItem);
      //-------------------------------------------------------------------
      menuPlugins.addSeparator();
      //-------------------------------------------------------------------


      JMenu menuContextMenu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu"));
      // The context-menu preferences submenu is built first and then inserted as the first entry
      // of the Preferences menu.
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Implements"));
      __menuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-implements"));
      menuContextMenu.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Import"));
      __menuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-import"));
      menuContextMenu.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.ResultType"));
      __menuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-result-type"));
      menuContextMenu.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Parameters"));
      __menuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-parameters"));
      menuContextMenu.add(__menuItem);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Throws"));
      __menuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-throws"));
      menuContextMenu.add(__menuItem);

      JMenu menuPrefs = new JMenu(Helper.GRS("JediEditorFrame.Menu.Prefs"));
      __menubar.add(menuPrefs);
      menuPrefs.add(menuContextMenu);
      //-------------------------------------------------------------------
      menuPrefs.addSeparator();
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Compiler"),
      HIconFactory.getMenuIcon("configure"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-compiler-prefs-window"));
      menuPrefs.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Runtime"),
      HIconFactory.getMenuIcon("configure"));
      __menuItem.addActionListener(Jedi.getAction("jedi-open-runtime-prefs-window"));
      menuPrefs.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Editor"),
      HIconFactory.getMenuIcon("configure"));
      __menuItem.addActionListener(Jedi.getAction("jedi-prefs-editor"));
      menuPrefs.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Documentation"),
      HIconFactory.getMenuIcon("configure"));
      __menuItem.addActionListener(Jedi.getAction("jedi-prefs-documentation-directories"));
      menuPrefs.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.HelpBrowser"),
      HIconFactory.getMenuIcon("configure"));
      __menuItem.addActionListener(Jedi.getAction("jedi-prefs-help-browser"));
      menuPrefs.add(__menuItem);


      JMenu menuHelp = new JMenu(Helper.GRS("JediEditorFrame.Menu.Help"));
      __menubar.add(menuHelp);
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.Help"),
      HIconFactory.getMenuIcon("help"));
      __menuItem.addActionListener(Jedi.getAction("jedi-help-index"));
      menuHelp.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.API"),
      HIconFactory.getMenuIcon("webarchiver"));
      __menuItem.addActionListener(Jedi.getAction("jedi-help-api-index"));
      menuHelp.add(__menuItem);
      //-------------------------------------------------------------------
      __menuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.Tutorial"),
      HIconFactory.getMenuIcon("history"));
      __menuItem.addActionListener(Jedi.getAction("jedi-help-tutorial"));
      menuHelp.add(__menuItem);
      //-------------------------------------------------------------------

      return __menubar;
   }


   /**
    * Returns a new, empty JTabbedPane that has no connection to the tabbedPane field.
    */
   private JTabbedPane createTabbedPane()
   {
      return new JTabbedPane();
   }


  /**
   * Opens a dialog to manage java doc and updates the object after hitting
   * the ok button.
   */
   private void editJavaDoc(JediJavaObject jo)
   {
      // Null, meaning nothing is selected in the calling list, is ignored.
      if (jo == null) return;

      // The requester is created and registered with the preferences only once; later calls reuse
      // it with a new target object.
      if (javadocRequester == null)
      {
         javadocRequester = new JavaDocRequester();
         Jedi.addPrefs("JavaDocRequester", javadocRequester);
      }
      javadocRequester.setJavaObject(jo);
      // Only a request result of 0 writes the edited text back; any other result leaves the object
      // unchanged.
      if (javadocRequester.request(this) == 0)
      {
         String s = javadocRequester.getJavaDoc();
         jo.setJavaDoc(s);
      }
   }


   /**
    * Notifies every listener of one kind with a fresh event built from the field value at call
    * time, so callers must update project or the current* field first. Listeners run in
    * registration order on the calling thread, and one that throws stops the loop for the
    * remaining listeners.
    */
   private void sendEvents(int type)
   {
      switch (type)
      {
         case PROJECT_CHANGED:
            for (Enumeration e = projectListeners.elements(); e.hasMoreElements();)
            {
               ((ProjectListener)e.nextElement()).projectChanged(new ProjectEvent(this, project));
            }
            break;
         case PACKAGE_CHANGED:
            for (Enumeration e = packageListeners.elements(); e.hasMoreElements();)
            {
               ((PackageListener)e.nextElement()).packageChanged(new PackageEvent(this, currentPackage));
            }
            break;
         case CLASS_CHANGED:
            for (Enumeration e = classListeners.elements(); e.hasMoreElements();)
            {
               ((ClassListener)e.nextElement()).classChanged(new ClassEvent(this, currentClass));
            }
            break;
         case METHOD_CHANGED:
            for (Enumeration e = methodListeners.elements(); e.hasMoreElements();)
            {
               ((MethodListener)e.nextElement()).methodChanged(new MethodEvent(this, currentMethod));
            }
            break;
         default:
            // Unknown event types are only reported on standard error; no listener is called.
            System.err.println(getClass().getName() + ".sendEvents(): internal error");
            break;
      }
   }
}
