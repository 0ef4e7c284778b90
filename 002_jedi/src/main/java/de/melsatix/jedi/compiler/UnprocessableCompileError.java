package de.melsatix.jedi.compiler;

/**
 * Stands for compiler output that maps to no package, class or line. The compiler frame never
 * shows it and never deletes files for it.
 */
public class UnprocessableCompileError extends CompileError {
}
