package de.melsatix.jedi.ds;

/**
 * Receives the progress while a project loads: JediProject and JediPackage count one step per
 * class and describe it. Callers accept null for "no receiver".
 */
public interface MessageReceiver {

	int getCurrent();

	void setCurrent(int current);

	void setCurrentText(String text);

	void setMaximum(int maximum);
}
