/*
 * Contract for a launcher that runs a method's class in an external Java VM, supplies its settings
 * panel and exchanges those settings with project properties.
 */
package de.melsatix.jedi.runtime;

import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.frames.ExceptionFrame;

import javax.swing.JPanel;

public interface JavaRuntime {
	void abortProgram();
	void changeValues();
	String getArguments();
	String getBinary();
	String getClasspath();
	String getID();
	String getName();
	JPanel getOptionPanel();
	String getOptions();
	String getShortDescription();
	int runProgram(JediMethod method, ExceptionFrame exceptionFrame);
	void setValues();
}
