package de.melsatix.jedi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.melsatix.jedi.frames.JediEditorFrame;

import java.awt.Rectangle;
import java.io.File;

import org.junit.Test;

/**
 * A project made in the project manager, then Quit: the next start opens it again, with the
 * main window where it was.
 */
public class JediRestartTest {

	@Test
	public void aNewProjectSurvivesARestart() throws Exception {
		Object[] first = JediSession.run("new", "demo.restart", "Ann Author");
		assertEquals(first[1].toString(), 0, first[0]);
		File home = TestJedi.root().getParentFile();
		assertFalse(new File(home, ".lock.NewJedi").exists());

		JediEditorFrame editor = TestJedi.start();
		assertEquals("demo.restart", editor.getProject().getName());
		assertEquals("Ann Author", editor.getProject().getProperties().getProperty("author"));
		assertEquals(new Rectangle(40, 30, 900, 650), editor.getBounds());
	}
}
