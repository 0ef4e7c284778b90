package de.melsatix.jedi.actions;

import static de.melsatix.jedi.actions.PackageActionsTest.find;
import static de.melsatix.jedi.actions.PackageActionsTest.onEventThread;
import static de.melsatix.jedi.actions.PackageActionsTest.perform;
import static de.melsatix.jedi.actions.PackageActionsTest.string;
import static de.melsatix.jedi.actions.PackageActionsTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The method popup's jobs in the started IDE: add method, constructor, initializer, properties,
 * the signature field, copy, rename, delete, a new view and the method wizard.
 */
public class MethodActionsTest {

  @Test
  public void addEditCopyRenameAndDeleteMethods() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediPackage pkg = editor.getProject().add("test.methods");
    final JediClass counter = pkg.add("Counter", JediClass.CLASS);
    onEventThread(() -> {
      editor.setPackage(pkg);
      editor.setClass(counter);
    });

    perform("jedi-add-method", string("count"));
    final JediMethod count = editor.getCurrentMethod();
    assertEquals("count", count.getName());
    onEventThread(() -> {
      JTextField signature = field(editor.getTabbedPane(), count.getSignature());
      signature.setText("protected static int count(int from) throws java.io.IOException");
      signature.postActionEvent();
    });
    assertEquals("protected static int count(int from) throws java.io.IOException", count.getSignature());

    perform("jedi-add-constructor");
    perform("jedi-add-initializer");
    perform("jedi-add-property", properties("int size noset\nString label"));
    assertEquals("// Property: size\nprotected int size;\n// Property: label\nprotected String label;",
                 counter.getVariablesAsPlainText());

    onEventThread(() -> editor.setMethod(count));
    perform("jedi-copy-method", d -> {
      field(d, "count").setText("countAgain");
      ((AbstractButton) find(d, JReqTools.getResourceString("Ok"))).doClick();
    });
    perform("jedi-rename-method", string("recount"));
    assertEquals("[.Constructor, .StaticInitializer, count, getLabel, getSize, recount, setLabel]",
                 Arrays.toString(counter.getMethodList()));
    assertEquals(count.getSignature().replace("count(", "recount("), editor.getCurrentMethod().getSignature());
    perform("jedi-delete-method", yes());
    assertEquals(6, counter.getMethods().length);

    onEventThread(() -> editor.setMethod(count));
    perform("jedi-add-new-view");
    perform("jedi-add-to-method-wizard");
    assertTrue(showing("test.methods.Counter.count") != null);
    JList wizard = (JList) components(Jedi.getMethodWizard(), JList.class);
    assertEquals("test.methods.Counter.count", wizard.getModel().getElementAt(0).toString());

    counter.saveChanges();
    String saved = new String(Files.readAllBytes(new File(JediProject.packageDir, "test.methods/C.Counter").toPath()), "UTF-8");
    assertTrue(saved.indexOf("Variables=// Property: size\0protected int size;") != -1);
    assertTrue(saved.indexOf("Name=.StaticInitializer\nType=3") != -1);
  }

  /** Answers the property dialog on its tab for several properties. */
  private static Consumer<JDialog> properties(final String lines) {
    return d -> {
      ((JTabbedPane) components(d, JTabbedPane.class)).setSelectedIndex(1);
      ((JTextArea) components(d, JTextArea.class)).setText(lines);
      ((AbstractButton) find(d, JReqTools.getResourceString("Ok"))).doClick();
    };
  }

  /** The text field inside c that shows this text. */
  private static JTextField field(Component c, String text) {
    if (c instanceof JTextField && text.equals(((JTextField) c).getText())) {
      return (JTextField) c;
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        JTextField found = field(child, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The first component of this type inside c. */
  private static Component components(Component c, Class type) {
    if (type.isInstance(c)) {
      return c;
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        Component found = components(child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static Window showing(String title) {
    for (Window w : Window.getWindows()) {
      if (w.isShowing() && w instanceof java.awt.Frame && title.equals(((java.awt.Frame) w).getTitle())) {
        return w;
      }
    }
    return null;
  }
}
