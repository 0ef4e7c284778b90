/*
 * Holds the application's shared state in static fields and hands it out: the editor, plugin
 * manager and project manager that main creates, plus tool windows that getters build on first
 * request and keep for reuse. When the class loads, a lock file stops a second instance. main then
 * starts up in a fixed order: UI and preference setup, security manager, editor, plugins, project
 * selection and loading, and finally the tip of the day. Actions are built once into one array and
 * looked up by their NAME value, so other code can refer to them by string. exit saves preferences
 * and the open project and stops plugins before the JVM ends.
 */
package de.melsatix.jedi;

import de.melsatix.jedi.actions.AbortCompilationOrProgram;
import de.melsatix.jedi.actions.About;
import de.melsatix.jedi.actions.AddClass;
import de.melsatix.jedi.actions.AddConstructor;
import de.melsatix.jedi.actions.AddIcon;
import de.melsatix.jedi.actions.AddImageLoader;
import de.melsatix.jedi.actions.AddInitializer;
import de.melsatix.jedi.actions.AddInnerClass;
import de.melsatix.jedi.actions.AddInnerInterface;
import de.melsatix.jedi.actions.AddInterface;
import de.melsatix.jedi.actions.AddMethod;
import de.melsatix.jedi.actions.AddPackage;
import de.melsatix.jedi.actions.AddProperty;
import de.melsatix.jedi.actions.AddResourceLoader;
import de.melsatix.jedi.actions.AddToMethodWizard;
import de.melsatix.jedi.actions.BackupProject;
import de.melsatix.jedi.actions.CheckResources;
import de.melsatix.jedi.actions.CloseClassExplorerFrame;
import de.melsatix.jedi.actions.CloseCompilerFrame;
import de.melsatix.jedi.actions.CloseCompilerPrefsFrame;
import de.melsatix.jedi.actions.CloseExportDialog;
import de.melsatix.jedi.actions.CloseHelpBrowser;
import de.melsatix.jedi.actions.CloseImportDialog;
import de.melsatix.jedi.actions.CloseJavaDocCompilerFrame;
import de.melsatix.jedi.actions.CloseMethodWizardFrame;
import de.melsatix.jedi.actions.CloseNotepadFrame;
import de.melsatix.jedi.actions.ClosePluginManagerFrame;
import de.melsatix.jedi.actions.CloseRuntimePrefsFrame;
import de.melsatix.jedi.actions.CloseSearchFrame;
import de.melsatix.jedi.actions.CloseSystemInformationFrame;
import de.melsatix.jedi.actions.CloseTipOfTheDayFrame;
import de.melsatix.jedi.actions.Compile;
import de.melsatix.jedi.actions.CopyClass;
import de.melsatix.jedi.actions.CopyMethod;
import de.melsatix.jedi.actions.CopyPackage;
import de.melsatix.jedi.actions.CreateJavaDoc;
import de.melsatix.jedi.actions.DeleteClass;
import de.melsatix.jedi.actions.DeleteMethod;
import de.melsatix.jedi.actions.DeletePackage;
import de.melsatix.jedi.actions.FindImplementingClasses;
import de.melsatix.jedi.actions.FindSubClasses;
import de.melsatix.jedi.actions.LoadProject;
import de.melsatix.jedi.actions.NewProject;
import de.melsatix.jedi.actions.OpenClassExplorerFrame;
import de.melsatix.jedi.actions.OpenCompilerFrame;
import de.melsatix.jedi.actions.OpenCompilerPrefsFrame;
import de.melsatix.jedi.actions.OpenExportDialog;
import de.melsatix.jedi.actions.OpenHelpBrowser;
import de.melsatix.jedi.actions.OpenImportDialog;
import de.melsatix.jedi.actions.OpenJarFinder;
import de.melsatix.jedi.actions.OpenJavaDocCompilerFrame;
import de.melsatix.jedi.actions.OpenMethodWizardFrame;
import de.melsatix.jedi.actions.OpenNewView;
import de.melsatix.jedi.actions.OpenNotepadFrame;
import de.melsatix.jedi.actions.OpenPluginManagerFrame;
import de.melsatix.jedi.actions.OpenRuntimePrefsFrame;
import de.melsatix.jedi.actions.OpenSearchFrame;
import de.melsatix.jedi.actions.OpenSourceWizardFrame;
import de.melsatix.jedi.actions.OpenSystemInformationFrame;
import de.melsatix.jedi.actions.OpenTipOfTheDayFrame;
import de.melsatix.jedi.actions.OpenWebServiceFrame;
import de.melsatix.jedi.actions.Prefs_ContextMenu_Implements;
import de.melsatix.jedi.actions.Prefs_ContextMenu_Import;
import de.melsatix.jedi.actions.Prefs_ContextMenu_Parameters;
import de.melsatix.jedi.actions.Prefs_ContextMenu_ResultType;
import de.melsatix.jedi.actions.Prefs_ContextMenu_Throws;
import de.melsatix.jedi.actions.Prefs_DocumentationDirectories;
import de.melsatix.jedi.actions.Prefs_Editor;
import de.melsatix.jedi.actions.Prefs_HelpBrowser;
import de.melsatix.jedi.actions.Print;
import de.melsatix.jedi.actions.Quit;
import de.melsatix.jedi.actions.RemovePackage;
import de.melsatix.jedi.actions.RenameClass;
import de.melsatix.jedi.actions.RenameMethod;
import de.melsatix.jedi.actions.RenamePackage;
import de.melsatix.jedi.actions.RestoreProject;
import de.melsatix.jedi.actions.Run;
import de.melsatix.jedi.actions.SaveProject;
import de.melsatix.jedi.actions.SelectMainMethod;
import de.melsatix.jedi.actions.ShowAPIHelp;
import de.melsatix.jedi.actions.ShowAPIIndex;
import de.melsatix.jedi.actions.ShowHelpIndex;
import de.melsatix.jedi.actions.ShowTutorial;
import de.melsatix.jedi.actions.StartSourceWizard;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.compiler.JavaDocCompiler;
import de.melsatix.jedi.dialogs.ExportDialog;
import de.melsatix.jedi.dialogs.ImportDialog;
import de.melsatix.jedi.dialogs.ProjectManagerDialog;
import de.melsatix.jedi.ds.JediProjectLoader;
import de.melsatix.jedi.frames.ClassExplorerFrame;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jedi.frames.CompilerPrefsFrame;
import de.melsatix.jedi.frames.JavaDocCompilerFrame;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.jedi.frames.MethodWizardFrame;
import de.melsatix.jedi.frames.NotepadFrame;
import de.melsatix.jedi.frames.PluginManagerFrame;
import de.melsatix.jedi.frames.RuntimePrefsFrame;
import de.melsatix.jedi.frames.SearchFrame;
import de.melsatix.jedi.frames.SystemInformationFrame;
import de.melsatix.jedi.frames.WebServiceFrame;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.jreqtools.TipOfTheDay;
import de.melsatix.swing.UIStartupWindow;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**************************************************************************************************//**
*
* This class provides access to common objects and functionality.<br>
* 
*******************************************************************************************************/

