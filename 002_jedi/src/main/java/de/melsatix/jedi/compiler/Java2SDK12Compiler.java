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
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Bridge from Jedi to the javac compiler from Sun (jdk1.2). Its javac knows -target, not -source.
 */
public class Java2SDK12Compiler extends JPanel implements JavaCompiler {
	
	/** Debug flag. */
	private static final boolean DEBUG = false;
	
	/** Unique identifier. */
	private static final int ID = 1;
	
	/** Prefix of this compiler's resource, preference and project keys: its class name and a dot. */
	final String key = getClass().getSimpleName() + ".";
	
	/** Backend compiler process. */
	volatile Process compileProcess = null;
	
	/** All the errors found. */
	CompileError[] errors = new CompileError[0];
	
	/** Global file requester for, surprise, choosing files. */
	FileRequester fileRequester = new FileRequester();
	
	/** Global package requester. */
	SelectRequester packageManager = new SelectRequester(Helper.GRS(key + "PackageRequester.Title"), "", createStringArrayFromClasspath());
	
	/** The backend compiler to use. */
	HFileString compiler = new HFileString(SwingUtils.isWindowsSystem() ? "C:\\jdk" + getVersion() + "\\bin\\javac.exe" : "/opt/jdk-" + getVersion() + "/bin/javac");
	
	/** -g option. */
	JCheckBox debug = new JCheckBox(Helper.GRS(key + "CheckBox1"));
	
	/** -O option. */
	JCheckBox optimize = new JCheckBox(Helper.GRS(key + "CheckBox2"));
	
	/** -deprecation option. */
	JCheckBox deprecation = new JCheckBox(Helper.GRS(key + "CheckBox3"));
	
	/** -nowarn option. */
	JCheckBox warnings = new JCheckBox(Helper.GRS(key + "CheckBox4"));
	
	/** Target java version option. */
	JComboBox target = new JComboBox(new String[] {"", "1.1", "1.2"});
	
	/** Classpath list. */
	HEditableList classpath = new HEditableList();
	
	/** Popup-menu item: show filerequester. */
	JMenuItem mi_fileRequester = new JMenuItem(Helper.GRS(key + "PopupMenuItem1"));
	
	/** Popup-menu item: show package manager. */
	JMenuItem mi_packageManager = new JMenuItem(Helper.GRS(key + "PopupMenuItem2"));
	
