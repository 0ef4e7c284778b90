package de.melsatix.jedi.ws;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the WSWrapper entries of the web service lists: name and title and the interface class.
 */
class WSListCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
												  boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		WSWrapper wrapper = (WSWrapper) value;
		setText(wrapper.getName() + " - " + wrapper.getTitle() + " (" + wrapper.getInterfaceClassName() + ")");
		return this;
	}
}
