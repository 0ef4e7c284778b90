/*
 * Exercises HEditableList as a list of strings with a text field for the selected entry and a
 * popup menu, and counts its change events through a listener.
 */
package de.melsatix.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class HEditableListTest {
  private int changes = 0;

  @Test
  public void selectedEntryIsEditedThroughTheTextField() {
    HEditableList list = new HEditableList();
    list.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        changes++;
      }
    });
    list.set(new String[] { "String s", "int i" });
    list.addItem("long l");
    assertNull(list.getSelectedItem());

    // as SearchFrame.replace: select, replace in the field, write back
    list.setSelectedIndex(1);
    JTextField f = list.getTextField();
    assertEquals("int i", f.getText());
    f.setCaretPosition(0);
    // Selects the first three characters, int, so replaceSelection turns "int i" into "short i".
    f.moveCaretPosition(3);
    f.replaceSelection("short");
    list.changeSelectedItem(f.getText());

    assertArrayEquals(new String[] { "String s", "short i", "long l" }, list.get());
    assertEquals("short i", list.getSelectedItem());
    // Three change events are expected across set, addItem, the selection and the write-back.
    assertEquals(3, changes);
    list.removeAllItems();
    assertEquals(0, list.get().length);
  }

  @Test
  public void menuItemsGoIntoThePopupNotThePanel() {
    HEditableList list = new HEditableList();
    // Records the component count first, because a JMenuItem passed to add and the popup built
    // from strings must leave the panel's children unchanged.
    int components = list.getComponentCount();
    list.add(new JMenuItem("Add jar"));
    list.createPopupMenuFromStringArray(new String[] { "java.io.IOException" });
    assertEquals(components, list.getComponentCount());
  }
}
