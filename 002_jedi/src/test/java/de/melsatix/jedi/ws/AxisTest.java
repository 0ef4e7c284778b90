package de.melsatix.jedi.ws;

import static org.junit.Assert.assertArrayEquals;

import de.melsatix.jedi.TestJedi;
import de.melsatix.swing.HFileString;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The jars an Axis tab offers are the *.jar files of its lib directory.
 */
public class AxisTest {

	private static Axis_1_2 panelFor(File directory) throws Exception {
		TestJedi.root();
		Axis_1_2 panel = new Axis_1_2(null);
		// the panel's one file field is its directory
		for (Component c : panel.getComponents()) {
			if (c instanceof HFileString) {
				((HFileString)c).setFile(directory.getPath());
			}
		}
		return panel;
	}

	@Test
	public void clientJarsAreTheSortedJarsOfLib() throws Exception {
		File axis = Files.createTempDirectory("axis").toFile();
		File lib = new File(axis, "lib");
		lib.mkdirs();
		new File(lib, "saaj.jar").createNewFile();
		new File(lib, "axis.jar").createNewFile();
		new File(lib, "readme.txt").createNewFile();

		assertArrayEquals(new String[] {new File(lib, "axis.jar").getPath(), new File(lib, "saaj.jar").getPath()},
				panelFor(axis).getClientJARFiles());
	}
}