public final class Jedi  {
	// ===========================================================// // ATTRIBUTE SECTION                                          //// ===========================================================//
	private static final boolean DEBUG = false;
	   
	private static final Hashtable resourceBundles = new Hashtable();
	/**
	 * Preferences are stored under the name Jedi, or NewJedi when the system property jedi.runfrom
	 * is set, so the two kinds of launch keep separate settings; the lock file below makes the
	 * same choice.
	 */
	private static final ApplicationPreferences appPrefs =
		new ApplicationPreferences((System.getProperty("jedi.runfrom") == null ? "Jedi" : "NewJedi"));
	/**
	 * Shared preference table for this class; main registers it under the key Jedi, and it holds
	 * the lastProject entry.
	 */
	private static final Hashtable prefs = new Hashtable();
	
	/**
	 * Created during class initialization, before the lock-file check below runs, because static
	 * initializers run in source order; main hides it once the project is loaded.
	 */
	private static final UIStartupWindow startupWindow = new UIStartupWindow(getApplicationIcon());

	/**
	 * Set by main and null until then, as are editor, pluginManagerFrame and tipOfTheDay, none of
	 * which have a lazy getter.
	 */
	private static ProjectManagerDialog projectManager = null;
	private static NotepadFrame notepad = null;
	private static SystemInformationFrame information = null;
	private static MethodWizardFrame methodWizard = null;
	private static JavaDocCompilerFrame javadocFrame = null;
	private static RuntimePrefsFrame runtimePrefs = null;
	private static CompilerPrefsFrame compilerPrefs = null;
	private static CompilerFrame compiler = null;
	private static ClassExplorerFrame classExplorer = null;
	private static JediEditorFrame editor = null;
	private static PluginManagerFrame pluginManagerFrame = null;
	private static TipOfTheDay tipOfTheDay = null;
	private static SearchFrame searchFrame = null;
	private static ImportDialog importDialog = null;
	private static ExportDialog exportDialog = null;
	private static WebServiceFrame webServiceFrame = null;
	private static HelpBroker helpBroker = null;
	
