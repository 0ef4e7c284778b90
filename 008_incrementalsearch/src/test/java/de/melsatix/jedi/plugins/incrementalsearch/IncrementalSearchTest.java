/*
 * Types into the IncrementalSearch toolbar field with a real Robot and checks the selection in the
 * method editor of the started IDE. Each typed key extends the search from the caret, and Enter
 * moves on to the following match.
 */
package de.melsatix.jedi.plugins.incrementalsearch;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.frames.JediEditorFrame;

import java.awt.EventQueue;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * IncrementalSearch in the toolbar of the started IDE, searching the method body as the user types.
 */
public class IncrementalSearchTest {

	@Test
	public void typingSelectsTheNextMatchAndEnterStepsOn() throws Exception {
		final JediEditorFrame editor = TestJedi.start();
		final IncrementalSearch search = new IncrementalSearch();
		EventQueue.invokeAndWait(() -> {
			JediPackage pkg = editor.getProject().add("isearch");
			JediClass cls = pkg.add("Counter", JediClass.CLASS);
			JediMethod m = cls.addMethod("count");
			m.setText("int total = 0;\ntotal = total + 1;\nreturn total;");
			editor.setPackage(pkg);
			editor.setClass(cls);
			editor.setMethod(m);
			// set up as the plugin manager does it
			search.setPrefs(new Hashtable());
			search.setInstallationPath("incrementalsearch.jar");
			editor.getToolBar().add(search.getComponent());
			Gui.showTab(editor.getEditor());
			// Caret 4 is the start of the first total, so the first match of "to" lies right at
			// it.
			editor.getEditor().setCaretPosition(4);
		});
		Gui.focus(editor.getEditor());
		EventQueue.invokeAndWait(search::execute);
		final JTextField field = Gui.all(search.getComponent(), JTextField.class).get(0);
		Gui.waitFor(() -> field.isFocusOwner());
		Robot robot = new Robot();
		type(robot, KeyEvent.VK_T, KeyEvent.VK_O);
		final JEditorPane pane = editor.getEditor();
		Gui.waitFor(() -> "to".equals(pane.getSelectedText()));
		assertEquals(4, pane.getSelectionStart());
		type(robot, KeyEvent.VK_T, KeyEvent.VK_ENTER);
		// "int total = 0;\n" is 15 characters long, so the next "tot" after the one at 4 is the
		// second total, at 15.
		Gui.waitFor(() -> pane.getSelectionStart() == 15);
		assertEquals("tot", pane.getSelectedText());
	}

	/**
	 * Presses and releases each key in order, then waits until the robot's events have been
	 * processed.
	 */
	private static void type(Robot robot, int... keys) {
		for (int key : keys) {
			robot.keyPress(key);
			robot.keyRelease(key);
		}
		robot.waitForIdle();
	}
}
