/*
 * Adds a runtime choice that launches the class holding a chosen method in a separate JDK 1.3 VM,
 * and shows the settings panel for it. The panel holds the VM path plus free-text VM options and
 * program arguments. setValues loads options and arguments from project properties, or seeds them
 * with the field text when absent, and changeValues writes them back. runProgram reads those
 * project properties, not the fields, so edits reach a run only after changeValues. runProgram
 * blocks until the child process exits, and abortProgram may be called from another thread to kill
 * it meanwhile.
 */
package de.melsatix.jedi.runtime;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jedi.frames.ExceptionFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Java2SDK13Runtime
    extends JPanel
    implements JavaRuntime {
	/**
	 * The running child process, or null when none is running; volatile so abortProgram on another
	 * thread sees the value runProgram set.
	 */
	private volatile Process 	runProcess;
	/**
	 * Key of this runtime; it selects the compiler whose classpath is used and is returned by
	 * getID as text.
	 */
	private final static int	ID = 2;
	private JTextField			arguments, options;
	private HFileString			vm;

	public Java2SDK13Runtime() {
		super(new GridBagLayout());

		GridBagConstraints	constraints;

		runProcess	= null;
		// Default VM location differs by platform until the user or stored preferences change it.
		vm			= new HFileString(SwingUtils.isWindowsSystem()?"C:\\jdk1.3\\bin\\java.exe":"/opt/jdk-1.3/bin/java");
		options		= new JTextField();
		arguments	= new JTextField();

		// Two-column grid: labels in column 0 with weight 0, inputs in column 1 with weight 1, so
		// only the inputs widen with the panel.
		constraints	= UIPreferences.getGridBagConstraints();
		constraints.gridx = 0; constraints.gridy = 0; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK13Runtime.Label1"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 0; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 1.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(vm, constraints);
		constraints.gridx = 0; constraints.gridy = 1; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK13Runtime.Label2"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 1; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 1.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(options, constraints);
		constraints.gridx = 0; constraints.gridy = 2; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK13Runtime.Label3"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 2; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 1.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(arguments, constraints);

		// Only the VM path is handed to Jedi.addPrefs; options and arguments travel through
		// project properties instead.
		Jedi.addPrefs("Java2SDK13Runtime.VM", vm);
	}
	/**
	 * Copies the field to a local first, so a concurrent reset to null between the check and
	 * destroy cannot cause a NullPointerException.
	 */
	public void abortProgram() {
		Process	process = runProcess;

		if (process != null)
			process.destroy();
	}
	/**
	 * Stores the field text in the project; runProgram reads these properties, so this must run
	 * before a launch for edits to apply.
	 */
	public void changeValues() {
		JediProject	project;

		project = Jedi.getEditor().getProject();
		project.putProperty("Java2SDK13Runtime.Options", options.getText());
		project.putProperty("Java2SDK13Runtime.Arguments", arguments.getText());
	}
	public String getArguments() {
		return arguments.getText();
	}
	public String getBinary() {
		return vm.getText();
	}
	/**
	 * Same source as the classpath part of the launch command, looked up through ID.
	 */
	public String getClasspath() {
		return Jedi.getCompilerPrefsFrame().getCompiler(ID).getClasspath();
	}
	public String getID() {
		return "" + ID;
	}
	public String getName() {
		return Helper.GRS("Java2SDK13Runtime.Name");
	}
	public JPanel getOptionPanel() {
		return this;
	}
	public String getOptions() {
		return options.getText();
	}
	public String getShortDescription() {
		return Helper.GRS("Java2SDK13Runtime.Short");
	}
	/**
	 * Returns 0 without launching if the VM file is missing, -1 if launching or waiting throws
	 * (after showing the exception), and otherwise the child's exit code.
	 */
	public int runProgram(JediMethod method, ExceptionFrame exceptionFrame) {
		JediProject				project;
		StringBuffer			command;
		int						returnValue;
		BufferedReader			stdInput;
		BufferedReader			stdError;
		String					compileOptions, compileArguments, language;

		//
		// Check if the VM is available
		//
		if (!FileUtils.doesExist(vm.getText())) {
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("Java2SDK13Runtime.Error1", vm.getText()));
			return 0;
		}
		// Options, arguments and language come from project properties, not from the text fields.
		project					= Jedi.getEditor().getProject();
		compileOptions			= project.getProperty("Java2SDK13Runtime.Options");
		compileArguments		= project.getProperty("Java2SDK13Runtime.Arguments");
		language				= project.getProperty("Java2SDK13Runtime.Language");
		returnValue				= -1;
		command					= new StringBuffer(2000);
		// The VM path is wrapped in quotes so that a path containing spaces stays one element when
		// the command is split for exec.
		command.append("\"" + vm.getText() + "\"");
		command.append(" -Djedi.runfrom=1 -Djedi.directory=\"" + JediPrefs.getHomeDirectory() + "\"");
		// No key (this tab writes none) or "0" adds no language argument. Any other value is an
		// index into JediPackage.getSupportedLocales(), so "2" selects element 2.
		if (language != null && !language.equals("0"))
			command.append(Java11Runtime.makeLanguageArgument(JediPackage.getSupportedLocales()[Integer.parseInt(language)]));
		// The compile output directory comes first, then the platform separator, then the compiler
		// classpath, all in one quoted value; on Unix that gives e.g. "/p/classes:/lib/a.jar".
		command.append(" -classpath ");
		command.append('"' + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar +
			Jedi.getCompilerPrefsFrame().getCompiler(ID).getClasspath() + '"');
		command.append(" " + compileOptions);
		// The full name of the method's parent is given as the class to start.
		command.append(" \"" + method.getParent().getFullName() + "\"");
		command.append(" " + compileArguments);
		try {
			CompilerFrame.log("Executing '" + command + "'");
			runProcess	= Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
			stdInput	= new BufferedReader(new InputStreamReader(runProcess.getInputStream()));
			// The stdout and stderr readers start before waitFor, so the child's pipes are drained
			// while it runs and it does not stall on a full buffer.
			new Java11Runtime.OutputFetcher(stdInput).start();
			stdError	= new BufferedReader(new InputStreamReader(runProcess.getErrorStream()));
			new Java11Runtime.ErrorFetcher(stdError, exceptionFrame).start();
			// Blocks the calling thread until the child ends or abortProgram destroys it.
			runProcess.waitFor();
			returnValue	= runProcess.exitValue();
			runProcess	= null;
		} catch (Exception e) {
			JReqTools.showException(Jedi.getEditor(), e);
		}
		return returnValue;
	}
	/**
	 * For each key, a stored value fills the field; a missing key is created from the current
	 * field text, so later reads find it.
	 */
	public void setValues() {
		JediProject			project;
		String				value;

		project		= Jedi.getEditor().getProject();
		if ((value = project.getProperty("Java2SDK13Runtime.Options")) != null)
			options.setText(value);
		else
			project.putProperty("Java2SDK13Runtime.Options", options.getText());
		if ((value = project.getProperty("Java2SDK13Runtime.Arguments")) != null)
			arguments.setText(value);
		else
			project.putProperty("Java2SDK13Runtime.Arguments", arguments.getText());
	}
	public String toString() {
		return getName();
	}
}
