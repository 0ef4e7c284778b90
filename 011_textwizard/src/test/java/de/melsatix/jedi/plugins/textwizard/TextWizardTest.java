/*
 * Drives the TextWizard toolbar button of the started IDE, which takes its fragments from the file
 * named after its jar plus .data. Each fragment there is a name line followed by its text, and
 * fragments are separated by "--". One test inserts a fragment into a method body; the other
 * checks that emptying the fragments in the editor brings back the installed ones.
 */
package de.melsatix.jedi.plugins.textwizard;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * TextWizard in the toolbar of the started IDE, with the fragments of the file beside its jar.
 */
public class TextWizardTest {

	@Test
	public void insertsTheChosenFragmentIndentedAtTheCaret() throws Exception {
		final JediEditorFrame editor = TestJedi.start();
		final File jar = new File(Files.createTempDirectory("plugins").toFile(), "textwizard.jar");
		Files.write(new File(jar.getPath() + ".data").toPath(),
				"# fragments\n\nprint\nSystem.out.println();\n--\nloop\nfor (;;) {\n\tx();\n}\n".getBytes());
		final JTextComponent body = editor.getEditor_MethodBody();
		final TextWizard wizard = new TextWizard();
		EventQueue.invokeAndWait(() -> {
			JediPackage pkg = editor.getProject().add("textwizard");
			JediClass cls = pkg.add("Fragments", JediClass.CLASS);
			JediMethod m = cls.addMethod("run");
			m.setText("a();\n\t\nb();");
			editor.setPackage(pkg);
			editor.setClass(cls);
			editor.setMethod(m);
			// set up as the plugin manager does it
			wizard.setPrefs(new Hashtable());
			wizard.setInstallationPath(jar.getPath());
			editor.getToolBar().add(wizard.getComponent());
			Gui.showTab(body);
		});
		Gui.focus(body);
		// Caret 6 follows the tab on the blank second line of a();\n\t\nb();, so that tab is the
		// indentation the fragment takes.
		EventQueue.invokeAndWait(() -> body.setCaretPosition(6));

		// the button's menu, then its second fragment
		EventQueue.invokeAndWait(item(wizard, "loop")::doClick);
		// The fragment's lines after the first get the caret line's tab, so \tx(); becomes
		// \t\tx(); and the empty line after its final newline keeps the tab before the untouched
		// \nb();.
		assertEquals("a();\n\tfor (;;) {\n\t\tx();\n\t}\n\t\nb();", body.getText());
	}

	@Test
	public void emptiedFragmentsGiveThePopupTheInstalledOnes() throws Exception {
		final JediEditorFrame editor = TestJedi.start();
		final File jar = new File(Files.createTempDirectory("plugins").toFile(), "textwizard.jar");
		Files.write(new File(jar.getPath() + ".data").toPath(), "print\nSystem.out.println();\n".getBytes());
		// A saved copy holding only the fragment mine sits beside the installed file holding
		// print.
		Files.write(new File(JediPrefs.getSaveDirectory(), "TextWizard.data").toPath(), "mine\nx();\n".getBytes());
		final TextWizard wizard = new TextWizard();
		EventQueue.invokeAndWait(() -> {
			wizard.setInstallationPath(jar.getPath());
			editor.getToolBar().add(wizard.getComponent());
			Gui.showTab(wizard.getComponent());
		});

		// The editor requester that Edit opens is answered by emptying its text and pressing Ok.
		TestJedi.answer(TextWizardEditorRequester.class, r -> {
			r.setText("");
			Gui.press(r, JReqTools.getResourceString("Ok"));
		});
		EventQueue.invokeAndWait(item(wizard, TextWizard.GRS("Edit"))::doClick);
		// The check is that the popup again offers the installed fragment print, not mine.
		item(wizard, "print");
	}

	/** Presses the wizard's toolbar button and waits for the item of its popup with this text. */
	private static JMenuItem item(TextWizard wizard, final String text) throws Exception {
		// A first-button mouse press at 2,2 is dispatched on the event thread to open the popup;
		// Gui.showing gets a search for the first showing menu item with exactly this text, or
		// null while none shows.
		final JButton button = (JButton) wizard.getComponent();
		Gui.waitFor(button::isShowing);
		EventQueue.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1)));
		return Gui.showing(w -> Gui.all(w, JMenuItem.class).stream()
				.filter(item -> item.isShowing() && item.getText().equals(text)).findFirst().orElse(null));
	}
}
