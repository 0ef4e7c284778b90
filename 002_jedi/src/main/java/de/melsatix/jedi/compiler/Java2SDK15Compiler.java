package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jedi.misc.LineResolver;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * This is Sun's Java 2 SDK v1.5 classcompiler. The package requester lists
 * the entries of the system property <code>jedi.class.path</code>.<br>
 */
public class Java2SDK15Compiler extends JPanel implements JavaCompiler {

	/**
	 * The <code>Logger</code> object responsible for logging debug messages.
	 */
	private static final Logger LOGGER = Logger
			.getLogger("de.melsatix.jedi.compiler.Java2SDK15Compiler");

	/**
	 * This is the compiler ID.
	 */
	public final static String ID = "Java2SDK15";

	/**
	 * This is the compiler prefix.
	 */
	public final static String PREFIX = ID + "Compiler";

	/**
	 * This <code>Process</code> object represents the running compileprocess.
	 * It is null, if no compilation is running.
	 */
	private volatile Process compileProcess = null;

	/**
	 * This <code>CompileError[]</code> array represents the compile errors for
	 * the last compilation process.
	 */
	private CompileError[] errors = new CompileError[0];

	/**
	 * A <code>FileRequester</code> instance to allow the users to add files to
	 * the classpath.
	 */
	private FileRequester fileRequester = new FileRequester();

	/**
	 * A <code>SelectRequester</code> instance to allow the users to add the
	 * standard classpath to the actual classpath.
	 */
	private SelectRequester packageManager = new SelectRequester(Helper
			.GRS(PREFIX + ".PackageRequester.Title"), "",
			createStringArrayFromClasspath());

	/**
	 * This is the debuginformation switch.
	 */
	protected JCheckBox debug = new JCheckBox(Helper.GRS(PREFIX + ".CheckBox1"));
	/**
	 * This is the optimize switch.
	 */
	protected JCheckBox optimize = new JCheckBox(Helper.GRS(PREFIX
			+ ".CheckBox2"));
	/**
	 * This is the source selectbox.
	 */
	protected HComboBox source = new HComboBox(new String[] { "", "1.3", "1.4",
			"1.5" });
	/**
	 * This is the target selectbox.
	 */
	protected HComboBox target = new HComboBox(new String[] { "", "1.1", "1.2",
			"1.3", "1.4", "1.5" });

	/**
	 * This is the classpath <code>HEditableList</code> object.
	 */
	protected HEditableList classpath = new HEditableList();

	/**
	 * This <code>JMenuItem</code> object activated the add custom files
	 * requester.
	 */
	protected JMenuItem mi_fileRequester = new JMenuItem(Helper.GRS(PREFIX
			+ ".PopupMenuItem1"));
	/**
	 * This <code>JMenuItem</code> object activated the add packages requester.
	 */
	protected JMenuItem mi_packageManager = new JMenuItem(Helper.GRS(PREFIX
			+ ".PopupMenuItem2"));

	/**
	 * Deprecation <code>JToggleButton</code> object.
	 */
	protected JToggleButton warning_deprecation = new JToggleButton(
			"deprecation");
	/**
	 * Unchecked <code>JToggleButton</code> object.
	 */
	protected JToggleButton warning_unchecked = new JToggleButton("unchecked");
	/**
	 * Switchcheck <code>JToggleButton</code> object.
	 */
	protected JToggleButton warning_switchcheck = new JToggleButton(
			"switchcheck");
	/**
	 * Path <code>JToggleButton</code> object.
	 */
	protected JToggleButton warning_path = new JToggleButton("path");
	/**
	 * Serial <code>JToggleButton</code> object.
	 */
	protected JToggleButton warning_serial = new JToggleButton("serial");
	/**
	 * Finally <code>JToggleButton</code> object.
	 */
	protected JToggleButton warning_finally = new JToggleButton("finally");

	/**
	 * This <code>HFileString</code> contains the path to the java compiler.
	 */
	protected HFileString compiler = new HFileString(SwingUtils
			.isWindowsSystem() ? "C:\\j2sdk1.5.0\\bin\\javac.exe"
			: "/opt/j2sdk1.5.0/bin/javac");

