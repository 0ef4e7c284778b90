/*
 * Drives the package popup's actions through the running IDE. Each action's dialog answers are
 * registered before the action runs. Packages are checked in the project, in their directories
 * under JediProject.packageDir and sourcesDir, and, after saveChanges, in their saved class files
 * and Package-Properties. The test covers the loaders built from a package's resources and icons,
 * and how a rename rewrites the imports of classes in other packages.
 */
package de.melsatix.jedi.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JTextField;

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

    Gui.answerString("test.shapes");
    Gui.perform("jedi-add-package");
    final JediPackage shapes = project.get("test.shapes");
    assertNotNull(shapes);
    // The package's dotted name becomes nested directories below the sources directory.
    assertTrue(new File(JediProject.sourcesDir, "test" + File.separator + "shapes").isDirectory());
    final JediClass shape = shapes.add("Shape", JediClass.CLASS);
    shapes.getResource(0).setText("greeting=Hello\nbye=Bye\n");
    // The resource at index 1 is the one saved below as Resource_de.
    shapes.getResource(1).setText("greeting=Hallo\n");
    shapes.setIcons(new String[] {"/icons/logo.gif"});
    EventQueue.invokeAndWait(() -> editor.setClass(shape));
    Gui.perform("jedi-add-resource-loader");
    Gui.perform("jedi-add-image-loader");
    // The resource loader adds a variable that loads the bundle named after the package, and both
    // loaders add one method each.
    assertTrue(shape.getVariablesAsPlainText().indexOf("getBundle(\"test.shapes.resources.shapes\")") != -1);
    assertEquals("[GRS, getIcon]", java.util.Arrays.toString(shape.getMethodList()));

    Gui.answerString("test.app");
    Gui.perform("jedi-add-package");
    final JediClass main = project.get("test.app").add("Main", JediClass.CLASS);
    main.setImports(new String[] {"test.shapes.*", "test.shapes.Shape"});
    EventQueue.invokeAndWait(() -> editor.setClass(main));
    // The copy gives test.app a second class with the same imports, so the saved files of both are
    // checked after the rename.
    TestJedi.answer(OkCancelRequester.class, d -> {
      Gui.all(d, JTextField.class).get(0).setText("Copy");
      Gui.button(d, JReqTools.getResourceString("Ok")).doClick();
    });
    Gui.perform("jedi-copy-class");

    EventQueue.invokeAndWait(() -> editor.setPackage(shapes));
    Gui.answerString("test.copy");
    Gui.perform("jedi-copy-package");
    final JediPackage copy = project.get("test.copy");
    // The copy becomes the current package, so the delete below acts on it and not on test.shapes.
    assertEquals(copy, editor.getCurrentPackage());
    assertEquals(3, copy.get("Shape").getMethods().length);
    // The copy carries the package's resources over with their text.
    assertEquals("greeting=Hallo\n", copy.getResourceAsPlainText(1));
    Gui.answerOption(0);
    Gui.perform("jedi-delete-package");
    assertNull(project.get("test.copy"));
    assertFalse(new File(JediProject.packageDir, "test.copy").exists());

    EventQueue.invokeAndWait(() -> editor.setPackage(shapes));
    Gui.answerString("test.forms");
    // The rename needs two answers, the new name and a confirmation; each answer waits for its own
    // kind of window, so the order of registering them does not matter.
    Gui.answerOption(0);
    Gui.perform("jedi-rename-package");
    assertNull(project.get("test.shapes"));
    assertFalse(new File(JediProject.packageDir, "test.shapes").exists());
    assertTrue(new File(JediProject.packageDir, "test.forms" + File.separator + "C.Shape").isFile());
    // only the wildcard import follows the new name
    assertEquals("[test.forms.*, test.shapes.Shape]", java.util.Arrays.toString(main.getImports()));
    project.saveChanges();
    // Both saved files, the copied class's included, hold the rewritten wildcard import first.
    for (String name : new String[] {"C.Main", "C.Copy"}) {
      Properties saved = new Properties();
      saved.load(new FileInputStream(new File(JediProject.packageDir, "test.app" + File.separator + name)));
      assertTrue(saved.getProperty("ImportList").startsWith("test.forms.*"));
    }

    EventQueue.invokeAndWait(() -> editor.setPackage(project.get("test.app")));
    Gui.answerOption(0);
    // Unlike delete, remove only drops the package from the project; the assertion below shows
    // that its files stay on disk.
    Gui.perform("jedi-remove-package");
    assertNull(project.get("test.app"));
    assertTrue(new File(JediProject.packageDir, "test.app" + File.separator + "C.Main").isFile());

    project.saveChanges();
    // Package-Properties of the renamed package must keep the resource and the icons under their
    // keys.
    Properties saved = new Properties();
    FileInputStream in = new FileInputStream(new File(JediProject.packageDir, "test.forms" + File.separator + "Package-Properties"));
    saved.load(in);
    in.close();
    assertEquals("greeting=Hallo\n", saved.getProperty("Resource_de"));
    assertEquals("/icons/logo.gif", saved.getProperty("icons"));
  }
}
