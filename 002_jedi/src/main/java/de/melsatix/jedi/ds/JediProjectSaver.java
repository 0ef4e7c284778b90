/*
 * Exports a project as a complete distribution package and supplies the options and progress
 * values for that export. run() sets the maximum to the project's class count, then passes this
 * object to JediProject.export. The export reads the three create flags to decide whether to write
 * start scripts, a manifest and a Makefile, so the flags must be set before run().
 */
package de.melsatix.jedi.ds;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTask;

import java.io.File;

import javax.swing.JDialog;

public class JediProjectSaver extends ProgressTask {
	private static final boolean DEBUG = false;

	String currentText = "";

	int current = 0;

	private int maximum = 100;

	private JediProject project = null;

	private File dir = null;

	private JDialog parent = null;

	boolean createStartScripts = true;

	boolean createMakefile = true;

	/**
	 * Off by default. When set, export writes the project's Manifest property to src/MANIFEST.MF,
	 * and the generated Makefile then passes it to jar.
	 */
	boolean createManifest = false;

	public JediProjectSaver(JDialog parent, JediProject project, File dir) {
		this.parent = parent;
		this.project = project;
		this.dir = dir;
	}

	public boolean getCreateMakefile() {
		return createMakefile;
	}

	public boolean getCreateManifest() {
		return createManifest;
	}

	public boolean getCreateStartScripts() {
		return createStartScripts;
	}

	/**
	 * @see de.melsatix.jreqtools.ProgressTask#getCurrent()
	 */
	public int getCurrent() {
		return current;
	}

	/**
	 * @see de.melsatix.jreqtools.ProgressTask#getCurrentText()
	 */
	public String getCurrentText() {
		return currentText;
	}

	/**
	 * @see de.melsatix.jreqtools.ProgressTask#getMaximum()
	 */
	public int getMaximum() {
		return maximum;
	}

	/**
	 * @see de.melsatix.jreqtools.ProgressTask#getMinimum()
	 */
	public int getMinimum() {
		return 0;
	}

	public void run() {
		this.maximum = project.countClasses();

		// export keeps going through all packages even after one fails and returns false if any
		// failed; the error is then shown over the parent dialog.
		if (!project.export(dir, JediProject.EXPORT_COMPLETE_PACKAGE, this)) {
			JReqTools.showError(parent, Helper.GRS("Project.Error2"));
		}
	}

	public void setCreateMakefile(boolean createMakefile) {
		this.createMakefile = createMakefile;
	}

	public void setCreateManifest(boolean createManifest) {
		this.createManifest = createManifest;
	}

	public void setCreateStartScripts(boolean createStartScripts) {
		this.createStartScripts = createStartScripts;
	}
}
