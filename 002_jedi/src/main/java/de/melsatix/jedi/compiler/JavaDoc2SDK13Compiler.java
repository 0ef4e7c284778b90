/*
 * Builds a one-column Swing form of javadoc options and runs a javadoc binary with those options
 * over every package of the open project. The constructor lays out the widgets and binds each one
 * to a preference key. compile reads the widgets' current state into one command string. It then
 * clears compiled classes, exports the sources to JediProject.sourcesDir, starts the process and
 * streams its output into the given text area. The remaining methods report identity, name and
 * binary for whoever lists or selects this tool.
 */
package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Option panel and javadoc runner in one object for a JDK 1.3 binary. getOptionPanel returns this
 * instance, so compile reads the same checkboxes the user edits.
 */
public class JavaDoc2SDK13Compiler extends JPanel
    implements JavaDocCompiler {
    private static final boolean DEBUG = false;
    private static final int ID = 3;

    /**
     * The default path depends only on the host OS; the user can edit it, and compile checks that
     * it exists before doing anything else.
     */
    private final HFileString binary =
        new HFileString(SwingUtils.isWindowsSystem() ? "C:\\jdk1.3\\bin\\javadoc.exe" : "/opt/jdk-1.3/bin/javadoc");

    private final JCheckBox version =
        new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox1"));
    private final JCheckBox author =
        new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox2"));
    private final JCheckBox nodeprecated =
        new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox3"));
    private final JCheckBox noindex =
        new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox4"));
    private final JCheckBox splitindex =
        new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox6"));
    private final JCheckBox notree =
        new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox5"));
    /**
     * The item order matters: compile maps index 0, 1 and 2 to -protected, -public and -package.
     */
    private final JComboBox members =
        new JComboBox(new String[]{Helper.GRS("JavaDoc2SDK13Compiler.ComboBox.Item1"),
                                   Helper.GRS("JavaDoc2SDK13Compiler.ComboBox.Item2"),
                                   Helper.GRS("JavaDoc2SDK13Compiler.ComboBox.Item3")});

    public JavaDoc2SDK13Compiler() {
        super(new GridBagLayout());
        // The one constraints object is reused for all twelve rows, so every field is set again
        // before each add and no earlier value carries over.
        GridBagConstraints c = UIPreferences.getGridBagConstraints();

        c.gridx = 0; c.gridy = 0;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(new HSeparator(Helper.GRS("JavaDoc2SDK13Compiler.Separator4")), c);
        c.gridx = 0; c.gridy = 1;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(binary, c);

        c.gridx = 0; c.gridy = 2;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(new HSeparator(Helper.GRS("JavaDoc2SDK13Compiler.Separator1")), c);
        c.gridx = 0; c.gridy = 3;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(version, c);
        c.gridx = 0; c.gridy = 4;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(author, c);
        c.gridx = 0; c.gridy = 5;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(nodeprecated, c);

        c.gridx = 0; c.gridy = 6;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(new HSeparator(Helper.GRS("JavaDoc2SDK13Compiler.Separator2")), c);
        c.gridx = 0; c.gridy = 7;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(noindex, c);
        c.gridx = 0; c.gridy = 8;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(splitindex, c);
        c.gridx = 0; c.gridy = 9;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(notree, c);
        c.gridx = 0; c.gridy = 10;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(new HSeparator(Helper.GRS("JavaDoc2SDK13Compiler.Separator3")), c);
        c.gridx = 0; c.gridy = 11;
        c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(members, c);

        // Each key starts with the class name, so these settings stay apart from those of the
        // other javadoc tools.
        Jedi.addPrefs("JavaDoc2SDK13Compiler.Binary", binary);
        Jedi.addPrefs("JavaDoc2SDK13Compiler.Version", version);
        Jedi.addPrefs("JavaDoc2SDK13Compiler.Author", author);
        Jedi.addPrefs("JavaDoc2SDK13Compiler.Deprecated", nodeprecated);
        Jedi.addPrefs("JavaDoc2SDK13Compiler.Index", noindex);
        Jedi.addPrefs("JavaDoc2SDK13Compiler.SplitIndex", splitindex);
        Jedi.addPrefs("JavaDoc2SDK13Compiler.Tree", notree);
        Jedi.addPrefs("JavaDoc2SDK13Compiler.Members", members);
    }

    /**
     * If the binary path is missing, this shows an error and returns before any directory is
     * created, any class is deleted or any source is exported.
     */
    public void compile(final JTextArea messages, File output) {
        if (!FileUtils.doesExist(binary.getText())) {
            JReqTools.showError(Jedi.getEditor(),
                                Helper.GRS("JavaDoc2SDK13Compiler.Error1", binary.getText()));
            return;
        }

        final JediProject project = Jedi.getEditor().getProject();
        JediPackage[] packages = project.getPackages();

        final StringBuffer buffer = new StringBuffer();

        buffer.append(binary.getFile().getAbsolutePath());
        // -J passes -mx64m to the JVM that runs javadoc, not to javadoc itself, and it is sent
        // whatever the checkboxes say.
        buffer.append(" -J-mx64m");
        if (version.isSelected()) {
            buffer.append(" -version");
        }
        if (author.isSelected()) {
            buffer.append(" -author");
        }
        if (nodeprecated.isSelected()) {
            buffer.append(" -nodeprecated");
        }
        if (noindex.isSelected()) {
            buffer.append(" -noindex");
        }
        if (splitindex.isSelected()) {
            buffer.append(" -splitindex");
        }
        if (notree.isSelected()) {
            buffer.append(" -notree");
        }
        // With no selection the index is -1, no case matches, and no visibility flag is added.
        switch (members.getSelectedIndex()) {
        case 0:
            buffer.append(" -protected");
            break;
        case 1:
            buffer.append(" -public");
            break;
        case 2:
            buffer.append(" -package");
            break;
        }
        buffer.append(" -d");
        // The output path is quoted inside the single command string that JediUtils.toCommandArray
        // later turns into the exec argument array.
        buffer.append(new StringBuffer().append(" \"").append(output.getAbsolutePath()).append("\"").toString());
        buffer.append(" -sourcepath");
        // The source path joins the active compiler's classpath and the export directory; with
        // classpath "lib/a.jar" on a Unix host it reads "lib/a.jar:" followed by sourcesDir.
        buffer.append(new StringBuffer().append(" \"").append(Jedi.getCompiler().getClasspath())
            .append(File.pathSeparator).append(JediProject.sourcesDir)
            .append("\"").toString());
        // Each package name becomes its own argument; a project with no packages adds none.
        for (int i = 0; i < packages.length; i++) {
            buffer.append(new StringBuffer().append(" ").append(packages[i].getName()).toString());
        }

        output.mkdirs();
        messages.append(Helper.GRS("JavaDoc2SDK13Compiler.Message1"));
        project.deleteAllCompiledClasses();
        messages.append(Helper.GRS("JavaDoc2SDK13Compiler.Message2"));
        // Exporting must come before exec, because the source path above points javadoc at
        // sourcesDir, which this call fills.
        project.export(JediProject.sourcesDir, 2, null);

        // The full command is echoed, followed by a blank line, before javadoc's own output.
        messages.append(new StringBuffer().append(buffer).append("\n\n").toString());
        try {
            // A failure to start the process, or an interruption of waitFor, ends in the catch
            // below.
            final Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(buffer));

            Thread t;
            // Both the output and error streams get their own drain thread, so a full pipe buffer
            // cannot stall javadoc while waitFor blocks.
            t = new Thread() {
                public void run() {
                    setPriority(Thread.MIN_PRIORITY);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    int c;
                    try {
                        while ((c = reader.read()) != -1) {
                            // Each character is appended as soon as it is read, so text from the
                            // two streams can interleave in the area.
                            messages.append(new StringBuffer().append("").append((char)c).toString());
                        }
                    } catch (IOException e) {}
                }
            };
            t.start();

            t = new Thread() {
                public void run() {
                    setPriority(Thread.MIN_PRIORITY);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    int c;
                    try {
                        while ((c = reader.read()) != -1) {
                            messages.append(new StringBuffer().append("").append((char)c).toString());
                        }
                    } catch (IOException e) {}
                }
            };
            t.start();

            // This blocks the caller until javadoc exits; the reader threads are not joined, so
            // their last characters can reach the area after compile returns.
            process.waitFor();
        } catch (Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
        }
    }

    /**
     * Get the compiler arguments this compile uses
     */
    public String getArguments() {
        // Returns a fixed string and does not read the checkboxes or combo box.
        return "-J-mx64m -version -author";
    }

    /**
     * Return the name of the compilers binary executable.
     */
    public String getBinary() {
        return binary.getText();
    }

    /**
     * Return a unique ID for this compiler class so that
     * the compilers can be told appart
     */
    public String getID() {
        // ID 3 sets this tool apart from the sibling tool with ID 4.
        return String.valueOf(ID);
    }

    /**
     * Return the name of the compiler. This name should
     * be unique, please.
     */
    public String getName() {
        return Helper.GRS("JavaDoc2SDK13Compiler.Name");
    }

    /**
     * Return the panel where the compiler can show it's options
     */
    public JPanel getOptionPanel() {
        return this;
    }

    public String toString() {
        // A list or combo box that renders this object shows the localized name.
        return getName();
    }
}
