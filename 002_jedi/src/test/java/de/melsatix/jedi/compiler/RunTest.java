/*
 * Tests choosing a main method, running it and aborting it through the IDE's actions with the JDK
 * that runs the tests. setUp adds three classes in package runtest whose main methods print, throw
 * or sleep, and compiles the project once. Each test chooses its main method through select before
 * it runs. The tests that switch runtime switch back to the default one in finally, so later tests
 * still run on this JDK's java.
 */
package de.melsatix.jedi.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.frames.ExceptionFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Select main method, Run and Abort in the started IDE with this JDK's java.
 */
public class RunTest {

	/**
	 * Created in setUp and compared by identity with what the IDE reports as the method to run.
	 */
	private static JediMethod greeter, thrower, sleeper;

	@BeforeClass
	public static void setUp() throws Exception {
		Jdk.choose();
		greeter = Jdk.main("runtest", "Greeter", "System.out.println(\"hello \" + args.length);");
		thrower = Jdk.main("runtest", "Thrower", "int a = 1;\nthrow new IllegalStateException(\"boom\");");
		sleeper = Jdk.main("runtest", "Sleeper", "try { Thread.sleep(600000); } catch (InterruptedException e) {}");
		Jdk.run("jedi-compile");
	}

	/** Chooses the main method in the requester of "Select main method". */
	private static void select(final JediMethod main) throws Exception {
		// The answer is registered before the action opens the requester; its list holds the
		// JediMethod objects, so setSelectedValue matches the method itself.
		TestJedi.answer(SelectRequester.class, r -> {
			Gui.all(r, JList.class).get(0).setSelectedValue(main, false);
			Gui.press(r, JReqTools.getResourceString("Ok"));
		});
		Jdk.run("jedi-select-main-method");
		// assertSame checks that the compiler frame keeps the very method object that was chosen.
		assertSame(main, Jedi.getCompilerFrame().getRunMethod());
	}

	@Test
	public void runStartsTheSelectedMainMethodAndShowsItsOutput() throws Exception {
		select(greeter);
		// The choice is also stored in the preferences as package.Class.method.
		assertEquals("runtest.Greeter.main", JediPrefs.getProperty("methodToRun"));
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// The run's output is caught by swapping System.out for a buffer; finally restores the
		// stream even when the wait fails.
		System.setOut(new PrintStream(shown, true));
		try {
			Jdk.run("jedi-run");
			// No arguments are passed, so the greeter prints hello 0.
			Gui.waitFor(() -> shown.toString().contains("hello 0"));
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void theJdk13RuntimeRunsAProjectWithoutLanguageSetting() throws Exception {
		// The same run is repeated with the runtime of id 2.
		Jdk.runtime("2");
		try {
			runStartsTheSelectedMainMethodAndShowsItsOutput();
		} finally {
			Jdk.runtime("Java2SDK15");
		}
	}

	@Test
	public void aVmInAFolderWithASpaceRunsTheProgram() throws Exception {
		// The folder name contains a space and the java there is a symbolic link to this JDK's
		// java, so only the path to the VM changes.
		File vm = new File(Files.createTempDirectory("jdk home").toFile(), "java");
		Files.createSymbolicLink(vm.toPath(), new File(Jdk.tool("java")).toPath());
		Jdk.runtime("Java2SDK15", vm.getPath());
		try {
			runStartsTheSelectedMainMethodAndShowsItsOutput();
		} finally {
			Jdk.runtime("Java2SDK15");
		}
	}

	@Test
	public void anUncaughtExceptionShowsAndJumpsToItsLine() throws Exception {
		select(thrower);
		// "The program ended with exit value 1."
		Gui.answerOption(0);
		// Jdk.run waits until the compiler frame is idle again, so the exception window can be
		// read right away.
		Jdk.run("jedi-run");
		final JList list = Gui.all(Gui.showing(ExceptionFrame.class).getContentPane(), JList.class).get(0);
		assertTrue(String.valueOf(list.getModel().getElementAt(0)).contains("IllegalStateException: boom"));
		// Selecting the first trace line opens the thrower's method and selects the throw, the
		// second line of its body.
		EventQueue.invokeAndWait(() -> list.setSelectedIndex(0));
		assertSame(thrower, Jedi.getEditor().getCurrentMethod());
		assertEquals("throw new IllegalStateException(\"boom\");", Jedi.getEditor().getEditor_MethodBody().getSelectedText());
	}

	@Test
	public void abortStopsTheRunningProgram() throws Exception {
		select(sleeper);
		// "The program ended with exit value 143."
		Gui.answerOption(0);
		long start = System.currentTimeMillis();
		// Started without waiting, because the sleeper would keep the frame busy for its 600000 ms
		// sleep.
		Gui.perform("jedi-run");
		// The pause gives the program time to start before the abort.
		Thread.sleep(2000);
		Jdk.run("jedi-abort");
		// Abort must end the run long before the sleep would, so under a minute in total passes.
		assertTrue(System.currentTimeMillis() - start < 60000);
	}
}
