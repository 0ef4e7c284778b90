/*
 * Provides an options panel and a process launcher for running a project's entry class on an
 * external Java VM. The Swing controls laid out in the constructor hold the VM path, data model,
 * VM type, verbose mode, assertion choices, free-form options and program arguments. setValues
 * loads those controls from the current project's properties and changeValues writes them back, so
 * setOptions and setArguments persist at once. getOptions turns the combo selections into VM
 * flags, and runProgram builds a command line from the binary, those flags, a classpath and the
 * entry class, starts it and blocks until it ends. abortProgram can reach that running process
 * through the shared runProcess field.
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
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HTextField;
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

import org.apache.log4j.Logger;

/**
 * Implementation of the Java 2 SDK 1.5 runtime.
 *
 */
public class Java2SDK15Runtime extends JPanel implements JavaRuntime
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.runtime.Java2SDK15Runtime");

  public static final String ID = "Java2SDK15";
  public static final String PREFIX = "Java2SDK15Runtime";
  /**
   * Set by runProgram while it waits on the child; volatile so that abortProgram, running on
   * another thread, sees the current process.
   */
  private volatile Process runProcess = null;
  /**
   * The default path depends on whether SwingUtils reports a Windows system. The constructor
   * registers this control through Jedi.addPrefs instead of storing it in project properties like
   * the other controls.
   */
  private HFileString vm = new HFileString(SwingUtils.isWindowsSystem() ?
                                             "C:\\j2sdk1.5.0\\bin\\java.exe" : "/opt/j2sdk1.5.0/bin/java");
  private HTextField options = new HTextField();
  private HTextField arguments = new HTextField();
  /**
   * Selection indexes, not labels, are what changeValues stores. Index 0 adds no flag, and 1 and 2
   * map to -d32 and -d64 in getOptions, so reordering entries changes what saved projects mean.
   */
  private HComboBox dataModel = new HComboBox(new String[]{"", "32 bit", "64 bit"});
  private HComboBox vmType = new HComboBox(new String[]{"", "client", "server"});
  /**
   * Index 0 ("off") adds nothing; indexes 1 to 4 map to -verbose, -verbose:class, -verbose:gc and
   * -verbose:jni.
   */
  private HComboBox verbose = new HComboBox(new String[]{"off", "on", ":class", ":gc", ":jni"});
  /**
   * Index 1 maps to -ea and index 2 to -da; the empty entry leaves the VM default.
   */
  private HComboBox assertions = new HComboBox(new String[]{"", "enable", "disable"});
  /**
   * Index 1 maps to -esa and index 2 to -dsa; the empty entry adds no flag.
   */
  private HComboBox systemAssertions = new HComboBox(new String[]{"", "enable", "disable"});

  /**
   * Create the runtime engine.
   */
  public Java2SDK15Runtime()
  {
    // Lays out eight rows, each with a label in column 0 and its control in column 1. The VM path,
    // data model, options and arguments rows span two columns and take the horizontal weight,
    // while the other combos keep their natural width. Each block resets every constraint because
    // the same gbc object is reused for every add.
    super(new GridBagLayout());
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS(PREFIX + ".Label1"), JLabel.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(vm, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS(PREFIX + ".Label8"), JLabel.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(dataModel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS(PREFIX + ".Label2"), JLabel.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(vmType, gbc);

    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS(PREFIX + ".Label3"), JLabel.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(verbose, gbc);

    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS(PREFIX + ".Label4"), JLabel.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(assertions, gbc);

    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS(PREFIX + ".Label5"), JLabel.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(systemAssertions, gbc);

    gbc.gridx = 0;
    gbc.gridy = 6;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS(PREFIX + ".Label6"), JLabel.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 6;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(options, gbc);

    gbc.gridx = 0;
    gbc.gridy = 7;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS(PREFIX + ".Label7"), JLabel.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 7;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(arguments, gbc);

    Jedi.addPrefs(PREFIX + ".VM", vm);
  }

  /**
   * Abort the current running program.
   */
  public void abortProgram()
  {
    // Reads the volatile field once into a local, so a concurrent reset to null between the check
    // and destroy cannot cause a NullPointerException.
    Process process = runProcess;
    if (process != null)
    {
      process.destroy();
    }
  }


  /**
   * Change stored values for this runtime.
   */
  public void changeValues()
  {
    // Combo selections are stored as index strings, for example "2" for the server VM type, which
    // setValues later parses back with Integer.parseInt.
    JediProject p = Jedi.getEditor().getProject();
    p.putProperty(PREFIX + ".Options", options.getText());
    p.putProperty(PREFIX + ".Arguments", arguments.getText());
    p.putProperty(PREFIX + ".DataModel", "" + dataModel.getSelectedIndex());
    p.putProperty(PREFIX + ".VMType", "" + vmType.getSelectedIndex());
    p.putProperty(PREFIX + ".Verbose", "" + verbose.getSelectedIndex());
    p.putProperty(PREFIX + ".Assertions", "" + assertions.getSelectedIndex());
    p.putProperty(PREFIX + ".SystemAssertions", "" + systemAssertions.getSelectedIndex());
  }


  /**
   * Get the arguments for the JVM.
   *
   * @return The arguments.
   */
  public String getArguments()
  {
    return arguments.getText();
  }


  /**
   * Get the name of the binary which runs Java programs.
   *
   * @return The binary name.
   */
  public String getBinary()
  {
    return vm.getText();
  }


  /**
   * Get the classpath for compiling and executing sources.
   *
   * @return The classpath.
   */
  public String getClasspath()
  {
    // Delegates to the compiler registered under this runtime's ID and joins its entries with the
    // platform path separator.
    return Jedi.getCompilerPrefsFrame().getCompiler(ID).getClasspath(File.pathSeparator);
  }


  /**
   * Get the ID for this runtime engine.
   *
   * @return The string.
   */
  public String getID()
  {
    return ID;
  }


  /**
   * Get the name of this runtime engine.
   *
   * @return The string.
   */
  public String getName()
  {
    return Helper.GRS(PREFIX + ".Name");
  }


  /**
   * Get a panel with runtime options.
   *
   * @return The panel instance.
   */
  public JPanel getOptionPanel()
  {
    return this;
  }


  /**
   * Get the additional options for the JVM.
   *
   * @return The options.
   */
  public String getOptions()
  {
    // Appends flags in a fixed order, each followed by a space, then the free-form options with no
    // trailing space. Index 0 matches no case and contributes nothing. Example: 64 bit, server,
    // :gc, enable and options "-Xmx512m" give "-d64 -server -verbose:gc -ea -Xmx512m".
    StringBuffer buf = new StringBuffer();
    switch (dataModel.getSelectedIndex())
    {
      case 1:
        buf.append("-d32 ");
        break;
      case 2:
        buf.append("-d64 ");
        break;
    }
    switch (vmType.getSelectedIndex())
    {
      case 1:
        buf.append("-client ");
        break;
      case 2:
        buf.append("-server ");
        break;
    }
    switch (verbose.getSelectedIndex())
    {
      case 1:
        buf.append("-verbose ");
        break;
      case 2:
        buf.append("-verbose:class ");
        break;
      case 3:
        buf.append("-verbose:gc ");
        break;
      case 4:
        buf.append("-verbose:jni ");
        break;
    }
    switch (assertions.getSelectedIndex())
    {
      case 1:
        buf.append("-ea ");
        break;
      case 2:
        buf.append("-da ");
        break;
    }
    switch (systemAssertions.getSelectedIndex())
    {
      case 1:
        buf.append("-esa ");
        break;
      case 2:
        buf.append("-dsa ");
        break;
    }
    buf.append(options.getText());
    return buf.toString();
  }


  /**
   * Get a short description of this Java runtime.
   *
   * @return The string.
   */
  public String getShortDescription()
  {
    return Helper.GRS(PREFIX + ".Short");
  }


  /**
   * Run a specific java class.
   *
   * @param entry The entry.
   * @param exceptionFrame The frame receiving the program's stack traces.
   * @return The exit code if it can be determined.
   */
  public int runProgram(JediMethod entry, ExceptionFrame exceptionFrame)
  {
    // If the configured binary does not exist, an error dialog is shown and 0 is returned without
    // launching anything.
    if (!FileUtils.doesExist(vm.getText()))
    {
      JReqTools.showError(Jedi.getEditor(),
                          Helper.GRS(PREFIX + ".Error1", vm.getText()));
      return 0;
    }

    Jedi.getEditor().getProject();
    StringBuffer cmd;
    // Stays -1 when launching or waiting throws.
    int exitcode = -1;

    cmd = new StringBuffer(2000);
    // The VM path is quoted before the whole string is handed to JediUtils.toCommandArray to be
    // split into exec arguments.
    cmd.append("\"" + vm.getText() + "\"");
    cmd.append(" " + getOptions());
    // Passes the Jedi home directory and a run marker to the launched program as system
    // properties.
    cmd.append(" -Djedi.runfrom=1 -Djedi.directory=\"" + JediPrefs.getHomeDirectory() + "\"");

    cmd.append(" -classpath ");
    // The project compile directory comes first, then the compiler classpath, joined with the
    // platform separator and quoted as one token. On Unix this gives, for example,
    // "/home/p/classes:/lib/a.jar".
    cmd.append("\"" + JediProject.compileDir.getAbsolutePath() +
      File.pathSeparatorChar +
      Jedi.getCompilerPrefsFrame().getCompiler("Java2SDK15").getClasspath(File.pathSeparator) + "\"");
    // The class to run is the full name of the entry method's parent.
    cmd.append(" \"" + entry.getParent().getFullName() + "\"");
    cmd.append(" " + getArguments());
    try
    {
      CompilerFrame.log("Executing '" + cmd + "'");
      runProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(cmd));
      // Output and error are drained on separate threads started before waitFor, because a child
      // whose pipe buffers fill can block forever. The error reader also receives exceptionFrame
      // so stack traces reach it.
      new Java11Runtime.OutputFetcher(new BufferedReader(new InputStreamReader(runProcess.getInputStream()))).start();
      new Java11Runtime.ErrorFetcher(new BufferedReader(new InputStreamReader(runProcess.getErrorStream())), exceptionFrame).start();
      // Blocks the caller until the program exits or abortProgram destroys it, then takes its exit
      // value.
      runProcess.waitFor();
      exitcode = runProcess.exitValue();
      runProcess = null;
    }
    catch (Exception ex)
    {
      // Any failure from exec, the fetchers or waitFor is shown in a dialog, and exitcode keeps
      // -1.
      JReqTools.showException(Jedi.getEditor(), ex);
    }
    return exitcode;
  }


  /**
   * Set arguments.
   *
   * @param text The string.
   */
  public void setArguments(String text)
  {
    // changeValues rewrites all seven project properties, not only the arguments.
    arguments.setText(text);
    changeValues();
  }


  /**
   * Set options for the JVM.
   *
   * @param text The options.
   */
  public void setOptions(String text)
  {
    // As with setArguments, every runtime property is written back, not just the options.
    options.setText(text);
    changeValues();
  }


  /**
   * Set stored values for this runtime.
   */
  public void setValues()
  {
    // For each key, a stored value overrides the control. When the key is absent, the control's
    // current value is written into the project so later reads find it. A stored index that is not
    // numeric makes Integer.parseInt throw NumberFormatException.
    JediProject p = Jedi.getEditor().getProject();
    String text;

    text = p.getProperty(PREFIX + ".DataModel");
    if (text != null)
    {
      dataModel.setSelectedIndex(Integer.parseInt(text));
    }
    else
    {
      p.putProperty(PREFIX + ".DataModel", "" + dataModel.getSelectedIndex());
    }

    text = p.getProperty(PREFIX + ".VMType");
    if (text != null)
    {
      vmType.setSelectedIndex(Integer.parseInt(text));
    }
    else
    {
      p.putProperty(PREFIX + ".VMType", "" + vmType.getSelectedIndex());
    }

    text = p.getProperty(PREFIX + ".Verbose");
    if (text != null)
    {
      verbose.setSelectedIndex(Integer.parseInt(text));
    }
    else
    {
      p.putProperty(PREFIX + ".Verbose", "" + verbose.getSelectedIndex());
    }

    text = p.getProperty(PREFIX + ".Assertions");
    if (text != null)
    {
      assertions.setSelectedIndex(Integer.parseInt(text));
    }
    else
    {
      p.putProperty(PREFIX + ".Assertions", "" + assertions.getSelectedIndex());
    }

    text = p.getProperty(PREFIX + ".SystemAssertions");
    if (text != null)
    {
      systemAssertions.setSelectedIndex(Integer.parseInt(text));
    }
    else
    {
      p.putProperty(PREFIX + ".SystemAssertions", "" + systemAssertions.getSelectedIndex());
    }

    // The text fields take the stored string unchanged, including an empty one.
    text = p.getProperty(PREFIX + ".Options");
    if (text != null)
    {
      options.setText(text);
    }
    else
    {
      p.putProperty(PREFIX + ".Options", options.getText());
    }

    text = p.getProperty(PREFIX + ".Arguments");
    if (text != null)
    {
      arguments.setText(text);
    }
    else
    {
      p.putProperty(PREFIX + ".Arguments", arguments.getText());
    }
  }


  /**
   * Get the name of this runtime engine.
   *
   * @return The string.
   */
  public String toString()
  {
    // Returns the localized display name, so the runtime is shown by that name wherever it is
    // converted to a string.
    return getName();
  }
}
