package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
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
    final JediEditorFrame editor = TestJedi.start();
    final JediClass tally = editor.getProject().add("test.search").add("Tally", JediClass.CLASS);
    tally.setVariables("int total;");
    final JediMethod add = tally.addMethod("add");
    add.setText("total += 1;\nreturn total;");
    add.setJavaDoc("Adds one to the total.");

    final JTable[] table = new JTable[1];
    EventQueue.invokeAndWait(() -> {
      editor.setClass(tally);
      Jedi.getAction("jedi-open-search-frame").actionPerformed(null);
      SearchFrame frame = Jedi.getSearchFrame();
      List combos = all(frame, JComboBox.class);
      ((JComboBox) combos.get(0)).setSelectedItem("TOTAL");
      ((JComboBox) combos.get(1)).setSelectedItem("sum");
      button(frame, Helper.GRS("SearchFrame.SearchProject")).doClick();
      table[0] = (JTable) all(frame, JTable.class).get(0);
    });
    assertEquals(4, table[0].getRowCount());
    assertEquals("int total;", table[0].getValueAt(0, 3));
    assertEquals("Adds one to the total.", table[0].getValueAt(3, 3));

    EventQueue.invokeAndWait(() -> {
      table[0].setRowSelectionInterval(1, 1);
      button(Jedi.getSearchFrame(), Helper.GRS("SearchFrame.Buttons.Replace")).doClick();
      table[0].setRowSelectionInterval(0, 0);
      button(Jedi.getSearchFrame(), Helper.GRS("SearchFrame.Buttons.Replace")).doClick();
    });
    assertEquals("sum += 1;\nreturn total;", add.getBodyAsPlainText());
    assertEquals("int sum;", tally.getVariablesAsPlainText());
  }

  @Test
  public void signatureFieldsChangeTheModelAndTheClassPopupFindsImplementorsAndSubclasses() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediPackage pkg = editor.getProject().add("test.sig");
    final JediClass shape = pkg.add("Shape", JediClass.INTERFACE);
    final JediClass base = pkg.add("Base", JediClass.CLASS);
    final JediClass square = pkg.add("Square", JediClass.CLASS);
    final JediClass part = square.addInnerClass("Part", JediClass.CLASS);

    EventQueue.invokeAndWait(() -> {
      editor.setClass(square);
      enter(editor, square.getSignature(), "public final class Square extends Base implements Shape, Runnable");
      editor.setClass(part);
      enter(editor, part.getSignature(), "protected static class Part extends Base");
    });
    assertTrue(square.isFinal());
    assertEquals("Base", square.getExtends());
    assertEquals("Shape, Runnable", square.getImplements());
    assertTrue(part.isProtected() && part.isStatic());
    assertEquals("Base", part.getExtends());

    EventQueue.invokeAndWait(() -> {
      editor.setClass(shape);
      Jedi.getAction("jedi-find-implementing-classes").actionPerformed(null);
      editor.setClass(base);
      Jedi.getAction("jedi-find-sub-classes").actionPerformed(null);
    });
    assertEquals("[test.sig.Square [Class]]", found(shape.getFullName()));
    assertEquals("[test.sig.Square [Class], test.sig.Square.Part [Class]]", found(base.getFullName()));
  }

  /** Types a signature into the main window's field that shows the old one, then Enter. */
  private static void enter(JediEditorFrame editor, String old, String signature) {
    for (Object o : all(editor.getTabbedPane(), JTextField.class)) {
      JTextField field = (JTextField) o;
      if (old.equals(field.getText())) {
        field.setText(signature);
        field.postActionEvent();
        return;
      }
    }
    throw new AssertionError("no field shows " + old);
  }

  /** The entries of the result frame whose title names this class. */
  private static String found(String fullName) {
    for (Window w : Window.getWindows()) {
      if (w.isShowing() && w instanceof Frame && ((Frame) w).getTitle().endsWith(fullName)) {
        JList list = (JList) all(w, JList.class).get(0);
        List entries = new ArrayList();
        for (int i = 0; i < list.getModel().getSize(); i++) {
          entries.add(list.getModel().getElementAt(i));
        }
        return entries.toString();
      }
    }
    return null;
  }

  private static AbstractButton button(Component c, String text) {
    for (Object o : all(c, AbstractButton.class)) {
      if (text.equals(((AbstractButton) o).getText())) {
        return (AbstractButton) o;
      }
    }
    throw new AssertionError("no button " + text);
  }

  private static List all(Component c, Class type) {
    List result = new ArrayList();
    if (type.isInstance(c)) {
      result.add(c);
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        result.addAll(all(child, type));
      }
    }
    return result;
  }
}
