package de.melsatix.util;

import java.util.Vector;

/**
 * Hilfsfunktionen f&uuml;r Strings und String-Arrays.
 * <p>
 * List format of {@link #convertToString(String[])}: the entries joined by '|'. Inside an entry
 * '\' and '|' are escaped with '\', a line feed is written as "\n" and a carriage return as
 * "\r", so any entry survives the round trip and the list stays on one line.
 */
public final class StringUtils
{
   private static final char SEPARATOR = '|';
   private static final char ESCAPE = '\\';

   private StringUtils()
   {
   }

   /**
    * Splits a list written by {@link #convertToString(String[])}; "" and null give an empty array.
    */
   public static String[] parseArrayFromString(final String s)
   {
      if (s == null || s.length() == 0)
         return new String[0];
      final Vector result = new Vector();
      final StringBuffer entry = new StringBuffer();
      for (int i = 0; i < s.length(); i++)
      {
         char ch = s.charAt(i);
         if (ch == ESCAPE && i + 1 < s.length())
         {
            ch = s.charAt(++i);
            entry.append(ch == 'n' ? '\n' : ch == 'r' ? '\r' : ch);
         }
         else if (ch == SEPARATOR)
         {
            result.addElement(entry.toString());
            entry.setLength(0);
         }
         else
            entry.append(ch);
      }
      result.addElement(entry.toString());
      final String[] array = new String[result.size()];
      result.copyInto(array);
      return array;
   }

   /**
    * Joins the entries into one line that {@link #parseArrayFromString(String)} splits again.
    * null and an empty array give "".
    */
   public static String convertToString(final String[] a)
   {
      if (a == null)
         return "";
      final StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < a.length; i++)
      {
         if (i > 0)
            buffer.append(SEPARATOR);
         final String entry = (a[i] == null) ? "" : a[i];
         for (int j = 0; j < entry.length(); j++)
         {
            final char ch = entry.charAt(j);
            if (ch == '\n')
               buffer.append(ESCAPE).append('n');
            else if (ch == '\r')
               buffer.append(ESCAPE).append('r');
            else
            {
               if (ch == ESCAPE || ch == SEPARATOR)
                  buffer.append(ESCAPE);
               buffer.append(ch);
            }
         }
      }
      return buffer.toString();
   }

   /**
    * Index of the first entry equal to s; -1 if there is none or a is null.
    */
   public static int indexOf(final String[] a, final String s)
   {
      if (a == null)
         return -1;
      for (int i = 0; i < a.length; i++)
         if (a[i] == null ? s == null : a[i].equals(s))
            return i;
      return -1;
   }

   /**
    * Replaces every occurrence of the literal text what by with.
    */
   public static String replace(final String s, final String what, final String with)
   {
      return s.replace(what, with);
   }

   /**
    * Number of tab characters in s.
    */
   public static int countTabs(final String s)
   {
      int count = 0;
      for (int i = 0; i < s.length(); i++)
         if (s.charAt(i) == '\t')
            count++;
      return count;
   }

   /**
    * A new array without the entries equal to s.
    */
   public static String[] removeFromArray(final String[] a, final String s)
   {
      final Vector result = new Vector();
      for (int i = 0; i < a.length; i++)
         if (a[i] == null ? s != null : !a[i].equals(s))
            result.addElement(a[i]);
      final String[] array = new String[result.size()];
      result.copyInto(array);
      return array;
   }
}
