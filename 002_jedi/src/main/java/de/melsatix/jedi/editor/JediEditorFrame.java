/*
 * The main editor window: a class browser sits above editor tabs, which sit above service tabs,
 * and the frame keeps them in step as the selection moves from project to package to class to
 * method. setProject, setPackage, setClass and setMethod each set the shared selection fields in
 * classBrowser, notify that level's listeners through sendEvents, load the selected element's
 * documents into the editors and then cascade to the next level down. When a level has no
 * selection, the editors are disabled and given the shared emptyDoc. The makeNew* methods add an
 * element to the current container, refill the browser list, select the new element and bring its
 * tabs forward. setCompileError uses the same calls to move to the place a compiler error names.
 */
package de.melsatix.jedi.editor;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.ds.JediClass;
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
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HJavaEditorPane;
import de.melsatix.swing.HMenuBar;
import de.melsatix.swing.HToolBar;
import de.melsatix.swing.text.JavaDocument;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.system.UIPreferences;

import java.awt.BorderLayout;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.text.EditorKit;

import org.apache.log4j.Logger;

public class JediEditorFrame extends HFrame
{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.editor.JediEditorFrame");
	/**
	 * Single-bit tab codes whose values equal the literal cases in toFront. toFront accepts
	 * exactly one of them: toFront(TAB_PACKAGE_ICONS) is toFront(2) and selects the icons tab, but
	 * a combined value such as 3 falls to the default branch and only logs an error.
	 */
	static final public int TAB_PACKAGE_RESOURCES =	0x0001;
	static final public int TAB_PACKAGE_ICONS =		0x0002;
	static final public int TAB_PACKAGE_JAVADOC =	0x0004;
	static final public int TAB_CLASS_VARIABLES =	0x0008;
	static final public int TAB_CLASS_JAVADOC =		0x0010;
	static final public int TAB_METHOD_BODY =		0x0020;
	static final public int TAB_METHOD_JAVADOC =	0x0040;
	static final public int TAB_EXCEPTIONS =		0x0080;
	static final public int TAB_LOG4J =				0x0100;
	/**
	 * Event-kind codes for sendEvents. setProject, setPackage, setClass and setMethod pass the
	 * literals 100 to 103 directly, so these values must stay equal to those literals.
	 */
	private static final int PROJECT_CHANGED = 100;
	private static final int PACKAGE_CHANGED = 101;
	private static final int CLASS_CHANGED = 102;
	private static final int METHOD_CHANGED = 103;
	/**
	 * Listener lists, one for each selection level, notified in the order they were added. The add
	 * methods do not check for duplicates, so a listener added twice is called twice per change.
	 */
	private final Vector projectListeners;
	private final Vector packageListeners;
	private final Vector classListeners;
	private final Vector methodListeners;
	/**
	 * Placeholder document shared by every editor when nothing is selected at its level; each
	 * editor that is given it is disabled at the same time.
	 */
	UndoableDocument emptyDoc;
	/**
	 * Stays null until setProject runs; makeNewPackage and refreshProject dereference it and so
	 * need a project to have been set.
	 */
	JediProject project;
	/**
	 * Assigned while createMenuBar runs and handed out by getPluginMenu.
	 */
	JMenu pluginMenu;
	private final JSplitPane splitPane1;
	private final JSplitPane splitPane2;
	private final ClassBrowser classBrowser;
	private final EditorTabbedPane editorTabbedPane;
	private final ServiceTabbedPane serviceTabbedPane;
	
	public JediEditorFrame()
	{
		super(Helper.GRS("JediEditorFrame.Title1"));
		projectListeners = new Vector();
		packageListeners = new Vector();
		classListeners = new Vector();
		methodListeners = new Vector();
		emptyDoc = new UndoableDocument();
		project = null;
		pluginMenu = null;
		// 0 is JSplitPane.VERTICAL_SPLIT, so each split stacks top over bottom: the browser above
		// splitPane2, and the editor tabs above the service tabs.
		splitPane1 = new JSplitPane(0);
		splitPane2 = new JSplitPane(0);
		// The three panes receive this frame while it is still being built, before the layout,
		// menu bar and preferences below are set up.
		classBrowser = new ClassBrowser(this);
		editorTabbedPane = new EditorTabbedPane(this);
		serviceTabbedPane = new ServiceTabbedPane(this);
		LOGGER.debug("initializing components");
		splitPane1.setBorder(BorderFactory.createEmptyBorder());
		splitPane1.setTopComponent(classBrowser);
		splitPane1.setBottomComponent(splitPane2);
		splitPane2.setBorder(BorderFactory.createEmptyBorder());
		splitPane2.setTopComponent(editorTabbedPane);
		splitPane2.setBottomComponent(serviceTabbedPane);
		splitPane2.setOneTouchExpandable(true);
		LOGGER.debug("creating content pane");
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(UIPreferences.getFrameBorder());
		panel.add(splitPane1, "Center");
		setContentPane(panel);
		LOGGER.debug("creating menu bar");
		setJMenuBar(createMenuBar());
		LOGGER.debug("adding listeners");
		// 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so closing the window does nothing by itself;
		// the "jedi-quit" action added on the next line handles it, and that action must implement
		// WindowListener or the cast throws ClassCastException.
		setDefaultCloseOperation(0);
		addWindowListener((WindowListener)Jedi.getAction("jedi-quit"));
		LOGGER.debug("packing and adding prefs");
		// Preferred sizes are computed by pack before the frame and its panes are registered with
		// Jedi.addPrefs. Each component is registered under the key string exactly as written, and
		// changing a key changes the key that component is registered under.
		pack();
		Jedi.addPrefs("JediEditorFrame", this);
		Jedi.addPrefs("JediEditorFrame.SplitPane2", splitPane2);
		Jedi.addPrefs("JediEditorFrame.SplitPane1", splitPane1);
		Jedi.addPrefs("JediEditorFrame.EditorabbedPane", editorTabbedPane);
		Jedi.addPrefs("JediEditorFrame.ServiceTabbedPane", serviceTabbedPane);
		// JavaHelp's enableHelpKey binds the help key on the root pane to the help ID given by
		// this class's fully qualified name.
		Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
	}

