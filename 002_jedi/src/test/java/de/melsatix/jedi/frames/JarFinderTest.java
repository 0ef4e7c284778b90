package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

/**
 * Windows > JarFinder in the started IDE: finds the jar holding a class among the jars of the web
 * service panel's directory and adds that jar to the compiler's class path.
 */
public class JarFinderTest {

	private static Component find(Container c, Class<?> type) {
		for (Component child : c.getComponents()) {
			Component found = type.isInstance(child) ? child
					: child instanceof Container ? find((Container)child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void findsTheJarOfAClassAndAddsItToTheClassPath() throws Exception {
		TestJedi.start();
		File directory = Files.createTempDirectory("jars").toFile();
		File jar = new File(directory, "lib/needle.jar");
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("found/Needle.class"));
			out.putNextEntry(new JarEntry("found/Needle$1.class"));
		}
		Container panel = Jedi.getWebServiceFrame().getCurrentWSControl().getComponent();
		((HFileString)find(panel, HFileString.class)).setFile(directory.getPath());

		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Jedi.getAction("jedi-open-jarfinder").actionPerformed(null);
			}
		});
		JarFinder finder = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof JarFinder && w.isShowing()) {
				finder = (JarFinder)w;
			}
		}
		final HTextField search = (HTextField)find(finder.getContentPane(), HTextField.class);
		final JTable result = (JTable)find(finder.getContentPane(), JTable.class);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				search.setText("needle");
				search.postActionEvent();
				result.setRowSelectionInterval(0, 0);
				Rectangle cell = result.getCellRect(0, 0, true);
				result.dispatchEvent(new MouseEvent(result, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						0, cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3));
				JPopupMenu popup = (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
				for (Component item : popup.getComponents()) {
					if (((JMenuItem)item).getText().equals(Helper.GRS("JarFinder.PoupMenu.AddJarToClasspath"))) {
						((JMenuItem)item).doClick();
					}
				}
			}
		});

		assertEquals(1, result.getRowCount());
		assertEquals("found.Needle", result.getValueAt(0, 0));
		assertEquals(jar.getPath(), result.getValueAt(0, 1));
		assertTrue(Jedi.getCompiler().getClasspath(File.pathSeparator).contains(jar.getPath()));
	}
}