	/**
	 * Built once by initActions on the first call to getAction or getActions; the array order
	 * decides which action wins when two share a name, since lookups return the first match.
	 */
	private static Action[] myActions = null;
	
	// Only one instance may run at a time: a lock file in the user's home directory guards this.
	static {
		try {
			// createNewFile is atomic and returns false when the file already exists, e.g. one
			// left by a running instance or by one that ended without a normal JVM shutdown.
			File flock = new File(System.getProperty("user.home"), ".lock." + (System.getProperty("jedi.runfrom") == null ? "Jedi" : "NewJedi"));
			if (!flock.createNewFile()) {
				JReqTools.showError(new JFrame(), Helper.GRS("Errors.LockFileFound",
																										 flock.toString()));
				// Exits with status 10 both when the lock exists and when it cannot be created.
				System.exit(10);
			}
			// Removed only on a normal JVM shutdown, so exit and System.exit clear it while a
			// killed process leaves it behind.
			flock.deleteOnExit();
		} catch (IOException e) {
			JReqTools.showException(new JFrame(), e);
			System.exit(10);
		}
	}
	
	/**
	 * Package-private constructor; every member of the class is static.
	 */
	Jedi() {}


	/**
	 * Hands the object to the application preferences under the given key; main uses this for the
	 * shared prefs table and the tip-of-the-day window.
	 */
	public static final void addPrefs(String key, Object pref) {
		appPrefs.add(key, pref);
	}

					

