/*
 * Drives the class popup's actions through the running IDE. Before each Gui.perform, a helper
 * starts a thread that waits for the dialog the action will open and answers it, so the action's
 * modal dialog cannot block the test. Results are checked on the in-memory package and on the
 * files under JediProject.packageDir, whose names are a prefix and the class name, with an inner
 * type's name after its outer class's name.
 */
package de.melsatix.jedi.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.ClassPropertiesFrame;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;

import java.awt.EventQueue;
import java.io.File;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The class popup's jobs in the started IDE: add class (with its methods) and interface, inner
 * class and interface, properties with stubs of an implemented interface, copy, rename, delete.
 */
public class ClassActionsTest {

  @Test
  public void addCopyRenameAndDeleteClasses() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediPackage pkg = makePackage(editor, "test.classes");

    // The answer must be registered before perform, because perform waits until the action
    // returns, and the action waits on its requester.
    answerNewClass("Shape");
    Gui.perform("jedi-add-class");
    final JediClass shape = pkg.get("Shape");
    assertTrue(file(pkg, "C.Shape").isFile());
    // toString is the only method because answerNewClass ticks createToString.
    assertEquals("[toString]", Arrays.toString(shape.getMethodList()));

    // properties: implementing a loadable interface offers its methods as stubs
    final ClassPropertiesFrame properties = shape.getPropertiesFrame();
    EventQueue.invokeAndWait(() -> properties.getComponent_Implements().setText("java.lang.Runnable"));
    // The option pane opened by the properties' OK is answered with its first option, and run then
    // appears in the method list.
    Gui.answerOption(0);
    // invokeAndWait returns only after the OK's click has run, so the assertions below see its
    // effect.
    EventQueue.invokeAndWait(() -> Gui.button(properties, JReqTools.getResourceString("Ok")).doClick());
    assertEquals("[run, toString]", Arrays.toString(shape.getMethodList()));
    assertFalse(properties.isVisible());

    Gui.answerString("Drawable");
    Gui.perform("jedi-add-interface");
    assertTrue(pkg.get("Drawable").isInterface());
    assertTrue(file(pkg, "I.Drawable").isFile());

    // Shape is selected again before each inner action, since the inner files checked below are
    // named after it.
    EventQueue.invokeAndWait(() -> editor.setClass(shape));
    answerNewClass("Point");
    Gui.perform("jedi-add-inner-class");
    EventQueue.invokeAndWait(() -> editor.setClass(shape));
    Gui.answerString("Visitor");
    Gui.perform("jedi-add-inner-interface");
    assertTrue(file(pkg, "C.Shape.Point").isFile());
    assertTrue(file(pkg, "I.Shape.Visitor").isFile());

    EventQueue.invokeAndWait(() -> editor.setClass(shape));
    // The copy requester is a plain OkCancelRequester, whose first text field takes the new class
    // name.
    TestJedi.answer(OkCancelRequester.class, d -> {
      Gui.all(d, JTextField.class).get(0).setText("Circle");
      Gui.button(d, JReqTools.getResourceString("Ok")).doClick();
    });
    Gui.perform("jedi-copy-class");
    assertEquals("[run, toString]", Arrays.toString(pkg.get("Circle").getMethodList()));
    // The copy brings Shape's inner interface along under the new name.
    assertTrue(file(pkg, "I.Circle.Visitor").isFile());

    // The rename acts on Circle, the copy, which the assertions below show.
    Gui.answerString("Round");
    Gui.perform("jedi-rename-class");
    final JediClass round = pkg.get("Round");
    assertNull(pkg.get("Circle"));
    assertFalse(file(pkg, "C.Circle").exists());
    // The inner class's file follows the rename of its outer class.
    assertTrue(file(pkg, "C.Round.Point").isFile());

    EventQueue.invokeAndWait(() -> editor.setClass(round));
    Gui.answerOption(0);
    Gui.perform("jedi-delete-class");
    assertNull(pkg.get("Round"));
    assertFalse(file(pkg, "C.Round").exists());
    // Deleting removes every file of the class, its inner class's file included.
    assertFalse(file(pkg, "B.Round").exists());
    assertFalse(file(pkg, "C.Round.Point").exists());
  }

  @Test
  public void deletesAClassSavedOnlyOnce() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediPackage pkg = makePackage(editor, "test.fresh");
    Gui.answerString("Fresh");
    Gui.perform("jedi-add-interface");
    assertTrue(file(pkg, "I.Fresh").isFile());
    assertFalse(file(pkg, "B.Fresh").exists());

    Gui.answerOption(0);
    Gui.perform("jedi-delete-class");
    assertNull(pkg.get("Fresh"));
    assertFalse(file(pkg, "I.Fresh").exists());
    assertEquals(0, editor.getCurrentPackage().getClasses().size());
  }

  private static JediPackage makePackage(final JediEditorFrame editor, final String name) throws Exception {
    // A one-element array carries the result out of the lambda, which cannot assign a local
    // variable; invokeAndWait makes the package on the event thread and returns only after it has
    // been made.
    final JediPackage[] pkg = new JediPackage[1];
    EventQueue.invokeAndWait(() -> pkg[0] = editor.makeNewPackage(name, null));
    return pkg[0];
  }

  /** Answers the next new-class requester with name and the toString method. */
  private static void answerNewClass(final String name) {
    TestJedi.answer(AddClass.Requester.class, requester -> {
      requester.classname.setText(name);
      requester.createToString.setSelected(true);
      Gui.button(requester, JReqTools.getResourceString("Ok")).doClick();
    });
  }

  private static File file(JediPackage pkg, String name) {
    // The path of one of the package's files below JediProject.packageDir, such as
    // test.classes/C.Shape.
    return new File(JediProject.packageDir, pkg.getName() + File.separator + name);
  }
}
