package de.melsatix.jedi;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * What a user does in the started IDE's windows, for tests: press a button by its text, answer
 * the next option pane or file chooser, wait for a result.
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

	/** Clicks the button with this text below root, on the event thread, without waiting. */
	public static void press(final Component root, final String text) {
		EventQueue.invokeLater(() -> {
			for (AbstractButton b : all(root, AbstractButton.class)) {
				if (text.equals(b.getText())) {
					b.doClick();
					return;
				}
			}
			throw new IllegalStateException("no button " + text);
		});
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
		answer(pane -> pane.setValue(pane.getOptions()[option]), JOptionPane.class);
	}

	/** Answers the next file chooser that shows with this file. */
	public static void answerFile(final File file) {
		answer(chooser -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		}, JFileChooser.class);
	}

	/** Waits on another thread for a dialog holding a component of the type, then answers it. */
	private static <T extends Component> void answer(final Consumer<T> answer, final Class<T> type) {
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 60000;
			while (System.currentTimeMillis() < end) {
				for (Window w : Window.getWindows()) {
					List<T> found = w instanceof JDialog && w.isShowing() ? all(w, type) : new ArrayList<T>();
					if (!found.isEmpty()) {
						EventQueue.invokeLater(() -> answer.accept(found.get(0)));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
