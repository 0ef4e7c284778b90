/*
 * Checks JavaDoc generation and source export end to end in the running IDE with the JDK that runs
 * the tests. setUp chooses that JDK's compiler and runtime, adds a class doctest.Hello with a main
 * method, opens the JavaDoc window, types this JDK's javadoc into one JavaDoc compiler's option
 * panel and selects its tab. Each test points an output field at a fresh temporary directory,
 * presses the window's button and polls for the expected files.
 */
package de.melsatix.jedi.compiler;

import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.dialogs.ExportDialog;
import de.melsatix.jedi.frames.JavaDocCompilerFrame;
import de.melsatix.swing.HFileString;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Create JavaDoc and Export (source distribution) in the started IDE with this JDK's tools.
 */
public class JavaDocTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Jdk.choose();
		Jdk.main("doctest", "Hello", "System.out.println(\"hi\");");
		EventQueue.invokeAndWait(() -> {
			Jedi.getAction("jedi-open-javadoc-compiler-frame").actionPerformed(null);
			JavaDocCompilerFrame frame = Jedi.getJavaDocCompilerFrame();
			// Index 3 picks the fourth JavaDoc compiler in the frame's order; the first file field
			// of its panel takes the javadoc binary.
			JavaDocCompiler javadoc = frame.getAvailableJavaDocCompilers()[3];
			Gui.all(javadoc.getOptionPanel(), HFileString.class).get(0).setFile(Jdk.tool("javadoc"));
			Gui.all(frame.getContentPane(), JTabbedPane.class).get(0).setSelectedComponent(javadoc.getOptionPanel());
		});
	}

	@Test
	public void generateWritesTheHtmlOfTheProject() throws Exception {
		final File out = Files.createTempDirectory("javadoc").toFile();
		JavaDocCompilerFrame frame = Jedi.getJavaDocCompilerFrame();
		List<HFileString> fields = Gui.all(frame.getContentPane(), HFileString.class);
		// The last file field of the frame is used as the output directory.
		EventQueue.invokeAndWait(() -> fields.get(fields.size() - 1).setFile(out.getPath()));
		Gui.press(frame, Gui.text("frames", "JavaDocCompilerFrame.Generate"));
		// Pages appear in a package subfolder, so doctest/Hello.html together with the top-level
		// index.html shows that a whole run finished.
		Gui.waitFor(() -> new File(out, "doctest/Hello.html").isFile() && new File(out, "index.html").isFile());
	}

	@Test
	public void exportWritesASourceDistributionNamingTheChosenTools() throws Exception {
		final File dir = Files.createTempDirectory("export").toFile();
		final ExportDialog dialog = Jedi.getExportDialog();
		// The action is queued rather than waited for, so the test thread is free to wait for the
		// dialog to show.
		Gui.later(() -> Jedi.getAction("jedi-open-export-dialog").actionPerformed(null));
		Gui.waitFor(dialog::isShowing);
		EventQueue.invokeAndWait(() -> {
			JTabbedPane tabs = Gui.all(dialog.getContentPane(), JTabbedPane.class).get(0);
			// The first file field on the first tab is the export target directory.
			Gui.all(tabs.getComponentAt(0), HFileString.class).get(0).setFile(dir.getPath());
		});
		Gui.press(dialog, Gui.text("dialogs", "ExportDialog.Button.Export"));
		String project = Jedi.getEditor().getProject().getName();
		File makefile = new File(dir, project + "/src/Makefile");
		File script = new File(dir, project + "/bin/Hello");
		// Export writes a folder named after the project holding src/Makefile, a bin launcher
		// named after the main class, and the sources under src.
		Gui.waitFor(() -> makefile.isFile() && script.isFile() && new File(dir, project + "/src/doctest/Hello.java").isFile());
		String make = new String(Files.readAllBytes(makefile.toPath()), "UTF-8");
		// The makefile must name the exact javac and javadoc paths chosen in setUp.
		assertTrue(make, make.contains("JAVAC = " + Jdk.tool("javac")) && make.contains("JAVADOC = " + Jdk.tool("javadoc")));
		String run = new String(Files.readAllBytes(script.toPath()), "UTF-8");
		// The launcher has to run this JDK's java with the CPATH and VMOPTS variables on the class
		// doctest.Hello.
		assertTrue(run, run.contains(Jdk.tool("java") + " -classpath $CPATH $VMOPTS doctest.Hello"));
	}
}
