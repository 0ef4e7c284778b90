/*
 * Table-cell counterpart of the list renderer. It shows a JediMethod's plain name, or "-" for an
 * empty cell, with the access and static icon from JediMethodListCellRenderer.getDescriptionIcon.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.ds.JediMethod;

public class JediMethodTableCellRenderer 
extends javax.swing.table.DefaultTableCellRenderer
{

	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
															Object value,
															boolean isSelected,
															boolean hasFocus,
															int row,
															int column)
	{
		JediMethod meth = (JediMethod) value;
		super.getTableCellRendererComponent(table, meth != null?meth.getName():"-",isSelected,hasFocus,row,column);
		// Set after the superclass call so it is not overwritten; a null method leaves the cell
		// without an icon.
		setIcon(JediMethodListCellRenderer.getDescriptionIcon(meth));
		return this;
	}

}
