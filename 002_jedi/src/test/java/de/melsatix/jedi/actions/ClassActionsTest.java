package de.melsatix.jedi.actions;

import static de.melsatix.jedi.actions.PackageActionsTest.answer;
import static de.melsatix.jedi.actions.PackageActionsTest.find;
import static de.melsatix.jedi.actions.PackageActionsTest.onEventThread;
import static de.melsatix.jedi.actions.PackageActionsTest.perform;
import static de.melsatix.jedi.actions.PackageActionsTest.string;
import static de.melsatix.jedi.actions.PackageActionsTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.ClassPropertiesFrame;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The class popup's jobs in the started IDE: add class (with its methods) and interface, inner
 * class and interface, properties with stubs of an implemented interface, copy, rename, find
 * implementing classes and subclasses, delete.
 */
public class ClassActionsTest {

  @Test
  public void addCopyRenameFindAndDeleteClasses() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediPackage pkg = makePackage(editor, "test.classes");

    perform("jedi-add-class", newClass("Shape"));
    final JediClass shape = pkg.get("Shape");
    assertTrue(file(pkg, "C.Shape").isFile());
    assertEquals("[toString]", Arrays.toString(shape.getMethodList()));

    // properties: implementing a loadable interface offers its methods as stubs
    final ClassPropertiesFrame properties = shape.getPropertiesFrame();
    onEventThread(() -> properties.getComponent_Implements().setText("java.lang.Runnable"));
    answer(() -> ((AbstractButton) find(properties, JReqTools.getResourceString("Ok"))).doClick(), yes());
    assertEquals("[run, toString]", Arrays.toString(shape.getMethodList()));
    assertFalse(properties.isVisible());

    perform("jedi-add-interface", string("Drawable"));
    final JediClass drawable = pkg.get("Drawable");
    assertTrue(drawable.isInterface());
    assertTrue(file(pkg, "I.Drawable").isFile());

    onEventThread(() -> editor.setClass(shape));
    perform("jedi-add-inner-class", newClass("Point"));
    onEventThread(() -> editor.setClass(shape));
    perform("jedi-add-inner-interface", string("Visitor"));
    assertTrue(file(pkg, "C.Shape.Point").isFile());
    assertTrue(file(pkg, "I.Shape.Visitor").isFile());

    onEventThread(() -> editor.setClass(shape));
    perform("jedi-copy-class", d -> {
      ((JTextField) first(d, JTextField.class)).setText("Circle");
      ((AbstractButton) find(d, JReqTools.getResourceString("Ok"))).doClick();
    });
    assertEquals("[run, toString]", Arrays.toString(pkg.get("Circle").getMethodList()));
    assertTrue(file(pkg, "I.Circle.Visitor").isFile());

    perform("jedi-rename-class", string("Round"));
    final JediClass round = pkg.get("Round");
    assertNull(pkg.get("Circle"));
    assertFalse(file(pkg, "C.Circle").exists());
    assertTrue(file(pkg, "C.Round.Point").isFile());

    round.setExtends("Shape");
    shape.addImplements("Drawable");
    onEventThread(() -> editor.setClass(drawable));
    perform("jedi-find-implementing-classes");
    assertEquals(shape, result(Helper.GRS("FindImplementingClasses.ResultFrame.Title", "test.classes.Drawable")));
    onEventThread(() -> editor.setClass(shape));
    perform("jedi-find-sub-classes");
    assertEquals(round, result(Helper.GRS("FindSubClasses.ResultFrame.Title", "test.classes.Shape")));

    onEventThread(() -> editor.setClass(round));
    perform("jedi-delete-class", yes());
    assertNull(pkg.get("Round"));
    assertFalse(file(pkg, "C.Round").exists());
    assertFalse(file(pkg, "B.Round").exists());
    assertFalse(file(pkg, "C.Round.Point").exists());
  }

  @Test
  public void deletesAClassSavedOnlyOnce() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediPackage pkg = makePackage(editor, "test.fresh");
    perform("jedi-add-interface", string("Fresh"));
    assertTrue(file(pkg, "I.Fresh").isFile());
    assertFalse(file(pkg, "B.Fresh").exists());

    perform("jedi-delete-class", yes());
    assertNull(pkg.get("Fresh"));
    assertFalse(file(pkg, "I.Fresh").exists());
    assertEquals(0, editor.getCurrentPackage().getClasses().size());
  }

  private static JediPackage makePackage(final JediEditorFrame editor, final String name) throws Exception {
    final JediPackage[] pkg = new JediPackage[1];
    onEventThread(() -> pkg[0] = editor.makeNewPackage(name, null));
    return pkg[0];
  }

  /** Answers the new-class requester with name and the toString method. */
  private static Consumer<JDialog> newClass(final String name) {
    return d -> {
      AddClass.Requester requester = (AddClass.Requester) d;
      requester.classname.setText(name);
      requester.createToString.setSelected(true);
      ((AbstractButton) find(d, JReqTools.getResourceString("Ok"))).doClick();
    };
  }

  private static File file(JediPackage pkg, String name) {
    return new File(JediProject.packageDir, pkg.getName() + File.separator + name);
  }

  /** The single entry of the showing result frame with this title. */
  private static Object result(String title) {
    for (Frame f : Frame.getFrames()) {
      if (f.isShowing() && title.equals(f.getTitle())) {
        JList list = (JList) first(f, JList.class);
        assertEquals(1, list.getModel().getSize());
        return list.getModel().getElementAt(0);
      }
    }
    throw new AssertionError("no frame " + title);
  }

  private static Component first(Component c, Class type) {
    if (type.isInstance(c)) {
      return c;
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        Component found = first(child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
