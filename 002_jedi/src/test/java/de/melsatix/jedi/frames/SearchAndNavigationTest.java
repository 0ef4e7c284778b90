/*
 * Drives the started IDE on the event thread to check project search and replace, the signature
 * text fields, and the class popup's searches for implementors and subclasses. Each test builds
 * packages and classes in the editor's project, works the widgets through Jedi actions and Gui
 * helpers inside EventQueue.invokeAndWait, and then asserts on the model or on the widgets'
 * contents. The helpers enter and found locate widgets by the text or title they show, so they
 * depend on what the frames display.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;

import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Search and replace from the toolbar's search frame, the signature fields of the main window,
 * and the class popup's find implementing classes and find sub classes, in the started IDE.
 */
public class SearchAndNavigationTest {

  @Test
  public void searchesTheProjectAndReplacesTheSelectedHits() throws Exception {
    // Tally gets a field and a method whose body and javadoc both hold the word total, so the
    // search finds hits in three different parts of the class.
    final JediEditorFrame editor = TestJedi.start();
    final JediClass tally = editor.getProject().add("test.search").add("Tally", JediClass.CLASS);
    tally.setVariables("int total;");
    final JediMethod add = tally.addMethod("add");
    add.setText("total += 1;\nreturn total;");
    add.setJavaDoc("Adds one to the total.");

    // A one-element array carries the result table out of the lambda, whose captured locals must
    // be effectively final.
    final JTable[] table = new JTable[1];
    EventQueue.invokeAndWait(() -> {
      editor.setClass(tally);
      Jedi.getAction("jedi-open-search-frame").actionPerformed(null);
      SearchFrame frame = Jedi.getSearchFrame();
      List<JComboBox> combos = Gui.all(frame, JComboBox.class);
      // The first combo box holds the search text and the second the replacement; the upper-case
      // TOTAL still matches total.
      combos.get(0).setSelectedItem("TOTAL");
      combos.get(1).setSelectedItem("sum");
      Gui.button(frame, Helper.GRS("SearchFrame.SearchProject")).doClick();
      table[0] = Gui.all(frame, JTable.class).get(0);
    });
    // Four hits are expected: the field line, the two body lines and the javadoc, with column 3
    // holding the matched line.
    assertEquals(4, table[0].getRowCount());
    assertEquals("int total;", table[0].getValueAt(0, 3));
    assertEquals("Adds one to the total.", table[0].getValueAt(3, 3));

    EventQueue.invokeAndWait(() -> {
      // Only the selected rows are replaced: row 1, the first body line, and then row 0, the
      // field; the return line is left as it was, as the assertions below show.
      table[0].setRowSelectionInterval(1, 1);
      Gui.button(Jedi.getSearchFrame(), Helper.GRS("SearchFrame.Buttons.Replace")).doClick();
      table[0].setRowSelectionInterval(0, 0);
      Gui.button(Jedi.getSearchFrame(), Helper.GRS("SearchFrame.Buttons.Replace")).doClick();
    });
    assertEquals("sum += 1;\nreturn total;", add.getBodyAsPlainText());
    assertEquals("int sum;", tally.getVariablesAsPlainText());
  }

  @Test
  public void searchingTheProjectWhileNoMethodIsOpenFindsMethodBodiesWithTheirLine() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    // The open class Empty has no methods, so the search runs while no method is shown, and the
    // hit must still come from Counter's body.
    final JediPackage pkg = editor.getProject().add("test.nomethod");
    final JediClass empty = pkg.add("Empty", JediClass.CLASS);
    pkg.add("Counter", JediClass.CLASS).addMethod("count").setText("int hits = 0;\nreturn hits;");

    final JTable[] table = new JTable[1];
    EventQueue.invokeAndWait(() -> {
      editor.setClass(empty);
      Jedi.getAction("jedi-open-search-frame").actionPerformed(null);
      SearchFrame frame = Jedi.getSearchFrame();
      Gui.all(frame, JComboBox.class).get(0).setSelectedItem("hits = 0;");
      Gui.button(frame, Helper.GRS("SearchFrame.SearchProject")).doClick();
      table[0] = Gui.all(frame, JTable.class).get(0);
    });
    // Only the matching first line of the two-line body is listed.
    assertEquals(1, table[0].getRowCount());
    assertEquals("int hits = 0;", table[0].getValueAt(0, 3));
  }

  @Test
  public void signatureFieldsChangeTheModelAndTheClassPopupFindsImplementorsAndSubclasses() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediPackage pkg = editor.getProject().add("test.sig");
    // An interface, two classes and an inner class of Square give the later searches one
    // implementor and subclasses at two nesting levels.
    final JediClass shape = pkg.add("Shape", JediClass.INTERFACE);
    final JediClass base = pkg.add("Base", JediClass.CLASS);
    final JediClass square = pkg.add("Square", JediClass.CLASS);
    final JediClass part = square.addInnerClass("Part", JediClass.CLASS);

    EventQueue.invokeAndWait(() -> {
      editor.setClass(square);
      // One full signature typed into the field sets the modifiers, the superclass and the
      // interface list of the class, as the assertions after this block check.
      enter(editor, square.getSignature(), "public final class Square extends Base implements Shape, Runnable");
      editor.setClass(part);
      enter(editor, part.getSignature(), "protected static class Part extends Base");
    });
    assertTrue(square.isFinal());
    assertEquals("Base", square.getExtends());
    assertEquals("Shape, Runnable", square.getImplements());
    assertTrue(part.isProtected() && part.isStatic());
    assertEquals("Base", part.getExtends());

    // Each find action opens a result frame whose title ends with the searched class's full name,
    // which found reads back.
    EventQueue.invokeAndWait(() -> {
      editor.setClass(shape);
      Jedi.getAction("jedi-find-implementing-classes").actionPerformed(null);
      editor.setClass(base);
      Jedi.getAction("jedi-find-sub-classes").actionPerformed(null);
    });
    assertEquals("[test.sig.Square [Class]]", found(shape.getFullName()));
    // Part is listed under its nested name test.sig.Square.Part, found through the extends clause
    // set on the inner class.
    assertEquals("[test.sig.Square [Class], test.sig.Square.Part [Class]]", found(base.getFullName()));
  }

  /** Types a signature into the main window's field that shows the old one, then Enter. */
  private static void enter(JediEditorFrame editor, String old, String signature) {
    // The field is found by the text it shows, so old must equal the current text of a field in
    // the tabbed pane exactly.
    JTextField field = Gui.field(editor.getTabbedPane(), old);
    field.setText(signature);
    // postActionEvent fires the field's action listeners as pressing Enter would, which is what
    // applies the new text.
    field.postActionEvent();
  }

  /** The entries of the result frame whose title names this class. */
  private static String found(String fullName) throws InterruptedException {
    // The lambda maps a Frame whose title ends with the full class name to itself and maps any
    // other window to null.
    Frame frame = Gui.showing(w -> w instanceof Frame && ((Frame) w).getTitle().endsWith(fullName) ? (Frame) w : null);
    JList list = Gui.all(frame, JList.class).get(0);
    List entries = new ArrayList();
    // The model's entries are copied into a list, so that its toString gives the bracketed,
    // comma-separated form the tests compare.
    for (int i = 0; i < list.getModel().getSize(); i++) {
      entries.add(list.getModel().getElementAt(i));
    }
    return entries.toString();
  }
}
