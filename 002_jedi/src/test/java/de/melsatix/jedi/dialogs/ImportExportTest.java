/*
 * Drives the IDE's import, backup and restore through its real dialogs and actions. Each test
 * starts a daemon thread that answers option panes as they show and records their messages in the
 * shared list; the thread loops until the After method clears the answering flag. The import test
 * builds a small source tree in which one file does not parse, imports it, and checks the parsed
 * classes, methods, JavaDoc and resources and the files written on save. The restore test backs up
 * a project, deletes a class and restores it from the backup file.
 */
package de.melsatix.jedi.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.swing.HFileString;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

/**
 * Import (source tree), backup and restore in the started IDE, through its dialogs and actions.
 */
public class ImportExportTest {

	/** Messages of the option panes answered so far; a pane whose message has "Broken" gets No. */
	private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * volatile because the answering thread reads it while the test thread clears it.
	 */
	private volatile boolean answering = true;

	@After
	public void stopAnswering() {
		// Ends the answering loop after each test, so a thread started by one test stops answering
		// in the next.
		answering = false;
	}

	@Test
	public void importsASourceTreeAndReportsTheFileThatDoesNotParse() throws Exception {
		TestJedi.start();
		File tree = Files.createTempDirectory("tree").toFile();
		// Main implements an interface from the other package and has a static block, a
		// constructor, a method and a static nested class, which the importer must keep apart.
		TestJedi.write(new File(tree, "org/demo/app/Main.java"), "package org.demo.app;\n\nimport org.demo.util.Shape;\n\n"
			+ "/**\n * The main class.\n */\npublic class Main implements Shape {\n    static String name;\n\n"
			+ "    static {\n        name = \"demo\";\n    }\n\n    /** Makes a main. */\n"
			+ "    public Main(int count) {\n    }\n\n    /** The area. */\n    public double area() {\n"
			+ "        return 2.0;\n    }\n\n    public static class Inner {\n        int twice() {\n"
			+ "            return 2;\n        }\n    }\n}\n");
		TestJedi.write(new File(tree, "org/demo/util/Shape.java"), "package org.demo.util;\n\npublic interface Shape {\n    double area();\n}\n");
		// Broken.java has an unclosed parameter list, so parsing fails and a pane names the file.
		TestJedi.write(new File(tree, "org/demo/util/Broken.java"), "package org.demo.util;\n\npublic class Broken {\n    void x( {\n    }\n}\n");
		TestJedi.write(new File(tree, "org/demo/util/util.properties"), "greeting=Hello\n");
		// From here on, panes are answered: option 1 for a message naming Broken, option 0 for any
		// other.
		answerOptionPanes();
		// The queued string answer is org.demo.util, the package that later holds util.properties
		// as its first resource.
		Gui.answerString("org.demo.util");

		final ImportDialog dialog = Jedi.getImportDialog();
		// The action is queued rather than waited for, so the test thread can watch for the
		// dialog.
		EventQueue.invokeLater(() -> Jedi.getAction("jedi-open-import-dialog").actionPerformed(null));
		Gui.waitFor(() -> dialog.isShowing());
		// The directory is set and Import is clicked in one event, so the click sees the tree.
		EventQueue.invokeLater(() -> {
			dialog.setImportDirectory(tree);
			Gui.button(dialog, Helper.GRS("ImportDialog.Button.Import")).doClick();
		});
		final JediProject project = Jedi.getEditor().getProject();
		// The wait ends once org.demo.util holds Shape while the dialog is still showing.
		Gui.waitFor(() -> project.get("org.demo.util") != null && project.get("org.demo.util").get("Shape") != null
			&& dialog.isShowing());
		// Hiding the dialog leaves the project as imported for the checks below.
		EventQueue.invokeAndWait(() -> dialog.setVisible(false));

		// Exactly one pane should have shown, the one about the broken file.
		assertEquals(1, messages.size());
		assertTrue(messages.get(0), messages.get(0).contains("Broken.java"));
		JediPackage app = project.get("org.demo.app");
		JediClass main = app.get("Main");
		assertTrue(main.getJavaDoc().startsWith("The main class."));
		assertEquals("Shape", main.getImplements());
		List<String> methods = new ArrayList<String>();
		for (JediMethod m : main.getMethods()) {
			methods.add(m.getName() + "/" + m.getType());
		}
		// Members are compared as name/type strings, so a missing member or a wrong type code
		// fails the check.
		assertTrue(methods.toString(), methods.containsAll(java.util.Arrays.asList(
			".Constructor/2", ".StaticInitializer/3", "area/1")));
		// The imported constructor JavaDoc loses its comment markers and keeps a trailing newline.
		assertEquals("Makes a main.\n", main.getMethods()[methods.indexOf(".Constructor/2")].getJavaDoc());
		JediPackage util = project.get("org.demo.util");
		assertTrue(util.get("Shape").isInterface());
		assertNull(util.get("Broken"));
		// The properties file is kept verbatim as the package's first resource.
		assertEquals("greeting=Hello\n", util.getResourceAsPlainText(0));

		Gui.perform("jedi-save-project");
		// Saving writes one file per class under newjedi/packages beside the test root, with a
		// one-letter prefix and nested classes named Outer.Inner.
		File packages = new File(TestJedi.root().getParentFile(), "newjedi/packages");
		assertTrue(new File(packages, "org.demo.app/C.Main.Inner").isFile());
		assertTrue(new File(packages, "org.demo.util/I.Shape").isFile());
		// the class list of the main window, read from the saved package
		JediClass inner = (JediClass) app.getClasses().lastElement();
		// The nested class is last in the package's class list and keeps its outer class name in
		// front.
		assertEquals("Main.Inner", inner.getName());
		assertTrue(inner.isInnerClass());
	}

