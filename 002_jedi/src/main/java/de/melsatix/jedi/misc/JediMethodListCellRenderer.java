/*
 * Shows JediMethod entries in a Swing list as a label. The label's icon reflects the method's
 * access modifier and static flag, and its text depends on a display mode fixed at construction.
 * getListCellRendererComponent casts each value to JediMethod, sets the text through getMethodName
 * and the icon through getDescriptionIcon. JediMethodTableCellRenderer calls the same static
 * getDescriptionIcon, so both renderers share the icon rules.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.ds.JediMethod;

import javax.swing.DefaultListCellRenderer;

public class JediMethodListCellRenderer extends DefaultListCellRenderer {
	
	/**
	 * Display modes for getMethodName: the full name, the plain name, or the full name of the
	 * method's parent.
	 */
	public final static int MODE_FULLNAME = 0;
	public final static int MODE_SIMPLENAME = 1;
	public final static int MODE_CLASSNAME = 2;
	
	/**
	 * Loaded once when the class initializes. The eight icons cover public, protected, private and
	 * no-modifier access, each with or without static.
	 */
	static final javax.swing.Icon isStaticPublic = de.melsatix.jedi.Jedi.getIcon("isStaticPublic.gif");
	static final javax.swing.Icon isPublic = de.melsatix.jedi.Jedi.getIcon("isPublic.gif");
	static final javax.swing.Icon isStaticProtected = de.melsatix.jedi.Jedi.getIcon("isStaticProtected.gif");
	static final javax.swing.Icon isProtected = de.melsatix.jedi.Jedi.getIcon("isProtected.gif");
	static final javax.swing.Icon isStaticPrivate = de.melsatix.jedi.Jedi.getIcon("isStaticPrivate.gif");
	static final javax.swing.Icon isPrivate = de.melsatix.jedi.Jedi.getIcon("isPrivate.gif");
	static final javax.swing.Icon isStatic = de.melsatix.jedi.Jedi.getIcon("isStatic.gif");
	static final javax.swing.Icon isNoModifier = de.melsatix.jedi.Jedi.getIcon("isNoModifier.gif");

	private int mode = MODE_SIMPLENAME;

	public JediMethodListCellRenderer() {
		this(MODE_SIMPLENAME);
	}
	public JediMethodListCellRenderer(int mode_cons) {
		this.mode = mode_cons;
	}

	/**
	 * Access is tested in the order public, protected, private, and the first match wins; anything
	 * else gets the no-modifier pair. A null method yields no icon, so the "-" placeholder cell is
	 * drawn without one.
	 */
	static final javax.swing.Icon getDescriptionIcon(JediMethod method)
	{
		if (method == null) return null;
		if (method.isPublic()) 
		{
			return method.isStatic()?isStaticPublic:isPublic;
		} 
		else if (method.isProtected()) 
		{
			return method.isStatic()?isStaticProtected:isProtected;
		} 
		else if (method.isPrivate()) 
		{
			return method.isStatic()?isStaticPrivate:isPrivate;
		} 
		else 
		{
			return method.isStatic()?isStatic:isNoModifier;
		}
	}
	
	/**
	 * <b>attention:</b> the parameter <code>value</code> must be a JediMethod
	 */
	public java.awt.Component getListCellRendererComponent(javax.swing.JList list,
														   Object value, 
														   int index, 
														   boolean isSelected, 
														   boolean cellHasFocus)
	{
		JediMethod method = (JediMethod)value;
		// A null value is shown as "-" so that getMethodName, which dereferences the method, is
		// never called with null. The icon is set after the superclass call so it replaces
		// whatever icon that call chose.
		super.getListCellRendererComponent(list, method!=null?getMethodName(method):"-",index,isSelected,cellHasFocus);
		setIcon(getDescriptionIcon(method));
		return this;
	}

	/**
	 * An unknown mode given to the constructor produces an error text instead of an exception.
	 * MODE_CLASSNAME goes through getParent(), so it shows the owning type rather than the method.
	 */
	private final String getMethodName(JediMethod method) {
		switch (mode) {
			case MODE_FULLNAME:
				return method.getFullName();
			case MODE_SIMPLENAME:
				return method.getName();
			case MODE_CLASSNAME:
				return method.getParent().getFullName();
			default:
				return "JediMethodListCellRenderer.getMethodName(): internal error";
		}
	}
}
