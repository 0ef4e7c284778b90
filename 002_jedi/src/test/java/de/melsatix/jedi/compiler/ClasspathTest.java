/*
 * Tests a compiler's class path in the running IDE, using one compiler and its option-panel list
 * that setUp fetches once and all tests share. The first test adds entries on the event thread and
 * checks the joined strings and the stored project property. The second writes a properties file
 * into the project directory and copies its class path into the list through a popup menu item and
 * an answered select requester. The third calls a private static helper by reflection.
 */
package de.melsatix.jedi.compiler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.util.StringUtils;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The classpath of a compiler in the started IDE: adding entries, joining them, and copying
 * another project's classpath into the list.
 */
public class ClasspathTest {

	private static JavaCompiler compiler;
	private static HEditableList list;

	@BeforeClass
	public static void setUp() throws Exception {
		TestJedi.start();
		compiler = Jedi.getCompilerPrefsFrame().getCompiler("Java2SDK15");
		// The first HEditableList in the compiler's option panel is treated as its class path
		// list.
		list = Gui.all(compiler.getOptionPanel(), HEditableList.class).get(0);
	}

	@Test
	public void addToClasspathSkipsAListedEntryAndStoresTheList() throws Exception {
		// addToClasspath changes Swing state, so it runs on the event thread; the second a.jar
		// must not be added again.
		EventQueue.invokeAndWait(() -> {
			compiler.addToClasspath("a.jar");
			compiler.addToClasspath("b.jar");
			compiler.addToClasspath("a.jar");
		});
		// getClasspath(sep) joins the entries with the given separator; the no-argument form uses
		// the platform separator, e.g. ':' on Unix gives a.jar:b.jar.
		assertEquals("a.jar;b.jar", compiler.getClasspath(";"));
		assertEquals("a.jar" + File.pathSeparator + "b.jar", compiler.getClasspath());
		// The project keeps the list under the compiler id followed by Compiler.Classpath, in the
		// StringUtils array encoding.
		assertArrayEquals(new String[] {"a.jar", "b.jar"}, StringUtils.parseArrayFromString(
				Jedi.getEditor().getProject().getProperty("Java2SDK15Compiler.Classpath")));
	}

	@Test
	public void copyFromProjectReadsTheClasspathStoredUnderTheCompilerClassName() throws Exception {
		Properties other = new Properties();
		other.setProperty("Java2SDK15Compiler.Classpath", StringUtils.convertToString(new String[] {"/opt/x.jar", "/opt/y.jar"}));
		// The file named other in the project directory is offered by the copy requester as a
		// project of this compiler.
		try (OutputStream out = new FileOutputStream(new File(JediProject.projectDir, "other"))) {
			other.store(out, null);
		}
		// The answer is registered before the menu item opens the requester; it selects the entry
		// shown as name plus compiler id in brackets and confirms.
		TestJedi.answer(SelectRequester.class, r -> {
			Gui.all(r, JList.class).get(0).setSelectedValue("other [Java2SDK15]", false);
			Gui.press(r, JReqTools.getResourceString("Ok"));
		});
		EventQueue.invokeAndWait(() -> {
			// The list is emptied first, so the length check below passes only once the copy has
			// filled it.
			list.set(new String[0]);
			Jedi.getAction("jedi-open-compiler-prefs-window").actionPerformed(null);
			Gui.all(Jedi.getCompilerPrefsFrame().getContentPane(), JTabbedPane.class).get(0)
					.setSelectedComponent(compiler.getOptionPanel());
		});
		Gui.choosePopupItem(Gui.all(list, JList.class).get(0), Gui.text("compiler", "JarRequester.MenuItem.CopyFrom"));
		// The copy completes after the requester closes, so the test polls for the two entries.
		Gui.waitFor(() -> list.get().length == 2);
		assertArrayEquals(new String[] {"/opt/x.jar", "/opt/y.jar"}, list.get());
	}

	@Test
	public void copyClasspathKeepsWholePaths() throws Exception {
		EventQueue.invokeAndWait(() -> {
			list.set(new String[] {"/opt/x.jar", "/opt/y.jar"});
			// changeValues takes the list's entries into the compiler, so copyClasspath reads
			// these two paths.
			compiler.changeValues();
		});
		// The old entry must be gone afterwards, which shows that copying replaces the list rather
		// than appending to it.
		HEditableList copy = new HEditableList();
		copy.addItem("old.jar");
		// copyClasspath is private and static in Helper, so it is reached by reflection and
		// invoked with a null target.
		Method copyClasspath = Helper.class.getDeclaredMethod("copyClasspath", HEditableList.class, JavaCompiler.class);
		copyClasspath.setAccessible(true);

		copyClasspath.invoke(null, copy, compiler);
		assertArrayEquals(new String[] {"/opt/x.jar", "/opt/y.jar"}, copy.get());
	}
}
