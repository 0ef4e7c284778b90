package de.melsatix.jreqtools;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Asks for one line of text. With a StringChecker, OK is refused (and the checker's message
 * shown) until the checker accepts the text. Default choices are offered in a list below the
 * field; picking one copies it into the field.
 */
public class StringRequester extends OkCancelRequester {
  private final JTextField field;
  private final JList choices = new JList();
  private final JScrollPane choicesPane = new JScrollPane(choices);
  private StringChecker checker = null;

  public StringRequester(String title, String message, String initialText) {
    super(title, message);
    field = new JTextField(initialText, 30);
    choices.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    choices.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        Object value = choices.getSelectedValue();
        if (value != null) {
          field.setText(value.toString());
        }
      }
    });
    choicesPane.setPreferredSize(new Dimension(300, 150));
    choicesPane.setVisible(false);
  }

  public String getString() {
    return field.getText();
  }

  public void setString(String s) {
    field.setText(s);
  }

  /** null removes the checker. */
  public void setStringChecker(StringChecker c) {
    checker = c;
  }

  /** Names offered for picking; the list shows from the first call on. */
  public void setDefaultChoices(String[] names) {
    choices.setListData(names == null ? new String[0] : names);
    if (!choicesPane.isVisible()) {
      choicesPane.setVisible(true);
      if (isDisplayable()) {
        pack();
      }
    }
  }

  protected JPanel getUserPanel() {
    JPanel panel = new JPanel(new BorderLayout(4, 4));
    panel.add(field, BorderLayout.NORTH);
    panel.add(choicesPane, BorderLayout.CENTER);
    return panel;
  }

  protected void prepareForRequest() {
    choices.clearSelection();
    field.selectAll();
  }

  protected String validateData() {
    if (checker != null && !checker.accept(getString())) {
      return checker.getFailMessage();
    }
    return null;
  }

  protected JComponent getOkTriggerComponent() {
    return field;
  }
}
