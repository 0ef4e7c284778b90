package de.melsatix.jedi.compiler;

import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;

import org.apache.log4j.Logger;

/**
 * A data representation of a compile error or compile warning.
 *
 */
public class CompileError {

    private static final Logger LOGGER = Logger.getLogger(CompileError.class.getName());

    /**
     * package that contains line which produced compile error.
     */
    public JediPackage errPackage;
    /**
     * class that contains line which produced compile error.
     */
    public JediClass errClass;
    /**
     * method that contains line which produced compile error.
     */
    public JediMethod errMethod;
    /**
     * error (or warning) text
     */
    public String errText;
    /**
     * line of source that produced compile error
     */
    public String sourceText;
    /**
     * additional information, e.g. full path to source (package and class
     * names only)
     */
    public String additionalInfo;
    /**
     * line in source that produced compile error
     */
    public int errLine;
    /**
     * Column within errLine where the error was reported. It is set only by the full constructor
     * and stays 0 after the no-argument constructor.
     */
    public int errColumn;
    /**
     * {@link de.melsatix.jedi.compiler.JavaCompiler#COMPILEOUT_ERROR},
     * {@link de.melsatix.jedi.compiler.JavaCompiler#COMPILEOUT_CONTEXT} or
     * {@link de.melsatix.jedi.compiler.JavaCompiler#COMPILEOUT_WARNING}.
     */
    public int errType;

    /**
     * Constructor for CompileError.
     */
    protected CompileError() {
        // Leaves every reference field null and every int field 0. It is protected, so only
        // subclasses or package members can build an empty instance and fill the public fields
        // later.
        super();
    }

    /**
     * Constructor for CompileError.
     *
     * @param errPackage package that contains line which produced compile error
     * @param errClass class that contains line which produced compile error
     * @param errMethod method that contains line which produced compile error
     * @param errText error (or warning) text
     * @param sourceText line of source that produced compile error
     * @param errLine line in source that produced compile error
     * @param errColumn column in line that produced compile error
     * @param errType {@link
     * de.melsatix.jedi.compiler.JavaCompiler#COMPILEOUT_ERROR}, {@link
     * de.melsatix.jedi.compiler.JavaCompiler#COMPILEOUT_CONTEXT} or {@link
     * de.melsatix.jedi.compiler.JavaCompiler#COMPILEOUT_WARNING}.
     * @param additionalInfo addition information.
     */
    public CompileError(JediPackage errPackage, JediClass errClass,
            JediMethod errMethod, String errText, String sourceText,
            int errLine, int errColumn, int errType, String additionalInfo) {

        // No argument is checked. Package, class, method and texts may all be null, and toString
        // copes with null package, class and method.
        this.errPackage = errPackage;
        this.errClass = errClass;
        this.errMethod = errMethod;
        this.errText = errText;
        this.errLine = errLine;
        this.errType = errType;
        this.errColumn = errColumn;
        this.sourceText = sourceText;
        this.additionalInfo = additionalInfo;
    }

    /**
     * get descriptive information about compile error
     *
     * @return String
     */
    @Override
    public String toString() {

        // A missing package, class or method prints as the literal word null, so an error with no
        // known location still yields a readable string.
        String packagex = (errPackage != null) ? errPackage.getName() : "null";
        String classx = (errClass != null) ? errClass.getName() : "null";
        String methodx = (errMethod != null) ? errMethod.getName() : "null";

        // Only location and text are printed. Line, column, type, source text and additional info
        // are left out of this string.
        StringBuffer sb = new StringBuffer();
        sb.append("CompileError[");
        sb.append("package=");
        sb.append(packagex);
        sb.append(", class=");
        sb.append(classx);
        sb.append(", method=");
        sb.append(methodx);
        sb.append(", text=");
        sb.append(errText);
        sb.append("]");

        return sb.toString();
    }
}
