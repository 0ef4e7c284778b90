package de.melsatix.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Zeilenweiser Zugriff auf eine Textdatei, entweder lesend oder schreibend
 * (Zeichensatz der Plattform).
 */
public class FileAccess
{
   public static final int READ = 1;
   public static final int WRITE = 2;

   private BufferedReader in = null;
   private BufferedWriter out = null;

   /**
    * Opens the file for reading.
    */
   public FileAccess(final String filename) throws FileNotFoundException
   {
      in = new BufferedReader(new FileReader(filename));
   }

   /**
    * Opens the file for reading (READ) or writing (WRITE). WRITE replaces an existing file.
    */
   public FileAccess(final String filename, final int mode) throws IOException
   {
      if (mode == WRITE)
         out = new BufferedWriter(new FileWriter(filename));
      else
         in = new BufferedReader(new FileReader(filename));
   }

   /**
    * Returns the next line without its line break, or null at the end of the file.
    */
   public String readLine() throws IOException
   {
      if (in == null)
         throw new IOException("FileAccess: not opened for reading");
      return in.readLine();
   }

   /**
    * Writes s followed by the platform's line break.
    */
   public void writeLine(final String s) throws IOException
   {
      if (out == null)
         throw new IOException("FileAccess: not opened for writing");
      out.write(s);
      out.newLine();
   }

   public void close() throws IOException
   {
      if (in != null)
         in.close();
      if (out != null)
         out.close();
   }
}
