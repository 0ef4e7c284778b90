package de.melsatix.jedi;

import de.melsatix.jedi.frames.JediEditorFrame;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Consumer;

/**
 * Test set-up shared by the IDE's tests: a private home with an installation directory, and the
 * IDE started in this JVM as its main method starts it. jedi.runfrom is set, as when Jedi runs
 * Jedi, so the home is <home>/newjedi and no project manager is asked.
 */
public final class TestJedi {

	private TestJedi() {}

	/**
	 * Points user.home at a new temporary directory whose newjedi/jedi.properties names an
	 * installation directory (data, plugins, tutorial, help), once per JVM, before any Jedi
	 * class reads it. Returns the installation directory.
	 */
	public static synchronized File root() throws IOException {
		if (System.getProperty("jedi.test.root") == null) {
			File home = Files.createTempDirectory("jedi-test").toFile();
			File root = new File(home, "install");
			for (String dir : new String[] {"data", "plugins", "tutorial", "help"}) {
				new File(root, dir).mkdirs();
			}
			File jediDir = new File(home, "newjedi");
			jediDir.mkdirs();
			Properties props = new Properties();
			props.setProperty("jedi.install.dir", root.getAbsolutePath());
			try (OutputStream out = new FileOutputStream(new File(jediDir, "jedi.properties"))) {
				props.store(out, null);
			}
			System.setProperty("user.home", home.getAbsolutePath());
			System.setProperty("jedi.runfrom", "1");
			System.setProperty("jedi.test.root", root.getAbsolutePath());
		}
		return new File(System.getProperty("jedi.test.root"));
	}

	/** Writes the text (UTF-8) to the file, making its directory. */
	public static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** Starts the IDE once per JVM, with its last (or first) project loaded; returns the main window. */
	public static synchronized JediEditorFrame start() throws Exception {
		root();
		if (Jedi.getEditor() == null) {
			Jedi.main(new String[0]);
		}
		return Jedi.getEditor();
	}

	/**
	 * Waits (on another thread) for a window of the given type to show, then runs the answer on
	 * the event thread: how a test answers a modal dialog that the code under test opens.
	 */
	public static <T extends Window> void answer(final Class<T> type, final Consumer<T> answer) {
		Gui.answer(w -> type.isInstance(w) ? type.cast(w) : null, answer);
	}
}
