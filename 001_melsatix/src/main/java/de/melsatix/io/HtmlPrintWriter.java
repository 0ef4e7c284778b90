/*
 * Writes text to a Writer as HTML, replacing every char at or above 0x7f with a named or numeric
 * character reference. print and println both pass their string through convert, which builds the
 * result in a reused buffer and hands the converted string to a wrapped PrintWriter. After close
 * the writer is dropped, so print, println, flush and close must all come before it.
 */
package de.melsatix.io;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * Stream eines PrintWriters mit HTML-Konvertierung belegen
 */
public class HtmlPrintWriter
{
   /**
    * Set to null by close, so any later call on this object fails with a NullPointerException.
    */
   private PrintWriter out = null;
   /**
    * One buffer serves every convert call and is emptied at its start, which keeps one object from
    * being shared between concurrent callers.
    */
   private final StringBuffer buffer = new StringBuffer(1024);

   public HtmlPrintWriter(final Writer writer)
   {
      // The Writer is wrapped once; its output then goes only through this object.
      out = new PrintWriter(writer);
   }

   public void close()
   {
      out.close();
      // Dropping the reference makes any later call fail at once rather than write to a closed
      // stream.
      out = null;
   }

   private final String convert(final String s)
   {
      // Clears text left from the previous call, since the buffer is shared.
      buffer.setLength(0);

      char ch;
      // Chars below 0x7f are appended unchanged, so "Müße" becomes "M&uuml;&szlig;e": 'M' and 'e'
      // stay as they are, 0x00fc gives "&uuml;" and 0x00df gives "&szlig;".
      for (int i = 0; i < s.length(); i++)
         if ((ch = s.charAt(i)) < 0x7f)
            buffer.append((char) ch);
         else
            switch (ch)
            {
               case 0x00c0: buffer.append("&Agrave;");    break;
               case 0x00c1: buffer.append("&Aacute;");    break;
               case 0x00c2: buffer.append("&Acirc;");     break;
               case 0x00c3: buffer.append("&Atilde;");    break;
               case 0x00c4: buffer.append("&Auml;");      break;
               case 0x00c5: buffer.append("&Aring;");     break;
               case 0x00c7: buffer.append("&Ccedil;");    break;
               case 0x00c8: buffer.append("&Egrave;");    break;
               case 0x00c9: buffer.append("&Eacute;");    break;
               case 0x00ca: buffer.append("&Ecirc;");     break;
               case 0x00cc: buffer.append("&Igrave;");    break;
               case 0x00cd: buffer.append("&Iacute;");    break;
               case 0x00ce: buffer.append("&Icirc;");     break;
               case 0x00d1: buffer.append("&Ntilde;");    break;
               case 0x00d2: buffer.append("&Ograve;");    break;
               case 0x00d3: buffer.append("&Oacute;");    break;
               case 0x00d4: buffer.append("&Ocirc;");     break;
               case 0x00d5: buffer.append("&Otilde;");    break;
               case 0x00d6: buffer.append("&Ouml;");      break;
               case 0x00d8: buffer.append("&Oslash;");    break;
               case 0x00d9: buffer.append("&Ugrave;");    break;
               case 0x00da: buffer.append("&Uacute;");    break;
               case 0x00db: buffer.append("&Ucirc;");     break;
               case 0x00dc: buffer.append("&Uuml;");      break;
               case 0x00dd: buffer.append("&Yacute;");    break;
               case 0x00df: buffer.append("&szlig;");     break;
               case 0x00e0: buffer.append("&agrave;");    break;
               case 0x00e1: buffer.append("&aacute;");    break;
               case 0x00e2: buffer.append("&acirc;");     break;
               case 0x00e3: buffer.append("&atilde;");    break;
               case 0x00e4: buffer.append("&auml;");      break;
               case 0x00e5: buffer.append("&aring;");     break;
               case 0x00e7: buffer.append("&ccedil;");    break;
               case 0x00e8: buffer.append("&egrave;");    break;
               case 0x00e9: buffer.append("&eacute;");    break;
               case 0x00ea: buffer.append("&ecirc;");     break;
               case 0x00eb: buffer.append("&#x00EB;");    break;
               case 0x00ec: buffer.append("&igrave;");    break;
               case 0x00ed: buffer.append("&iacute;");    break;
               case 0x00ee: buffer.append("&icirc;");     break;
               case 0x00ef: buffer.append("&#x00EF;");    break;
               case 0x00f1: buffer.append("&ntilde;");    break;
               case 0x00f2: buffer.append("&ograve;");    break;
               case 0x00f3: buffer.append("&oacute;");    break;
               case 0x00f4: buffer.append("&ocirc;");     break;
               case 0x00f5: buffer.append("&otilde;");    break;
               case 0x00f6: buffer.append("&ouml;");      break;
               case 0x00f8: buffer.append("&oslash;");    break;
               case 0x00f9: buffer.append("&ugrave;");    break;
               case 0x00fa: buffer.append("&uacute;");    break;
               case 0x00fb: buffer.append("&ucirc;");     break;
               case 0x00fc: buffer.append("&uuml;");      break;
               case 0x00fd: buffer.append("&yacute;");    break;
               case 0x00ff: buffer.append("&yuml;");      break;
               case 0x00a6: buffer.append("&#x0160;");    break;
               case 0x0160: buffer.append("&#x0160;");    break;
               // The char is reported on System.err and written as a decimal reference, so 0x20ac
               // gives "&#8364;"; 0x7f itself also lands here.
               default:
                  System.err.println("Unbekanntes Zeichen: " + s.charAt(i) +
                  " [" + (int) ch + "]");
                  // Any char from 0x7f upward that has no case here is written as a numeric
                  // character reference.
                  buffer.append("&#").append((int) ch).append(';');
            }

      // toString copies the buffer, so clearing it on the next call leaves this result unchanged.
      return (buffer.toString());
   }

   public void flush()
   {
      // PrintWriter buffers output, so converted text may not reach the Writer before this call or
      // close.
      out.flush();
   }

   public void print(final String s)
   {
      // Adds no line separator, so several print calls join their converted text on one line.
      out.print(convert(s));
   }

   public void println(final String s)
   {
      // Only the given string is converted; the line separator is added afterwards by PrintWriter.
      out.println(convert(s));
   }
}
