/*
 * Runs the AppletStarter plugin against a project class applets.Hello that extends
 * java.applet.Applet. The plugin's appletviewer preference points to a shell script, and the test
 * checks the arguments and the HTML page the plugin hands to it.
 */
package de.melsatix.jedi.plugins.appletstarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFileString;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/**
 * AppletStarter in the started IDE: its appletviewer is a script that records its arguments.
 */
public class AppletStarterTest {

	@Test
	public void startsTheProjectsAppletOnAPageOfItsOwn() throws Exception {
		TestJedi.start();
		File viewer = new File(Files.createTempDirectory("appletviewer").toFile(), "appletviewer");
		// The script writes each argument on its own line into a .tmp file and then renames it to
		// .args, so the file the test waits for appears only when complete.
		Files.write(viewer.toPath(), "#!/bin/sh\nprintf '%s\\n' \"$@\" > \"$0.tmp\" && mv \"$0.tmp\" \"$0.args\"\n".getBytes());
		viewer.setExecutable(true);
		final File args = new File(viewer.getPath() + ".args");
		EventQueue.invokeAndWait(() -> {
			JediClass applet = Jedi.getEditor().getProject().add("applets").add("Hello", JediClass.CLASS);
			applet.setExtends("java.applet.Applet");
		});

		// created and set up as the plugin manager does it
		final AppletStarter starter = new AppletStarter();
		starter.setPrefs(new Hashtable());
		starter.setInstallationPath("appletstarter.jar");
		EventQueue.invokeAndWait(() -> starter.editPrefs());
		AppletStarter.PrefsFrame prefs = Gui.showing(AppletStarter.PrefsFrame.class);
		// The script path goes into the preferences frame's first file field and is confirmed
		// before execute opens the frame whose Ok starts the run.
		Gui.all(prefs, HFileString.class).get(0).setFile(viewer.getPath());
		Gui.press(prefs, JReqTools.getResourceString("Ok"));
		EventQueue.invokeAndWait(() -> starter.execute());
		Gui.press(Gui.showing(AppletStarter.ExecuteFrame.class), JReqTools.getResourceString("Ok"));

		Gui.waitFor(() -> args.exists());
		List<String> line = Files.readAllLines(args.toPath());
		assertEquals(3, line.size());
		assertEquals("-J-classpath", line.get(0));
		// The class path argument starts with the project's compile directory and a path
		// separator; the third argument is a generated page naming applets.Hello.class at 500 by
		// 400.
		assertTrue(line.get(1), line.get(1).startsWith("-J" + JediProject.compileDir.getAbsolutePath() + File.pathSeparator));
		String page = new String(Files.readAllBytes(new File(line.get(2)).toPath()));
		assertEquals("<APPLET CODE=\"applets.Hello.class\"\n\tWIDTH=500\n\tHEIGHT=400>\n</APPLET>", page);
	}
}