	/**
	 * Creates a new <tt>Java2SDK12Compiler</tt>.
	 */
	public Java2SDK12Compiler() {
		super(new GridBagLayout());
		
		debug.setSelected(false);
		optimize.setSelected(false);
		deprecation.setSelected(false);
		warnings.setSelected(false);
		
		classpath.add(mi_fileRequester);
		classpath.add(mi_packageManager);
		
		mi_fileRequester.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (fileRequester.request(Jedi.getCompilerPrefsFrame()) != 0) {
					return;
				}
				classpath.addItem(fileRequester.getFile().getAbsolutePath());
			}
		});
		
		mi_packageManager.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any non-zero result from the requester leaves the classpath list unchanged. Only
				// a zero result adds the selected entry.
				if (packageManager.request(Jedi.getCompilerPrefsFrame()) != 0) {
					return;
				}
				classpath.addItem((String)packageManager.getSelectedValue());
			}
		});
		
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		this.add(new HSeparator(Helper.GRS(key + "Separator1")), c);
		
		c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		this.add(compiler, c);
		
		c.gridx = 0; c.gridy = 2; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		this.add(new HSeparator(Helper.GRS(key + "Separator2")), c);
		
		c.insets = new Insets(0, 0, 0, 0);
		c.gridx = 0; c.gridy = 3; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		this.add(createOptionPanel(), c);
		
		GridBagConstraints cl = UIPreferences.getGridBagConstraints();
		cl.gridx = 0; cl.gridy = 4; cl.gridwidth = 1; cl.gridheight = 1; cl.weightx = 1.0; cl.weighty = 0.0; cl.fill = GridBagConstraints.HORIZONTAL;
		this.add(new HSeparator(Helper.GRS(key + "Separator3")), cl);
		
		cl.gridx = 0; cl.gridy = 5; cl.gridwidth = 1; cl.gridheight = 1; cl.weightx = 1.0; cl.weighty = 1.0; cl.fill = GridBagConstraints.BOTH;
		this.add(classpath, cl);
		
		Jedi.addPrefs(key + "FileRequester", fileRequester);
		Jedi.addPrefs(key + "PackageManager", packageManager);
		Jedi.addPrefs(key + "Binary", compiler);
	}
	
	/**
	 * Aborts the current compilation.
	 */
	public void abortCompilation() {
		// Only a compilation still in progress has a process to destroy.
		Process process = compileProcess;
		if (process != null) {
			process.destroy();
		}
	}
	
	/**
	 * Adds an entry to the classpath list unless it is listed already, then stores the parameters.
	 * 
	 * @param entry				the classpath entry to add
	 */
	public void addToClasspath(String entry) {
		// Exact string match only. An entry that is already present is skipped and nothing is
		// stored.
		String[] items = classpath.get();
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(entry)) {
				return;
			}
		}
		classpath.addItem(entry);
		changeValues();
	}
	
	/**
	 * Sets the new parameters.
	 */
	public void changeValues() {
		JediProject project = Jedi.getEditor().getProject();
		// Booleans are stored as "true" or "false", which is what getArguments and setValues
		// compare against.
		project.putProperty(key + "Debug", ""+debug.isSelected());
		project.putProperty(key + "Optimize", ""+optimize.isSelected());
		project.putProperty(key + "Deprecation", ""+deprecation.isSelected());
		project.putProperty(key + "Warnings", ""+warnings.isSelected());
		project.putProperty(key + "Classpath", StringUtils.convertToString(classpath.get()));
		project.putProperty(key + "Target", ""+target.getSelectedItem());
	}
	
	/**
	 * Converts an array of strings into a <tt>CompileError</tt>.
	 * 
	 * @param error				the array to process
	 * 
	 * @return					the results as a <tt>CompileError</tt>
	 */
	CompileError convertError(String[] error) {
		// Returns an UnprocessableCompileError instead of throwing when the lines cannot be
		// matched to a package, class or line.
		CompileError out = null;
		JediClass scope = null;
		JediMethod scopeMethod = null;
		try {
			JediProject project = Jedi.getEditor().getProject();
			String sourceDir = JediProject.sourcesDir.getAbsolutePath();
			
			String src = error[0];
			String code = "";
			String hint = "";
			int column = 0;
			for (int i = 1; i < error.length; i++) {
				int tabs = StringUtils.countTabs(error[i]);
				error[i] = StringUtils.replace(error[i], "\t", "        ");
				code += "\n" + error[i];
				if (error[i].trim().equals("^")) {
					// The source line that javac echoes sits directly above the caret line, so it
					// becomes the hint.
					hint = error[i-1];
					// Each tab was widened to 8 spaces, so every tab adds 7 extra characters.
					// Subtracting 7 per tab gives the column in the raw line. For example, two
					// tabs, three spaces and then '^' give index 19 after widening, and 19 - 14 =
					// 5.
					column = error[i].indexOf("^") - (7 * tabs);
				}
			}
			
			// The source directory prefix and its separator are stripped before splitting on ':'.
			// Otherwise a Windows drive letter such as "C:" would be taken as the first token.
			src = src.substring(sourceDir.length() + 1);
			StringTokenizer st = new StringTokenizer(src, ":");
			
			String qualifiedSrc = st.nextToken();
			// This drops the 5 characters of ".java". For example, "foo/Bar.java" becomes
			// "foo.Bar", which gives package "foo" and class "Bar". A file directly in the source
			// directory has no '.', so the substring throws and the entry is reported as
			// unprocessable.
			qualifiedSrc = qualifiedSrc.substring(0, qualifiedSrc.length() - 5);
			qualifiedSrc = qualifiedSrc.replace(File.separatorChar, '.').trim();
			String packageName = qualifiedSrc.substring(0, qualifiedSrc.lastIndexOf("."));
			qualifiedSrc = qualifiedSrc.substring(packageName.length() + 1);
			
			int line = Integer.parseInt(st.nextToken().trim());
			// nextToken("") returns the rest of the line, still starting with the ": " after the
			// line number. For example, "Bar.java:12: cannot resolve symbol" leaves ": cannot
			// resolve symbol", and substring(2) yields "cannot resolve symbol".
			String message = st.nextToken("").substring(2);
			
			JediPackage pkg = project.get(packageName);
			if (pkg == null) {
				throw new RuntimeException("Can't find package for compilation error.");
			}
			
			JediClass clazz = pkg.get(qualifiedSrc);
			if (clazz == null) {
				throw new RuntimeException("Can't find class for compilation error.");
			}

			LineResolver resolver = clazz.getLineResolver();
			Object scopeObj = resolver.getObject(line);
			// The resolver maps the line to the enclosing method if there is one. Otherwise it
			// maps the line to the class itself.
			if (scopeObj instanceof JediMethod) {
				scopeMethod = (JediMethod)scopeObj;
				scope = scopeMethod.getParent();
			} else {
				scope = (JediClass)scopeObj;
			}

			out = new CompileError(pkg, scope, scopeMethod, message, hint, resolver.getObjectLine(line), column, resolver.getType(line), code);
		} catch (Exception e) {
			String msg = "The following error has occured and could not be processed.\n" +
						 "Please report to bugs@compiler.example:\n" +
						 "\n";
			for (int x = 0; x < error.length; x++) {
				msg += error[x] + '\n';
			}
			JReqTools.showError(Jedi.getEditor(), (msg));
			return new UnprocessableCompileError();
		}
		
		return out;
	}
	
	/**
	 * Converts the given array of strings to <tt>CompileError</tt> instances.
	 * 
	 * @param result				the error results to convert
	 * 
	 * @return					the new compiler errors
	 */
	CompileError[] convertErrors(String[] result) {
		if (result.length == 0) {
			return new CompileError[0];
		}
		
		JediProject project = Jedi.getEditor().getProject();
		String sourceDir = JediProject.sourcesDir.getAbsolutePath();
		Vector errors = new Vector();
		Vector converted = new Vector();
		int index = 0;
		try {
			Vector singleError = new Vector();
			/* Build out CompilerErrors (Jdk is anoying) */
			while (index != result.length) {
				String line = result[index++];
				// Each line that starts with the source directory opens a new error. Every other
				// line, including trailing lines, is appended to the group before it. If the first
				// line does not start with the source directory, it heads the first group anyway
				// and later converts to an unprocessable error.
				if (line.startsWith(sourceDir) && singleError.size() > 0) {
					errors.addElement(singleError);
					singleError = new Vector();
				}
				singleError.addElement(line);
			}
			// Flushes the last group. It is never empty here, because the input has at least one
			// line.
			errors.addElement(singleError);
			
			/* Convert to CompileError */
			for (int i = 0; i < errors.size(); i++) {
				Vector error = (Vector)errors.elementAt(i);
				String[] err = new String[error.size()];
				error.toArray(err);
				converted.addElement(convertError(err));
			}
		} catch (Exception e) {
			JReqTools.showException(Jedi.getEditor(), e);
		}
		
		CompileError[] out = new CompileError[converted.size()];
		converted.toArray(out);
		return out;
	}
	
	/**
	 * Creates the option panel for this compiler.
	 * 
	 * @return					the option panel for this compiler
	 */
	private JPanel createOptionPanel() {
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		JPanel p = new JPanel(new GridBagLayout());
		
		c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1; c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		p.add(new JLabel(Helper.GRS(key + "TargetLabel"), SwingConstants.LEFT), c);
		c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		p.add(target, c);
		
		JPanel p2 = new JPanel(new GridBagLayout());
		
		c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		p2.add(debug, c);
		c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		p2.add(optimize, c);
		c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		p2.add(deprecation, c);
		c.gridx = 1; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		p2.add(warnings, c);
		
		c.insets = new Insets(0, 0, 0, 0);
		c.gridx = 0; c.gridy = 2; c.gridwidth = 2; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
		p2.add(p, c);
		
		return p2;
	}
	
	/**
	 * Creates a string array from the current classpath that is available to
	 * Jedi.
	 * 
	 * @return					a new string array from the current classpath
	 */
	String[] createStringArrayFromClasspath() {
		// When the property is unset, the requester shows a single message entry instead of paths.
		String path = System.getProperty("jedi.class.path");
		if (path == null) {
			return new String[] { Helper.GRS(key + "PackageRequester.Error1") };
		}
		
		Vector out = new Vector();
		StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
		while (st.hasMoreTokens()) {
			out.addElement(st.nextToken());
		}

		String[] all = new String[out.size()];
		for (int i = 0; i < all.length; i++) {
			all[i] = (String)out.elementAt(i);
		}
		
		// Sorted so the package requester lists entries alphabetically.
		Arrays.sort(all);

		return all;
	}
	
	/**
	 * Returns the arguments for the Java2SDK compiler.
	 * 
	 * @return					arguments for the Java2SDK compiler
	 */
	public String getArguments() {
		JediProject project = Jedi.getEditor().getProject();
		StringBuffer out = new StringBuffer();
		
		// -J passes the heap option to the JVM that runs javac, not to the compiler itself. Every
		// property read below must already be set, for example by setValues, or equals throws a
		// NullPointerException.
		out.append("-J-mx64m");
		out.append(project.getProperty(key + "Debug").equals("true") ? " -g" : "");
		out.append(project.getProperty(key + "Optimize").equals("true") ? " -O" : "");
		out.append(project.getProperty(key + "Warnings").equals("true") ? " -nowarn" : "");
		out.append(project.getProperty(key + "Deprecation").equals("true") ? " -deprecation" : "");
		// An empty combo selection means the option is omitted and javac uses its default.
		if (!project.getProperty(key + "Target").equals("")) {
			out.append(" -target " + project.getProperty(key + "Target"));
		}
		return out.toString();
	}
	
	/**
	 * Returns the compiler to use.
	 * 
	 * @return					the compiler to use
	 */
	public String getBinary() {
		return compiler.getText();
	}
	
	/**
	 * Returns the classpath for this compiler.
	 * 
	 * @return					the classpath for this compiler
	 */
	public String getClasspath() {
		return getClasspath(File.pathSeparator);
	}
	
	/**
	 * Returns the classpath for this compiler, its entries joined by the given separator.
	 * 
	 * @param separator			the string put between two entries
	 * 
	 * @return					the classpath for this compiler
	 */
	public String getClasspath(String separator) {
		String out = "";
		String[] items = classpath.get();
		// The separator goes only between entries, with no trailing separator. An empty list
		// gives "".
		for (int i = 0; i < items.length; i++) {
			out += items[i];
			if (i+1 < items.length) {
				out += separator;
			}
		}
		return out;
	}
		
	/**
	 * Returns the array of errors of the previous compilation.
	 * 
	 * @return					the array of errors of the previous compilation
	 */
	public CompileError[] getErrors() {
		return errors;
	}
	
	/**
	 * Returns the globally unique identifier of this compiler.
	 * 
	 * @return					the globally unique identifier of this compiler
	 */
	public String getID() {
		return Integer.toString(ID);
	}
	
	/**
	 * Returns the JDK version of the backend compiler, as its default path names it. Called while
	 * the fields are set up, so an override returns a constant.
	 */
	String getVersion() {
		return "1.2";
	}
	
	/**
	 * Returns the name of this compiler.
	 * 
	 * @return					the name of this compiler
	 */
	public String getName() {
		return Helper.GRS(key + "Name");
	}
	
	/**
	 * Returns the compiler parameter panel.
	 * 
	 * @return					the compiler parameter panel
	 */
	public JPanel getOptionPanel() {
		return this;
	}
	
	/**
	 * Returns a short description for this compiler, at most one line.
	 * 
	 * @return					a short description for this compiler
	 */
	public String getShortDescription() {
		return Helper.GRS(key + "Short");
	}
	
	/**
	 * Sets the values for this compiler.
	 */
	public void setValues() {
		JediProject project = Jedi.getEditor().getProject();
		
		String value = project.getProperty(key + "Debug");
		// A missing property is written back from the current widget state. Later reads, such as
		// those in getArguments, then never see null.
		if (value != null) {
			debug.setSelected(value.equals("true"));
		} else {
			project.putProperty(key + "Debug", ""+debug.isSelected());
		}
		
		value = project.getProperty(key + "Optimize");
		if (value != null) {
			optimize.setSelected(value.equals("true"));
		} else {
			project.putProperty(key + "Optimize", ""+optimize.isSelected());
		}
		
		value = project.getProperty(key + "Deprecation");
		if (value != null) {
			deprecation.setSelected(value.equals("true"));
		} else {
			project.putProperty(key + "Deprecation", ""+deprecation.isSelected());
		}
		
		value = project.getProperty(key + "Warnings");
		if (value != null) {
			warnings.setSelected(value.equals("true"));
		} else {
			project.putProperty(key + "Warnings", ""+warnings.isSelected());
		}
		
		value = project.getProperty(key + "Classpath");
		if (value != null) {
			classpath.set(StringUtils.parseArrayFromString(value));
		} else {
			project.putProperty(key + "Classpath", StringUtils.convertToString(classpath.get()));
		}
		
		value = project.getProperty(key + "Target");
		if (value != null) {
			target.setSelectedItem(value);
		} else {
			project.putProperty(key + "Target", ""+target.getSelectedItem());
		}
	}
	
	/**
	 * Starts the compilation synchronously.
	 * 
	 * @param classes			the classes to compile
	 * 
	 * @return					true if successfull compiled
	 */
	public boolean startCompilation(JediClass[] classes) {
		// Checks that the binary exists first. Otherwise a wrong path would only show up as an
		// exception from exec.
		if (!FileUtils.doesExist(compiler.getText())) {
			JReqTools.showError(Jedi.getEditor(), Helper.GRS(key + "Error1", compiler.getText()));
			return false;
		}
		
		JediProject project = Jedi.getEditor().getProject();
		
		StringBuffer compile = new StringBuffer(2000);
		
		compile.append(compiler.getText());
		// Line, variable and source debug info are always generated, whether or not the debug
		// option is set.
		compile.append(" -g:lines,vars,source ");
		compile.append(" -classpath ");
		// The output directory comes first on the classpath, so classes compiled earlier resolve
		// against this run. With an empty classpath list, the value ends in a bare separator.
		compile.append("\"" + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar + getClasspath() + "\"");
		compile.append(" " + getArguments());
		// Output goes to the same directory that was put on the classpath above.
		compile.append(" -d \"" + JediProject.compileDir.getAbsolutePath() + "\""); 
		for (int i = 0; i < classes.length; i++) {
			compile.append(" \"" + classes[i].getSourceFilename() + "\"");
		}
		
		try {
			CompilerFrame.log("Executing '" + compile + "'");
			compileProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(compile));
			// Only the error stream is read. The lines collected from it are what convertErrors
			// parses.
			Java2SDK14Compiler.ErrorFetcher fetcher = new Java2SDK14Compiler.ErrorFetcher(new BufferedReader(new InputStreamReader(compileProcess.getErrorStream())));
			fetcher.start();

			compileProcess.waitFor();
			// All error lines must be read before they are converted.
			fetcher.join();
			fetcher.stream.close();
			compileProcess.getInputStream().close();
			compileProcess.getOutputStream().close();
			
			int exitValue = compileProcess.exitValue();
			// Cleared once the process has exited, so a later abortCompilation does nothing.
			compileProcess = null;
			
			errors = convertErrors(fetcher.getLines());
			return exitValue == 0;
		} catch (Exception e) {
			JReqTools.showException(Jedi.getEditor(), e);
			return false;
		}
	}
	
	/**
	 * Returns the name of the compiler.
	 * 
	 * @return					the name of the compiler
	 */
	public String toString() {
		return getName();
	}
}