	/**
	 * Prefers the first path and falls back to def. If neither exists it shows an error but still
	 * returns def, so callers may get a path that does not exist. For example, getContextMenuFile
	 * passes the copy in the user's home data directory first and the installation's copy as def.
	 */
	private static String checkExists(String prefName, String def) {
		File f = new File(prefName);
		if (f.exists()) {
			return prefName;
		}
		else if (new File(def).exists()) {
			return def;
		}
		JReqTools.showError(new JFrame(),
												"Jedi.checkExists():\n\n" +
												Helper.GRS("Errors.FileNotFound") + " '" + def + "'.");
		return def;
	}

					
	// ** Method: exit ***************************************************************************//// End.//********************************************************************************************************/
	public static final void exit(int exitValue) {
		// Preferences are saved before the project. This needs main to have created the editor,
		// since getEditor returns null before that.
		appPrefs.save();
		getEditor().getProject().saveChanges();
		getPluginManagerFrame();
		// Static stop of the plugin manager, called before System.exit so plugins end while the
		// JVM is still running; System.exit then also lets the lock file's deleteOnExit run.
		PluginManagerFrame.stop();
		System.exit(exitValue);
	}

					
	// ** Method: getAction **********************************************************************//// Get Action by its Name.//********************************************************************************************************/
	public static Action getAction(String name) {
		
		// The action array is built lazily on the first lookup.
		if (myActions == null) {
			initActions();
		}
					
		for (int i = 0; i < myActions.length; i++) {
			// Matches on the action's NAME value, not its class name, and returns the first hit in
			// array order.
			if (myActions[i].getValue(Action.NAME).equals(name)) {
				return myActions[i];
			}
		}
					
		// An unknown name does not throw: the error is logged now, and the returned action's only
		// effect is to log it again when fired.
		final String error = Helper.GRS("Errors.ActionNotFound", name);

		System.err.println(error);
					
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				System.err.println(error);
			}
		};
	}
					

	/**
	 * Returns the shared array itself, so any change a caller makes to it is seen by every later
	 * lookup.
	 */
	public static Action[] getActions() {
		if (myActions == null) {
			initActions();
		}
		return myActions;
	}
					
	// ** Method: getApplicationIcon **************************************************************//// Return the application icon.//********************************************************************************************************/
	public static Icon getApplicationIcon() {
		// Reads the logo from data/logo_3.gif under the installation root; it is called while the
		// class initializes, to build the startup window.
		return new ImageIcon(JediPrefs.getRootDirectory() + File.separator + "data" +
												 File.separator + "logo_3.gif");
	}

	public static ApplicationPreferences getApplicationPreferences() {
		return appPrefs;
	}
	// ** Method: getAuthor **************************************************************************//// Get Author.//********************************************************************************************************/
	public static String getAuthor() {
		return "Jane Example";
	}
	// ** Method: getClassExplorer ***************************************************************//// Get ClassExplorerFrame.//********************************************************************************************************/
	public static ClassExplorerFrame getClassExplorer() {
		if (classExplorer == null) {
			classExplorer = new ClassExplorerFrame();
		}
		return classExplorer;
	}

					
	// ** Method: getCompiler ********************************************************************//// Get compiler.//********************************************************************************************************/
	public static JavaCompiler getCompiler() {
		// Creates the compiler preferences frame if needed and returns the compiler it holds.
		return getCompilerPrefsFrame().getCompiler();
	}

					
	// ** Method: getCompilerFrame ***************************************************************//// Get Compilerframe.//********************************************************************************************************/
	public static CompilerFrame getCompilerFrame() {
		if (compiler == null) {
			compiler = new CompilerFrame();
		}
		return compiler;
	}

					

	// ** Method: getCompilerPrefsFrame **********************************************************//// Get CompilerPrefsFrame.//********************************************************************************************************/
	public static CompilerPrefsFrame getCompilerPrefsFrame() {
		if (compilerPrefs == null) {
			compilerPrefs = new CompilerPrefsFrame();
		}
		return compilerPrefs;
	}
	/**
	 * For a file name such as a context-menu file, the copy in the user's home data directory wins
	 * over the installation's copy, and checkExists reports when neither exists.
	 */
	public static String getContextMenuFile(String filename) {
		return checkExists(JediPrefs.getHomeDirectory() + File.separator +
											 "data" + File.separator + filename,
											 JediPrefs.getRootDirectory() + File.separator +
											 "data" + File.separator + filename);
	}
					
	// ** Method: getCopyright ********************************************************************//// Get Copyright Message.//********************************************************************************************************/
	public static String getCopyright() {
		// Looked up in the resource bundle on each call.
		return Helper.GRS("Copyright");
	}

					
	// ** Method: getEMail ***********************************************************************//// Get MAIL.//********************************************************************************************************/
	public static String getEMail() {
		return "info@author.example";
	}
	/**
	 * Null until main has built the editor.
	 */
	public static JediEditorFrame getEditor() {
		return editor;
	}
	public static ExportDialog getExportDialog() {
		if (exportDialog == null) {
			// The editor at the time of the first call becomes the dialog's owner, and the same
			// dialog is returned on later calls.
			exportDialog = new ExportDialog(getEditor());
		}
		return exportDialog;
	}
	/**
	 * The JavaHelp broker of the help set <root>/help/jedi.hs, loaded on first use. Without that
	 * file (or if it cannot be read) the broker has an empty help set, so windows can always
	 * register their help keys.
	 */
	public static HelpBroker getHelpBroker() {
		if (helpBroker == null) {
			HelpSet helpSet = null;
			File file = new File(JediPrefs.getHelpDirectory(), "jedi.hs");
			if (file.exists()) {
				try {
					helpSet = new HelpSet(Jedi.class.getClassLoader(), file.toURI().toURL());
				} catch (Exception e) {
					System.err.println(e);
				}
			}
			if (helpSet == null) {
				helpSet = new HelpSet();
			}
			helpBroker = helpSet.createHelpBroker();
		}
		return helpBroker;
	}
	public static Icon getIcon(String filename) {
		try {
			// Class.forName loads this same class here, and its getResourceAsStream resolves the
			// path relative to this package.
			Class me = Class.forName("de.melsatix.jedi.Jedi");
			// This path is relative to the class's package, so icons are looked up in
			// de/melsatix/jedi/icons/.
			InputStream i = me.getResourceAsStream("icons/" + filename);
			if (i == null) {
				System.err.println("[ERROR in method " + me.getName() +
													 ".getIcon(): Can't load icon '" + filename +
													 "']");
				// A missing icon yields null, so callers must handle a null Icon.
				return null;
			}
			BufferedInputStream bi = new BufferedInputStream(i);
			ByteArrayOutputStream o = new ByteArrayOutputStream(1024);
			int len = 0;
			byte[] a = new byte[1024];
			// Copies the stream in 1024-byte chunks until read returns -1 at end of stream; the
			// collected bytes are then handed to ImageIcon to decode.
			while ((len = bi.read(a)) > 0) {
				o.write(a, 0, len);
			}
			bi.close();
			o.flush();
			byte[] x = o.toByteArray();
			return new ImageIcon(x);
		} catch (Exception e) {
			// Any read or decoding error is printed and null is returned, the same as for a
			// missing icon.
			System.err.println(e);
		}
		return null;
	}

					
	// ** Method: getImportDialog ****************************************************************//// Get ImportFrame.//********************************************************************************************************/
	public static ImportDialog getImportDialog() {
		if (importDialog == null) {
			importDialog = new ImportDialog(getEditor());
		}
		return importDialog;
	}

	/**
	 * Shares the importDialog field with getImportDialog, so both methods return the same dialog.
	 */
	public static ImportDialog getImportFrame() {
		if (importDialog == null) {
			importDialog = new ImportDialog(getEditor());
		}
		return importDialog;
	}

					
	// ** Method: getInformationFrame ************************************************************//// Get InformationFrame.//********************************************************************************************************/
	public static SystemInformationFrame getInformationFrame() {
		if (information == null) {
			information = new SystemInformationFrame();
		}
		return information;
	}
					
	// ** Method: getJavaDocCompiler *************************************************************//// Get JavaDoc Compiler.//********************************************************************************************************/
	public static JavaDocCompiler getJavaDocCompiler() {
		// Delegates to the JavaDoc compiler frame, which is built on first request.
		return getJavaDocCompilerFrame().getJavaDocCompiler();
	}

					
	// ** Method: getJavaDocCompilerFrame ********************************************************//// Get JavaDoc Compiler Frame.//********************************************************************************************************/
	public static JavaDocCompilerFrame getJavaDocCompilerFrame() {
		if (javadocFrame == null) {
			javadocFrame = new JavaDocCompilerFrame();
		}
		return javadocFrame;
	}

	public static String getLastProject() {
		// Reads the shared prefs table; with no lastProject entry the default name Project1 is
		// returned.
		String lastProject = (String)prefs.get("lastProject");
		if (lastProject == null) {
			return "Project1";
		}
		else {
			return lastProject;
		}
	}
	// ** Method: getMethodWizard ****************************************************************//// Get MethodWizardFrame.//********************************************************************************************************/
	public static MethodWizardFrame getMethodWizard() {
		if (methodWizard == null) {
			methodWizard = new MethodWizardFrame();
		}
		return methodWizard;
	}
					
	// ** Method: getMinorVersion ****************************************************************//// Get Minorversion.//********************************************************************************************************/
	public static int getMinorVersion() {
		return 0;
	}
	public static NotepadFrame getNotepad() {
		if (notepad == null) {
			notepad = new NotepadFrame();
		}
		return notepad;
	}
	public static PluginManagerFrame getPluginManagerFrame() {
		// Null until main creates the plugin manager.
		return pluginManagerFrame;
	}
	public static ProjectManagerDialog getProjectManager() {
		return projectManager;
	}
	// ** Method: getRevision ********************************************************************//// Get Revision.//********************************************************************************************************/
	public static int getRevision() {
		return 1;
	} 
					
	// ** Method: getRuntime *********************************************************************//// Get Runtime Instance.//********************************************************************************************************/
	public static JavaRuntime getRuntime() {
		// The runtime comes from the runtime preferences frame, which is built on first request.
		return getRuntimePrefsFrame().getRuntime();
	}

					
	// ** Method: getRuntimePrefsFrame ***********************************************************//// Get RuntimePrefsFrame.//********************************************************************************************************/
	public static RuntimePrefsFrame getRuntimePrefsFrame() {
		if (runtimePrefs == null) {
			runtimePrefs = new RuntimePrefsFrame();
		}
		return runtimePrefs;
	}
	public static SearchFrame getSearchFrame() {
		if (searchFrame == null) {
			searchFrame = new SearchFrame();
		}
		return searchFrame;
	}
	// ** Method: getTipOfTheDayFrame ************************************************************//// Get TipOfTheDayFrame.//********************************************************************************************************/
	public static TipOfTheDay getTipOfTheDayFrame() {
		return tipOfTheDay;
	}

					
	public static WebServiceFrame getWebServiceFrame() {
		// Also built by the first compiler's classpath menus, so the panels it holds must not
		// call back into the compiler frame or this getter while they are built.
		if (webServiceFrame == null) {
			webServiceFrame = new WebServiceFrame();
		}
		return webServiceFrame;
	}

	// ** Method: getTips ************************************************************************//// Get Tip Strings.//********************************************************************************************************/
	private static final String[] getTips() {

		
		// The default locale's language code picks the file, so for German it looks for
		// data/TipOfTheDay_de first, then the plain data/TipOfTheDay, and if neither exists
		// returns a single fallback tip.
		String lang = Locale.getDefault().getLanguage();

		File tipsFile = new File(JediPrefs.getRootDirectory() + File.separator +
														 "data" + File.separator +
														 "TipOfTheDay_" + lang);

		if (!tipsFile.exists()) {
			tipsFile = new File(JediPrefs.getRootDirectory() + File.separator +
													"data" + File.separator +
													"TipOfTheDay");
			if (!tipsFile.exists()) {
				return new String[] {"No Tips available, sorry."};
			}
		}

					
		Vector tips = new Vector();
					
		try {
			BufferedReader r = new BufferedReader(new FileReader(tipsFile));
			String line = null;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				// Lines that are blank or start with # after trimming are skipped. Every other
				// line is one tip, and its two-character sequence backslash-n is turned into a
				// real newline, so one tip can span several lines.
				if (!line.startsWith("#") && line.length() != 0) {
					line = JediUtils.replaceInString(line, "\\n", "\n");
					tips.addElement(line);
				}
			}
			r.close();
		} catch (Exception e) {
			// A read error does not abort: its text becomes one more tip after the lines already
			// read.
			tips.addElement(e.toString());
		}
					
		String[] retval = new String[tips.size()];
		// copyInto keeps the reading order, so tip indexes follow the order of lines in the file.
		tips.copyInto(retval);
					
		return retval;
	}
					

	public static int getVersion() {
		return 3;
	}
					
	// ** Method: getVersionString ****************************************************************//// Get VersionString.//********************************************************************************************************/
	public static String getVersionString() {
		// Joins the three version getters, giving 3.1.0.
		return getVersion() + "." + getRevision() + "."
			+ getMinorVersion();
	}
					
	// ** Method: initActions **********************************************************************//// Initialize Actions **//********************************************************************************************************/
	private static void initActions() {
		// Each action is created once here. getAction finds actions by their NAME value, so a new
		// action only needs a new entry in this list.
		myActions = new Action[] {

			new AbortCompilationOrProgram(),
			new About(),
			new AddClass(),
			new AddConstructor(),
			new AddIcon(),						
			new AddImageLoader(),
			new AddInitializer(),
			new AddInnerClass(),
			new AddInnerInterface(),
			new AddInterface(),
			new AddMethod(),
			new AddPackage(),
			new AddProperty(),
			new AddResourceLoader(),
			new AddToMethodWizard(),
			new BackupProject(),
			new CheckResources(),
			new CloseClassExplorerFrame(),
			new CloseCompilerFrame(),
			new CloseCompilerPrefsFrame(),
			new CloseExportDialog(),
			new CloseHelpBrowser(),
			new CloseImportDialog(),
			new CloseJavaDocCompilerFrame(),
			new CloseMethodWizardFrame(),
			new CloseNotepadFrame(),
			new ClosePluginManagerFrame(),
			new CloseRuntimePrefsFrame(),
			new CloseSystemInformationFrame(),
			new CloseTipOfTheDayFrame(),
			new Compile(),
			new CopyClass(),
			new CopyMethod(),
			new CopyPackage(),
			new CreateJavaDoc(),
			new DeleteClass(),
			new DeleteMethod(),
			new DeletePackage(),
			new FindImplementingClasses(),
			new FindSubClasses(),
			new LoadProject(),
			new NewProject(),
			new OpenClassExplorerFrame(),
			new OpenCompilerFrame(),
			new OpenCompilerPrefsFrame(),
			new OpenExportDialog(),
			new OpenHelpBrowser(),
			new OpenImportDialog(),
			new OpenJarFinder(),
			new OpenJavaDocCompilerFrame(),
			new OpenMethodWizardFrame(),
			new OpenSourceWizardFrame(),
			new OpenNewView(),
			new OpenNotepadFrame(),
			new OpenPluginManagerFrame(),
			new OpenRuntimePrefsFrame(),
			new OpenSystemInformationFrame(),
			new OpenTipOfTheDayFrame(),
			new OpenWebServiceFrame(),
			new Prefs_ContextMenu_Implements(),
			new Prefs_ContextMenu_Import(),
			new Prefs_ContextMenu_Parameters(),
			new Prefs_ContextMenu_ResultType(),
			new Prefs_ContextMenu_Throws(),
			new Prefs_DocumentationDirectories(),
			new Prefs_Editor(),
			new Prefs_HelpBrowser(),
			new Print(),
			new Quit(),
			new RemovePackage(),
			new RenameClass(),
			new RenameMethod(),
			new RenamePackage(),
			new RestoreProject(),
			new Run(),
			new SaveProject(),
			new SelectMainMethod(),
			new ShowAPIHelp(),
			new ShowAPIIndex(),
			new ShowHelpIndex(),
			new ShowTutorial(),
			new StartSourceWizard(),
			new OpenSearchFrame(),
			new CloseSearchFrame(),
				};
	}
	
	// ** Method: invokeAction ***********************************************************************//// Invoke an Action.//********************************************************************************************************/
	public static void invokeAction(String name) {
		// Fires the named action with a null event, so any action started this way must not read
		// the event.
		getAction(name).actionPerformed(null);
	}

					

	
	public static boolean isClassExplorerVisible() {
		// Checks the field directly instead of calling getClassExplorer, so asking about
		// visibility does not create the frame.
		if (classExplorer == null) {
			return false;
		}
		else {
			return classExplorer.isVisible();
		}
	}
	
	
	// ** Method: main ****************************************************************************//// Method main.//********************************************************************************************************/
	public static void main(String[] args) {
		
		// initialize ui preferences
		UIPreferences.init();
		
		// Registers the shared prefs table with the application preferences under the key Jedi
		// before any window is built.
		addPrefs("Jedi", prefs);

		// Installed before the editor and plugins are created, so every later step runs under it.
		System.setSecurityManager(new JediSecurityManager());

		// The editor is created first because the project manager and the progress tracker below
		// take it as their parent. The cast on the next line needs the action named
		// jedi-prefs-editor to be the Prefs_Editor instance from initActions.
		editor = new JediEditorFrame();
		((Prefs_Editor)getAction("jedi-prefs-editor")).setPrefs();
		editor.setVisible(true);

		startupWindow.setMessage(Helper.GRS("JediStartupMessage.StartingPluginManager"));
		// Plugins start only after the editor is visible, and addPluginActions runs after start so
		// that the started plugins' actions can be added.
		pluginManagerFrame = new PluginManagerFrame();
		PluginManagerFrame.start();
		editor.addPluginActions();
		projectManager = new ProjectManagerDialog(editor);
		// The project chooser is shown only when jedi.runfrom is unset; otherwise the dialog's
		// project name is used without asking the user.
		if (System.getProperty("jedi.runfrom") == null) {
			projectManager.setVisible(true);
		}
		
		
		// Loads the chosen project under a progress tracker whose owner is the editor.
		final JediProjectLoader loader = new JediProjectLoader(projectManager.getProjectName());
		final ProgressTracker pt = new ProgressTracker(loader.getDescriptionForTitle(),
															 loader.getDescriptionMessage(),
															 loader);
		pt.start(editor);
		Runnable runnable = new Runnable() {
			public void run() {
				editor.setProject(loader.getProject());
			}
		};
		try {
			// Sets the project on the Swing event thread and blocks this thread until that is
			// done; a failure is printed and startup continues.
			SwingUtilities.invokeAndWait(runnable);
		} catch (Exception e) {
			System.err.println(e);
		}
		
		// The startup window is hidden once the project has been handed to the editor.
		startupWindow.setVisible(false);
		// Tips start at index 0, and the window is registered with the application preferences as
		// Jedi.TipOfTheDay. The index is then moved one past its current value, so the window
		// shows a later tip than the current one.
		tipOfTheDay = new TipOfTheDay(Helper.GRS("TipOfTheDay.Title"), getTips(), 0, true);
		addPrefs("Jedi.TipOfTheDay", tipOfTheDay);
		tipOfTheDay.setTip(tipOfTheDay.getTip()+1);

		// Shown only while the window's show-next-time option is set.
		if (tipOfTheDay.getShowNextTime()) {
			tipOfTheDay.setVisible(true);
		}

	}
	
	
	public static void setLastProject(String name) {
		// Stored in the shared prefs table, where getLastProject reads it.
		prefs.put("lastProject", name);
	}


					
}

// Local Variables:
// mode: java
// c-basic-offset: 4
// End:
