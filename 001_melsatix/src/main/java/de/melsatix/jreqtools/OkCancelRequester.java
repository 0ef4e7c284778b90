package de.melsatix.jreqtools;

import de.melsatix.system.UIPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Modal dialog with a message, a panel of the subclass and the buttons OK and Cancel. Instances
 * are meant to be reused: request() shows the dialog again each time.
 * <p>
 * Order of request(): user panel (first time only) - prepareForRequest() - placement (first time,
 * unless the dialog already has a size) - modal display. OK runs validateData(); a message
 * refuses OK and is shown, the dialog stays open. Accepted data runs ok(), hides the dialog and
 * returns OK. Cancel or closing the window runs cancel() and returns CANCEL.
 * <p>
 * The title is handed to JDialog once and never read back: subclasses may use getTitle() and
 * getName() as their own data.
 */
public abstract class OkCancelRequester extends JDialog {
  public static final int OK = 0;
  public static final int CANCEL = 2;

  private final JLabel messageLabel;
  private final JPanel userPanelHolder = new JPanel(new BorderLayout());
  /** Package-private so tests of this package can press the buttons. */
  final JButton okButton = new JButton(JReqTools.getResourceString("Ok"));
  final JButton cancelButton = new JButton(JReqTools.getResourceString("Cancel"));
  /** Where the dialog is placed the first time instead of the parent of request (TextRequester). */
  Component placeNear = null;
  private boolean userPanelAdded = false;
  private int result = CANCEL;

  public OkCancelRequester(String title, String message) {
    this(title, message, null);
  }

  public OkCancelRequester(String title, String message, Icon icon) {
    super((Frame)null, title, true);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        pressCancel();
      }
    });

    messageLabel = new JLabel(null, icon, SwingConstants.LEFT);
    showMessage(messageLabel, message);

    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pressOk();
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pressCancel();
      }
    });
    setContentPane(createContent(messageLabel, userPanelHolder, okButton, cancelButton));
  }

  /** The content pane of the OK/Cancel windows: message, user panel, then the buttons. */
  static JPanel createContent(JLabel message, JPanel userPanelHolder, JButton ok, JButton cancel) {
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(UIPreferences.getFrameBorder());
    content.add(message, BorderLayout.NORTH);
    content.add(userPanelHolder, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    return content;
  }

  /** Shows message in label; a label without text and icon is hidden. */
  static void showMessage(JLabel label, String message) {
    label.setText(JReqTools.toLabelText(message));
    label.setVisible(label.getIcon() != null || (message != null && message.length() > 0));
  }

  /**
   * Shows the dialog modally and waits for the user. Callable from any thread.
   * @param parent the dialog is placed over it the first time; null or not showing: screen centre
   * @return OK (0) or CANCEL
   */
  public int request(final Component parent) {
    if (!java.awt.EventQueue.isDispatchThread()) {
      Integer r = JReqTools.onEventThread(new Callable<Integer>() {
        public Integer call() {
          return Integer.valueOf(request(parent));
        }
      });
      return r == null ? CANCEL : r.intValue();
    }
    if (!userPanelAdded) {
      // Asked for only now: subclasses return fields that are set after super(...).
      userPanelAdded = true;
      userPanelHolder.add(getUserPanel(), BorderLayout.CENTER);
      JComponent trigger = getOkTriggerComponent();
      if (trigger != null) {
        trigger.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "jreqtools-ok");
        trigger.getActionMap().put("jreqtools-ok", new AbstractAction() {
          public void actionPerformed(ActionEvent e) {
            pressOk();
          }
        });
      }
    }
    prepareForRequest();
    // Bounds set by the subclass or restored by the preferences are kept.
    if (getWidth() == 0 || getHeight() == 0) {
      pack();
      setLocationRelativeTo(placeNear != null ? placeNear : parent);
    }
    result = CANCEL;
    setVisible(true);
    return result;
  }

  public void setMessage(String message) {
    showMessage(messageLabel, message);
  }

  /** OK button, Enter in the trigger component. */
  void pressOk() {
    String failure = validateData();
    if (failure != null) {
      JReqTools.showError(this, failure);
      return;
    }
    ok();
    result = OK;
    setVisible(false);
  }

  /** Cancel button, closing the window. */
  void pressCancel() {
    cancel();
    result = CANCEL;
    setVisible(false);
  }

  /** The panel between message and buttons; asked for at the first request. */
  protected abstract JPanel getUserPanel();

  /** Called before each display, e.g. to reload values or request the focus. */
  protected void prepareForRequest() {
  }

  /**
   * Called on OK.
   * @return null to accept, else the message telling what is wrong
   */
  protected String validateData() {
    return null;
  }

  /** Enter in this component acts as OK; null for none. */
  protected JComponent getOkTriggerComponent() {
    return null;
  }

  /** Called on OK after validateData accepted, before the dialog hides. */
  protected void ok() {
  }

  /** Called on Cancel and on closing the window. */
  protected void cancel() {
  }
}
