package de.melsatix.jedi.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringRequester;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The package popup's jobs in the started IDE: add, copy, delete, rename with imports rewritten,
 * remove; resource bundles per locale, icons, resource and image loader.
 */
public class PackageActionsTest {

  @Test
  public void addCopyDeleteRenameAndRemovePackages() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediProject project = editor.getProject();

    perform("jedi-add-package", string("test.shapes"));
    final JediPackage shapes = project.get("test.shapes");
    assertNotNull(shapes);
    assertTrue(new File(JediProject.sourcesDir, "test" + File.separator + "shapes").isDirectory());
    final JediClass shape = shapes.add("Shape", JediClass.CLASS);
    shapes.getResource(0).setText("greeting=Hello\nbye=Bye\n");
    shapes.getResource(1).setText("greeting=Hallo\n");
    shapes.setIcons(new String[] {"/icons/logo.gif"});
    onEventThread(() -> editor.setClass(shape));
    perform("jedi-add-resource-loader");
    perform("jedi-add-image-loader");
    assertTrue(shape.getVariablesAsPlainText().indexOf("getBundle(\"test.shapes.resources.shapes\")") != -1);
    assertEquals("[GRS, getIcon]", java.util.Arrays.toString(shape.getMethodList()));

    perform("jedi-add-package", string("test.app"));
    final JediClass main = project.get("test.app").add("Main", JediClass.CLASS);
    main.setImports(new String[] {"test.shapes.*", "test.shapes.Shape"});

    onEventThread(() -> editor.setPackage(shapes));
    perform("jedi-copy-package", string("test.copy"));
    final JediPackage copy = project.get("test.copy");
    assertEquals(copy, editor.getCurrentPackage());
    assertEquals(3, copy.get("Shape").getMethods().length);
    assertEquals("greeting=Hallo\n", copy.getResourceAsPlainText(1));
    perform("jedi-delete-package", yes());
    assertNull(project.get("test.copy"));
    assertFalse(new File(JediProject.packageDir, "test.copy").exists());

    onEventThread(() -> editor.setPackage(shapes));
    perform("jedi-rename-package", string("test.forms"), yes());
    assertNull(project.get("test.shapes"));
    assertFalse(new File(JediProject.packageDir, "test.shapes").exists());
    assertTrue(new File(JediProject.packageDir, "test.forms" + File.separator + "C.Shape").isFile());
    // only the wildcard import follows the new name
    assertEquals("[test.forms.*, test.shapes.Shape]", java.util.Arrays.toString(main.getImports()));

    onEventThread(() -> editor.setPackage(project.get("test.app")));
    perform("jedi-remove-package", yes());
    assertNull(project.get("test.app"));
    assertTrue(new File(JediProject.packageDir, "test.app" + File.separator + "C.Main").isFile());

    project.saveChanges();
    Properties saved = new Properties();
    FileInputStream in = new FileInputStream(new File(JediProject.packageDir, "test.forms" + File.separator + "Package-Properties"));
    saved.load(in);
    in.close();
    assertEquals("greeting=Hallo\n", saved.getProperty("Resource_de"));
    assertEquals("/icons/logo.gif", saved.getProperty("icons"));
  }

  /** Runs the action as answer() runs start. */
  @SafeVarargs
  static void perform(final String action, final Consumer<JDialog>... answers) throws Exception {
    answer(() -> Jedi.getAction(action).actionPerformed(null), answers);
  }

  /** Runs start on the event thread, answers the dialogs it opens one after the other, waits for its end. */
  @SafeVarargs
  static void answer(final Runnable start, final Consumer<JDialog>... answers) throws Exception {
    EventQueue.invokeLater(start);
    for (int i = 0; i < answers.length; i++) {
      final JDialog dialog = showingDialog();
      final Consumer<JDialog> answer = answers[i];
      EventQueue.invokeLater(() -> answer.accept(dialog));
      long end = System.currentTimeMillis() + 20000;
      while (dialog.isShowing() && System.currentTimeMillis() < end) {
        Thread.sleep(50);
      }
    }
    onEventThread(() -> {});
  }

  private static JDialog showingDialog() throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && (w instanceof OkCancelRequester || find(w, null) != null)) {
          return (JDialog) w;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog");
  }

  static void onEventThread(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  /** Answers a StringRequester with text. */
  static Consumer<JDialog> string(final String text) {
    return d -> {
      ((StringRequester) d).setString(text);
      ((AbstractButton) find(d, JReqTools.getResourceString("Ok"))).doClick();
    };
  }

  /** Answers a question with Yes. */
  static Consumer<JDialog> yes() {
    return d -> {
      JOptionPane pane = (JOptionPane) find(d, null);
      pane.setValue(pane.getOptions()[0]);
    };
  }

  /** The button with this text, or with null the option pane, inside c. */
  static Component find(Component c, String text) {
    if (text == null ? c instanceof JOptionPane : c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
      return c;
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        Component found = find(child, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
