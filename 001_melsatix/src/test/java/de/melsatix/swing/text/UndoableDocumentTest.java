/*
 * Checks that setText on an UndoableDocument replaces the text without leaving an undoable edit,
 * with null giving empty text. Later inserts and removes must undo and redo one at a time, in
 * reverse order.
 */
package de.melsatix.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UndoableDocumentTest {
  @Test
  public void setTextIsALoadNotAnEdit() {
    UndoableDocument doc = new UndoableDocument();
    doc.setText("int a;");
    assertEquals("int a;", doc.getText());
    assertFalse(doc.canUndo());
    doc.setText(null);
    assertEquals("", doc.getText());
    assertFalse(doc.canUndo());
  }

  @Test
  public void undoAndRedoEdits() throws Exception {
    UndoableDocument doc = new JavaDocument();
    doc.setText("return;");
    doc.insertString(0, "x++; ", null);
    // Removes the x, which leaves two edits on the undo stack above the loaded text.
    doc.remove(0, 1);
    assertEquals("++; return;", doc.getText());
    doc.undo();
    assertEquals("x++; return;", doc.getText());
    doc.undo();
    assertEquals("return;", doc.getText());
    assertFalse(doc.canUndo());
    assertTrue(doc.canRedo());
    doc.redo();
    assertEquals("x++; return;", doc.getText());
  }
}
