/*
 * Modal dialog that exports the open project in one of two ways, picked by the selected tab. The
 * Java tab writes the project into a directory through a JediProjectSaver driven by a
 * ProgressTracker. The JPF tab runs an external jar tool that packs the project directory and
 * every package directory under the home directory into one archive. The compiler, runtime and
 * javadoc combos read from and write back to the shared preference frames, and setVisible(true)
 * re-syncs them and the enabled states each time the dialog opens. Checkbox and path fields are
 * handed to Jedi.addPrefs under ExportDialog.* keys.
 */
package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.compiler.JavaDocCompiler;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.ds.JediProjectSaver;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.jreqtools.TextRequester;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class ExportDialog extends JDialog {

    private static final boolean DEBUG = false;
    
    /**
     * Tab indices used by doExport and the error paths; they hold only because the constructor
     * adds the Java tab first and the JPF tab second.
     */
    private static final int TAB_INDEX_JAVA = 0;
    private static final int TAB_INDEX_JPF = 1;

    private JTabbedPane tabbedPane = new JTabbedPane();
    
	private JButton export =
		new JButton(Helper.GRS("ExportDialog.Button.Export"), HIconFactory.getButtonIcon("ok"));
    
    private JButton close =
        new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));
    
    /**
     * Target directory for the Java export; the chooser offers directories only.
     */
    private HFileString directory = 
        new HFileString("", JFileChooser.DIRECTORIES_ONLY);

	/**
	 * Both boxes start ticked; they become the start-script and makefile flags passed to the
	 * JediProjectSaver.
	 */
	private JCheckBox makefile = new JCheckBox("", true);
	private JCheckBox startScripts = new JCheckBox("", true);
    
    /**
     * The three combo lists are filled once, here, from the preference frames; the dialog never
     * reloads them later.
     */
    private JComboBox compiler =
        new JComboBox(Jedi.getCompilerPrefsFrame().getAvailableCompilers());
    
    private JComboBox runtime =
        new JComboBox(Jedi.getRuntimePrefsFrame().getAvailableRuntimes());
    
    private JComboBox javadoc =
       new JComboBox(Jedi.getJavaDocCompilerFrame().getAvailableJavaDocCompilers());

    /**
     * Starts unticked; it sets the saver's manifest flag and decides whether the edit-manifest
     * button is usable.
     */
    private JCheckBox manifest = new JCheckBox("", false);

	private JButton editManifest =
		new JButton(Helper.GRS("ExportDialog.EditManifest"));

    /**
     * Path of the external jar executable used only by the JPF export; the starting path depends
     * on whether SwingUtils reports a Windows system.
     */
    private HFileString jar =
        new HFileString((SwingUtils.isWindowsSystem() ? "C:\\j2sdk1.4.0\\bin\\jar.exe" : "/opt/j2sdk1.4.0/bin/jar"));
	
    /**
     * Output archive for the JPF export; the constructor adds a *.jpf filter and save mode.
     */
    private HFileString file = new HFileString(".jpf");

	/**
	 * Builds both tabs, wires the listeners, lays out and packs the dialog, and only then
	 * registers its components with Jedi.addPrefs.
	 */
	public ExportDialog(JFrame frame) {
		super(frame, Helper.GRS("ExportDialog.Title"), true);
        file.addChoosableFileFilter(new FileFilter.SuffixFileFilter(
                ".jpf",
                "Jedi Project Files (*.jpf)"));
        file.setSaveMode();
        directory.setSaveMode();
        
        // Adding order fixes the tab indices: Java becomes 0 and JPF becomes 1, matching
        // TAB_INDEX_JAVA and TAB_INDEX_JPF.
        this.tabbedPane.addTab(
            Helper.GRS("ExportDialog.MethodJava"), createPanel_Java());
        
        this.tabbedPane.addTab(
            Helper.GRS("ExportDialog.MethodJedi"), createPanel_Jedi());

        // The three tool combos are enabled only while the makefile box is ticked; this listener
        // covers user clicks and setVisible covers every reopening.
        makefile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                compiler.setEnabled(makefile.isSelected());
                runtime.setEnabled(makefile.isSelected());
                javadoc.setEnabled(makefile.isSelected());
            }
        });

        this.manifest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editManifest.setEnabled(manifest.isSelected());
            }
        });
        
        this.editManifest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editManifest();
            }
        });        

		// A new selection goes straight into the shared compiler preference frame rather than
		// staying local to this dialog; the javadoc and runtime combos below do the same with
		// their frames.
		this.compiler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Jedi.getCompilerPrefsFrame().setCompiler(
					(JavaCompiler)compiler.getSelectedItem());
			}
		});
		
        this.javadoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Jedi.getJavaDocCompilerFrame().setJavaDocCompiler(
                    (JavaDocCompiler)javadoc.getSelectedItem());
            }
        });
        
        this.runtime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Jedi.getRuntimePrefsFrame().setRuntime(
                    (JavaRuntime)runtime.getSelectedItem());
            }
        });
        
		export.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doExport();
			}
		});

        // Close only hides the dialog, so the same instance and its field values are reused the
        // next time it is shown.
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

		// Outer grid: tabs on row 0 take all spare space, a separator fills row 1, and row 2 holds
		// an empty filler followed by the Export and Close buttons.
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.setBorder(UIPreferences.getFrameBorder());

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        contentPane.add(this.tabbedPane, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(new HSeparator(), gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The empty panel takes weightx 1.0 and absorbs the spare width, which keeps Export and
        // Close at their natural size on the right.
        contentPane.add(new JPanel(), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(this.export, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(this.close, gridBagConstraints);

		setContentPane(contentPane);
		pack();

        // Registration comes after pack(), so every component handed over already exists inside
        // the finished layout.
        Jedi.addPrefs("ExportDialog", this);
        Jedi.addPrefs("ExportDialog.TabbedPane", this.tabbedPane);
		Jedi.addPrefs("ExportDialog.Directory", directory);
        Jedi.addPrefs("ExportDialog.Jar", this.jar);
        Jedi.addPrefs("ExportDialog.File", this.file);
		Jedi.addPrefs("ExportDialog.CreateStartScripts", startScripts);
		Jedi.addPrefs("ExportDialog.CreateMakefile", makefile);
		Jedi.addPrefs("ExportDialog.Manifest", manifest);
	}
    
    /**
     * Two-column form with labels in column 0 and controls in columns 1 to 2; the manifest row
     * splits the control area between the checkbox and the edit button.
     */
    private JPanel createPanel_Java() {
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(UIPreferences.getFrameBorder());

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("ExportDialog.Directory"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(this.directory, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("ExportDialog.StartScripts"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(this.startScripts, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("ExportDialog.Makefile"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(this.makefile, gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("ExportDialog.Manifest"), SwingConstants.LEFT), gridBagConstraints);

        // Unlike the other rows, gridwidth is 1 here because column 2 of this row holds the
        // edit-manifest button.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(this.manifest, gridBagConstraints);
        
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(this.editManifest, gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The "- " prefix marks the compiler, runtime and javadoc rows as belonging to the
        // makefile option that enables them.
        panel.add(new JLabel("- " + Helper.GRS("ExportDialog.Compiler"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(this.compiler, gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel("- " + Helper.GRS("ExportDialog.Runtime"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(this.runtime, gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel("- " + Helper.GRS("ExportDialog.JavaDoc"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(this.javadoc, gridBagConstraints);
        
        return panel;
    }
    
    /**
     * No fill is set in this method, so the jar and file fields keep whatever fill
     * UIPreferences.getGridBagConstraints returned.
     */
    private JPanel createPanel_Jedi() {
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(UIPreferences.getFrameBorder());

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        panel.add(new JLabel(Helper.GRS("ExportDialog.Jar"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        panel.add(this.jar, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        panel.add(new JLabel(Helper.GRS("ExportDialog.File"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        panel.add(this.file, gridBagConstraints);
        
        return panel;
    }
	
    /**
     * Runs the export that matches the visible tab; any other index does nothing.
     */
    public void doExport() {
        if (this.tabbedPane.getSelectedIndex() == TAB_INDEX_JAVA) {
            doExport_Java();
        } 
        else 
        if (this.tabbedPane.getSelectedIndex() == TAB_INDEX_JPF) {
            doExport_JPF();
        }
    }

	/**
	 * Exports to the path in the file field; the overload below does all the checks.
	 */
	public void doExport_JPF() {
        doExport_JPF(this.file.getFile());
    }
    
    /**
     * Checks run in this order: jar path null (beep), jar is a directory or missing (reopen on the
     * JPF tab with an error), target null (beep), target is a directory (error), target exists
     * (ask before overwriting). Only after that does it save the project and run the jar tool.
     */
    public void doExport_JPF(File file) {
        File jar = this.jar.getFile();
        if (jar == null)
		{
			getToolkit().beep();
			return;
		}

        // setVisible(true) brings the dialog back with the JPF tab selected, because this public
        // method can also be called while the dialog is hidden.
        if (jar.isDirectory()) {
            setVisible(true);
            this.tabbedPane.setSelectedIndex(TAB_INDEX_JPF);
            JReqTools.showError(
                Jedi.getEditor(),
                Helper.GRS("ExportDialog.Error.IsDirectory", jar.toString()));
            return;
        }
        if (!jar.exists()) {
            setVisible(true);
            this.tabbedPane.setSelectedIndex(TAB_INDEX_JPF);
            JReqTools.showError(
                Jedi.getEditor(),
                Helper.GRS("ExportDialog.Error.FileNotFound", jar.toString()));
            return;
        }

		if (file == null)
		{
			getToolkit().beep();
			return;
		}
		// Unlike the jar checks, a directory target shows the error without reopening the dialog
		// or switching tabs.
		if (file.isDirectory()) {
			JReqTools.showError(
				Jedi.getEditor(),
				Helper.GRS("ExportDialog.Error.IsDirectory", file.toString()));
			return;
		}
		// If the user declines the overwrite question, the method returns before anything is saved
		// or run.
		if (file.exists())
			if (!JReqTools.showQuestion(
				Jedi.getEditor(),
				Helper.GRS("ExportDialog.Question.FileExists", file.toString())))
				return;

		JediProject project = Jedi.getEditor().getProject();
        // Pending changes are written first so the archive picks up the project's current on-disk
        // files.
        project.saveChanges();

        // The home directory is quoted once and reused after each -C option.
        String homeDirectory = "\"" + JediPrefs.getHomeDirectory().toString() + "\"";
		StringBuffer command = new StringBuffer(100);
		{
			command.append(jar.toString());
			command.append(" cfM ");
			command.append("\"" + file.toString() + "\"");

            // Add the project directory    
            command.append(" -C ");
			command.append(homeDirectory);
            command.append(" projects").append(File.separator);
			command.append(project.getName());
        
            // Add all project packages
            JediPackage[] packages = project.getPackages();
			// One -C pair is added per package; a project with no packages archives only its
			// project directory.
			for (int i = 0; i < packages.length; i++) {
                command.append(" -C ");
                command.append(homeDirectory);
                command.append(" packages").append(File.separator);
				command.append(packages[i].getName());
            }
        }
    

        try {
      		CompilerFrame.log("Executing '" + command + "'");

            // The StringBuffer is split into arguments by JediUtils.toCommandArray rather than
            // passed as one string.
            Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
            // waitFor blocks the calling thread until jar exits, so the exit value and the file
            // length reported below are final.
            process.waitFor();
            if (process.exitValue() != 0) {
                JReqTools.showError(
                    Jedi.getEditor(),
                    Helper.GRS("ExportDialog.Error.ExitValueNot0"));
                return;
            }
        } 
        catch (Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
            return;
        }

        // The created message fills its first placeholder with the target path and its second with
        // the file size in bytes.
        JReqTools.showMessage(
            Jedi.getEditor(),
            Helper.GRS(
                "ExportDialog.Message.FileCreated",
                file.toString(),
                "" + file.length()));

        setVisible(false);
    }

    /**
     * Rejects a missing directory name or a path that is an existing plain file, creates the
     * directory if needed, then hands the work to a JediProjectSaver under a ProgressTracker.
     * Errors here use this dialog as parent, whereas the JPF path uses the editor.
     */
    public void doExport_Java() {
        JediProject project = Jedi.getEditor().getProject();

        File file = this.directory.getFile();
        if (file == null) {
            setVisible(true);
            this.tabbedPane.setSelectedIndex(TAB_INDEX_JAVA);
            JReqTools.showError(
                this,
                Helper.GRS("ExportDialog.Error.NoDirectoryName"));
            return;
        }

        // A path that does not exist passes this check and is created by mkdirs below; an existing
        // directory is reused as it is.
        if ((file.exists()) && (file.isFile())) {
            setVisible(true);
            this.tabbedPane.setSelectedIndex(TAB_INDEX_JAVA);
            JReqTools.showError(
                this,
                Helper.GRS("ExportDialog.Error.IsPlainFile", file.getPath()));
            return;
        }

        file.mkdirs();
        
        // The saver gets the three checkbox states; the combos are not passed to it here.
        JediProjectSaver projectSaver = new JediProjectSaver(this, project, file);
        projectSaver.setCreateStartScripts(this.startScripts.isSelected());
        projectSaver.setCreateMakefile(this.makefile.isSelected());
        projectSaver.setCreateManifest(this.manifest.isSelected());
        
        ProgressTracker progressTracker =
            new ProgressTracker(
                Helper.GRS("ExportDialog.Exporting"),
                Helper.GRS(
                    "ExportDialog.ExportMessage",
                    project.getName(),
                    file.getAbsolutePath()),
                projectSaver);
        
        // The dialog is hidden before the tracker starts, and the tracker's dialog is parented to
        // the editor.
        setVisible(false);
        progressTracker.start(Jedi.getEditor());
    }
    
    /**
     * Lets the user edit the project's "Manifest" property. If the property is empty or missing, a
     * default text is built first: version line, creator line and a Main-Class line. Only OK
     * stores the edited text; cancelling leaves the property unchanged and the generated default
     * unsaved. Storing an empty text brings the generated default back next time.
     */
    private void editManifest() {
        JediProject project = Jedi.getEditor().getProject();
        
        String dflt = project.getProperty("Manifest", "");
        if (dflt.equals("")) {
            StringBuffer buffer = new StringBuffer(200);
            buffer.append("Manifest-Version: 1.0").append("\n");
            buffer.append("Created-By: Jedi (http://www.jedi-editor.example/jedi)").append("\n");
            
            // The Main-Class line prefers the run method chosen in the compiler frame and falls
            // back to the project's main methods.
            JediMethod method = Jedi.getCompilerFrame().getRunMethod();
            if (method == null)
            {
                JediMethod[] methods = project.getMainMethods();
                // If no run method is set, the first main method in array order is used; with no
                // main methods, method stays null.
                if (methods.length > 0) {
                    // Nicht wirklich eindeutig...
                    method = methods[0];
                }
            }
            
            // The value is the full name of the method's parent, for example "Main-Class:
            // a.b.Main" for a main method in class a.b.Main. It is left empty when no method was
            // found.
            buffer.append("Main-Class: ").append((method != null) ? method.getParent().getFullName() : "").append("\n");
            dflt = buffer.toString();
        }
        
        TextRequester r = new TextRequester(
                            Helper.GRS("ExportDialog.EditManifest.Title"),
                            Helper.GRS("ExportDialog.EditManifest.Message"),
                            dflt);
        r.setParentComponent(this.editManifest);
        if (r.request(this) == TextRequester.OK) {
            project.putProperty("Manifest", r.getText());
        }
    }
    
    /**
     * On showing, reloads the combo selections from the preference frames and recomputes the
     * enabled states from the checkboxes. This is needed because setSelected on a checkbox does
     * not fire its ActionListeners, so those listeners alone cannot keep the states in step.
     * Hiding goes straight to the superclass.
     */
    public void setVisible(boolean b) {
        if (b) {
            this.compiler.setSelectedItem(Jedi.getCompilerPrefsFrame().getCompiler());
            this.runtime.setSelectedItem(Jedi.getRuntimePrefsFrame().getRuntime());
            this.javadoc.setSelectedItem(Jedi.getJavaDocCompilerFrame().getJavaDocCompiler());
            this.editManifest.setEnabled(this.manifest.isSelected());
            this.compiler.setEnabled(this.makefile.isSelected());
            this.runtime.setEnabled(this.makefile.isSelected());
            this.javadoc.setEnabled(this.makefile.isSelected());
        }
        
        super.setVisible(b);
    }
}
