package de.melsatix.jreqtools;

import javax.swing.JDialog;

/**
 * Work run by a ProgressTracker. run() goes on a worker thread, never on the event dispatch
 * thread; the tracker polls the getters, so a task only sets fields.
 */
public abstract class ProgressTask implements Runnable {
  private volatile JDialog dialog = null;

  public abstract void run();

  public abstract int getCurrent();

  public abstract String getCurrentText();

  /** May change while running. */
  public abstract int getMaximum();

  public abstract int getMinimum();

  /** @return a title for the tracker, or null */
  public String getDescriptionForTitle() {
    return null;
  }

  /** Called by the tracker's Cancel button; the task should then end run() soon. */
  public void cancel() {
  }

  /** @return the tracker's dialog while the task runs, else null */
  public JDialog getDialog() {
    return dialog;
  }

  void setDialog(JDialog d) {
    dialog = d;
  }

  /** JReqTools.showError over the tracker's dialog. */
  public void showError(String message) {
    JReqTools.showError(getDialog(), message);
  }

  public boolean showQuestion(String question) {
    return JReqTools.showQuestion(getDialog(), question);
  }

  public void showException(Exception e) {
    JReqTools.showException(getDialog(), e);
  }
}
