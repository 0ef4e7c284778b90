/*
 * Lets the user pick a font family and size in a modal option dialog and keeps the result as this
 * object's current font. request hands the private show method to JReqTools.onEventThread, so the
 * dialog is always built and shown on the event dispatch thread. Inside show, a shared update
 * routine rebuilds the preview font whenever the family list or the size spinner changes. The
 * stored font is replaced only when the user presses OK; any other way out leaves it as it was.
 */
package de.melsatix.jreqtools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lets the user pick a font family and size; the style of the current font is kept. Not a
 * Component on purpose: getFont/setFont are its data, not its look.
 */
public class FontRequester {
  private final String title;
  /**
   * The current choice: the starting point of each request, overwritten only by an accepted
   * dialog.
   */
  private Font font;

  public FontRequester(String title, Font initial) {
    this.title = title;
    this.font = initial;
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font f) {
    font = f;
  }

  /**
   * Shows the requester modally; callable from any thread.
   * @return 0 for OK (getFont then holds the choice), else OkCancelRequester.CANCEL
   */
  public int request(final Component parent) {
    Integer r = JReqTools.onEventThread(new Callable<Integer>() {
      public Integer call() {
        return Integer.valueOf(show(parent));
      }
    });
    // onEventThread gives null when the waiting thread is interrupted, which counts as cancel.
    return r == null ? OkCancelRequester.CANCEL : r.intValue();
  }

  private int show(Component parent) {
    // The font at the moment the dialog opens; every rebuilt font keeps its style.
    final Font start = font;
    final JList families = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    families.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    families.setSelectedValue(start.getFamily(), true);
    // The spinner starts at the current size and allows 1 to 200 in steps of 1.
    final JSpinner size = new JSpinner(new SpinnerNumberModel(start.getSize(), 1, 200, 1));
    final JLabel sample = new JLabel(JReqTools.GRS("FontRequester.Sample"), SwingConstants.CENTER);
    sample.setFont(start);
    sample.setPreferredSize(new Dimension(360, 60));

    // A one-element array lets the listeners replace the preview font. For example, a bold start
    // font with "Serif" chosen and size 14 gives new Font("Serif", BOLD, 14).
    final Font[] chosen = {start};
    Runnable update = new Runnable() {
      public void run() {
        Object family = families.getSelectedValue();
        // With no family selected, for example when the start family is not in the list, the start
        // font's name is used.
        chosen[0] = new Font(family != null ? family.toString() : start.getName(), start.getStyle(),
                             ((Number)size.getValue()).intValue());
        sample.setFont(chosen[0]);
      }
    };
    families.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        update.run();
      }
    });
    size.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        update.run();
      }
    });

    JPanel sizePanel = new JPanel(new BorderLayout(4, 4));
    sizePanel.add(new JLabel(JReqTools.GRS("FontRequester.Size")), BorderLayout.WEST);
    sizePanel.add(size, BorderLayout.CENTER);
    JScrollPane scroll = new JScrollPane(families);
    scroll.setPreferredSize(new Dimension(360, 200));
    JPanel panel = new JPanel(new BorderLayout(4, 4));
    panel.add(scroll, BorderLayout.NORTH);
    panel.add(sizePanel, BorderLayout.CENTER);
    panel.add(sample, BorderLayout.SOUTH);

    String[] options = {JReqTools.getResourceString("Ok"), JReqTools.getResourceString("Cancel")};
    int answer = JOptionPane.showOptionDialog(parent, panel, title, JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
    // answer is the index into options. Cancel gives 1 and closing the dialog gives CLOSED_OPTION
    // (-1); both leave font unchanged.
    if (answer != 0) {
      return OkCancelRequester.CANCEL;
    }
    font = chosen[0];
    return OkCancelRequester.OK;
  }
}
