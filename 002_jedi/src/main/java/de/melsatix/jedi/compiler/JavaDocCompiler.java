package de.melsatix.jedi.compiler;

import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A javadoc tool: its option panel and a synchronous run that writes the HTML of the current
 * project into a directory.
 */
public interface JavaDocCompiler {

	/**
	 * Runs javadoc over all packages of the current project. Progress and the tool's output are
	 * appended to <tt>messages</tt>.
	 *
	 * @param messages			the text area receiving the output
	 * @param outputDir			the directory the HTML is written to
	 */
	public void compile(JTextArea messages, File outputDir);

	/**
	 * Returns the arguments passed to the tool, as written into a Makefile.
	 *
	 * @return					the arguments passed to the tool
	 */
	public String getArguments();

	/**
	 * Returns the executable binary of this tool.
	 *
	 * @return					the executable binary of this tool
	 */
	public String getBinary();

	/**
	 * Returns the identifier of this tool, unique among the javadoc tools.
	 *
	 * @return					the identifier of this tool
	 */
	public String getID();

	/**
	 * Returns the name of this tool.
	 *
	 * @return					the name of this tool
	 */
	public String getName();

	/**
	 * Returns the option panel of this tool.
	 *
	 * @return					the option panel of this tool
	 */
	public JPanel getOptionPanel();

}
