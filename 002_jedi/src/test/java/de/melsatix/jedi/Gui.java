package de.melsatix.jedi;

import static org.junit.Assert.assertTrue;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringRequester;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * What a user does in the started IDE's windows, for tests: run an action, press a button by its
 * text, answer the next dialog, wait for a window or a result.
 */
public final class Gui {

	private Gui() {}

	/** The components of the given type below root, in tree order. */
	public static <T> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/** The text of the key in the bundle of the IDE's package pkg (e.g. "frames"). */
	public static String text(String pkg, String key) {
		return ResourceBundle.getBundle("de.melsatix.jedi." + pkg + ".resources." + pkg).getString(key);
	}

	/** The button with this text below root. */
	public static AbstractButton button(Component root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The text field below root that shows this text. */
	public static JTextField field(Component root, String text) {
		for (JTextField f : all(root, JTextField.class)) {
			if (text.equals(f.getText())) {
				return f;
			}
		}
		throw new AssertionError("no field shows " + text);
	}

	/** Clicks the button with this text below root, on the event thread, without waiting. */
	public static void press(final Component root, final String text) {
		later(() -> button(root, text).doClick());
	}

	/** Right-clicks the component, then clicks the item of its popup menu with this text (on the event thread, without waiting). */
	public static void choosePopupItem(final Component c, final String text) throws Exception {
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		later(() -> {
			for (MenuElement item : MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()) {
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
					((JMenuItem) item).doClick();
				}
			}
		});
	}

	/** Runs the action as its menu item does and waits up to a minute until it has returned (its dialogs answered). */
	public static void perform(String action) throws Exception {
		FutureTask<Void> done = new FutureTask<Void>(() -> Jedi.getAction(action).actionPerformed(null), null);
		later(done);
		done.get(60, TimeUnit.SECONDS);
	}

	/** Selects the tabs that hold the component, as the user does to reach it. */
	public static void showTab(Component c) {
		for (; c.getParent() != null; c = c.getParent()) {
			if (c.getParent() instanceof JTabbedPane) {
				((JTabbedPane) c.getParent()).setSelectedComponent(c);
			}
		}
	}

	/** Runs on the event thread without waiting (the code may open a modal dialog). */
	public static void later(Runnable r) {
		EventQueue.invokeLater(r);
	}

	/** Waits up to a minute for the condition. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/** Waits up to a minute for a showing window in which find finds something; returns that. */
	public static <T> T showing(Function<Window, T> find) throws InterruptedException {
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				found.set(w.isShowing() ? find.apply(w) : null);
				if (found.get() != null) {
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** Waits up to a minute for a showing window of the type; returns it. */
	public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
		return showing(w -> type.isInstance(w) ? type.cast(w) : null);
	}

	/** Gives the component the keyboard focus, bringing its window to the front as a click would. */
	public static void focus(final Component c) throws InterruptedException {
		waitFor(() -> {
			if (!c.isFocusOwner()) {
				later(() -> {
					SwingUtilities.getWindowAncestor(c).toFront();
					c.requestFocus();
				});
			}
			return c.isFocusOwner();
		});
	}

	/** Answers the next option pane that shows with the option of this index. */
	public static void answerOption(final int option) {
		answerDialog(JOptionPane.class, pane -> pane.setValue(pane.getOptions()[option]));
	}

	/** Answers the next file chooser that shows with this file. */
	public static void answerFile(final File file) {
		answerDialog(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Answers the next string requester that shows with this text and OK. */
	public static void answerString(final String text) {
		TestJedi.answer(StringRequester.class, requester -> {
			requester.setString(text);
			button(requester, JReqTools.getResourceString("Ok")).doClick();
		});
	}

	/** Answers the next dialog holding a component of the type: answers the first such component. */
	private static <T extends Component> void answerDialog(final Class<T> type, final Consumer<T> answer) {
		answer(w -> w instanceof JDialog && !all(w, type).isEmpty() ? all(w, type).get(0) : null, answer);
	}

	/**
	 * Waits (on another thread, up to a minute) for a showing window in which find finds something,
	 * then answers that on the event thread.
	 */
	public static <T> void answer(final Function<Window, T> find, final Consumer<T> answer) {
		Thread t = new Thread(() -> {
			try {
				T found = showing(find);
				later(() -> answer.accept(found));
			} catch (InterruptedException e) {
				// the test is over
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
