/*
 * Plugin that finds the first class in the editor's current project whose declared superclass is
 * Applet or java.applet.Applet, lets the user edit an HTML applet tag for it, and launches an
 * external applet viewer on that page. All settings live in one string map, which getPrefs returns
 * and setPrefs replaces. The viewer path is stored under a fixed key, and each class's HTML is
 * stored under the class's full name. execute opens ExecuteFrame, whose OK stores the edited HTML
 * and calls runApplet. runApplet writes the HTML into the tmp directory made by the constructor,
 * then starts the viewer on a background thread, with OutputFetcher threads copying its output to
 * the console.
 */
package de.melsatix.jedi.plugins.appletstarter;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPlugin;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AppletStarter implements JediPlugin {
	/**
	 * Loaded once when the class loads; every GRS lookup reads from this bundle.
	 */
	static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.plugins.appletstarter.resources.appletstarter");

	protected static final String APPLETVIEWER = "Appletviewer";
	protected static final String INSTALLATION_PATH = "InstallationPath";
	protected static final String DEFAULT_HTML_FILE = "DefaultHTMLFile";

	/**
	 * Constant keys and class full names share this one key space, so tags for a class are looked
	 * up purely by its full name.
	 */
	private Hashtable<String, String> prefs = new Hashtable<String, String>();
	private PrefsFrame prefsFrame = null;
	private ExecuteFrame executeFrame = null;

	/**
	 * Created by the constructor; runApplet writes the same file here on every run, so each run
	 * overwrites the previous page.
	 */
	private File saveDirectory = null;

	public class ExecuteFrame extends OkCancelFrame {

		private final HSeparator separator = new HSeparator();
		private final JTextArea htmlTags = new JTextArea();
		/**
		 * Set only by setClass with a non-null class; ok dereferences it, so setClass must run
		 * before the frame is confirmed.
		 */
		private JediClass toRun = null;

		public ExecuteFrame() {
			super(GRS("ExecuteFrame.Title"), GRS("ExecuteFrame.Message"));
			Jedi.addPrefs("Plugin.AppletStarter.ExecuteFrame", this);
		}

		@Override
		protected void cancel() {
			setVisible(false);
		}

		@Override
		protected JPanel getUserPanel() {
			final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
			final JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(UIPreferences.getFrameBorder());

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(separator, gridBagConstraints);

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			panel.add(new JScrollPane(htmlTags), gridBagConstraints);

			return panel;
		}

		@Override
		protected void ok() {
			// The HTML must be stored first because runApplet reads the tags back from prefs
			// instead of taking them as an argument.
			AppletStarter.this.setHTMLTagsFor(toRun.getFullName(), htmlTags.getText());
			AppletStarter.this.runApplet(toRun.getFullName());
			setVisible(false);
		}

		public void setClass(JediClass toRun) {
			if (toRun == null) {
				System.err.println(getClass().getName() + ".setClass(): argument was null");
				return;
			}
			this.toRun = toRun;
			final String name = toRun.getFullName();
			separator.setText(name);

			String value = AppletStarter.this.getHTMLTagsFor(name);
			// An empty value means nothing is stored yet, so a default tag is built: for a class
			// a.b.MyApplet it reads CODE="a.b.MyApplet.class" with a size of 500 by 400.
			if (value.equals("")) {
				value = "<APPLET CODE=\"" + name + ".class\"\n\tWIDTH=500\n\tHEIGHT=400>\n</APPLET>";
			}
			htmlTags.setText(value);

		}
	}

	/**
	 * Drains one process stream character by character to System.out so that a full pipe cannot
	 * stall the child process; it stops at end of stream, and an IOException silently ends it.
	 */
	public final class OutputFetcher extends Thread {
		BufferedReader stream;

		public OutputFetcher(BufferedReader stream) {
			super("AppletStarter Output Fetcher");
			// 4 is one below Thread.NORM_PRIORITY, so output copying yields to normal-priority
			// work.
			setPriority(4);
			this.stream = stream;
		}

		@Override
		public void run() {
			int x;
			try {
				while ((x = stream.read()) != -1) {
					System.out.print((char) x);
				}
			} catch (final IOException e) {
			}
		}
	}

	public class PrefsFrame extends OkCancelFrame {

		/**
		 * Filled once, from the viewer path stored when the frame is constructed.
		 */
		private final HFileString appletviewer = new HFileString(AppletStarter.this.getAppletviewer());

		public PrefsFrame() {
			super(GRS("PrefsFrame.Title"), GRS("PrefsFrame.Message"));
			Jedi.addPrefs("Plugin.AppletStarter.PrefsFrame", this);
		}

		@Override
		protected void cancel() {
			// Restores the stored path so that discarded edits are not shown the next time the
			// frame opens.
			appletviewer.setFile(AppletStarter.this.getAppletviewer());
			setVisible(false);
		}

		@Override
		protected JPanel getUserPanel() {
			final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
			final JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(UIPreferences.getFrameBorder());

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			panel.add(appletviewer, gridBagConstraints);

			return panel;
		}

		@Override
		protected void ok() {
			AppletStarter.this.setAppletviewer(appletviewer.getFile().toString());
			setVisible(false);
		}
	}

	public AppletStarter() {
		// The result of mkdirs is not checked; a directory that already exists is left as it is.
		saveDirectory = new File(JediPrefs.getHomeDirectory(), "tmp");
		saveDirectory.mkdirs();
	}

	/**
	 * Returns a visible placeholder instead of throwing, so a missing key shows up as marked text
	 * in the UI.
	 */
	static String GRS(final String key) {
		try {
			return resources.getString(key);
		} catch (final MissingResourceException e) {
			System.err.println(e.getLocalizedMessage() + ": '" + key + "'");
			return "MISSING RESOURCE: " + key;
		}
	}

	/**
	 * Substitutes arg for {0}; for example, a pattern "Exit value {0}" with "3" gives "Exit value
	 * 3". If formatting fails, the unformatted text is returned.
	 */
	static String GRS(final String key, final String arg) {
		String message = GRS(key);
		try {
			message = MessageFormat.format(message, arg);
		} catch (final Exception e) {
			System.err.println(e);
		}
		return message;
	}

	@Override
	public void editPrefs() {
		// Created lazily and then reused, so the frame keeps its state between openings.
		if (prefsFrame == null) {
			prefsFrame = new PrefsFrame();
		}
		prefsFrame.setVisible(true);
	}

	@Override
	public void execute() {
		if (executeFrame == null) {
			executeFrame = new ExecuteFrame();
		}
		// Only the first matching class is used, and null means no package holds a direct Applet
		// subclass.
		final JediClass jc = findSubClassOfAppletIn(Jedi.getEditor().getProject());
		if (jc == null) {
			JReqTools.showError(Jedi.getEditor(), GRS("Error.01"));
			return;
		}
		executeFrame.setClass(jc);
		executeFrame.setVisible(true);
	}

	private JediClass findSubClassOfAppletIn(JediPackage jp) {
		// Compares only the literal text of the extends clause, so classes that inherit Applet
		// through another class do not match; the first match in getClasses order wins.
		for (final JediClass jc : (Vector<JediClass>) (Vector) jp.getClasses()) {
			final String superClass = jc.getExtends();
			if (superClass.equals("Applet")) {
				return jc;
			} else if (superClass.equals("java.applet.Applet")) {
				return jc;
			}
		}
		return null;
	}

	/**
	 * Searches packages in array order and stops at the first package that yields a match.
	 */
	private JediClass findSubClassOfAppletIn(JediProject project) {
		final JediPackage[] packages = project.getPackages();
		for (int i = 0; i < packages.length; i++) {
			final JediClass jc = findSubClassOfAppletIn(packages[i]);
			if (jc != null) {
				return jc;
			}
		}
		return null;
	}

	/**
	 * Never returns null; an unset path comes back as an empty string.
	 */
	public String getAppletviewer() {
		String s = prefs.get(APPLETVIEWER);
		if (s == null) {
			s = "";
		}
		return s;
	}

	@Override
	public String getAuthor() {
		return "Alex Sample (alex.sample@mail.example)";
	}

	@Override
	public JComponent getComponent() {
		return null;
	}

	@Override
	public String getDescription() {
		return GRS("AppletStarter.Description");
	}

	@Override
	public String getDocumentation() {
		return null;
	}

	/**
	 * Returns an empty string when no tags are stored, which setClass treats as "use the default
	 * tag".
	 */
	public String getHTMLTagsFor(String fullName) {
		String value = prefs.get(fullName);
		if (value == null) {
			value = "";
		}
		return value;
	}

	@Override
	public Icon getIcon() {
		return HIconFactory.getToolbarIcon("frame_chart");
	}

	@Override
	public Object getPrefs() {
		return prefs;
	}

	@Override
	public int getRevision() {
		return 2;
	}

	@Override
	public int getVersion() {
		return 3;
	}

	@Override
	public boolean hasPreferencesFrame() {
		return true;
	}

	/**
	 * Only prints a notice and exits, because the class is meant to be loaded as a plugin.
	 */
	public static void main(final String[] args) {
		System.out.println("I am a plugin ... I can't be started ;-)");
		System.exit(0);
	}

	public void runApplet(String fullName) {
		try {
			final String htmlTags = getHTMLTagsFor(fullName);
			final String htmlFile = saveDirectory + File.separator + "AppletStarter.html";
			// Compiled project classes come first, joined to the compiler's classpath by the
			// platform path separator.
			final String classpath = JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar + Jedi.getCompiler().getClasspath(File.pathSeparator);

			// Closed in finally so the file handle is released even when the write fails.
			final BufferedWriter writer = new BufferedWriter(new FileWriter(htmlFile));
			try {
				writer.write(htmlTags);
			} finally {
				writer.close();
			}

			// The -J prefix forwards an option to the viewer's own JVM, giving for example
			// [viewer, -J-classpath, -J<cp>, <html file>].
			final String args[] = new String[4];
			args[0] = getAppletviewer();
			args[1] = "-J-classpath";
			args[2] = "-J" + classpath;
			args[3] = htmlFile;

			// Runs on its own thread so that waitFor does not block the caller while the applet
			// runs.
			new Thread() {
				@Override
				public void run() {
					try {
						Process process = Runtime.getRuntime().exec(args);
						System.out.println(GRS("AppletStarter.Output"));
						new OutputFetcher(new BufferedReader(new InputStreamReader(process.getInputStream()))).start();
						new OutputFetcher(new BufferedReader(new InputStreamReader(process.getErrorStream()))).start();
						// Waits for the viewer to exit; any nonzero exit value is reported in an
						// error dialog.
						process.waitFor();
						if (process.exitValue() != 0) {
							JReqTools.showError(Jedi.getEditor(), GRS("AppletStarter.ExitValue", "" + process.exitValue()));
						}
					} catch (final Exception e1) {
						JReqTools.showException(Jedi.getEditor(), e1);
					}
				}
			}.start();
		} catch (final IOException e) {
			// Reached when the HTML file cannot be written; in that case no process is started.
			JReqTools.showException(Jedi.getEditor(), e);
		}
	}

	/**
	 * null is stored as an empty string, which keeps getAppletviewer free of null.
	 */
	public void setAppletviewer(String s) {
		if (s == null) {
			s = "";
		}
		prefs.put(APPLETVIEWER, s);
	}

	/**
	 * A null name or null HTML is ignored, leaving any earlier value in place.
	 */
	public void setHTMLTagsFor(String fullName, String html) {
		if (fullName == null) {
			return;
		}
		if (html == null) {
			return;
		}
		prefs.put(fullName, html);
	}

	public void setInstallationPath(String path) {
		prefs.put(INSTALLATION_PATH, path);
	}

	@Override
	public void setPrefs(final Object obj) {
		// Replaces the whole map; an object that is not a Hashtable throws ClassCastException
		// here.
		prefs = (Hashtable) obj;
	}

}
