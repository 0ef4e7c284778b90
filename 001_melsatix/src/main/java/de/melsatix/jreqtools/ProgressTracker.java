package de.melsatix.jreqtools;

import de.melsatix.system.UIPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Runs a ProgressTask on a worker thread behind a modal dialog with message, progress bar and
 * the task's current text. start() returns only when the task's run() has ended, whether it is
 * called on the event dispatch thread (the modal dialog keeps events flowing) or off it (the
 * caller waits for the dialog to close).
 */
public class ProgressTracker {
  private final String title;
  private final String message;
  private final ProgressTask task;
  private boolean showCancelButton = false;

  public ProgressTracker(String title, String message, ProgressTask task) {
    this.title = title;
    this.message = message;
    this.task = task;
  }

  /** Adds a Cancel button that calls the task's cancel(). */
  public void addCancelButton(boolean show) {
    showCancelButton = show;
  }

  /**
   * Runs the task and blocks until its run() has ended. An exception thrown by run() is shown,
   * then start() returns.
   */
  public void start(final Component parent) {
    JReqTools.onEventThread(new Callable<Object>() {
      public Object call() {
        track(parent);
        return null;
      }
    });
  }

  /** On the event dispatch thread. */
  private void track(Component parent) {
    Window owner = parent == null ? null
        : parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
    final JDialog dialog = owner != null ? new JDialog(owner, title, JDialog.ModalityType.APPLICATION_MODAL)
                                         : new JDialog((Frame)null, title, true);
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    final JProgressBar bar = new JProgressBar();
    final JLabel current = new JLabel(" ");
    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(UIPreferences.getFrameBorder());
    content.add(new JLabel(JReqTools.toLabelText(message)), BorderLayout.NORTH);
    content.add(bar, BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout(8, 8));
    south.add(current, BorderLayout.CENTER);
    if (showCancelButton) {
      final JButton cancel = new JButton(JReqTools.getResourceString("Cancel"));
      cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          cancel.setEnabled(false);
          task.cancel();
        }
      });
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(cancel);
      south.add(buttons, BorderLayout.SOUTH);
    }
    content.add(south, BorderLayout.SOUTH);
    dialog.setContentPane(content);
    dialog.pack();
    dialog.setSize(Math.max(dialog.getWidth(), 420), dialog.getHeight());
    dialog.setLocationRelativeTo(parent);

    final Timer poll = new Timer(100, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bar.setMinimum(task.getMinimum());
        bar.setMaximum(task.getMaximum());
        bar.setValue(task.getCurrent());
        String text = task.getCurrentText();
        current.setText(text == null || text.length() == 0 ? " " : text);
      }
    });

    final boolean[] done = {false};
    final Throwable[] failure = {null};
    task.setDialog(dialog);
    Thread worker = new Thread(new Runnable() {
      public void run() {
        try {
          task.run();
        } catch (Throwable t) {
          failure[0] = t;
        } finally {
          EventQueue.invokeLater(new Runnable() {
            public void run() {
              done[0] = true;
              poll.stop();
              task.setDialog(null);
              dialog.dispose();
            }
          });
        }
      }
    }, "ProgressTracker: " + title);
    poll.start();
    worker.start();
    // Only the event dispatch thread touches done, so a task that already ended is seen here.
    if (!done[0]) {
      dialog.setVisible(true);
    }
    if (failure[0] != null) {
      JReqTools.showException(parent, failure[0]);
    }
  }
}
