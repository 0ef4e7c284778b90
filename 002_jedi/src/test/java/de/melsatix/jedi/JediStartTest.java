/*
 * Starts the IDE in this JVM through TestJedi.start, which starts it only once per JVM, so both
 * tests share one running IDE. The first test checks what a fresh home holds after the start. The
 * second runs a session in a JVM of its own through JediSession, which the lock file of the
 * running IDE must refuse.
 */
package de.melsatix.jedi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.frames.JediEditorFrame;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The start on a fresh home, and a second start that the lock file refuses.
 */
public class JediStartTest {

	@Test
	public void startsOnAFreshHomeWithItsFirstProject() throws Exception {
		JediEditorFrame editor = TestJedi.start();
		File home = new File(TestJedi.root().getParentFile(), "newjedi");
		assertTrue(editor.isShowing());
		assertEquals("Project1", editor.getProject().getName());
		assertTrue(editor.getTitle().contains("Project1"));
		assertEquals("3", Files.readAllLines(new File(home, "packages/.version").toPath()).get(0));
		assertTrue(new File(home, "projects").isDirectory());
		assertTrue(Jedi.getTipOfTheDayFrame().isShowing());
	}

	@Test
	public void aSecondStartIsRefusedByTheLockFile() throws Exception {
		TestJedi.start();
		File lock = new File(TestJedi.root().getParentFile(), ".lock.NewJedi");
		assertTrue(lock.exists());
		Object[] second = JediSession.run("refused");
		// The session's output is passed as the failure message so that a failing run shows it;
		// the refused session exits with code 10 and prints the error dialog's message, which must
		// name the lock's path.
		assertEquals(second[1].toString(), 10, second[0]);
		assertTrue(second[1].toString(), second[1].toString().contains(lock.toString()));
	}
}
