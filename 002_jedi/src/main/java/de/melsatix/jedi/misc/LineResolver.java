/*
 * Holds a lookup from a line number to an object, a category constant and a line stored with that
 * object; add fills it and reset empties it. Each line holds at most one entry, and adding the
 * same line again replaces the earlier entry. Lookups of unknown lines return null from getObject
 * and -1 from getObjectLine and getType.
 */
package de.melsatix.jedi.misc;

import java.util.Hashtable;

/**
 * Maps line numbers to an object, its type and its own line.
 */
public class LineResolver
{
	/**
	 * Category values passed to add; getType returns -1 instead when the line has no entry.
	 */
	public static final int CLASS_HEADER 	= 1;
	public static final int CLASS_VARIABLES = 2;
	public static final int METHOD_HEADER 	= 3;
	public static final int METHOD_BODY 	= 4;

	Hashtable data = new Hashtable(100);
	private static class TableData 
	{

		Object object;
		int type;
		int line;

		TableData(Object t, int data, int objectline) 
		{
			object = t;
			type = data;
			line = objectline;
		}
	}

	public void add(int line, int type, Object data, int objectline)
	{
		this.data.put(new Integer(line), new TableData(data, type, objectline));
	}

	public Object getObject(int line) 
	{
		TableData temp = (TableData) data.get(new Integer(line));
		return temp == null ? null : temp.object;
	}

	public int getObjectLine(int line) 
	{
		TableData temp = (TableData) data.get(new Integer(line));
		return temp == null ? -1 : temp.line;
	}

	public int getType(int line)
	{
		TableData temp = (TableData) data.get(new Integer(line));
		return temp == null ? -1 : temp.type;
	}

	public void reset() 
	{
		data.clear();
	}

	public String toString() 
	{
		return new StringBuffer("LineResolver:[").append(data).append("]").toString();
	}
}
