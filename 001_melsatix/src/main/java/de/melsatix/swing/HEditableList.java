package de.melsatix.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list of strings the user edits: the list, an edit field that holds the selected entry, and
 * buttons to add the field's text and to remove the selected entry. Enter in the field changes
 * the selected entry, or adds the text if nothing is selected. The list has a context popup menu
 * that callers fill through {@link #add(JMenuItem)} and {@link #createPopupMenuFromStringArray}.
 * Change listeners hear of every change of the entries.
 */
public class HEditableList extends JPanel {
  private final DefaultListModel<String> model = new DefaultListModel<String>();
  private final JList<String> list = new JList<String>(model);
  private final HTextField field = new HTextField();
  private final JButton addbutton = new JButton(Helper.GRS("HEditableList.Add"));
  private final JButton removebutton = new JButton(Helper.GRS("HEditableList.Remove"));
  private final JPopupMenu popup = new JPopupMenu();
  private final EventListenerList changelisteners = new EventListenerList();

  public HEditableList() {
    super(new GridBagLayout());
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        String s = list.getSelectedValue();
        field.setText(s == null ? "" : s);
      }
    });
    list.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        showPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }
    });
    field.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (list.getSelectedIndex() >= 0) {
          changeSelectedItem(field.getText());
        }
        else {
          addFieldText();
        }
      }
    });
    addbutton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addFieldText();
      }
    });
    removebutton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeSelectedItem();
      }
    });

    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 3;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    add(new JScrollPane(list), c);
    c.gridy = 1;
    c.gridwidth = 1;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(field, c);
    c.gridx = 1;
    c.weightx = 0.0;
    c.fill = GridBagConstraints.NONE;
    add(addbutton, c);
    c.gridx = 2;
    add(removebutton, c);
  }

  /** Adds the item to the list's context popup menu (not to this panel). */
  public JMenuItem add(JMenuItem item) {
    return popup.add(item);
  }

  public void addChangeListener(ChangeListener l) {
    changelisteners.add(ChangeListener.class, l);
  }

  private void addFieldText() {
    String text = field.getText();
    if (text.length() == 0) {
      SwingUtils.beep();
      return;
    }
    addItem(text);
    list.setSelectedIndex(model.getSize() - 1);
  }

  /** Appends an entry. */
  public void addItem(String item) {
    model.addElement(item);
    fireStateChanged();
  }

  /** Appends the entries (none for null), with one change event. */
  public void addItems(String[] items) {
    for (int i = 0; items != null && i < items.length; i++) {
      model.addElement(items[i]);
    }
    fireStateChanged();
  }

  /**
   * Listens to the inner list, so that clicks on the entries reach the listener.
   */
  public void addMouseListener(MouseListener l) {
    list.addMouseListener(l);
  }

  /** Replaces the selected entry by <code>text</code>; beeps if nothing is selected. */
  public void changeSelectedItem(String text) {
    int index = list.getSelectedIndex();
    if (index < 0) {
      SwingUtils.beep();
      return;
    }
    model.set(index, text);
    fireStateChanged();
  }

  /**
   * Adds one popup menu item per template; choosing one adds that string as a new entry.
   */
  public void createPopupMenuFromStringArray(String[] templates) {
    SwingUtils.addMenuItemsFromStringArray(templates, null, null, popup, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addItem(e.getActionCommand());
      }
    });
  }

  private void fireStateChanged() {
    Object[] listeners = changelisteners.getListenerList();
    ChangeEvent event = new ChangeEvent(this);
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        ((ChangeListener)listeners[i + 1]).stateChanged(event);
      }
    }
  }

  /** @return all entries in list order; never null */
  public String[] get() {
    String[] result = new String[model.getSize()];
    model.copyInto(result);
    return result;
  }

  /** @return the selected entry or null */
  public String getSelectedItem() {
    return list.getSelectedValue();
  }

  /** @return the edit field of the selected entry */
  public JTextField getTextField() {
    return field;
  }

  public void removeAllItems() {
    set(null);
  }

  private void removeSelectedItem() {
    int index = list.getSelectedIndex();
    if (index < 0) {
      SwingUtils.beep();
      return;
    }
    model.remove(index);
    if (model.getSize() > 0) {
      list.setSelectedIndex(Math.min(index, model.getSize() - 1));
    }
    fireStateChanged();
  }

  /** Replaces all entries. */
  public void set(String[] items) {
    model.removeAllElements();
    field.setText("");
    addItems(items);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    list.setEnabled(enabled);
    field.setEnabled(enabled);
    addbutton.setEnabled(enabled);
    removebutton.setEnabled(enabled);
  }

  /** Selects the entry and loads it into the edit field. */
  public void setSelectedIndex(int index) {
    list.setSelectedIndex(index);
    list.ensureIndexIsVisible(index);
    String s = list.getSelectedValue();
    field.setText(s == null ? "" : s);
  }

  private void showPopup(MouseEvent e) {
    if (e.isPopupTrigger() && isEnabled() && popup.getComponentCount() > 0) {
      popup.show(list, e.getX(), e.getY());
    }
  }
}
