/*
 * Loads a named project in the background and relays its progress to a ProgressTask display. run()
 * builds a JediProject with this loader as its MessageReceiver. The JediProject constructor resets
 * current to 0, sets the maximum from the project's stored class count (10 if none is stored), and
 * sets a new text for each package. The getters hand those values back.
 */
package de.melsatix.jedi.ds;

import de.melsatix.jreqtools.ProgressTask;

public class JediProjectLoader extends ProgressTask implements MessageReceiver {
	private static final boolean DEBUG = false;

	private String name = null;

	private String currentText = "";

	private JediProject project = null;

	private int current = 0;

	private int maximum = 100;

	public JediProjectLoader(String name) {
		this.name = name;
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
	 * @see de.melsatix.jreqtools.ProgressTask#getDescriptionForTitle()
	 */
	public String getDescriptionForTitle() {
		return Helper.GRS("Project.Title", this.name);
	}

	public String getDescriptionMessage() {
		return Helper.GRS("Project.Message", this.name);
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

	/**
	 * Null until run() has finished building the project.
	 */
	public JediProject getProject() {
		return project;
	}

	public void run() {
		project = new JediProject(this.name, this);
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public void setCurrentText(String currentText) {
		this.currentText = currentText;
	}

	/**
	 * Receives the project's stored noOfClasses value before any package is loaded.
	 */
	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}
}
