package de.melsatix.jedi.dialogs;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jreqtools.JReqTools;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.Test;

/**
 * Prefs > Editor in the started IDE: a key binding made in the table, saved to a .kbd file,
 * removed, loaded again and installed in the editor panes.
 */
public class EditorPrefsTest {

	private static String text(String key) {
		return Gui.text("dialogs", "EditorPrefsRequester.Actions." + key);
	}

	@Test
	public void aKeyBindingIsSavedLoadedAndInstalled() throws Exception {
		TestJedi.start();
		Gui.later(() -> Jedi.getAction("jedi-prefs-editor").actionPerformed(null));
		EditorPrefsRequester dialog = Gui.showing(EditorPrefsRequester.class);
		JTable table = Gui.all(dialog.getContentPane(), JTable.class).get(0);
		EventQueue.invokeAndWait(() -> Gui.showTab(table));
		Gui.press(dialog, text("Add"));
		Gui.waitFor(() -> table.getRowCount() == 1);
		// ctrl F5 pressed in the key field of the new row; its action stays jedi-compile
		final JTextField key = Gui.all(dialog.getContentPane(), JTextField.class).stream()
				.filter(f -> f.getClass().getSimpleName().equals("KeyStrokeComponent")).findFirst().get();
		Gui.waitFor(key::isFocusOwner);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(key, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED));
		final KeyStroke ctrlF5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_DOWN_MASK);
		Gui.waitFor(() -> ctrlF5.equals(table.getValueAt(0, 0)));

		File kbd = new File(Files.createTempDirectory("keys").toFile(), "keys.kbd");
		Gui.answerFile(kbd);
		Gui.press(dialog, text("Save"));
		Gui.waitFor(kbd::isFile);
		Gui.press(dialog, text("Remove"));
		Gui.waitFor(() -> table.getRowCount() == 0);
		Gui.answerFile(kbd);
		Gui.press(dialog, text("Load"));
		Gui.waitFor(() -> table.getRowCount() == 1);
		assertEquals(ctrlF5, table.getValueAt(0, 0));
		Gui.press(dialog, JReqTools.getResourceString("Ok"));
		Gui.waitFor(() -> !dialog.isShowing());
		// the action installs the keys after the modal dialog has returned
		EventQueue.invokeAndWait(() -> {});

		Action bound = Jedi.getEditor().getEditor_MethodBody().getKeymap().getAction(ctrlF5);
		assertEquals("jedi-compile", bound.getValue(Action.NAME));
	}
}
