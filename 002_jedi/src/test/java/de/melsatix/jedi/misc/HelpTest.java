/*
 * Runs the help actions of the started IDE against files it writes under the test root and into a
 * temporary documentation directory. In the first part the help browser preference is the internal
 * browser, and shows polls that browser's URL field. The preference is then switched to an
 * external program, a shell script that writes its arguments to a log. Requester answers are
 * registered with TestJedi.answer before the action that opens the dialog is queued with
 * Gui.later.
 */
package de.melsatix.jedi.misc;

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
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFileString;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The help jobs in the started IDE: API help at the caret and the API index from the
 * documentation directories, the help index in the internal and the tutorial in the external
 * help browser.
 */
public class HelpTest {

	/** Waits until the internal help browser shows a page whose URL ends so. */
	private static void shows(final String end) throws Exception {
		// The cast expects the internal browser to be the configured one, and the first text field
		// of its content pane is read as the URL.
		final InternalHelpBrowser browser = (InternalHelpBrowser) JediPrefs.getHelpBrowser();
		final JTextField url = Gui.all(browser.getContentPane(), JTextField.class).get(0);
		Gui.waitFor(() -> browser.isShowing() && url.getText().endsWith(end));
	}

	@Test
	public void apiHelpHelpIndexAndTutorialReachTheHelpBrowsers() throws Exception {
		File root = TestJedi.root();
		File docs = Files.createTempDirectory("api").toFile();
		// A one-entry name index links println to an anchor in demo/Shown.html, the page the API
		// help must open.
		TestJedi.write(new File(docs, "AllNames.html"), "<DL>\n<DT><A HREF=\"demo/Shown.html#println()\"><B>println</B></A> - method\n</DL>\n");
		TestJedi.write(new File(docs, "demo/Shown.html"), "<HTML><BODY>println</BODY></HTML>");
		// Help index and tutorial pages are written under the IDE root before start, matching the
		// paths the help actions are expected to open.
		TestJedi.write(new File(root, "help/index.html"), "<HTML><BODY>Help</BODY></HTML>");
		TestJedi.write(new File(root, "tutorial/JediTutorial.html"), "<HTML><BODY>Tutorial</BODY></HTML>");
		TestJedi.start();

		// Prefs > Documentation directories: the index is built from the directory.
		TestJedi.answer(OkCancelRequester.class, d -> {
			// The documentation directory list is replaced with the temporary directory before OK
			// is pressed.
			Gui.all(d, HEditableList.class).get(0).set(new String[] {docs.getPath()});
			Gui.press(d, JReqTools.getResourceString("Ok"));
		});
		Gui.later(() -> Jedi.getAction("jedi-prefs-documentation-directories").actionPerformed(null));
		// The index directory fetchdoc_index under the save directory is polled until it holds one
		// entry, which shows the index was built.
		File index = new File(JediPrefs.getSaveDirectory(), "fetchdoc_index");
		Gui.waitFor(() -> index.list() != null && index.list().length == 1);

		Gui.perform("jedi-help-api-index");
		InternalHelpBrowser browser = (InternalHelpBrowser) JediPrefs.getHelpBrowser();
		// The API index page must list the documentation directory path.
		assertTrue(Gui.all(browser.getContentPane(), JEditorPane.class).get(0).getText().contains(docs.getPath()));

		// The caret in "System.out.println" of a method body, then the API-help button.
		final JTextComponent body = Jedi.getEditor().getEditor_MethodBody();
		EventQueue.invokeAndWait(() -> {
			JediPackage p = Jedi.getEditor().getProject().add("helptest");
			JediClass c = p.add("Caret", JediClass.CLASS);
			JediMethod m = c.addMethod("run");
			m.setText("System.out.println(1);");
			Jedi.getEditor().setPackage(p);
			Jedi.getEditor().setClass(c);
			Jedi.getEditor().setMethod(m);
			Gui.showTab(body);
		});
		Gui.focus(body);
		EventQueue.invokeAndWait(() -> {
			// Position 13 lies inside println, which spans positions 11 to 17 of
			// System.out.println(1);, so the API help selects that word and looks it up in the
			// index.
			body.setCaretPosition(13);
			Jedi.getAction("jedi-show-api-help").actionPerformed(null);
		});
		assertEquals("println", body.getSelectedText());
		shows("demo/Shown.html#println()");

		Gui.perform("jedi-help-index");
		shows("help/index.html");

		// Prefs > Help browser: an external program that notes the URL it is given.
		File browserLog = new File(root.getParentFile(), "browser.log");
		File command = new File(root.getParentFile(), "browser.sh");
		// The script writes its first two arguments to browser.log, so the log shows how the IDE
		// split the command line.
		TestJedi.write(command, "#!/bin/sh\necho \"$1 $2\" > " + browserLog + "\n");
		command.setExecutable(true);
		TestJedi.answer(OkCancelRequester.class, d -> {
			// Index 1 of the first combo box picks the external browser, confirmed below by
			// HelpBrowser.External becoming 1; the text field holding {0} is the argument
			// template, in which {0} stands for the URL.
			Gui.all(d, JComboBox.class).get(0).setSelectedIndex(1);
			Gui.all(d, HFileString.class).get(0).setFile(command.getPath());
			Gui.all(d, JTextField.class).stream().filter(f -> f.getText().contains("{0}")).findFirst().get().setText("--new-tab \"{0}\"");
			Gui.press(d, JReqTools.getResourceString("Ok"));
		});
		Gui.later(() -> Jedi.getAction("jedi-prefs-help-browser").actionPerformed(null));
		// Waiting for the property ensures the preference dialog has been answered before the
		// tutorial action runs.
		Gui.waitFor(() -> JediPrefs.getProperty("HelpBrowser.External").equals("1"));
		Gui.perform("jedi-help-tutorial");
		Gui.waitFor(() -> browserLog.isFile() && browserLog.length() > 0);
		String url = new String(Files.readAllBytes(browserLog.toPath()), "UTF-8").trim();
		// With the template --new-tab "{0}", the script gets --new-tab as $1 and the file URL
		// without quotes as $2.
		assertTrue(url, url.startsWith("--new-tab file:") && url.endsWith("/tutorial/JediTutorial.html"));
	}
}
