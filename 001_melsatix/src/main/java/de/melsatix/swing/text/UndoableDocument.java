package de.melsatix.swing.text;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

/**
 * A PlainDocument that records its own edits, so that the text components showing it (HTextField,
 * HTextArea, HEditorPane) can undo and redo them. Each document keeps its own history, so a pane
 * that swaps documents undoes the edits of the one it shows.
 */
public class UndoableDocument extends PlainDocument {
  private final UndoManager undomanager = new UndoManager();

  public UndoableDocument() {
    super();
    addUndoableEditListener(new UndoableEditListener() {
      public void undoableEditHappened(UndoableEditEvent e) {
        undomanager.addEdit(e.getEdit());
      }
    });
  }

  public boolean canRedo() {
    return undomanager.canRedo();
  }

  public boolean canUndo() {
    return undomanager.canUndo();
  }

  /** @return the whole text of the document */
  public String getText() {
    try {
      return getText(0, getLength());
    } catch (BadLocationException ex) {
      // cannot happen: the range is the whole document
      throw new IllegalStateException(ex.toString());
    }
  }

  /** Redoes the last undone edit (callers check canRedo first). */
  public void redo() {
    undomanager.redo();
  }

  /**
   * Replaces the whole text. This is a load, not an edit: the undo history is cleared afterwards.
   * Document listeners are told of the removal and the insertion.
   * @param text new text; <code>null</code> is taken as ""
   */
  public void setText(String text) {
    try {
      replace(0, getLength(), text, null);
    } catch (BadLocationException ex) {
      // cannot happen: the range is the whole document
      throw new IllegalStateException(ex.toString());
    }
    undomanager.discardAllEdits();
  }

  /** Undoes the last edit (callers check canUndo first). */
  public void undo() {
    undomanager.undo();
  }
}