	@Test
	public void restoreLoadsTheBackupIntoTheMainWindow() throws Exception {
		TestJedi.start();
		answerOptionPanes();
		EventQueue.invokeAndWait(() -> {
			JediPackage pack = Jedi.getEditor().getProject().add("round.trip");
			pack.add("Kept", JediClass.CLASS).addMethod("keep");
			// the jar program of this JDK, typed into the export dialog's .jpf tab
			for (HFileString f : Gui.all(Jedi.getExportDialog().getContentPane(), HFileString.class)) {
				// Matching on the text's ending finds the jar field without depending on its
				// position in the dialog.
				if (f.getText().endsWith("jar")) {
					f.setFile(new File(System.getProperty("java.home"), "bin/jar").getPath());
				}
			}
		});
		Gui.perform("jedi-backup-project");
		File[] backups = JediProject.backupDir.listFiles();
		// The backup directory must hold just this one file, so it has to start empty for this
		// test.
		assertEquals(1, backups.length);
		// The name joins the project name, three digit groups and the counter 0001, with the .jpf
		// extension.
		assertTrue(backups[0].getName().matches("Project1-\\d{4}-\\d\\d-\\d\\d-0001\\.jpf"));

		EventQueue.invokeAndWait(() -> {
			JediPackage pack = Jedi.getEditor().getProject().get("round.trip");
			// The class is deleted so that only the restore can bring it back.
			pack.delete(pack.get("Kept"));
		});
		Gui.perform("jedi-restore-project");
		JediClass kept = Jedi.getEditor().getProject().get("round.trip").get("Kept");
		assertNotNull(kept);
		// The restored class must carry its method keep as well.
		assertEquals("keep", kept.getMethods()[0].getName());
	}

	/** Answers each option pane that shows: No when its message names the broken file, else the first option. */
	private void answerOptionPanes() {
		// Identity keys make each pane be answered only once while it keeps showing across the 50
		// ms polls; put returns null only the first time.
		final Map<JOptionPane, Boolean> answered = new IdentityHashMap<JOptionPane, Boolean>();
		Thread t = new Thread(() -> {
			while (answering) {
				for (Window w : Window.getWindows()) {
					// Only showing dialogs are scanned, and only the first option pane in each.
					if (w instanceof JDialog && w.isShowing()) {
						final List<JOptionPane> panes = Gui.all(w, JOptionPane.class);
						if (!panes.isEmpty() && answered.put(panes.get(0), Boolean.TRUE) == null) {
							final JOptionPane pane = panes.get(0);
							String message = String.valueOf(pane.getMessage());
							messages.add(message);
							final int option = message.contains("Broken") ? 1 : 0;
							// setValue is called on the event thread, and setting it closes the
							// pane's dialog with that option.
							EventQueue.invokeLater(() -> pane.setValue(pane.getOptions()[option]));
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interrupt ends the thread.
					return;
				}
			}
		});
		// Daemon, so the loop never keeps the JVM alive once the tests end.
		t.setDaemon(true);
		t.start();
	}
}
