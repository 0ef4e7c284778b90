package de.melsatix.jedi.parser;

/**
 * A range of source text. Lines and columns are 1-based, a tab counts as one column and endColumn
 * is inclusive.
 */
public class FileLocation {
    public int beginLine;

    public int beginColumn;

    public int endLine;

    public int endColumn;

    public FileLocation() {
    }
}