	/**
	 * Registered listeners are called on every setClass, including setClass(null), and this
	 * happens before the class editors are loaded.
	 */
	public void addClassListener(ClassListener classlistener)
	{
		LOGGER.debug((new StringBuffer()).append("adding class listener ").append(classlistener).toString());
		classListeners.addElement(classlistener);
	}

	/**
	 * Either argument may be null and is then skipped, but the exceptions tab (128) is brought to
	 * the front in every case, even when both are null.
	 */
	public void addException(String s, String s1)
	{
		if(s != null)
			serviceTabbedPane.exceptionsPanel.addException(s);
		if(s1 != null)
			serviceTabbedPane.exceptionsPanel.addAtLine(s1);
		toFront(128);
	}

	/**
	 * The icon is stored in the icons combo as its path string, so file must not be null.
	 */
	public void addIcon(File file)
	{
		LOGGER.debug((new StringBuffer()).append("adding icon ").append(file).toString());
		editorTabbedPane.icons.addItem(file.toString());
	}

	/**
	 * Every file is turned into its path string, and the whole array goes to the combo in one
	 * addItems call; a null array fails already in the log statement on files.length.
	 */
	public void addIcons(File files[])
	{
		LOGGER.debug((new StringBuffer()).append("adding ").append(files.length).append(" icons").toString());
		String names[] = new String[files.length];
		for(int i = 0; i < names.length; i++)
			names[i] = files[i].toString();

		editorTabbedPane.icons.addItems(names);
	}

	/**
	 * Returns null and creates nothing when no class is selected; otherwise it creates the method
	 * with no template through makeNewMethod, which also selects it.
	 */
	public JediMethod addMethod(String s)
	{
		LOGGER.debug((new StringBuffer()).append("adding method ").append(s).toString());
		if(classBrowser.currentClass == null)
		{
			return null;
		} else
		{
			JediMethod jedimethod = makeNewMethod(s, null);
			return jedimethod;
		}
	}

	public void addMethodListener(MethodListener methodlistener)
	{
		LOGGER.debug((new StringBuffer()).append("adding method listener ").append(methodlistener).toString());
		methodListeners.addElement(methodlistener);
	}

	public void addPackageListener(PackageListener packagelistener)
	{
		LOGGER.debug((new StringBuffer()).append("adding package listener ").append(packagelistener).toString());
		packageListeners.addElement(packagelistener);
	}

	/**
	 * Only writes a debug message; no actions are added here.
	 */
	public void addPluginActions()
	{
		LOGGER.debug("adding plugin actions to editors");
	}

	public void addProjectListener(ProjectListener projectlistener)
	{
		LOGGER.debug("adding project listener");
		projectListeners.addElement(projectlistener);
	}

	/**
	 * Reloads the class editors only when the modified class is the one currently shown. setClass
	 * saves the current class first and then reselects the class's last selected method.
	 */
	public void classModified(JediClass jediclass)
	{
		if(jediclass != null && jediclass == classBrowser.currentClass)
			setClass(jediclass);
	}

	public void clearExceptions()
	{
		serviceTabbedPane.exceptionsPanel.clear();
	}

