/*
 * Checks StringUtils: encoding a string array on a single line and parsing it back, literal
 * replace, counting tabs, and index lookup and removal on arrays.
 */
package de.melsatix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StringUtilsTest
{
   @Test
   public void listRoundTripsAwkwardEntriesOnOneLine()
   {
      // The entries hold characters that a one-line encoding has to survive: spaces, dots, stars,
      // backslashes, colons, a bar, an empty string, a line break and a trailing backslash.
      final String[] list = { "String [] argv", "java.util.*", "C:\\jdk\\lib\\tools.jar", "/a:/b",
            "a|b", "", "two\nlines", "end\\" };
      final String line = StringUtils.convertToString(list);
      assertFalse(line.contains("\n"));
      assertArrayEquals(list, StringUtils.parseArrayFromString(line));
   }

   @Test
   public void emptyOrMissingListIsEmptyArray()
   {
      assertEquals(0, StringUtils.parseArrayFromString("").length);
      assertEquals(0, StringUtils.parseArrayFromString(null).length);
      assertEquals("", StringUtils.convertToString(new String[0]));
   }

   @Test
   public void replaceIsLiteralAndReplacesAll()
   {
      // JavaDocRequester replaces "@seealso" before "@see"
      String s = "@seealso X @see Y @see Z";
      s = StringUtils.replace(s, "@seealso", "<b>Also</b>");
      s = StringUtils.replace(s, "@see", "<b>See</b>");
      assertEquals("<b>Also</b> X <b>See</b> Y <b>See</b> Z", s);
      // The dollar sign is taken literally rather than as a regular expression character.
      assertEquals("a.*b", StringUtils.replace("a$*b", "$", "."));
      assertEquals("        x        y", StringUtils.replace("\tx\ty", "\t", "        "));
   }

   @Test
   public void countTabsCountsAllTabs()
   {
      // Counts only tab characters, so the three spaces and the caret add nothing.
      assertEquals(2, StringUtils.countTabs("\t\t   ^"));
      assertEquals(0, StringUtils.countTabs("  ^"));
   }

   @Test
   public void indexOfAndRemoveFromArray()
   {
      final String[] a = { "void", "int", "void", "String" };
      assertEquals(1, StringUtils.indexOf(a, "int"));
      assertEquals(-1, StringUtils.indexOf(a, "long"));
      assertEquals(-1, StringUtils.indexOf(null, "int"));
      // Every occurrence of void is removed, not just the first, and the remaining entries keep
      // their order.
      assertArrayEquals(new String[] { "int", "String" }, StringUtils.removeFromArray(a, "void"));
   }
}
