/*
 * Drives the source wizards of the started IDE through run. That helper registers an answer that
 * fills the wizard and pages it to Finish, then selects the wizard's type in the source wizard
 * frame's tree and presses Start. The generated classes are checked in the project model. compiles
 * then exports them to a temporary directory and builds them with the system Java compiler against
 * the test class path.
 */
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

    // The HDialog wizard makes Dialog in the current package, and the HFrame wizard makes Window
    // with the first entry of its menus list selected.
    run(HDialogWizard.class, w -> w.classname.setText("Dialog"));
    run(HFrameWizard.class, w -> {
      w.classname.setText("Window");
      w.menus.setSelectedIndex(0);
    });
    final JediClass window = pkg.get("Window");
    // The last generated class must be the editor's current class.
    assertEquals(window, editor.getCurrentClass());
    EventQueue.invokeAndWait(() -> {
      // createJMenuBar is opened and the caret is placed before return menubar;, so the menu
      // fragments go in ahead of that line.
      for (JediMethod m : window.getMethods()) {
        if (m.getName().equals("createJMenuBar")) {
          editor.setMethod(m);
        }
      }
      editor.getEditor_MethodBody().setCaretPosition(editor.getEditor_MethodBody().getText().indexOf("return menubar;"));
    });
    // The menu wizard inserts a Tools menu and the item wizard a Run item at the caret; the body
    // assertions below check their order and that return menubar; stays last.
    run(HMenuWizard.class, w -> w.text.setText("Tools"));
    run(HMenuItemWizard.class, w -> w.text.setText("Run"));

    assertEquals("HDialog", pkg.get("Dialog").getExtends());
    assertEquals("HFrame", window.getExtends());
    String body = editor.getCurrentMethod().getBodyAsPlainText();
    assertTrue(body.indexOf("menu = new JMenu(\"Tools\");\nmenubar.add(menu);\n\n// menu item: Run\n") != -1);
    assertTrue(body.endsWith("menu.add(item);\n\nreturn menubar;"));

    // Both generated classes must compile together with exit code 0.
    compiles(pkg.get("Dialog"), window);
  }

  @Test
  public void jediPluginWizardsGeneratePluginsThatCompile() throws Exception {
    final JediEditorFrame editor = TestJedi.start();
    EventQueue.invokeAndWait(() -> {
      editor.setPackage(editor.getProject().add("test.plugins"));
      Jedi.getAction("jedi-open-source-wizard-frame").actionPerformed(null);
    });
    // The plugin classes land in jedi.plugins.oldtool and jedi.plugins.newtool, the lower-case
    // plugin names, which the lookups below rely on.
    run(JediPluginWizard.class, w -> w.pluginname.setText("OldTool"));
    run(Wizard_Jedi_Plugin.class, w -> w.pluginname.setText("NewTool"));
    compiles(editor.getProject().get("jedi.plugins.oldtool").get("OldTool"),
        editor.getProject().get("jedi.plugins.newtool").get("NewTool"));
  }

  /** Exports the classes' sources and compiles them against the IDE and the library. */
  private static void compiles(JediClass... classes) throws Exception {
    File dir = Files.createTempDirectory("wizards").toFile();
    // Five fixed compiler arguments come first, and the source paths follow from index 5, one per
    // class.
    String[] args = new String[classes.length + 5];
    args[0] = "-nowarn";
    args[1] = "-cp";
    // The test's own class path supplies both the IDE and the library, so imports in the generated
    // code resolve.
    args[2] = System.getProperty("java.class.path");
    args[3] = "-d";
    args[4] = dir.getPath();
    for (int i = 0; i < classes.length; i++) {
      // Each source path comes from the full class name: test.wizards.Dialog becomes
      // test/wizards/Dialog.java under the directory, with its parent folders created first.
      File source = new File(dir, classes[i].getFullName().replace('.', '/') + ".java");
      source.getParentFile().mkdirs();
      PrintWriter out = new PrintWriter(source);
      classes[i].export(out, false);
      out.close();
      args[5 + i] = source.getPath();
    }
    // Null streams leave the compiler on the standard streams; a result of 0 means every source
    // compiled.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
  }

  /**
   * Starts the wizard of this type from the source wizard window, fills it, pages to the end and
   * presses Finish.
   */
  private static <T extends AbstractWizard> void run(final Class<T> type, final Consumer<T> fill) throws Exception {
    // The answer is registered first, so it is waiting when Start opens the wizard.
    TestJedi.answer(type, w -> {
      fill.accept(w);
      // Next is pressed until it is disabled on the last page, and only then is Finish pressed.
      while (w.next.isEnabled()) {
        w.next.doClick();
      }
      w.finish.doClick();
    });
    final JediSourceWizardFrame frame = Gui.showing(JediSourceWizardFrame.class);
    EventQueue.invokeAndWait(() -> {
      JTree tree = Gui.all(frame, JTree.class).get(0);
      // The match uses the exact class, so a subclass of the type is never selected; if several
      // rows matched, the last one would stay selected.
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