	/**
	 * Builds the five top-level menus plus the help menu. Each item's label and accelerator text
	 * come from resource keys through Helper.GRS, and its ActionListener is looked up by name
	 * through Jedi.getAction. KeyStroke.getKeyStroke(String) returns null for text it cannot
	 * parse, and setAccelerator(null) leaves the item with no shortcut.
	 */
	private JMenuBar createMenuBar()
	{
		LOGGER.debug("creating menu bar");
		JMenuBar jmenubar = new HMenuBar();
		JMenu jmenu = null;
		LOGGER.debug("creating project menu");
		jmenu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Project"));
		jmenubar.add(jmenu);
		JMenuItem jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.New"), HIconFactory.getMenuIcon("filenew"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-new-project"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_New")));
		jmenu.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Load"), HIconFactory.getMenuIcon("fileopen"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-load-project"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Load")));
		jmenu.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Save"), HIconFactory.getMenuIcon("filesave"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-save-project"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Save")));
		jmenu.add(jmenuitem);
		jmenu.addSeparator();
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Import"), HIconFactory.getMenuIcon("fileimport"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-import-dialog"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Import")));
		jmenu.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Export"), HIconFactory.getMenuIcon("fileexport"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-export-dialog"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Export")));
		jmenu.add(jmenuitem);
		jmenu.addSeparator();
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Backup"), HIconFactory.getMenuIcon("encrypted"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-backup-project"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Backup")));
		jmenu.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Restore"), HIconFactory.getMenuIcon("decrypted"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-restore-project"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Restore")));
		jmenu.add(jmenuitem);
		jmenu.addSeparator();
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.TipOfTheDay"), HIconFactory.getMenuIcon("contexthelp"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-show-tip-of-the-day"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_TipOfTheDay")));
		jmenu.add(jmenuitem);
		jmenu.addSeparator();
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.About"), HIconFactory.getMenuIcon("info"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-about"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_About")));
		jmenu.add(jmenuitem);
		jmenu.addSeparator();
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Quit"), HIconFactory.getMenuIcon("exit"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-quit"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Quit")));
		jmenu.add(jmenuitem);
		LOGGER.debug("creating windows menu");
		JMenu jmenu1 = new JMenu(Helper.GRS("JediEditorFrame.Menu.Windows"));
		jmenubar.add(jmenu1);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.JavaDoc"), HIconFactory.getMenuIcon("window_new"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-javadoc-compiler-frame"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_JavaDoc")));
		jmenu1.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Notepad"), HIconFactory.getMenuIcon("edit"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-notepad-frame"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_Notepad")));
		jmenu1.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Compiler"), HIconFactory.getMenuIcon("window_new"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-compiler-window"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_Compiler")));
		jmenu1.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Information"), HIconFactory.getMenuIcon("window_new"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-information-frame"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_Information")));
		jmenu1.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.MethodWizard"), HIconFactory.getMenuIcon("window_new"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-method-wizard"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_MethodWizard")));
		jmenu1.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.ClassExplorer"), HIconFactory.getMenuIcon("window_new"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-class-explorer"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_ClassExplorer")));
		jmenu1.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.JarFinder"), HIconFactory.getMenuIcon("window_new"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-jarfinder"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_JarFinder")));
		jmenu1.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.WebService"), HIconFactory.getMenuIcon("window_new"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-web-service-frame"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_WebService")));
		jmenu1.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.SourceWizard"), HIconFactory.getMenuIcon("wizard"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-source-wizard-frame"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_SourceWizard")));
		jmenu1.add(jmenuitem);
		LOGGER.debug("creating plugins menu");
		JMenu jmenu2 = new JMenu(Helper.GRS("JediEditorFrame.Menu.Plugins"));
		jmenubar.add(jmenu2);
		// The plugins menu is kept in a field so other code can reach it through getPluginMenu;
		// the separator added below follows the plugin manager item.
		pluginMenu = jmenu2;
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Plugins.PluginManager"), HIconFactory.getMenuIcon("configure"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-plugin-manager-frame"));
		jmenuitem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Plugins.VK_PluginManager")));
		jmenu2.add(jmenuitem);
		jmenu2.addSeparator();
		LOGGER.debug("creating tools menu");
		JMenu jmenu3 = new JMenu(Helper.GRS("JediEditorFrame.Menu.Tools"));
		jmenubar.add(jmenu3);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Tools.Lumbermill"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-lumbermill-frame"));
		jmenu3.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Tools.Chainsaw"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-chainsaw-frame"));
		jmenu3.add(jmenuitem);
		LOGGER.debug("creating contect menu");
		// This submenu is not added to the bar itself; it is nested as the first entry of the
		// preferences menu further down.
		JMenu jmenu4 = new JMenu(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu"));
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Implements"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-implements"));
		jmenu4.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Import"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-import"));
		jmenu4.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.ResultType"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-result-type"));
		jmenu4.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Parameters"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-parameters"));
		jmenu4.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Throws"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-throws"));
		jmenu4.add(jmenuitem);
		LOGGER.debug("creating prefs menu");
		JMenu jmenu5 = new JMenu(Helper.GRS("JediEditorFrame.Menu.Prefs"));
		jmenubar.add(jmenu5);
		jmenu5.add(jmenu4);
		jmenu5.addSeparator();
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Compiler"), HIconFactory.getMenuIcon("configure"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-compiler-prefs-window"));
		jmenu5.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Runtime"), HIconFactory.getMenuIcon("configure"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-open-runtime-prefs-window"));
		jmenu5.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Editor"), HIconFactory.getMenuIcon("configure"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-prefs-editor"));
		jmenu5.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Documentation"), HIconFactory.getMenuIcon("configure"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-prefs-documentation-directories"));
		jmenu5.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.HelpBrowser"), HIconFactory.getMenuIcon("configure"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-prefs-help-browser"));
		jmenu5.add(jmenuitem);
		LOGGER.debug("creating help menu");
		JMenu jmenu6 = new JMenu(Helper.GRS("JediEditorFrame.Menu.Help"));
		jmenubar.setHelpMenu(jmenu6);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.Help"), HIconFactory.getMenuIcon("help"));
		// CSH.DisplayHelpFromSource opens the help entry linked to the component that fired the
		// event.
		jmenuitem.addActionListener(new CSH.DisplayHelpFromSource(Jedi.getHelpBroker()));
		jmenu6.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.API"), HIconFactory.getMenuIcon("webarchiver"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-help-api-index"));
		jmenu6.add(jmenuitem);
		jmenuitem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.Tutorial"), HIconFactory.getMenuIcon("history"));
		jmenuitem.addActionListener(Jedi.getAction("jedi-help-tutorial"));
		jmenu6.add(jmenuitem);
		return jmenubar;
	}

	/**
	 * The getters are synchronized on the frame like the setters, so they do not read the
	 * selection fields while a set* call is running.
	 */
	public synchronized JediClass getCurrentClass()
	{
		return classBrowser.currentClass;
	}

	public synchronized JediMethod getCurrentMethod()
	{
		return classBrowser.currentMethod;
	}

	public synchronized JediPackage getCurrentPackage()
	{
		return classBrowser.currentPackage;
	}

	/**
	 * Returns the same pane as getEditor_MethodBody, typed as HJavaEditorPane.
	 */
	public HJavaEditorPane getEditor()
	{
		return editorTabbedPane.methodeditor;
	}

	public EditorKit getEditorKit()
	{
		return editorTabbedPane.methodeditor.getEditorKit();
	}

	public HEditorPane getEditor_ClassJavaDoc()
	{
		return serviceTabbedPane.classdoceditor;
	}

	public HEditorPane getEditor_ClassVariables()
	{
		return editorTabbedPane.classeditor;
	}

	public HEditorPane getEditor_MethodBody()
	{
		return editorTabbedPane.methodeditor;
	}

	public HEditorPane getEditor_MethodJavaDoc()
	{
		return serviceTabbedPane.methoddoceditor;
	}

	public HEditorPane getEditor_PackageResources()
	{
		return editorTabbedPane.editResource;
	}

	public HComboBox getEditor_PackageSelectResource()
	{
		return editorTabbedPane.selectResource;
	}

	public JMenu getPluginMenu()
	{
		return pluginMenu;
	}

	public synchronized JediProject getProject()
	{
		return project;
	}

	/**
	 * Copies the browser's current selection into a typed array and returns an empty array when
	 * the list gives null. Each selected value must be a JediClass, or the cast throws
	 * ClassCastException.
	 */
	public synchronized JediClass[] getSelectedClasses()
	{
		Object selectedValues[] = classBrowser.classes.getSelectedValues();
		if(selectedValues == null)
			return new JediClass[0];
		JediClass selectedClasses[] = new JediClass[selectedValues.length];
		for(int i = 0; i < selectedValues.length; i++)
			selectedClasses[i] = (JediClass)selectedValues[i];

		return selectedClasses;
	}

	public synchronized JediMethod[] getSelectedMethods()
	{
		Object selectedValues[] = classBrowser.methods.getSelectedValues();
		if(selectedValues == null)
			return new JediMethod[0];
		JediMethod selectedMethods[] = new JediMethod[selectedValues.length];
		for(int i = 0; i < selectedValues.length; i++)
			selectedMethods[i] = (JediMethod)selectedValues[i];

		return selectedMethods;
	}

	public synchronized JediPackage[] getSelectedPackages()
	{
		Object selectedValues[] = classBrowser.packages.getSelectedValues();
		if(selectedValues == null)
			return new JediPackage[0];
		JediPackage selectedPackages[] = new JediPackage[selectedValues.length];
		for(int i = 0; i < selectedValues.length; i++)
			selectedPackages[i] = (JediPackage)selectedValues[i];

		return selectedPackages;
	}

	public HToolBar getToolBar()
	{
		return editorTabbedPane.methodeditor_tb;
	}

	/**
	 * Kind code 1 is passed for a class (makeNewInterface passes 2). jediclass is an optional
	 * template whose data is copied into the new class.
	 */
	public synchronized JediClass makeNewClass(String s, JediClass jediclass)
	{
		LOGGER.debug((new StringBuffer()).append("making new class ").append(s).toString());
		return makeNewInterfaceOrClass(s, 1, jediclass);
	}

	/**
	 * Adds a member named ".Constructor" with kind 2 to the current class, so a class must be
	 * selected or this throws NullPointerException. The template's data, if given, is copied, the
	 * methods list is refilled so the new entry can be selected, and then the body tab (32) and
	 * the method javadoc tab (64) are brought forward.
	 */
	public synchronized JediMethod makeNewConstructor(JediMethod jedimethod)
	{
		LOGGER.debug("making new constructor");
		JediMethod jedimethod1 = classBrowser.currentClass.add(".Constructor", 2);
		if(jedimethod != null)
			jedimethod1.setDataFrom(jedimethod);
		classBrowser.methods.setListData(classBrowser.currentClass.getMethods());
		setMethod(jedimethod1);
		toFront(32);
		toFront(64);
		return jedimethod1;
	}

	/**
	 * Kind 1 makes an inner class and kind 2 an inner interface; both go through
	 * makeNewInnerInterfaceOrClass.
	 */
	public synchronized JediClass makeNewInnerClass(JediClass jediclass, String s)
	{
		return makeNewInnerInterfaceOrClass(jediclass, s, 1);
	}

	public synchronized JediClass makeNewInnerInterface(JediClass jediclass, String s)
	{
		return makeNewInnerInterfaceOrClass(jediclass, s, 2);
	}

	/**
	 * The inner class is added to the given outer class, but the list is refilled from the current
	 * package, so a package must be selected. Afterwards the class variables tab (8) and the class
	 * javadoc tab (16) are shown.
	 */
	private JediClass makeNewInnerInterfaceOrClass(JediClass jediclass, String s, int i)
	{
		LOGGER.debug((new StringBuffer()).append("making new inner class/interface ").append(s).toString());
		JediClass innerClass = jediclass.addInnerClass(s, i);
		classBrowser.classes.setListData(classBrowser.currentPackage.getClasses());
		setClass(innerClass);
		toFront(8);
		toFront(16);
		return innerClass;
	}

	/**
	 * Same flow as makeNewConstructor, but with the fixed name ".Initializer" and kind 4.
	 */
	public synchronized JediMethod makeNewInstanceInitializer(JediMethod jedimethod)
	{
		LOGGER.debug("making new initializer");
		JediMethod jedimethod1 = classBrowser.currentClass.add(".Initializer", 4);
		if(jedimethod != null)
			jedimethod1.setDataFrom(jedimethod);
		classBrowser.methods.setListData(classBrowser.currentClass.getMethods());
		setMethod(jedimethod1);
		toFront(32);
		toFront(64);
		return jedimethod1;
	}

	public synchronized JediClass makeNewInterface(String s, JediClass jediclass)
	{
		return makeNewInterfaceOrClass(s, 2, jediclass);
	}

	/**
	 * Creates a top-level or nested class in the current package, optionally copying a template,
	 * and then selects it.
	 */
	private JediClass makeNewInterfaceOrClass(String s, int i, JediClass jediclass)
	{
		LOGGER.debug((new StringBuffer()).append("making new class/interface ").append(s).toString());
		JediClass newClass;
		if(s.indexOf('.') != -1)
		{
			// a dotted name creates nested inner classes; only the innermost one gets the requested kind
			StringTokenizer stringtokenizer = new StringTokenizer(s, ".");
			newClass = classBrowser.currentPackage.add(stringtokenizer.nextToken(), 1);
			// Java evaluates the arguments left to right, so the token is taken before
			// hasMoreTokens is checked. For "Outer.Mid.Inner" with i = 2, Outer is added to the
			// package with kind 1, Mid gets kind 1 because "Inner" remains, and Inner gets kind 2.
			for(; stringtokenizer.hasMoreTokens(); newClass = newClass.addInnerClass(stringtokenizer.nextToken(), stringtokenizer.hasMoreTokens() ? 1 : i));
		} else
		{
			newClass = classBrowser.currentPackage.add(s, i);
		}
		// When the package returns the template object itself, the error is logged and the class
		// is returned without refilling the list or selecting it.
		if(newClass == jediclass)
		{
			LOGGER.error(Helper.GRS("JediEditorFrame.Error1"));
			return newClass;
		}
		// Both the new class and the template are walked up through getParentClass to their
		// outermost class. With new "A.B" and template "A.C", both roots are A.
		JediClass newRoot = newClass;
		JediClass templateRoot;
		for(templateRoot = jediclass; newRoot.getParentClass() != null; newRoot = newRoot.getParentClass());
		if(templateRoot != null)
		{
			for(; templateRoot.getParentClass() != null; templateRoot = templateRoot.getParentClass());
		}
		// The error is only logged: the class is still listed and selected below, and only the
		// data copy is skipped.
		if(newRoot == templateRoot)
		{
			LOGGER.error(Helper.GRS("JediEditorFrame.Error2"));
		}
		// the template's data is only copied if it belongs to another top-level class
		if(jediclass != null && newRoot != templateRoot)
			newClass.setDataFrom(jediclass);
		// The list is refilled before setClass so that the new class is present when setClass
		// selects it.
		classBrowser.classes.setListData(classBrowser.currentPackage.getClasses());
		setClass(newClass);
		toFront(8);
		toFront(16);
		return newClass;
	}

	/**
	 * Kind 1 marks an ordinary method, and a class must be selected. The steps are: add, copy the
	 * optional template, refill the list, select the method, then show the body and javadoc tabs.
	 */
	public synchronized JediMethod makeNewMethod(String s, JediMethod jedimethod)
	{
		LOGGER.debug((new StringBuffer()).append("making new method ").append(s).toString());
		JediMethod jedimethod1 = classBrowser.currentClass.add(s, 1);
		if(jedimethod != null)
			jedimethod1.setDataFrom(jedimethod);
		classBrowser.methods.setListData(classBrowser.currentClass.getMethods());
		setMethod(jedimethod1);
		toFront(32);
		toFront(64);
		return jedimethod1;
	}

	/**
	 * project must be set. When project.add returns the template package itself, the method logs
	 * and returns early without refreshing. Otherwise the list is refilled, the package is
	 * selected (which cascades down to its classes), and the package javadoc tab (4) is shown.
	 */
	public synchronized JediPackage makeNewPackage(String s, JediPackage jedipackage)
	{
		LOGGER.debug((new StringBuffer()).append("making new package ").append(s).toString());
		JediPackage jedipackage1 = project.add(s);
		if(jedipackage1 == jedipackage)
		{
			LOGGER.error(Helper.GRS("JediEditorFrame.Error1"));
			return jedipackage1;
		}
		if(jedipackage != null)
			jedipackage1.setDataFrom(jedipackage);
		classBrowser.packages.setListData(project.getPackages());
		setPackage(jedipackage1);
		toFront(4);
		return jedipackage1;
	}

	/**
	 * Kind 3 with the fixed name ".StaticInitializer". Unlike its sibling methods, this one brings
	 * the tabs forward before setMethod loads the member.
	 */
	public synchronized JediMethod makeNewStaticInitializer(JediMethod jedimethod)
	{
		LOGGER.debug("making new static initializer");
		JediMethod jedimethod1 = classBrowser.currentClass.add(".StaticInitializer", 3);
		if(jedimethod != null)
			jedimethod1.setDataFrom(jedimethod);
		classBrowser.methods.setListData(classBrowser.currentClass.getMethods());
		toFront(32);
		toFront(64);
		setMethod(jedimethod1);
		return jedimethod1;
	}

	/**
	 * Like classModified: the editors are reloaded only when the modified method is the one
	 * currently shown.
	 */
	public synchronized void methodModified(JediMethod jedimethod)
	{
		if(jedimethod != null && jedimethod == classBrowser.currentMethod)
			setMethod(jedimethod);
	}

	/**
	 * The editors are reloaded only when the method is the one currently shown, but its properties
	 * frame is refreshed in every case.
	 */
	public synchronized void refreshMethod(JediMethod jedimethod)
	{
		if(jedimethod == classBrowser.currentMethod)
			setMethod(jedimethod);
		jedimethod.refreshPropertiesFrame();
	}

	/**
	 * setProject resets the selection to the first package, so the package selected before is
	 * saved here and selected again afterwards. A project must already be set, because setProject
	 * dereferences its argument.
	 */
	public synchronized void refreshProject()
	{
		JediPackage jedipackage = classBrowser.currentPackage;
		setProject(project);
		if(jedipackage != null)
			setPackage(jedipackage);
	}

	/**
	 * For each listener, a new event is built from the current selection at the moment of the
	 * call. Listeners run one after another on the calling thread, and any other code only logs
	 * "internal error".
	 */
	private void sendEvents(int i)
	{
		switch(i)
		{
		case PROJECT_CHANGED:
			for(Enumeration enumeration1 = projectListeners.elements(); enumeration1.hasMoreElements(); ((ProjectListener)enumeration1.nextElement()).projectChanged(new ProjectEvent(this, project)));
			break;

		case PACKAGE_CHANGED:
			for(Enumeration enumeration2 = packageListeners.elements(); enumeration2.hasMoreElements(); ((PackageListener)enumeration2.nextElement()).packageChanged(new PackageEvent(this, classBrowser.currentPackage)));
			break;

		case CLASS_CHANGED:
			for(Enumeration enumeration = classListeners.elements(); enumeration.hasMoreElements(); ((ClassListener)enumeration.nextElement()).classChanged(new ClassEvent(this, classBrowser.currentClass)));
			break;

		case METHOD_CHANGED:
			for(Enumeration enumeration3 = methodListeners.elements(); enumeration3.hasMoreElements(); ((MethodListener)enumeration3.nextElement()).methodChanged(new MethodEvent(this, classBrowser.currentMethod)));
			break;

		default:
			LOGGER.error("internal error");
			break;
		}
	}

	/**
	 * The previous class is saved before the switch. currentClass and lastClass both become the
	 * new class, and doNotListen stays true while the lists and editors are refilled. Listeners
	 * are notified first, so they see the new currentClass while the editors still hold the old
	 * documents. A class with methods gets its last selected method selected again; otherwise the
	 * method level is cleared. Because setMethod also saves currentClass, which by then is the new
	 * class, that class is saved as well.
	 */
	public synchronized void setClass(JediClass jediclass)
	{
		LOGGER.info((new StringBuffer()).append("setting class to ").append(jediclass).toString());
		if(classBrowser.currentClass != null)
			classBrowser.currentClass.saveChanges();
		classBrowser.classes.setSelectedValue(jediclass, true);
		classBrowser.currentClass = jediclass;
		classBrowser.lastClass = jediclass;
		classBrowser.doNotListen = true;
		sendEvents(102);
		if(jediclass != null)
		{
			JavaDocument javadocument = jediclass.getVariablesAsJavaDocument();
			editorTabbedPane.classsignature.setText(jediclass.getSignature());
			editorTabbedPane.classsignature.setEditable(true);
			editorTabbedPane.classeditor.setDocument(javadocument);
			editorTabbedPane.classeditor.setEnabled(true);
			UndoableDocument undoabledocument = jediclass.getJavaDocAsDocument();
			serviceTabbedPane.classdoceditor.setDocument(undoabledocument);
			serviceTabbedPane.classdoceditor.setEnabled(true);
			classBrowser.methods.setListData(jediclass.getMethods());
			if(classBrowser.methods.getModel().getSize() > 0)
			{
				JediMethod jedimethod = jediclass.getLastSelectedMethod();
				setMethod(jedimethod);
			} else
			{
				setMethod(null);
			}
		} else
		{
			editorTabbedPane.classsignature.setText("-");
			editorTabbedPane.classsignature.setEditable(false);
			editorTabbedPane.classeditor.setEnabled(false);
			editorTabbedPane.classeditor.setDocument(emptyDoc);
			serviceTabbedPane.classdoceditor.setEnabled(false);
			serviceTabbedPane.classdoceditor.setDocument(emptyDoc);
			classBrowser.methods.setListData(new Vector());
			setMethod(null);
		}
		// Nested calls clear this flag when they return. Inside setPackage, for example, the flag
		// is already false once setClass returns.
		classBrowser.doNotListen = false;
	}

	/**
	 * Moves down the hierarchy, switching only the levels that are non-null and differ from the
	 * current selection. It then acts on errType: 1 opens the class properties, 2 selects a line
	 * in the class variables, 3 opens the method properties and 4 selects a line in the method
	 * body. Any other type only changes the selection.
	 */
	public synchronized void setCompileError(CompileError compileerror)
	{
		JediPackage jedipackage = compileerror.errPackage;
		JediClass jediclass = compileerror.errClass;
		JediMethod jedimethod = compileerror.errMethod;
		if(jedipackage == null && jediclass == null && jedimethod == null)
		{
			LOGGER.error((new StringBuffer()).append("Jedi internal error: Cannot process compiler error \"").append(compileerror.errText).append("\"").toString());
			return;
		}
		if(classBrowser.currentPackage != jedipackage && jedipackage != null)
		{
			setPackage(jedipackage);
			classBrowser.packages.setSelectedValue(jedipackage, true);
		}
		if(classBrowser.currentClass != jediclass && jediclass != null)
		{
			setClass(jediclass);
			classBrowser.classes.setSelectedValue(jediclass, true);
		}
		if(classBrowser.currentMethod != jedimethod && jedimethod != null)
		{
			setMethod(jedimethod);
			classBrowser.methods.setSelectedValue(jedimethod, true);
		}
		switch(compileerror.errType)
		{
		case 1:
			compileerror.errClass.getPropertiesFrame().setVisible(true);
			break;

		case 2:
			// select the offending line in the class variables editor
			toFront(8);
			// errLine is 1-based, and i1 counts characters up to the start of that line. For
			// "a\nb\nc" with errLine 2, the loop stops at index 2 with i1 = 2, k stops at the '\n'
			// at 3, and select(2, 3) highlights "b". If errLine is past the last line, or below 1,
			// the caret goes to the end and the selection is empty.
			String s = jediclass.getVariablesAsPlainText();
			int i = 1;
			int i1 = 0;
			char chars[] = s.toCharArray();
			int j;
			for(j = 0; j < chars.length; j++)
			{
				if(i == compileerror.errLine)
					break;
				if(chars[j] == '\n')
					i++;
				i1++;
			}

			editorTabbedPane.classeditor.setCaretPosition(i1);
			int k;
			for(k = i1; k < chars.length; k++)
				if(chars[k] == '\n')
					break;

			editorTabbedPane.classeditor.requestFocus();
			editorTabbedPane.classeditor.select(i1, k);
			break;

		case 3:
			compileerror.errMethod.getPropertiesFrame().setVisible(true);
			break;

		case 4:
			// select the offending line in the method body editor
			toFront(32);
			// Same line search as case 2, but run over the method body text and the method editor.
			String s1 = jedimethod.getBodyAsPlainText();
			int j1 = 1;
			int l1 = 0;
			char bodyChars[] = s1.toCharArray();
			int l;
			for(l = 0; l < bodyChars.length; l++)
			{
				if(j1 == compileerror.errLine)
					break;
				if(bodyChars[l] == '\n')
					j1++;
				l1++;
			}

			editorTabbedPane.methodeditor.setCaretPosition(l1);
			int i2;
			for(i2 = l1; i2 < bodyChars.length; i2++)
				if(bodyChars[i2] == '\n')
					break;

			editorTabbedPane.methodeditor.requestFocus();
			editorTabbedPane.methodeditor.select(l1, i2);
			break;
		}
	}

	/**
	 * Saves the current class, selects the method in the list, sets currentMethod and lastMethod,
	 * and notifies the listeners before loading. The signature field can only be edited for
	 * methods and constructors, so initializers keep a fixed signature.
	 */
	public synchronized void setMethod(JediMethod jedimethod)
	{
		LOGGER.info((new StringBuffer()).append("setting method to ").append(jedimethod).toString());
		if(classBrowser.currentClass != null)
			classBrowser.currentClass.saveChanges();
		classBrowser.methods.setSelectedValue(jedimethod, true);
		classBrowser.currentMethod = jedimethod;
		classBrowser.lastMethod = jedimethod;
		sendEvents(103);
		if(jedimethod != null)
		{
			editorTabbedPane.methodsignature.setText(jedimethod.getSignature());
			editorTabbedPane.methodsignature.setEditable(jedimethod.isMethod() || jedimethod.isConstructor());
			JavaDocument javadocument = jedimethod.getBodyAsJavaDocument();
			// The body editor is disabled for native or abstract members and for any member of an
			// interface, but it still gets the document. This line needs a current class whenever
			// the method is non-null.
			editorTabbedPane.methodeditor.setEnabled(!jedimethod.isNative() && !jedimethod.isAbstract() && !classBrowser.currentClass.isInterface());
			editorTabbedPane.methodeditor.setDocument(javadocument);
			UndoableDocument undoabledocument = jedimethod.getJavaDocAsDocument();
			serviceTabbedPane.methoddoceditor.setEnabled(true);
			serviceTabbedPane.methoddoceditor.setDocument(undoabledocument);
		} else
		{
			editorTabbedPane.methodsignature.setText("-");
			editorTabbedPane.methodsignature.setEditable(false);
			editorTabbedPane.methodeditor.setEnabled(false);
			editorTabbedPane.methodeditor.setDocument(emptyDoc);
			serviceTabbedPane.methoddoceditor.setEnabled(false);
			serviceTabbedPane.methoddoceditor.setDocument(emptyDoc);
		}
	}

	/**
	 * Unlike setClass and setMethod, this sets lastPackage to null rather than to the new package.
	 * The resource editor loads the resource at the combo's current selected index, and the icon
	 * path shown is the package name followed by ".icons".
	 */
	public synchronized void setPackage(JediPackage jedipackage)
	{
		LOGGER.info((new StringBuffer()).append("setting package to ").append(jedipackage).toString());
		classBrowser.packages.setSelectedValue(jedipackage, true);
		classBrowser.currentPackage = jedipackage;
		classBrowser.lastPackage = null;
		classBrowser.doNotListen = true;
		LOGGER.debug("sendig package changed event");
		sendEvents(101);
		if(jedipackage != null)
		{
			editorTabbedPane.resourceName.setText((new StringBuffer()).append("Resource Name = '").append(jedipackage.getResourceName()).append("'").toString());
			editorTabbedPane.selectResource.setEnabled(true);
			editorTabbedPane.editResource.setDocument(jedipackage.getResource(editorTabbedPane.selectResource.getSelectedIndex()));
			editorTabbedPane.iconpath.setText((new StringBuffer()).append("Icon Resource Path = '").append(jedipackage.getName()).append(".icons'").toString());
			editorTabbedPane.icons.setEnabled(true);
			editorTabbedPane.icons.set(jedipackage.getIcons());
			classBrowser.classes.setListData(jedipackage.getClasses());
			// A non-empty package has its last selected class selected again, which cascades to
			// that class's last method; an empty package clears the class and method levels.
			if(classBrowser.classes.getModel().getSize() > 0)
			{
				JediClass jediclass = jedipackage.getLastSelectedClass();
				classBrowser.classes.setSelectedValue(jediclass, true);
				setClass(jediclass);
			} else
			{
				setClass(null);
			}
			serviceTabbedPane.packagedoceditor.setEnabled(true);
			serviceTabbedPane.packagedoceditor.setDocument(jedipackage.getJavaDocAsDocument());
		} else
		{
			editorTabbedPane.resourceName.setText("-");
			editorTabbedPane.editResource.setDocument(emptyDoc);
			editorTabbedPane.selectResource.setEnabled(false);
			editorTabbedPane.iconpath.setText("-");
			editorTabbedPane.icons.setEnabled(false);
			editorTabbedPane.icons.removeAllItems();
			classBrowser.classes.setListData(new Vector());
			classBrowser.methods.setListData(new Vector());
			setClass(null);
			serviceTabbedPane.packagedoceditor.setEnabled(false);
			serviceTabbedPane.packagedoceditor.setDocument(emptyDoc);
		}
		classBrowser.doNotListen = false;
	}

	/**
	 * Saves the outgoing project and records the new one's name with Jedi.setLastProject;
	 * jediproject must not be null. All current and last selection fields are cleared before the
	 * lists are refilled, so the following setClass calls save no class of the old project. The
	 * first package, index 0, is then selected.
	 */
	public synchronized void setProject(JediProject jediproject)
	{
		LOGGER.info((new StringBuffer()).append("setting project to ").append(jediproject).toString());
		if(project != null)
			project.saveChanges();
		Jedi.setLastProject(jediproject.getName());
		project = jediproject;
		sendEvents(100);
		classBrowser.currentPackage = null;
		classBrowser.currentClass = null;
		classBrowser.currentMethod = null;
		classBrowser.lastPackage = null;
		classBrowser.lastClass = null;
		classBrowser.lastMethod = null;
		setTitle(Helper.GRS("JediEditorFrame.Title2", jediproject.getName()));
		classBrowser.packages.setListData(jediproject.getPackages());
		if(classBrowser.packages.getModel().getSize() > 0)
		{
			classBrowser.packages.setSelectedIndex(0);
			setPackage((JediPackage)classBrowser.packages.getSelectedValue());
		} else
		{
			setPackage(null);
		}
	}

	/**
	 * Takes one of the TAB_ codes and selects the matching tab, using the tab index constants of
	 * the editor or service pane. Codes 1, 2, 8 and 32 go to the editor tabs; 4, 16, 64, 128 and
	 * 256 go to the service tabs.
	 */
	public void toFront(int index)
	{
		switch(index)
		{
		case 1:
			editorTabbedPane.setSelectedIndex(editorTabbedPane.TAB_PACKAGE_RESOURCES);
			break;

		case 2:
			editorTabbedPane.setSelectedIndex(editorTabbedPane.TAB_PACKAGE_ICONS);
			break;

		case 4:
			serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_PACKAGE_JAVADOC);
			break;

		case 8:
			editorTabbedPane.setSelectedIndex(editorTabbedPane.TAB_CLASS_VARIABLES);
			break;

		case 16:
			serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_CLASS_JAVADOC);
			break;

		case 32:
			editorTabbedPane.setSelectedIndex(editorTabbedPane.TAB_METHOD_BODY);
			break;

		case 64:
			serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_METHOD_JAVADOC);
			break;

		case 128: 
			serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_EXCEPTIONS);
			break;

		case 256: 
			serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_LOG4J);
			break;

		default:
			LOGGER.error("wrong index to bring to front");
			break;
		}
	}
}
