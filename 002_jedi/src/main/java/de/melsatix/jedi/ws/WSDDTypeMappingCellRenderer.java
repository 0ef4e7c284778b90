/*
 * Renders a WSDD type mapping as a multi-line cell, using the mapping's name as the title and
 * showing its type and serializer under two labels, picked by row number in getValue.
 */
package de.melsatix.jedi.ws;

import de.melsatix.jedi.misc.MultiLineCellRenderer;
import de.melsatix.swing.HIconFactory;

import org.apache.log4j.Logger;

public class WSDDTypeMappingCellRenderer extends MultiLineCellRenderer {

	private static final Logger LOGGER = Logger
			.getLogger("de.melsatix.jedi.ws.WSDDTypeMappingCellRenderer");

	public WSDDTypeMappingCellRenderer() {
		// The label order must match the case numbers in getValue: 0 is the type and 1 is the
		// serializer.
		super(HIconFactory.getMenuIcon("htmlvalidator"), new String[] { "type:",
				"serializer:" });

	}

	@Override
	protected String getTitle(final Object element) {
		// The element must be a WSDDTypeMapping, or the cast throws ClassCastException.
		WSDDTypeMapping tmp = (WSDDTypeMapping) element;
		return tmp.getName();

	}

	@Override
	protected String getValue(final int number, final Object element) {
		WSDDTypeMapping tmp = (WSDDTypeMapping) element;
		String result = null;
		switch (number) {
		case 0:
			result = tmp.getType();
			break;
		case 1:
			result = tmp.getSerializer();
			break;
		// A number other than 0 or 1 gives "n/a" instead of null.
		default:
			result = "n/a";
			break;
		}

		return result;
	}

}
