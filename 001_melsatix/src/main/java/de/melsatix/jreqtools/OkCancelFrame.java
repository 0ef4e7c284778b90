package de.melsatix.jreqtools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Non-modal frame with a message, a panel of the subclass and the buttons OK and Cancel. OK runs
 * ok(), Cancel and closing the window run cancel(); the frame does not hide itself, the subclass
 * decides. The user panel is asked for when the frame is first packed or shown, so subclasses may
 * return fields set after super(...).
 */
public abstract class OkCancelFrame extends JFrame {
  private final JLabel messageLabel = new JLabel();
  private final JPanel userPanelHolder = new JPanel(new BorderLayout());
  private boolean userPanelAdded = false;

  /**
   * @param message may be null: no message line
   */
  public OkCancelFrame(String title, String message) {
    super(title);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });
    OkCancelRequester.showMessage(messageLabel, message);

    JButton okButton = new JButton(JReqTools.getResourceString("Ok"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ok();
      }
    });
    JButton cancelButton = new JButton(JReqTools.getResourceString("Cancel"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    });
    setContentPane(OkCancelRequester.createContent(messageLabel, userPanelHolder, okButton, cancelButton));
  }

  public void setMessage(String message) {
    OkCancelRequester.showMessage(messageLabel, message);
  }

  private void addUserPanel() {
    if (!userPanelAdded) {
      userPanelAdded = true;
      userPanelHolder.add(getUserPanel(), BorderLayout.CENTER);
    }
  }

  public void pack() {
    addUserPanel();
    super.pack();
  }

  /**
   * The first showing adds the user panel; a frame without a size is packed and centred.
   */
  public void setVisible(boolean visible) {
    if (visible) {
      addUserPanel();
      if (getWidth() == 0 || getHeight() == 0) {
        pack();
        setLocationRelativeTo(null);
      }
    }
    super.setVisible(visible);
  }

  /** The panel between message and buttons; asked for at the first showing. */
  protected abstract JPanel getUserPanel();

  /** OK button. */
  protected void ok() {
  }

  /** Cancel button and closing the window. */
  protected void cancel() {
  }
}
