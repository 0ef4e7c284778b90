/*
 * STAND-IN for com.traxel.lumbermill.event.TableView of the Lumbermill log viewer, which no
 * package registry serves. Only the members de.melsatix.jedi.tools.LumbermillFrame calls.
 */
package com.traxel.lumbermill.event;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table of log events, one row per event showing its location.
 */
public class TableView extends JTable {

    private final List events;

    public TableView(final List events) {
        this.events = events;
        setModel(new AbstractTableModel() {
            public int getRowCount() {
                return events.size();
            }

            public int getColumnCount() {
                return 1;
            }

            public String getColumnName(int column) {
                return "Location";
            }

            public Object getValueAt(int row, int column) {
                return ((Event) events.get(row)).getLocation();
            }
        });
    }

    /**
     * The first selected event, or null if no row is selected.
     */
    public Event getFirstSelectedEvent() {
        int row = getSelectedRow();
        return row == -1 ? null : (Event) events.get(row);
    }
}
