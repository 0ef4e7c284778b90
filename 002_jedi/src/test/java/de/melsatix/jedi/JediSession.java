package de.melsatix.jedi;

import de.melsatix.jedi.dialogs.ProjectManagerDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A second IDE session in a JVM of its own, on the test home of the calling JVM: what a restart
 * or a second start needs. run() starts it; main() is the session.
 */
public final class JediSession {

	private JediSession() {}

	/** Runs main with these arguments in a new JVM; returns its exit code, then its output. */
	public static Object[] run(String... args) throws Exception {
		File root = TestJedi.root();
		String[] command = {
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Djava.security.manager=allow",
			"-Duser.home=" + root.getParent(), "-Djedi.runfrom=1", "-Djedi.test.root=" + root,
			"-cp", System.getProperty("java.class.path"), JediSession.class.getName()};
		String[] all = new String[command.length + args.length];
		System.arraycopy(command, 0, all, 0, command.length);
		System.arraycopy(args, 0, all, command.length, args.length);
		File log = File.createTempFile("jedi-session", ".log");
		Process process = new ProcessBuilder(all).redirectErrorStream(true).redirectOutput(log).start();
		// a session stuck in a dialog must not hold the build
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly().waitFor();
		}
		String output = new String(Files.readAllBytes(log.toPath()));
		log.delete();
		return new Object[] {Integer.valueOf(process.exitValue()), output};
	}

	/**
	 * "refused": starts the IDE, prints the message of the error dialog and presses its OK.
	 * "new NAME AUTHOR": makes project NAME with AUTHOR in the project manager (New, author, Open),
	 * sets the main window to 40,30 900x650 and quits through jedi-quit.
	 */
	public static void main(final String[] args) throws Exception {
		if (args[0].equals("refused")) {
			TestJedi.answer(JDialog.class, d -> {
				JOptionPane pane = Gui.all(d, JOptionPane.class).get(0);
				System.out.println(pane.getMessage());
				pane.setValue(pane.getOptions()[0]);
			});
			Jedi.main(new String[0]);
			return;
		}
		TestJedi.start();
		Gui.answerString(args[1]);
		TestJedi.answer(ProjectManagerDialog.class, d -> {
			Gui.button(d, Gui.text("dialogs", "ProjectManagerDialog.New")).doClick();
			JTextField author = Gui.all(d, JTextField.class).get(0);
			author.setText(args[2]);
			author.postActionEvent();
			Gui.button(d, Gui.text("dialogs", "ProjectManagerDialog.Load")).doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			Jedi.getAction("jedi-new-project").actionPerformed(null);
			Jedi.getEditor().setBounds(40, 30, 900, 650);
			Jedi.getAction("jedi-quit").actionPerformed(null);
		});
	}
}
