package de.melsatix.jreqtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The modal dialogs are driven from a second thread: it waits for windows to show, then presses
 * buttons on the event dispatch thread with invokeLater (a click may open a nested modal dialog).
 */
public class OkCancelRequesterTest {

  /** A subclass whose panel is a field set after super(...), as in AddClass. */
  static class NameRequester extends OkCancelRequester {
    final JTextField name = new JTextField("x");
    int oks = 0;
    int cancels = 0;

    NameRequester() {
      super("Name", "Enter a name");
    }

    protected JPanel getUserPanel() {
      JPanel p = new JPanel();
      p.add(name);  // a panel asked for in the base constructor would add null here
      return p;
    }

    protected String validateData() {
      return name.getText().startsWith("ok") ? null : "bad name";
    }

    protected void ok() {
      oks++;
    }

    protected void cancel() {
      cancels++;
    }
  }

  @Test(timeout = 30000)
  public void okIsRefusedUntilValidateDataAccepts() throws Exception {
    final NameRequester r = new NameRequester();
    Thread driver = new Thread() {
      public void run() {
        waitForShowing(r);
        later(() -> r.okButton.doClick());
        closeOptionPane(r);         // the error message; the requester stays open
        later(() -> {
          r.name.setText("ok-name");
          r.okButton.doClick();
        });
      }
    };
    driver.start();
    assertEquals(OkCancelRequester.OK, r.request(null));
    driver.join();
    assertEquals(1, r.oks);
    assertEquals(0, r.cancels);
    assertTrue(r.name.getParent() != null);
  }

  @Test(timeout = 30000)
  public void cancelReturnsCancelAndCallsCancel() throws Exception {
    final NameRequester r = new NameRequester();
    Thread driver = new Thread() {
      public void run() {
        waitForShowing(r);
        later(() -> r.cancelButton.doClick());
      }
    };
    driver.start();
    assertEquals(OkCancelRequester.CANCEL, r.request(null));
    driver.join();
    assertEquals(0, r.oks);
    assertEquals(1, r.cancels);
  }

  @Test(timeout = 30000)
  public void stringRequesterKeepsRefusingUntilTheCheckerAccepts() throws Exception {
    final StringRequester r = new StringRequester("Add method", "Name:", "");
    r.setStringChecker(StringCheckers.getJavaIdentifierChecker());
    Thread driver = new Thread() {
      public void run() {
        waitForShowing(r);
        later(() -> r.okButton.doClick());      // "" refused
        closeOptionPane(r);
        later(() -> {
          r.setString("1st");
          r.okButton.doClick();
        });
        closeOptionPane(r);
        later(() -> {
          r.setString("first");
          r.okButton.doClick();
        });
      }
    };
    driver.start();
    assertEquals(OkCancelRequester.OK, r.request(null));
    driver.join();
    assertEquals("first", r.getString());
  }

  static void later(Runnable r) {
    EventQueue.invokeLater(r);
  }

  static void waitForShowing(Window w) {
    while (!w.isShowing()) {
      pause();
    }
  }

  /** Waits for a showing option pane dialog other than owner, asserts owner is still up, closes it. */
  static void closeOptionPane(Window owner) {
    while (true) {
      for (Window w : Window.getWindows()) {
        if (w != owner && w.isShowing() && w instanceof JDialog
            && ((JDialog)w).getContentPane().getComponentCount() > 0
            && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane) {
          final JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
          assertTrue(owner.isShowing());
          later(() -> pane.setValue(pane.getOptions()[0]));
          while (w.isShowing()) {
            pause();
          }
          return;
        }
      }
      pause();
    }
  }

  static void pause() {
    try {
      Thread.sleep(20);
    } catch (InterruptedException ex) {
      throw new RuntimeException(ex);
    }
  }
}
