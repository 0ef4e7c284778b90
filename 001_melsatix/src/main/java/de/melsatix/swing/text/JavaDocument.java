package de.melsatix.swing.text;

/**
 * The document of Java source text (method bodies, class variables). It is an UndoableDocument
 * because the editor panes cast their document to that class for undo and redo. Colouring, if
 * any, belongs to the view of HJavaEditorPane, not to the document.
 */
public class JavaDocument extends UndoableDocument {
}
