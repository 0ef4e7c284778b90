/*
 * Shows a JediPackage in a table cell by its name, or "-" when the cell is empty. The superclass
 * call first applies selection and focus styling, then the text it derived from the raw value is
 * replaced.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.ds.JediPackage;

public class JediPackageTableCellRenderer 
extends javax.swing.table.DefaultTableCellRenderer
{

	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
															Object value,
															boolean isSelected,
															boolean hasFocus,
															int row,
															int column)
	{
		javax.swing.JLabel l = (javax.swing.JLabel)
			super.getTableCellRendererComponent(table, value, isSelected, 
												hasFocus, row, column);
		if (value != null)
		{
			// A non-null value must be a JediPackage, or the cast throws ClassCastException.
			l.setText(((JediPackage)value).getName());
		}
		else l.setText("-");
		return l;
	}

}
