/*
 * Checks that ProgressTracker.start runs a ProgressTask on a thread other than the event dispatch
 * thread and returns only after the task's run has ended. It does this both when start is called
 * from the test thread and from inside the event dispatch thread. The Loader task records where it
 * ran and whether it had a dialog, and reports a fixed range of 0 to 5 with its loop counter as
 * progress.
 */
package de.melsatix.jreqtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import javax.swing.JFrame;

import org.junit.Test;

public class ProgressTrackerTest {

  /** Like JediProjectLoader: the result is null until run() has completed. */
  static class Loader extends ProgressTask {
    /**
     * The fields are volatile because run writes them on a thread other than the one that reads
     * them after start returns.
     */
    volatile String project = null;
    /**
     * Starts as true, so a run that never executes fails the off-event-thread assertions.
     */
    volatile boolean ranOnEventThread = true;
    volatile boolean hadDialog = false;
    volatile int current = 0;

    public void run() {
      ranOnEventThread = EventQueue.isDispatchThread();
      hadDialog = getDialog() != null;
      for (current = 0; current < 5; current++) {
        try {
          Thread.sleep(60);
        } catch (InterruptedException ex) {
          return;
        }
      }
      project = "Project1";
    }

    public int getCurrent() {
      return current;
    }

    public String getCurrentText() {
      return "step " + current;
    }

    public int getMaximum() {
      return 5;
    }

    public int getMinimum() {
      return 0;
    }
  }

  @Test(timeout = 30000)
  public void startOffTheEventThreadReturnsWhenTheTaskHasEnded() {
    Loader loader = new Loader();
    new ProgressTracker("Loading", "Loading Project1", loader).start(new JFrame());
    assertEquals("Project1", loader.project);   // Jedi.main reads it on the next line
    assertTrue(!loader.ranOnEventThread);
    assertTrue(loader.hadDialog);
    assertNull(loader.getDialog());
  }

  @Test(timeout = 30000)
  public void startOnTheEventThreadReturnsWhenTheTaskHasEnded() throws Exception {
    final Loader loader = new Loader();
    final String[] seen = new String[1];
    EventQueue.invokeAndWait(() -> {
      ProgressTracker pt = new ProgressTracker("Loading", "Loading Project1", loader);
      pt.addCancelButton(true);
      pt.start(null);
      seen[0] = loader.project;
    });
    assertNotNull(seen[0]);
    assertTrue(!loader.ranOnEventThread);
  }
}
