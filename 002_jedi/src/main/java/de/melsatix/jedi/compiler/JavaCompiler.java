package de.melsatix.jedi.compiler;

import de.melsatix.jedi.ds.JediClass;

import javax.swing.JPanel;

/**
 * Does only make sense in conjunction with javac. If you 
 * happen to have a compiler that uses other parameters, be advised:
 * Don't write a JavaCompiler for your compiler if your compiler
 * is different from the Jdk not only in binaries and parameters but
 * also in behavior, errorformat etc.
 */
public interface JavaCompiler {
	
	/**
	 * Calling this during compilation immediately aborts the current
	 * compilation.
	 */
	public void abortCompilation();
	
	/**
	 * Adds an entry to the classpath unless it is listed already, then
	 * stores the parameters in the current project.
	 * 
	 * @param entry				the classpath entry to add
	 */
	public void addToClasspath(String entry);
	
	/**
	 * The parameters have to set in the current project.
	 */
	public void changeValues();
	
	/**
	 * Returns the arguments that will be passed down the the compiler.
	 * 
	 * @return					the arguments that will be passed down the compiler
	 */
	public String getArguments();
	
	/**
	 * Returns the executable binary for this compiler.
	 * 
	 * @return					the executable binary for this compiler
	 */
	public String getBinary();
	
	/**
	 * Returns the classpath the compiler will be run with.
	 * 
	 * @return					the classpath the compiler will be run with
	 */
	public String getClasspath();
	
	/**
	 * Returns the classpath the compiler will be run with, its entries
	 * joined by <tt>separator</tt>.
	 * 
	 * @param separator			the string put between two entries
	 * 
	 * @return					the classpath the compiler will be run with
	 */
	public String getClasspath(String separator);
	
	/**
	 * Returns the array of errors that occoured during compilation.
	 * Returns an array with zero length there were no errors.
	 * 
	 * @return					the array of errors that occoured during compilation
	 */
	public CompileError[] getErrors();
	
	/**
	 * Returns the globally unique identifier of this compiler.
	 * 
	 * @return					the globally unique identifier of this compiler
	 */
	public String getID();
	
	/**
	 * Returns the name of this compiler, for example 'Jikes', 'JDK',
	 * 'Kaffe', 'Classic Compiler', 'Bean Compiler' or the like.
	 * 
	 * @return					the name of this compiler
	 */
	public String getName();
	
	/**
	 * Returns the panel of this compiler.
	 * 
	 * @return					the panel of this compiler
	 */
	public JPanel getOptionPanel();
	
	/**
	 * A one-liner stating what this compiler is supposed to do.
	 * 
	 * @return					a one-liner stating what this compiler is supposed to do
	 */
	public String getShortDescription();
	
	/**
	 * Called before the panel of this compiler is shown the values
	 * have to be set.
	 */
	public void setValues();
	
	/**
	 * Starts compilation of the given classes. This method has to be 
	 * synchron and return <tt>true</tt> or <tt>false</tt> depending
	 * on wether the compilation was successful.
	 * 
	 * @param classes			the classes to compile
	 * 
	 * @return					true if the compilation was successful, false otherwise
	 */
	public boolean startCompilation(JediClass[] classes);

}
