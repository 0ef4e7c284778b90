package de.melsatix.jreqtools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick one of some values. OK is refused while nothing is selected; a double click
 * on a value acts as OK.
 */
public class SelectRequester extends OkCancelRequester {
  private final JList list = new JList();

  public SelectRequester(String title, String message, Object[] values) {
    this(title, message, values, null);
  }

  /**
   * @param selected preselected value, may be null
   */
  public SelectRequester(String title, String message, Object[] values, Object selected) {
    super(title, message);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
          pressOk();
        }
      }
    });
    setValues(values);
    if (selected != null) {
      list.setSelectedValue(selected, true);
    }
  }

  /** @return the selected value, null if none */
  public Object getSelectedValue() {
    return list.getSelectedValue();
  }

  /** Replaces the values; the selection is cleared. */
  public void setValues(Object[] values) {
    list.setListData(values == null ? new Object[0] : values);
  }

  public void setListCellRenderer(ListCellRenderer r) {
    list.setCellRenderer(r);
  }

  protected JPanel getUserPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    JScrollPane scroll = new JScrollPane(list);
    scroll.setPreferredSize(new Dimension(360, 220));
    panel.add(scroll, BorderLayout.CENTER);
    return panel;
  }

  protected String validateData() {
    return list.getSelectedValue() == null ? JReqTools.GRS("SelectRequester.NothingSelected") : null;
  }

  protected JComponent getOkTriggerComponent() {
    return list;
  }
}
