/*
 * Tests plugin loading in the running IDE with plugins compiled while the test runs. setUp writes
 * two plugin jars into the plugins folder under the test root, lists only a.jar in the definition
 * file, then starts the IDE so the plugin manager loads them at startup. The compiled plugin
 * reports through system properties: its installation path, and its class loader once executed,
 * while execute also changes its Color preference from red to blue. The tests read those
 * properties, the Plugins menu, the stored preferences file and the list's renderer.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPlugin;
import de.melsatix.jedi.TestJedi;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads plugin jars from the plugin directory as its definition file names them, when the IDE
 * starts, and runs them from the Plugins menu.
 */
public class PluginManagerFrameTest {

	/**
	 * Plugins folder under the test root, read by the IDE when it starts.
	 */
	private static File pluginDirectory;
	private static PluginManagerFrame frame;

	@BeforeClass
	public static void setUp() throws Exception {
		pluginDirectory = new File(TestJedi.root(), "plugins");
		// c.jar has no definition line.
		writePluginJar("a.jar", "TestPlugin", 2);
		writePluginJar("c.jar", "Unlisted", 1);
		// Each definition line maps a jar name to the plugin class inside it.
		try (FileWriter out = new FileWriter(new File(pluginDirectory, PluginManagerFrame.DEFINITION))) {
			out.write("a.jar=testplugin.TestPlugin\n");
		}
		// The IDE starts only after the jars and definition are written, since plugins load at
		// start.
		TestJedi.start();
		frame = Jedi.getPluginManagerFrame();
	}

	@Test
	public void loadsEachDefinedPluginWithItsPath() {
		Action[] actions = frame.getPluginsAsActions();
		// Only the listed jar loads, so there is one action, named and described by the plugin's
		// description.
		assertEquals(1, actions.length);
		assertEquals("Test plugin 2", actions[0].getValue(Action.NAME));
		assertEquals("Test plugin 2", actions[0].getValue(Action.SHORT_DESCRIPTION));
		// setInstallationPath received the jar's full path inside the plugin folder.
		assertEquals(new File(pluginDirectory, "a.jar").getPath(), System.getProperty("testplugin.path"));
	}

	@Test
	public void pluginOfThePluginsMenuRunsInItsOwnClassLoader() throws Exception {
		// The plugin's item is the last entry of the Plugins menu.
		final JMenuItem item = (JMenuItem)Jedi.getEditor().getPluginMenu().getMenuComponent(
				Jedi.getEditor().getPluginMenu().getMenuComponentCount() - 1);
		assertEquals("Test plugin 2", item.getText());
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// doClick runs execute on the event thread, and execute stores the string form of
				// its class loader.
				item.doClick();
			}
		});
		String loader = System.getProperty("testplugin.executed");
		// The string form of a URLClassLoader starts with its class name and @, so this shows the
		// plugin was loaded by a URLClassLoader.
		assertTrue(loader, loader.startsWith("java.net.URLClassLoader@"));
	}

	@Test
	public void stopStoresThePluginsPreferences() throws Exception {
		// The plugin's execute() replaces its preference table with one holding Color=blue.
		frame.getPluginsAsActions()[0].actionPerformed(null);
		// stop is expected to write the plugin's current prefs object into the preferences file in
		// the user's home, under Plugin. plus its class name.
		PluginManagerFrame.stop();
		Properties stored = new Properties();
		try (InputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".NewJedi.preferences"))) {
			stored.load(in);
		}
		// blue is stored only if stop takes the table that execute put in place, not the one built
		// in the constructor.
		assertTrue(stored.getProperty("Plugin.testplugin.TestPlugin").contains("blue"));
	}

	@Test
	public void theListShowsTheAuthorsMailAddress() {
		// The first list of the frame shows the plugins; its renderer is asked for the label of
		// entry 0.
		JList list = Gui.all(frame.getContentPane(), JList.class).get(0);
		JLabel cell = (JLabel)list.getCellRenderer().getListCellRendererComponent(list,
				list.getModel().getElementAt(0), 0, false, false);
		// The author string is checked in its rendered form, with < escaped as &lt;.
		assertTrue(cell.getText(), cell.getText().contains("Tester &lt;test@mail.example>"));
	}

	/** Compiles a JediPlugin with the given class name and revision into a jar of the plugin directory. */
	private static void writePluginJar(String jarName, String className, int revision) throws Exception {
		// A fresh temporary folder per jar keeps the two compilations apart.
		File work = Files.createTempDirectory("plugin").toFile();
		File source = new File(work, className + ".java");
		try (FileWriter out = new FileWriter(source)) {
			// execute builds a new Hashtable rather than changing the old one, so the change is
			// seen only by a later getPrefs call.
			out.write("package testplugin;\n"
					+ "import java.util.Hashtable;\n"
					+ "@SuppressWarnings(\"unchecked\")\n"
					+ "public class " + className + " implements de.melsatix.jedi.JediPlugin {\n"
					+ "  private Hashtable prefs = new Hashtable();\n"
					+ "  public " + className + "() { prefs.put(\"Color\", \"red\"); }\n"
					+ "  public void editPrefs() {}\n"
					+ "  public void execute() {\n"
					+ "    prefs = new Hashtable(prefs); prefs.put(\"Color\", \"blue\");\n"
					+ "    System.setProperty(\"testplugin.executed\", String.valueOf(getClass().getClassLoader()));\n"
					+ "  }\n"
					+ "  public String getAuthor() { return \"Tester <test@mail.example>\"; }\n"
					+ "  public javax.swing.JComponent getComponent() { return null; }\n"
					+ "  public String getDescription() { return \"Test plugin " + revision + "\"; }\n"
					+ "  public String getDocumentation() { return null; }\n"
					+ "  public javax.swing.Icon getIcon() { return null; }\n"
					+ "  public Object getPrefs() { return prefs; }\n"
					+ "  public int getRevision() { return " + revision + "; }\n"
					+ "  public int getVersion() { return 1; }\n"
					+ "  public boolean hasPreferencesFrame() { return false; }\n"
					+ "  public void setInstallationPath(String path) { System.setProperty(\"testplugin.path\", path); }\n"
					+ "  public void setPrefs(Object prefs) { this.prefs = (Hashtable)prefs; }\n"
					+ "}\n");
		}
		// The class path for compiling is the folder or jar that holds JediPlugin, found through
		// its protection domain.
		String classpath = new File(JediPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The system compiler returns 0 on success; the null streams make it use the standard
		// input, output and error.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-classpath", classpath, "-d", work.getPath(), source.getPath()));
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(pluginDirectory, jarName)))) {
			// Only the plugin's class file goes into the jar, under its package path.
			jar.putNextEntry(new JarEntry("testplugin/" + className + ".class"));
			jar.write(Files.readAllBytes(new File(work, "testplugin/" + className + ".class").toPath()));
			jar.closeEntry();
		}
	}
}
