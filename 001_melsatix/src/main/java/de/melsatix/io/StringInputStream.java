package de.melsatix.io;

import java.io.InputStream;

/**
 * InputStream, der die Bytes eines Strings liefert (Zeichensatz der Plattform).
 */
public class StringInputStream extends InputStream
{
   private final byte[] bytes;
   private int pos = 0;

   public StringInputStream(final String text)
   {
      bytes = text.getBytes();
   }

   @Override
   public int read()
   {
      return (pos < bytes.length) ? (bytes[pos++] & 0xff) : -1;
   }
}
