package de.melsatix.jedi.sourcewizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.frames.JediEditorFrame;

import java.awt.EventQueue;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Windows > SourceWizard in the started IDE: the HDialog and HFrame wizards generate classes into
 * the current package, the HMenu and HMenuItem wizards put their fragments at the caret of the
 * method body, and the code compiles against the library.
 */
public class SourceWizardsGenerateTest {

  @Test
  public void libraryWizardsGenerateCodeThatCompilesAgainstTheLibrary() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    final JediPackage pkg = editor.getProject().add("test.wizards");
    EventQueue.invokeAndWait(() -> {
      editor.setPackage(pkg);
      Jedi.getAction("jedi-open-source-wizard-frame").actionPerformed(null);
    });

    run(HDialogWizard.class, w -> w.classname.setText("Dialog"));
    run(HFrameWizard.class, w -> {
      w.classname.setText("Window");
      w.menus.setSelectedIndex(0);
    });
    final JediClass window = pkg.get("Window");
    assertEquals(window, editor.getCurrentClass());
    EventQueue.invokeAndWait(() -> {
      for (JediMethod m : window.getMethods()) {
        if (m.getName().equals("createJMenuBar")) {
          editor.setMethod(m);
        }
      }
      editor.getEditor_MethodBody().setCaretPosition(editor.getEditor_MethodBody().getText().indexOf("return menubar;"));
    });
    run(HMenuWizard.class, w -> w.text.setText("Tools"));
    run(HMenuItemWizard.class, w -> w.text.setText("Run"));

    assertEquals("HDialog", pkg.get("Dialog").getExtends());
    assertEquals("HFrame", window.getExtends());
    String body = editor.getCurrentMethod().getBodyAsPlainText();
    assertTrue(body.indexOf("menu = new JMenu(\"Tools\");\nmenubar.add(menu);\n\n// menu item: Run\n") != -1);
    assertTrue(body.endsWith("menu.add(item);\n\nreturn menubar;"));

    File dir = Files.createTempDirectory("wizards").toFile();
    File sources = new File(dir, "test/wizards");
    sources.mkdirs();
    for (String name : new String[] {"Dialog", "Window"}) {
      PrintWriter out = new PrintWriter(new File(sources, name + ".java"));
      pkg.get(name).export(out, false);
      out.close();
    }
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn",
        "-cp", System.getProperty("java.class.path"), "-d", dir.getPath(),
        new File(sources, "Dialog.java").getPath(), new File(sources, "Window.java").getPath()));
  }

  /**
   * Starts the wizard of this type from the source wizard window, fills it, pages to the end and
   * presses Finish.
   */
  private static <T extends AbstractWizard> void run(final Class<T> type, final Consumer<T> fill) throws Exception {
    TestJedi.answer(type, w -> {
      fill.accept(w);
      while (w.next.isEnabled()) {
        w.next.doClick();
      }
      w.finish.doClick();
    });
    final JediSourceWizardFrame frame = Gui.showing(JediSourceWizardFrame.class);
    EventQueue.invokeAndWait(() -> {
      JTree tree = Gui.all(frame, JTree.class).get(0);
      for (int row = 0; row < tree.getRowCount(); row++) {
        TreePath path = tree.getPathForRow(row);
        if (((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject().getClass() == type) {
          tree.setSelectionPath(path);
        }
      }
      Gui.button(frame, Helper.GRS("JediSourceWizardFrame.Button.Start")).doClick();
    });
  }
}
