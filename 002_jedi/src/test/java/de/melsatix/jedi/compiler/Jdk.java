package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFileString;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The started IDE set up as a user sets it up for the compiler jobs: this JDK's javac and java
 * typed into the "5.0 and later" tabs of Prefs > Compiler and Prefs > Runtime.
 */
final class Jdk {

	private Jdk() {}

	/** The javac, java, javadoc or jar of the JDK running the tests. */
	static String tool(String name) {
		return new File(new File(System.getProperty("java.home"), "bin"), name).getPath();
	}

	/** Starts the IDE and chooses this JDK's compiler and runtime in the preference windows. */
	static void choose() throws Exception {
		TestJedi.start();
		final JediProject project = Jedi.getEditor().getProject();
		final JavaCompiler compiler = Jedi.getCompilerPrefsFrame().getCompiler("Java2SDK15");
		EventQueue.invokeAndWait(() -> {
			Jedi.getAction("jedi-open-compiler-prefs-window").actionPerformed(null);
			select(Jedi.getCompilerPrefsFrame(), compiler.getOptionPanel(), tool("javac"));
		});
		// "Delete the classes compiled with the old compiler?" Yes.
		Gui.answerOption(0);
		Gui.press(Jedi.getCompilerPrefsFrame(), JReqTools.getResourceString("Ok"));
		Gui.waitFor(() -> "Java2SDK15".equals(project.getProperty("Compiler")));
		runtime("Java2SDK15");
	}

	/** Chooses the runtime of this ID with this JDK's java in Prefs > Runtime. */
	static void runtime(final String id) throws Exception {
		runtime(id, tool("java"));
	}

	/** Chooses the runtime of this ID with this java binary in Prefs > Runtime. */
	static void runtime(final String id, final String vm) throws Exception {
		EventQueue.invokeAndWait(() -> {
			Jedi.getAction("jedi-open-runtime-prefs-window").actionPerformed(null);
			for (JavaRuntime r : Jedi.getRuntimePrefsFrame().getAvailableRuntimes()) {
				if (r.getID().equals(id)) {
					select(Jedi.getRuntimePrefsFrame(), r.getOptionPanel(), vm);
				}
			}
		});
		Gui.press(Jedi.getRuntimePrefsFrame(), JReqTools.getResourceString("Ok"));
		Gui.waitFor(() -> id.equals(Jedi.getEditor().getProject().getProperty("Runtime")));
	}

	/** Shows the tab of the panel and types the binary into the panel's binary field. */
	static void select(JFrame frame, JPanel panel, String binary) {
		Gui.all(panel, HFileString.class).get(0).setFile(binary);
		Gui.all(frame.getContentPane(), JTabbedPane.class).get(0).setSelectedComponent(panel);
	}

	/** Adds class pkg.name with a main method of this body to the project; returns the method. */
	static JediMethod main(final String pkg, final String name, final String body) throws Exception {
		final JediMethod[] main = new JediMethod[1];
		EventQueue.invokeAndWait(() -> {
			JediProject project = Jedi.getEditor().getProject();
			JediPackage p = project.get(pkg) != null ? project.get(pkg) : project.add(pkg);
			main[0] = p.add(name, JediClass.CLASS).addMethod("main");
			main[0].setText(body);
		});
		return main[0];
	}

	/** Runs the action as the toolbar button does and waits until compiling or running is over. */
	static void run(final String action) throws Exception {
		Gui.perform(action);
		Gui.waitFor(() -> Jedi.getCompilerFrame().getMode() == CompilerFrame.IDLE);
	}
}
