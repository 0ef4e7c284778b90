/*
 * Drives the method popup's actions through the running IDE on a class made directly in the
 * project. Each action that opens a dialog has its answer registered first on a waiting thread.
 * The effects are checked on the class's method list, on its signature and variables text, and,
 * after saveChanges, on the saved class file.
 */
package de.melsatix.jedi.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The method popup's jobs in the started IDE: add method, constructor, initializer, properties,
 * the signature field, copy, rename, delete and a new view.
 */
public class MethodActionsTest {

  @Test
  public void addEditCopyRenameAndDeleteMethods() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediPackage pkg = editor.getProject().add("test.methods");
    final JediClass counter = pkg.add("Counter", JediClass.CLASS);
    // The package and then the class are made current on the event thread, so that the method
    // actions act on Counter.
    EventQueue.invokeAndWait(() -> {
      editor.setPackage(pkg);
      editor.setClass(counter);
    });

    Gui.answerString("count");
    Gui.perform("jedi-add-method");
    final JediMethod count = editor.getCurrentMethod();
    assertEquals("count", count.getName());
    EventQueue.invokeAndWait(() -> {
      // Gui.field finds the signature field by the text it shows, so the lookup uses the old
      // signature; postActionEvent commits the new text as Enter would.
      JTextField signature = Gui.field(editor.getTabbedPane(), count.getSignature());
      signature.setText("protected static int count(int from) throws java.io.IOException");
      signature.postActionEvent();
    });
    assertEquals("protected static int count(int from) throws java.io.IOException", count.getSignature());

    // No answer is registered for these two actions, as neither opens a dialog here.
    Gui.perform("jedi-add-constructor");
    Gui.perform("jedi-add-initializer");
    TestJedi.answer(OkCancelRequester.class, d -> {
      // several properties: the dialog's second tab
      Gui.all(d, JTabbedPane.class).get(0).setSelectedIndex(1);
      // In the list checked below, size gets only getSize and label gets both accessors, so noset
      // leaves out the setter.
      Gui.all(d, JTextArea.class).get(0).setText("int size noset\nString label");
      Gui.button(d, JReqTools.getResourceString("Ok")).doClick();
    });
    Gui.perform("jedi-add-property");
    assertEquals("// Property: size\nprotected int size;\n// Property: label\nprotected String label;",
                 counter.getVariablesAsPlainText());

    EventQueue.invokeAndWait(() -> editor.setMethod(count));
    TestJedi.answer(OkCancelRequester.class, d -> {
      // The copy requester's field that shows count takes the copy's name, countAgain.
      Gui.field(d, "count").setText("countAgain");
      Gui.button(d, JReqTools.getResourceString("Ok")).doClick();
    });
    Gui.perform("jedi-copy-method");
    Gui.answerString("recount");
    // The rename acts on the copy, which is current after the copy action: the list below holds
    // count and recount, but no countAgain.
    Gui.perform("jedi-rename-method");
    assertEquals("[.Constructor, .StaticInitializer, count, getLabel, getSize, recount, setLabel]",
                 Arrays.toString(counter.getMethodList()));
    // The renamed copy keeps count's full signature, with only the name changed.
    assertEquals(count.getSignature().replace("count(", "recount("), editor.getCurrentMethod().getSignature());
    Gui.answerOption(0);
    Gui.perform("jedi-delete-method");
    // Six are the seven methods listed above minus recount, the current method, which the delete
    // removes.
    assertEquals(6, counter.getMethods().length);

    EventQueue.invokeAndWait(() -> editor.setMethod(count));
    Gui.perform("jedi-add-new-view");
    // the new view's frame is titled with the method's full name
    Gui.showing(w -> w instanceof Frame && "test.methods.Counter.count".equals(((Frame) w).getTitle()) ? w : null);

    counter.saveChanges();
    String saved = new String(Files.readAllBytes(new File(JediProject.packageDir, "test.methods/C.Counter").toPath()), "UTF-8");
    // In the saved file, the lines of the variables text are joined by a NUL character.
    assertTrue(saved.indexOf("Variables=// Property: size\0protected int size;") != -1);
    assertTrue(saved.indexOf("Name=.StaticInitializer\nType=3") != -1);
  }
}
