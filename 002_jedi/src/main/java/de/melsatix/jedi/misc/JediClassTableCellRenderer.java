/*
 * Renders JediClass table cells as the list renderer does: the name, or "-" for null, plus the
 * icon from JediClassListCellRenderer.getDescriptionIcon.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.ds.JediClass;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class JediClassTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {

        JediClass jc = (JediClass) value;
        super.getTableCellRendererComponent(table, 
                jc != null ? jc.getName() : "-",
                isSelected, hasFocus, row, column);
        setIcon(JediClassListCellRenderer.getDescriptionIcon(jc));
        return this;
    }
}
