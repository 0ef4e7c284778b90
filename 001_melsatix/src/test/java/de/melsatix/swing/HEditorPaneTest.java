/*
 * Checks three things about HEditorPane and HJavaEditorPane. Actions added to one pane are found
 * by name only in that pane and are bound through its own keymap. The default tab size is written
 * into every document the pane shows. Undo and redo act on the shown UndoableDocument except when
 * the pane is not editable.
 */
package de.melsatix.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.melsatix.swing.text.JavaDocument;
import de.melsatix.swing.text.UndoableDocument;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class HEditorPaneTest {
  @Test
  public void addedActionsAreFoundAndBoundInThePanesOwnKeymap() {
    HEditorPane a = new HEditorPane();
    HEditorPane b = new HJavaEditorPane();
    Action compile = new AbstractAction("jedi-compile") {
      public void actionPerformed(ActionEvent e) {
      }
    };
    a.addActions(new Action[] { compile });
    assertSame(compile, a.getAction("jedi-compile"));
    // The second pane never had the action added, so the lookup is per instance, while a built-in
    // action such as copy-to-clipboard is still found.
    assertNull(b.getAction("jedi-compile"));
    assertNotNull(a.getAction("copy-to-clipboard"));

    // as Prefs_Editor.setKeyStrokesForEditor: clear one pane's bindings, bind an added action
    KeyStroke f9 = KeyStroke.getKeyStroke("F9");
    b.getKeymap().addActionForKeyStroke(f9, b.getAction("copy-to-clipboard"));
    a.getKeymap().removeBindings();
    a.getKeymap().addActionForKeyStroke(f9, a.getAction("jedi-compile"));
    assertSame(compile, a.getKeymap().getAction(f9));
    // Removing all bindings from a's keymap left b's F9 binding in place, so the two panes do not
    // share a keymap.
    assertEquals("copy-to-clipboard", b.getKeymap().getAction(f9).getValue(Action.NAME));
  }

  @Test
  public void tabSizeFollowsEverySwappedDocument() {
    HEditorPane pane = new HJavaEditorPane();
    assertTrue(pane.getDocument() instanceof JavaDocument);
    HEditorPane.setDefaultTabSize(4);
    assertEquals(4, pane.getDocument().getProperty(PlainDocument.tabSizeAttribute));
    UndoableDocument doc = new UndoableDocument();
    pane.setDocument(doc);
    assertEquals(4, doc.getProperty(PlainDocument.tabSizeAttribute));
    // The default is static, so the test leaves it at 8 instead of 4 for later code in the same
    // JVM.
    HEditorPane.setDefaultTabSize(8);
  }

  @Test
  public void undoWorksOnTheShownDocumentButNotInAReadOnlyPane() throws Exception {
    UndoableDocument doc = new JavaDocument();
    doc.setText("a");
    doc.insertString(1, "b", null);
    HEditorPane view = new HJavaEditorPane();
    view.setDocument(doc);
    view.setEditable(false);
    view.undo();
    assertEquals("ab", doc.getText());
    HEditorPane editor = new HEditorPane();
    editor.setDocument(doc);
    editor.undo();
    assertEquals("a", doc.getText());
    editor.redo();
    assertEquals("ab", doc.getText());
  }
}
