/*
 * Adds a runtime choice that launches the class holding a chosen method in a separate JDK 1.4 VM,
 * and shows a settings panel with VM path, VM type, verbose mode, assertion switches, free options
 * and program arguments. The four combo boxes are saved to project properties as selected-index
 * strings and restored by parsing them back. getOptions turns the combo choices into JVM flags
 * ahead of the free-text options. runProgram builds its command line from the live panel values
 * through getOptions and getArguments, runs the VM, streams its output and waits for the exit
 * code. abortProgram can kill the child from another thread while runProgram waits.
 */
package de.melsatix.jedi.runtime;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediMethod;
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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Java2SDK14Runtime
    extends JPanel
    implements JavaRuntime {
	/**
	 * Child process of the current run, or null; volatile so abortProgram on another thread reads
	 * the latest value.
	 */
	private volatile Process 	runProcess;
	/**
	 * Selects the compiler whose classpath is used for launching; getID returns it as the string
	 * "3".
	 */
	private final static int	ID = 3;
	private JTextField			arguments, options;
	private HFileString			vm;
	/**
	 * The selected index of each combo, not its label, is what gets stored and mapped to flags.
	 */
	private JComboBox			vmType, verbose, assertions, systemAssertions;

	public Java2SDK14Runtime() {
		super(new GridBagLayout());

		GridBagConstraints	constraints;

		runProcess	= null;
		vm			= new HFileString(SwingUtils.isWindowsSystem()?"C:\\j2sdk1.4.0\\bin\\java.exe":"/opt/j2sdk1.4.0/bin/java");
		options		= new JTextField();
		arguments	= new JTextField();
		// Index 0 of each list means "add no flag"; the other positions line up with the switch
		// cases in getOptions.
		vmType		= new JComboBox(new String [] { "", "client", "server" });
		verbose		= new JComboBox(new String [] { "off", "on", ":class", ":gc", ":jni" });
		assertions	= new JComboBox(new String [] { "", "enable", "disable" });
		systemAssertions = new JComboBox(new String [] { "", "enable", "disable" });

		// Text rows span columns 1–2 with weight 1, while each combo sits alone in column 1 with
		// weight 0, so the combos are not stretched to the full panel width.
		constraints	= UIPreferences.getGridBagConstraints();
		constraints.gridx = 0; constraints.gridy = 0; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK14Runtime.Label1"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 0; constraints.gridwidth = 2; constraints.gridheight = 1;
		constraints.weightx = 1.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(vm, constraints);
		constraints.gridx = 0; constraints.gridy = 1; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK14Runtime.Label2"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 1; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(vmType, constraints);
		constraints.gridx = 0; constraints.gridy = 2; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK14Runtime.Label3"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 2; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(verbose, constraints);
		constraints.gridx = 0; constraints.gridy = 3; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK14Runtime.Label4"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 3; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(assertions, constraints);
		constraints.gridx = 0; constraints.gridy = 4; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK14Runtime.Label5"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 4; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(systemAssertions, constraints);
		constraints.gridx = 0; constraints.gridy = 5; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK14Runtime.Label6"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 5; constraints.gridwidth = 2; constraints.gridheight = 1;
		constraints.weightx = 1.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(options, constraints);
		constraints.gridx = 0; constraints.gridy = 6; constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.weightx = 0.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK14Runtime.Label7"),SwingConstants.LEFT), constraints);
		constraints.gridx = 1; constraints.gridy = 6; constraints.gridwidth = 2; constraints.gridheight = 1;
		constraints.weightx = 1.0; constraints.weighty = 0.0; constraints.fill = GridBagConstraints.HORIZONTAL;
		add(arguments, constraints);

		// Only the VM path is passed to Jedi.addPrefs; every other control is kept in project
		// properties through setValues and changeValues.
		Jedi.addPrefs("Java2SDK14Runtime.VM", vm);
	}
	/**
	 * Reads the volatile field once into a local, so the null check and destroy act on the same
	 * process even if runProcess is cleared concurrently.
	 */
	public void abortProgram() {
		Process	process = runProcess;

		if (process != null)
			process.destroy();
	}
	/**
	 * Combo states are written as decimal index strings, e.g. "2" for "server", which setValues
	 * parses back with Integer.parseInt.
	 */
	public void changeValues() {
		JediProject	project;

		project = Jedi.getEditor().getProject();
		project.putProperty("Java2SDK14Runtime.Options", options.getText());
		project.putProperty("Java2SDK14Runtime.Arguments", arguments.getText());
		project.putProperty("Java2SDK14Runtime.VMType", "" + vmType.getSelectedIndex());
		project.putProperty("Java2SDK14Runtime.Verbose", "" + verbose.getSelectedIndex());
		project.putProperty("Java2SDK14Runtime.Assertions", "" + assertions.getSelectedIndex());
		project.putProperty("Java2SDK14Runtime.SystemAssertions", "" + systemAssertions.getSelectedIndex());
	}
	public String getArguments() {
		return arguments.getText();
	}
	public String getBinary() {
		return vm.getText();
	}
	public String getClasspath() {
		return Jedi.getCompilerPrefsFrame().getCompiler(ID).getClasspath();
	}
	public String getID() {
		return "" + ID;
	}
	public String getName() {
		return Helper.GRS("Java2SDK14Runtime.Name");
	}
	public JPanel getOptionPanel() {
		return this;
	}
	/**
	 * Builds the option string from the combos in fixed order: VM type, verbose, assertions,
	 * system assertions, then the free text. Example: indices 2, 3, 1, 0 with text "-Xmx64m" give
	 * "-server -verbose:gc -ea -Xmx64m".
	 */
	public String getOptions() {
		StringBuffer				buffer;

		buffer		= new StringBuffer();
		// Index 0, the empty entry, matches no case and so adds nothing.
		switch (vmType.getSelectedIndex()) {
		case 1:
			buffer.append("-client ");
			break;
		case 2:
			buffer.append("-server ");
			break;
		}
		// Index 0 ("off") adds nothing; 1 gives plain -verbose and 2–4 add the listed subsystem
		// suffix.
		switch (verbose.getSelectedIndex()) {
		case 1:
			buffer.append("-verbose ");
			break;
		case 2:
			buffer.append("-verbose:class ");
			break;
		case 3:
			buffer.append("-verbose:gc ");
			break;
		case 4:
			buffer.append("-verbose:jni ");
			break;
		}
		switch (assertions.getSelectedIndex()) {
		case 1:
			buffer.append("-ea ");
			break;
		case 2:
			buffer.append("-da ");
			break;
		}
		switch (systemAssertions.getSelectedIndex()) {
		case 1:
			buffer.append("-esa ");
			break;
		case 2:
			buffer.append("-dsa ");
			break;
		}
		// Each generated flag ends with a space, so the user text can follow directly; with all
		// combos at 0 the result is just the text field content.
		buffer.append(options.getText());
		return buffer.toString();
	}
	public String getShortDescription() {
		return Helper.GRS("Java2SDK14Runtime.Short");
	}
	/**
	 * Returns 0 without launching if the VM path does not exist, -1 if exec or waiting throws (the
	 * exception is shown), otherwise the child's exit code.
	 */
	public int runProgram(JediMethod method, ExceptionFrame exceptionFrame) {
		StringBuffer			command;
		int						returnValue;
		BufferedReader			stdInput;
		BufferedReader			stdError;

		//
		// Check if the VM is available
		//
		if (!FileUtils.doesExist(vm.getText())) {
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("Java2SDK14Runtime.Error1", vm.getText()));
			return 0;
		}
		Jedi.getEditor().getProject();
		returnValue				= -1;
		command					= new StringBuffer(2000);
		// Uses the live panel values through getOptions, so changeValues is not needed before a
		// run; the options come right after the quoted VM path.
		command.append("\"" + vm.getText() + "\" " + getOptions());
		command.append(" -Djedi.runfrom=1 -Djedi.directory=\"" + JediPrefs.getHomeDirectory() + "\"");
		command.append(" -classpath ");
		// Classpath is the compile output directory followed by the platform separator (':' or
		// ';') and this compiler's classpath, all inside one pair of quotes.
		command.append('"' + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar +
			Jedi.getCompilerPrefsFrame().getCompiler(ID).getClasspath() + '"');
		command.append(" \"" + method.getParent().getFullName() + "\"");
		// Program arguments go after the class name so the launched program receives them, not the
		// VM.
		command.append(" " + getArguments());
		try {
			CompilerFrame.log("Executing '" + command + "'");
			// The command string is split into an array by JediUtils.toCommandArray before exec;
			// the quotes added above keep paths with spaces together.
			runProcess	= Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
			stdInput	= new BufferedReader(new InputStreamReader(runProcess.getInputStream()));
			// Both stream readers start before waitFor so the child's output is consumed while it
			// runs and a full pipe cannot block it.
			new Java11Runtime.OutputFetcher(stdInput).start();
			stdError	= new BufferedReader(new InputStreamReader(runProcess.getErrorStream()));
			new Java11Runtime.ErrorFetcher(stdError, exceptionFrame).start();
			// Blocks the caller until the child exits or abortProgram destroys it.
			runProcess.waitFor();
			returnValue	= runProcess.exitValue();
			runProcess	= null;
		} catch (Exception e) {
			JReqTools.showException(Jedi.getEditor(), e);
		}
		return returnValue;
	}
	/**
	 * A stored value updates the control; a missing key is written from the control's current
	 * state, so every key exists afterwards.
	 */
	public void setValues() {
		JediProject			project;
		String				value;

		project		= Jedi.getEditor().getProject();
		// The stored text must be an integer within the combo's range: non-numeric text throws
		// NumberFormatException and an out-of-range index makes setSelectedIndex throw.
		if ((value = project.getProperty("Java2SDK14Runtime.VMType")) != null)
			vmType.setSelectedIndex(Integer.parseInt(value));
		else
			project.putProperty("Java2SDK14Runtime.VMType", "" + vmType.getSelectedIndex());
		if ((value = project.getProperty("Java2SDK14Runtime.Verbose")) != null)
			verbose.setSelectedIndex(Integer.parseInt(value));
		else
			project.putProperty("Java2SDK14Runtime.Verbose", "" + verbose.getSelectedIndex());
		if ((value = project.getProperty("Java2SDK14Runtime.Assertions")) != null)
			assertions.setSelectedIndex(Integer.parseInt(value));
		else
			project.putProperty("Java2SDK14Runtime.Assertions", "" + assertions.getSelectedIndex());
		if ((value = project.getProperty("Java2SDK14Runtime.SystemAssertions")) != null)
			systemAssertions.setSelectedIndex(Integer.parseInt(value));
		else
			project.putProperty("Java2SDK14Runtime.SystemAssertions", "" + systemAssertions.getSelectedIndex());
		if ((value = project.getProperty("Java2SDK14Runtime.Options")) != null)
			options.setText(value);
		else
			project.putProperty("Java2SDK14Runtime.Options", options.getText());
		if ((value = project.getProperty("Java2SDK14Runtime.Arguments")) != null)
			arguments.setText(value);
		else
			project.putProperty("Java2SDK14Runtime.Arguments", arguments.getText());
	}
	public String toString() {
		return getName();
	}
}