	/**
	 * This Thread reads from the error outputstream and stores the result in a
	 * vector.
	 */
	static final class ErrorFetcher extends Thread {

		/**
		 * This <code>BufferedReader</code> reads the text that was written to
		 * the error output stream
		 */
		BufferedReader stream = null;

		/**
		 * This <code>Vector</code> contains the lines reported on the error
		 * stream.
		 */
		Vector lines = new Vector(100);

		/**
		 * Creates a new <code>ErrorFetcher</code> object.
		 * 
		 * @param _stream
		 *            the <code>BufferedReader</code> object to fetch lines
		 *            from
		 */
		public ErrorFetcher(BufferedReader _stream) {
			super("Jedi Error Fetcher");
			// Runs at top priority so reading the error stream keeps pace with the compiler's
			// output.
			setPriority(Thread.MAX_PRIORITY);
			this.stream = _stream;
		}

		/**
		 * This method returns all lines stored in the lines buffer.
		 * 
		 * @return a <code>String[]</code> containing the lines stored in the
		 *         buffer
		 */
		public String[] getLines() {
			// Returns a snapshot copy, so later additions by the thread do not change the returned
			// array.
			String[] result = new String[lines.size()];
			lines.toArray(result);
			return result;
		}

		/**
		 * This method reads the input stream.<br>
		 */
		public void run() {
			int temp;
			String tempString = "";
			try {
				// Reads one character at a time and ends a line at each '\n' (10). Each finished
				// line goes to the compiler log and the buffer. An IOException ends reading and
				// keeps the lines gathered so far.
				while ((temp = stream.read()) != -1) {
					if (temp == 10) { // \n
						CompilerFrame.log(tempString);
						lines.addElement(tempString);
						tempString = "";
					} else {
						tempString += (char) temp;
					}
				}
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * Creates a new <code>Java2SDK15Compiler</code> object.
	 */
	public Java2SDK15Compiler() {
		super(new GridBagLayout());
		LOGGER.info("creating compiler class");
		debug.setSelected(false);
		optimize.setSelected(false);
		classpath.add(mi_fileRequester);
		classpath.add(mi_packageManager);
		Helper.addClasspathMenus(this, classpath);
		fileRequester.setMultiSelection(true);
		mi_fileRequester.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any result other than 0 leaves the classpath unchanged. Otherwise every selected
				// file is added as an absolute path.
				if (fileRequester.request(Jedi.getCompilerPrefsFrame()) != 0)
					return;
				File[] files = fileRequester.getFiles();
				for (int i = 0; i < files.length; i++) {
					classpath.addItem(files[i].getAbsolutePath());
				}
			}
		});
		mi_packageManager.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (packageManager.request(Jedi.getCompilerPrefsFrame()) != 0)
					return;
				classpath.addItem((String) packageManager.getSelectedValue());
			}
		});
		// layed out components
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		// compiler
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new HSeparator(Helper.GRS(PREFIX + ".Separator.Compiler")), c);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(compiler, c);
		// options
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new HSeparator(Helper.GRS(PREFIX + ".Separator.Options")), c);
		// Nested panels get zero insets so their own padding does not double the outer padding.
		// The constraints are fetched anew afterwards to restore the default insets.
		c.insets = new java.awt.Insets(0, 0, 0, 0);
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(createOptionPanel(), c);
		c = UIPreferences.getGridBagConstraints();
		// warnings options
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new HSeparator(Helper.GRS(PREFIX + ".Separator.Warnings")), c);
		c.insets = new java.awt.Insets(0, 0, 0, 0);
		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(createWarningsPanel(), c);
		c = UIPreferences.getGridBagConstraints();
		// classpath
		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new HSeparator(Helper.GRS(PREFIX + ".Separator.Classpath")), c);
		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		// Only the classpath list takes extra vertical space when the panel grows.
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		add(classpath, c);
		Jedi.addPrefs(PREFIX + ".FileRequester", fileRequester);
		Jedi.addPrefs(PREFIX + ".PackageManager", packageManager);
		Jedi.addPrefs(PREFIX + ".Binary", compiler);
	}

	/**
	 * This method aborts a running compilation.<br>
	 */
	public void abortCompilation() {
		LOGGER.debug("aborting compilation");
		Process process = compileProcess;
		if (process == null)
			return;
		// Killing the process lets waitFor in startCompilation return, and the non-zero exit value
		// makes it report failure.
		process.destroy();
	}

	/**
	 * This method adds <code>text</code> to the classpath list in the
	 * <code>Java2SDK15Compiler</code> instance.
	 * 
	 * @param text
	 *            the <code>String</code> to add to the classpath list
	 */
	public void addToClasspath(String text) {
		LOGGER.debug("adding '" + text + "' to classpath");
		// Exact string match only. An entry that is already present is skipped and nothing is
		// persisted.
		String[] items = classpath.get();
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(text))
				return;
		}
		classpath.addItem(text);
		changeValues();
	}

	/**
	 * Write out all values to a project file.
	 */
	public void changeValues() {
		LOGGER.debug("changeValues() called");
		JediProject project = Jedi.getEditor().getProject();
		// Booleans are stored as "true" or "false". setValues and getArguments read them back with
		// equals("true").
		project.putProperty(PREFIX + ".Debug", "" + debug.isSelected());
		project.putProperty(PREFIX + ".Optimize", "" + optimize.isSelected());
		project.putProperty(PREFIX + ".Classpath", StringUtils
				.convertToString(classpath.get()));
		project.putProperty(PREFIX + ".Source", "" + source.getSelectedItem());
		project
				.putProperty(PREFIX + ".Target", "" + target.getSelectedItem());
		project.putProperty(PREFIX + ".Warning.deprecation", ""
				+ warning_deprecation.isSelected());
		project.putProperty(PREFIX + ".Warning.unchecked", ""
				+ warning_unchecked.isSelected());
		project.putProperty(PREFIX + ".Warning.switchcheck", ""
				+ warning_switchcheck.isSelected());
		project.putProperty(PREFIX + ".Warning.path", ""
				+ warning_path.isSelected());
		project.putProperty(PREFIX + ".Warning.serial", ""
				+ warning_serial.isSelected());
		project.putProperty(PREFIX + ".Warning.finally", ""
				+ warning_finally.isSelected());
		// Persists everything at once, so every call rewrites all keys.
		project.saveProperties();
	}

	/**
	 * This method processes the lines and creates a compileerror for them.
	 * 
	 * @param lines
	 *            a <code>String[]</code> containing all lines for one compile
	 *            error.
	 * @return a <code>CompileError</code> object representing this error
	 */
	CompileError convertError(String[] lines) {
		JediPackage pack = null;
		JediClass clazz = null;
		JediMethod method = null;
		try {
			JediProject project = Jedi.getEditor().getProject();
			String sourcepath = JediProject.sourcesDir.getAbsolutePath();
			String type = lines[0];
			String details = "";
			String filename = "";
			int x = 0;
			for (int i = 1; i < lines.length; i++) {
				int tabs = StringUtils.countTabs(lines[i]);
				lines[i] = StringUtils.replace(lines[i], "\t", "        ");
				details += "\n" + lines[i];
				if (lines[i].trim().equals("^")) {
					// The source line that javac echoes sits just above the caret line, so the
					// line before the caret is kept.
					filename = lines[i - 1];
					// Each tab was widened to eight spaces above, so subtracting seven per tab
					// turns the caret index back into a column that counts a tab as one character.
					// Example: a caret line of two tabs and three spaces has the caret at 16 + 3 =
					// 19 after widening, and 19 - 7 * 2 = 5, its index in the raw line.
					x = lines[i].indexOf("^") - 7 * tabs;
				}
			}
			LOGGER.debug("analyzing error: " + type);
			// Drops the source directory and the separator after it before splitting on colons, so
			// a drive letter such as "C:" in the path never becomes a token. Example: with
			// sourcepath "/src", "/src/de/foo/Bar.java:12: msg" leaves "de/foo/Bar.java:12: msg".
			String rest = (type.substring(sourcepath.length() + 1));
			StringTokenizer tz = new StringTokenizer(rest, ":");
			String temp = tz.nextToken();
			// Cuts the five characters of ".java" and turns path separators into dots. Example:
			// "de/foo/Bar.java" becomes "de.foo.Bar", giving package "de.foo" and class "Bar"
			// below. A file with no package has no dot, so lastIndexOf returns -1, substring
			// throws, and the block falls into the catch.
			temp = temp.substring(0, temp.length() - 5).replace(
					File.separatorChar, '.').trim();
			String packagename = temp.substring(0, temp.lastIndexOf("."));
			String classname = temp.substring(packagename.length() + 1);
			// retrieve the line number
			int line = Integer.parseInt(tz.nextToken().trim());
			// retrieve the errortype
			type = tz.nextToken("").substring(2);
			// try to determine the affected java entity
			LOGGER.debug("packagename=" + packagename);
			LOGGER.debug("classname=" + classname);
			LOGGER.debug("line=" + line);
			pack = project.get(packagename);
			LOGGER.debug("package=" + pack);
			if (pack == null) {
				throw new RuntimeException(
						"Can't find package for compilation error.");
			}
			clazz = pack.get(classname);
			LOGGER.debug("class=" + clazz);
			if (clazz == null) {
				throw new RuntimeException(
						"Can't find class for compilation error.");
			}
			LineResolver resolv = clazz.getLineResolver();
			Object object = resolv.getObject(line);
			LOGGER.debug("object=" + object);
			// A line inside a method resolves to that method, and its parent becomes the class,
			// which may be an inner class. Anything else is cast to JediClass, and a failed cast
			// lands in the catch below.
			if (object instanceof JediMethod) {
				method = (JediMethod) object;
				clazz = method.getParent();
				LOGGER.debug("method=" + method);
				LOGGER.debug("(method.parent) class=" + clazz);
			} else {
				clazz = (JediClass) object;
				LOGGER.debug("(inner class) class=" + clazz);
			}
			return new CompileError(pack, clazz, method, type, filename, resolv
					.getObjectLine(line), x, resolv.getType(line), details);
		} catch (Exception e) {
			String stack = ("The following error has occured and could not be processed.\nPlease report to bugs@editor.example:\n\n");
			for (int i = 0; i < lines.length; i++) {
				stack += lines[i] + '\n';
			}
			JReqTools.showError(Jedi.getEditor(), stack);
			return new UnprocessableCompileError();
		}
	}

	/**
	 * This method converts the passed lines to a <code>CompileError[]</code>
	 * object.<br>
	 * 
	 * @param lines
	 *            a <code>String[]</code> object containing the lines from the
	 *            error source
	 * @return a <code>CompileError[]</code> object representing all compile
	 *         errors that occured
	 */
	CompileError[] convertErrors(String[] lines) {
		// No output means no errors, and the loop below would otherwise produce one empty block.
		if (lines.length == 0)
			return new CompileError[0];
		Jedi.getEditor().getProject();
		String sourcepath = JediProject.sourcesDir.getAbsolutePath();
		Vector complete = new Vector();
		Vector current = new Vector();
		Vector errors = new Vector();
		int count = 0;
		try {
			// split the compile errors, every new error starts with
			// "sourcepath":[0-9]
			while (true) {
				if (count == lines.length)
					break;
				String text = lines[count++];
				// A line starting with the source directory opens a new error. The lines after it,
				// such as the echoed source, the caret and any trailing summary, stay in that
				// error's block. The first header never flushes, because the current block is
				// still empty at that point.
				if (text.startsWith(sourcepath)) {
					if (current.size() > 0) {
						complete.addElement(current);
						current = new Vector();
					}
				}
				current.addElement(text);
			}
			// we have got an array of stuff, that needs to be converted
			complete.addElement(current);
			for (int i = 0; i < complete.size(); i++) {
				current = (Vector) complete.elementAt(i);
				String[] a_current = new String[current.size()];
				current.toArray(a_current);
				CompileError error = convertError(a_current);
				LOGGER.debug("error #" + i + "=" + error);
				errors.addElement(error);
			}
		} catch (Exception e) {
			JReqTools.showException(Jedi.getEditor(), e);
		}
		CompileError[] realErrors = new CompileError[0];
		return (CompileError[]) errors.toArray(realErrors);
	}

	/**
	 * This method creates the option panel for this instance.
	 * 
	 * @return a <code>JPanel</code> object containing all components
	 */
	private JPanel createOptionPanel() {
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		// language panel
		JPanel p_language = new JPanel(new GridBagLayout());
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		p_language.add(new JLabel(Helper.GRS(PREFIX + ".SourceLabel"),
				JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		p_language.add(source, c);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		p_language.add(new JLabel(Helper.GRS(PREFIX + ".TargetLabel"),
				JLabel.LEFT), c);
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		p_language.add(target, c);
		// option panel
		JPanel p_options = new JPanel(new GridBagLayout());
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		p_options.add(debug, c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		p_options.add(optimize, c);
		c.insets = new java.awt.Insets(0, 0, 0, 0);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		p_options.add(p_language, c);
		// pack it
		return p_options;
	}

	/**
	 * This method creates a sorted <code>String[]</code> array from the
	 * <code>jedi.class.path</code> system property. <br>
	 * 
	 * @return a <code>String[]</code> array with the classpath entries, or an
	 *         error message if the property is not set
	 */
	static String[] createStringArrayFromClasspath() {
		String cp = System.getProperty("jedi.class.path");
		// Without the property, the requester shows a single localized message entry in place of
		// paths.
		if (cp == null)
			return new String[] { Helper.GRS(PREFIX
					+ ".PackageRequester.Error1") };
		Vector entries = new Vector();
		// StringTokenizer skips empty entries, so doubled separators add nothing. The entries are
		// sorted alphabetically for display.
		StringTokenizer tk = new StringTokenizer(cp, File.pathSeparator);
		while (tk.hasMoreTokens()) {
			entries.addElement(tk.nextToken());
		}
		String[] sorted = new String[entries.size()];
		for (int i = 0; i < sorted.length; i++)
			sorted[i] = (String) entries.elementAt(i);
		Arrays.sort(sorted);
		return sorted;
	}

	/**
	 * This method creates the warnings panel.<br>
	 * 
	 * @return a <code>JPanel</code> containing all switches for compiler
	 *         warnings
	 */
	private JPanel createWarningsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_deprecation, c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_unchecked, c);
		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_switchcheck, c);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_path, c);
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_serial, c);
		c.gridx = 2;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_finally, c);
		return panel;
	}

	/**
	 * This method parses and composes the compiler arguments and returns them
	 * as <code>String</code>.
	 * 
	 * @return compiler arguments as <code>String</code>
	 */
	public String getArguments() {
		JediProject project = Jedi.getEditor().getProject();
		StringBuffer args = new StringBuffer();
		// memory options
		args.append("-J-mx64m ");
		// warnings
		String temp = "";
		if (warning_deprecation.isSelected())
			temp += (temp.length() > 0 ? ",deprecation" : "deprecation");
		if (warning_unchecked.isSelected())
			temp += (temp.length() > 0 ? ",unchecked" : "unchecked");
		if (warning_switchcheck.isSelected())
			temp += (temp.length() > 0 ? ",switchcheck" : "switchcheck");
		if (warning_path.isSelected())
			temp += (temp.length() > 0 ? ",path" : "path");
		if (warning_serial.isSelected())
			temp += (temp.length() > 0 ? ",serial" : "serial");
		if (warning_finally.isSelected())
			temp += (temp.length() > 0 ? ",finally" : "finally");
		// Selected warnings are joined with commas into one switch. Example: deprecation and
		// serial give "-Xlint:deprecation,serial ".
		if (temp.length() > 0)
			args.append("-Xlint:" + temp + " ");
		// debug
		args.append(project.getProperty(PREFIX + ".Debug").equals("true") ? " -g"
				: "");
		// optimize
		args.append(project.getProperty(PREFIX + ".Optimize").equals("true") ? " -O"
				: "");
		// -source
		if (!project.getProperty(PREFIX + ".Source").equals(""))
			args.append(" -source " + project.getProperty(PREFIX + ".Source"));
		// -target
		if (!project.getProperty(PREFIX + ".Target").equals(""))
			args.append(" -target " + project.getProperty(PREFIX + ".Target"));
		return args.toString();
	}

	/**
	 * This method returns the compiler executable defined in this compiler
	 * instance.
	 * 
	 * @return a <code>String</code> representing the compilers path
	 */
	public String getBinary() {
		return compiler.getText();
	}

	/**
	 * This method returns the current classpath, its entries joined by the
	 * platform path separator.
	 * 
	 * @return a <code>String</code> containing all classpath entries
	 */
	public String getClasspath() {
		return getClasspath(File.pathSeparator);
	}

	/**
	 * This method returns the current classpath used by the compiler instance.
	 * 
	 * @param separator
	 *            the <code>String</code> that is used to separate classpath
	 *            entries
	 * @return a <code>String</code> containing all classpath entries
	 */
	public String getClasspath(String separator) {
		String result = "";
		String[] classpath = this.classpath.get();
		// The separator goes only between entries. Example: "a.jar" and "b.jar" with ":" give
		// "a.jar:b.jar". An empty list gives "".
		for (int i = 0; i < classpath.length; i++) {
			result += classpath[i];
			if ((i + 1) < classpath.length)
				result += separator;
		}
		return result;
	}

	/**
	 * This method returns the compile errors of the last compilation. If no
	 * compilation has been performed so far, a <code>CompileError[0]</code> is
	 * returned.
	 * 
	 * @return a <code>CompileError[]</code> containing the compile errors of
	 *         the last compilation
	 */
	public CompileError[] getErrors() {
		return errors;
	}

	/**
	 * This method returns the ID of this compiler instance. The ID represents
	 * the identifier for the <code>CompileManager</code> to create instances of
	 * this compiler.
	 * 
	 * @return the <code>String</code> representation of the compilers ID
	 */
	public String getID() {
		return ID;
	}

	/**
	 * This method returns the localized name of this compiler.<br>
	 * 
	 * @return the name of this compiler
	 */
	public String getName() {
		return Helper.GRS(PREFIX + ".Name");
	}

	/**
	 * This method is used to present the option panel of this compiler.
	 * 
	 * @return the <code>JPanel</code>
	 */
	public JPanel getOptionPanel() {
		// The compiler itself is the option panel.
		return this;
	}

	/**
	 * This method returns the localized short description of this
	 * compiler.<br>
	 * 
	 * @return a short name of this compiler
	 */
	public String getShortDescription() {
		return Helper.GRS(PREFIX + ".Short");
	}

	/**
	 * When a project is loaded, the values are setted from the project.
	 */
	public void setValues() {
		// Each missing property is seeded with the current widget value. This way later
		// getProperty calls in getArguments find a value. Nothing is saved here.
		LOGGER.debug("setValues called");
		JediProject project = Jedi.getEditor().getProject();
		String temp = project.getProperty(PREFIX + ".Debug");
		if (temp != null)
			debug.setSelected(temp.equals("true"));
		else
			project.putProperty(PREFIX + ".Debug", "" + debug.isSelected());
		temp = project.getProperty(PREFIX + ".Optimize");
		if (temp != null)
			optimize.setSelected(temp.equals("true"));
		else
			project.putProperty(PREFIX + ".Optimize", ""
					+ optimize.isSelected());
		temp = project.getProperty(PREFIX + ".Classpath");
		if (temp != null)
			classpath.set(StringUtils.parseArrayFromString(temp));
		else
			project.putProperty(PREFIX + ".Classpath", StringUtils
					.convertToString(classpath.get()));
		temp = project.getProperty(PREFIX + ".Source");
		if (temp != null)
			source.setSelectedItem(temp);
		else
			project.putProperty(PREFIX + ".Source", ""
					+ source.getSelectedItem());
		temp = project.getProperty(PREFIX + ".Target");
		if (temp != null)
			target.setSelectedItem(temp);
		else
			project.putProperty(PREFIX + ".Target", ""
					+ target.getSelectedItem());
		temp = project.getProperty(PREFIX + ".Warning.deprecation");
		if (temp != null)
			warning_deprecation.setSelected(temp.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.deprecation", ""
					+ warning_deprecation.isSelected());
		temp = project.getProperty(PREFIX + ".Warning.unchecked");
		if (temp != null)
			warning_unchecked.setSelected(temp.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.unchecked", ""
					+ warning_unchecked.isSelected());
		temp = project.getProperty(PREFIX + ".Warning.switchcheck");
		if (temp != null)
			warning_switchcheck.setSelected(temp.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.switchcheck", ""
					+ warning_switchcheck.isSelected());
		temp = project.getProperty(PREFIX + ".Warning.finally");
		if (temp != null)
			warning_finally.setSelected(temp.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.finally", ""
					+ warning_finally.isSelected());
		temp = project.getProperty(PREFIX + ".Warning.path");
		if (temp != null)
			warning_path.setSelected(temp.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.path", ""
					+ warning_path.isSelected());
		temp = project.getProperty(PREFIX + ".Warning.serial");
		if (temp != null)
			warning_serial.setSelected(temp.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.serial", ""
					+ warning_serial.isSelected());
	}

	/**
	 * This method starts the compilation of the JediClasses passed. After the
	 * compilation process terminates the fact about success or error is
	 * returned.
	 * 
	 * @param clazzes
	 *            classes to compile.
	 * @return true if the compilation terminates successfull, otherwise false
	 */
	public boolean startCompilation(JediClass[] clazzes) {
		if (!FileUtils.doesExist(compiler.getText())) {
			JReqTools.showError(Jedi.getEditor(), Helper.GRS(PREFIX
					+ ".Error1", compiler.getText()));
			return false;
		}
		Jedi.getEditor().getProject();
		StringBuffer command = new StringBuffer(2000);
		// \"\" can be omitted, but are placed for robustness
		command.append(compiler.getText());
		// debug information
		command.append(" -g:lines,vars,source ");
		// classpath
		command.append(" -classpath ");
		// The compile directory comes first on the classpath and is also the -d target, so classes
		// compiled earlier resolve against each other. Quotes keep paths with spaces as single
		// arguments.
		command.append("\""
				+ JediProject.compileDir.getAbsolutePath()
				+ File.pathSeparatorChar
				+ ""
				+ getClasspath(File.pathSeparator)
				+ "\"");
		// arguments
		command.append(" " + getArguments());
		// destination directory
		command.append(" -d \"" + JediProject.compileDir.getAbsolutePath()
				+ "\"");
		// sourcefile
		for (int i = 0; i < clazzes.length; i++)
			command.append(" \"" + clazzes[i].getSourceFilename() + "\"");
		// try the compilation
		Process process = null;
		try {
			CompilerFrame.log("Executing '" + command + "'");
			compileProcess = Runtime.getRuntime().exec(
					JediUtils.toCommandArray(command));
			process = compileProcess;
			// wait for the errorstream to feed
			BufferedReader errors = new BufferedReader(new InputStreamReader(
					compileProcess.getErrorStream()));
			ErrorFetcher fetcher = new ErrorFetcher(errors);
			// Stderr is drained on its own thread while waitFor blocks. Without this, javac can
			// stall once the pipe buffer fills, and waitFor would never return.
			fetcher.start();
			compileProcess.waitFor();
			// make sure all error lines have been read
			fetcher.join();
			int result = compileProcess.exitValue();
			// process the errors
			compileProcess = null;
			this.errors = convertErrors(fetcher.getLines());
			return result == 0;
		} catch (Exception exc) {
			// an error occured
			JReqTools.showException(Jedi.getEditor(), exc);
			return false;
		} finally {
			if (process != null)
				releaseProcess(process);
		}
	}

	/**
	 * This method terminates the passed process if it is still running and
	 * closes its streams.
	 * 
	 * @param process
	 *            the <code>Process</code> to release
	 */
	private static void releaseProcess(Process process) {
		process.destroy();
		try {
			process.getOutputStream().close();
		} catch (IOException ignore) {
		}
		try {
			process.getInputStream().close();
		} catch (IOException ignore) {
		}
		try {
			process.getErrorStream().close();
		} catch (IOException ignore) {
		}
	}

	/**
	 * returns {@link #getName() getName()}
	 * 
	 * @return the result returned by {@link #getName() getName()}
	 */
	public String toString() {
		return getName();
	}
}
