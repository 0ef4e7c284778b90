package de.melsatix.jedi.compiler;

/**
 * Bridge from Jedi to the javac compiler from Sun (jdk1.3), as the jdk1.2 one with its own keys and
 * target 1.3. Its javac knows -target, not -source.
 *
 * @see de.melsatix.jedi.compiler.Java2SDK12Compiler
 */
public class Java2SDK13Compiler extends Java2SDK12Compiler {
	
	/** Unique identifier. */
	private static final int ID = 2;
	
	/**
	 * Creates a new <tt>Java2SDK13Compiler</tt>.
	 */
	public Java2SDK13Compiler() {
		target.addItem("1.3");
	}
	
	public String getID() {
		return Integer.toString(ID);
	}
	
	String getVersion() {
		return "1.3";
	}
}
