/*
 * Tests the jar search window in the running IDE. The first test builds a jar holding only entry
 * names, points the web service panel's directory at its folder, searches for needle and adds the
 * found jar to the compiler's class path through the result table's popup menu. The second test
 * names the compiler binary without a folder and checks that building and disposing a JarFinder
 * throws nothing.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HTextField;

import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Windows > JarFinder in the started IDE: finds the jar holding a class among the jars of the web
 * service panel's directory and adds that jar to the compiler's class path.
 */
public class JarFinderTest {

	@Test
	public void findsTheJarOfAClassAndAddsItToTheClassPath() throws Exception {
		TestJedi.start();
		File directory = Files.createTempDirectory("jars").toFile();
		// The jar sits one folder down, so the search has to descend below the chosen directory.
		File jar = new File(directory, "lib/needle.jar");
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("found/Needle.class"));
			// Entries have no content; the anonymous class entry Needle$1 must not add a second
			// result row.
			out.putNextEntry(new JarEntry("found/Needle$1.class"));
		}
		Container panel = Jedi.getWebServiceFrame().getCurrentWSControl().getComponent();
		Gui.all(panel, HFileString.class).get(0).setFile(directory.getPath());

		Gui.perform("jedi-open-jarfinder");
		JarFinder finder = Gui.showing(JarFinder.class);
		final HTextField search = Gui.all(finder.getContentPane(), HTextField.class).get(0);
		final JTable result = Gui.all(finder.getContentPane(), JTable.class).get(0);
		EventQueue.invokeAndWait(() -> {
			search.setText("needle");
			// postActionEvent fires the field's action as Enter does and starts the search; the
			// first row is selected in the same event so the popup item acts on it.
			search.postActionEvent();
			result.setRowSelectionInterval(0, 0);
		});
		Gui.choosePopupItem(result, Helper.GRS("JarFinder.PoupMenu.AddJarToClasspath"));

		assertEquals(1, result.getRowCount());
		assertEquals("found.Needle", result.getValueAt(0, 0));
		assertEquals(jar.getPath(), result.getValueAt(0, 1));
		// Adding completes later, so the test polls the compiler's joined class path.
		Gui.waitFor(() -> Jedi.getCompiler().getClasspath(File.pathSeparator).contains(jar.getPath()));
	}

	@Test
	public void aCompilerNamedWithoutItsFolderLetsTheListBeRefreshed() throws Exception {
		TestJedi.start();
		HFileString binary = Gui.all(Jedi.getCompiler().getOptionPanel(), HFileString.class).get(0);
		String old = binary.getText();
		binary.setFile("javac");
		try {
			EventQueue.invokeAndWait(() -> new JarFinder().dispose());
		} finally {
			// The old binary is put back in finally so later tests keep a working compiler.
			binary.setFile(old);
		}
	}
}
