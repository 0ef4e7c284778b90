/*
 * Exercises the notepad's save, clear and load actions and the method wizard's keep, edit and
 * add-to-class flow in the started IDE. The notepad buttons are clicked through click, which hands
 * the work to Gui.later, so the test polls with Gui.waitFor until the file or the editor text
 * changes. File dialogs are answered ahead of time with Gui.answerFile.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditorPane;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JList;

import org.junit.Test;

/**
 * The notepad and the method wizard of the started IDE, through their buttons and popup menus.
 */
public class UtilityWindowsTest {

	/** Clicks the notepad's toolbar button of the action with this name. */
	private static void click(String action) {
		// Every toolbar button whose action has this name is clicked, and buttons without an
		// action are skipped; callers must wait for the effect themselves.
		Gui.later(() -> {
			for (AbstractButton b : Gui.all(Jedi.getNotepad().getContentPane(), AbstractButton.class)) {
				if (b.getAction() != null && action.equals(b.getAction().getValue(Action.NAME))) {
					b.doClick();
				}
			}
		});
	}

	@Test
	public void notepadSavesAndLoadsATextFile() throws Exception {
		TestJedi.start();
		Gui.perform("jedi-open-notepad-frame");
		HEditorPane editor = Gui.all(Jedi.getNotepad().getContentPane(), HEditorPane.class).get(0);
		EventQueue.invokeAndWait(() -> editor.setText("first\nsecond\n"));
		File file = new File(Files.createTempDirectory("notepad").toFile(), "note.txt");
		// The file answer is set before the click, so the save dialog the action opens receives
		// this file.
		Gui.answerFile(file);
		click("jedi-notepad-save");
		// Saving is done once the file is non-empty; the bytes are read back as UTF-8 and must
		// equal the editor text exactly, newlines included.
		Gui.waitFor(() -> file.length() > 0);
		assertEquals("first\nsecond\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		click("jedi-notepad-clear");
		// Clear empties the editor, so the load below can only pass by reading the file back.
		Gui.waitFor(() -> editor.getText().isEmpty());
		Gui.answerFile(file);
		click("jedi-notepad-load");
		Gui.waitFor(() -> editor.getText().equals("first\nsecond\n"));
	}

	@Test
	public void methodWizardKeepsAMethodAndAddsItToTheCurrentClass() throws Exception {
		TestJedi.start();
		final JediClass[] target = new JediClass[1];
		EventQueue.invokeAndWait(() -> {
			JediPackage p = Jedi.getEditor().getProject().add("wizard.test");
			JediMethod twice = p.add("Source", JediClass.CLASS).addMethod("twice");
			twice.setResultType("int");
			twice.setText("return 2;");
			target[0] = p.add("Target", JediClass.CLASS);
			// Package, class and method are set so that twice is the current method when the
			// add-to-wizard action runs; then Target becomes the current class, the one the wizard
			// later adds to.
			Jedi.getEditor().setPackage(p);
			Jedi.getEditor().setClass(twice.getParent());
			Jedi.getEditor().setMethod(twice);
			// method popup > Add to the method wizard
			Jedi.getAction("jedi-add-to-method-wizard").actionPerformed(null);
			Jedi.getEditor().setClass(target[0]);
		});
		// Keeping a method writes a file named methodWizard to the IDE home directory.
		assertTrue(new File(JediPrefs.getHomeDirectory(), "methodWizard").isFile());
		final JList list = Gui.all(Jedi.getMethodWizard().getContentPane(), JList.class).get(0);
		EventQueue.invokeAndWait(() -> list.setSelectedIndex(0));
		// Edit, then OK without a change: the entry keeps its body.
		Gui.choosePopupItem(list, Gui.text("frames", "MethodWizardFrame.PopupMenu.Edit"));
		final MethodWizardFrame.AddMethodRequester edit = Gui.showing(MethodWizardFrame.AddMethodRequester.class);
		EventQueue.invokeAndWait(() -> Gui.button(edit, JReqTools.getResourceString("Ok")).doClick());
		// The entry is selected again before the second popup item is chosen.
		EventQueue.invokeAndWait(() -> list.setSelectedIndex(0));
		Gui.choosePopupItem(list, Gui.text("frames", "MethodWizardFrame.PopupMenu.AddToClass"));
		// The test polls until Target has exactly one method, then checks its result type, name
		// and body against the kept twice.
		Gui.waitFor(() -> target[0].getMethods().length == 1);
		JediMethod added = target[0].getMethods()[0];
		assertEquals("int twice()", added.getResultType() + " " + added.getName() + "()");
		assertEquals("return 2;", added.getBodyAsPlainText());
	}
}
