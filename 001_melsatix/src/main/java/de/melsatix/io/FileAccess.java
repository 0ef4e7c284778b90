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
    * Opens the file for writing, replacing an existing file (callers pass mode 2).
    */
   public FileAccess(final String filename, final int mode) throws IOException
   {
      out = new BufferedWriter(new FileWriter(filename));
   }

   /**
    * Returns the next line without its line break, or null at the end of the file.
    */
   public String readLine() throws IOException
   {
      return in.readLine();
   }

   /**
    * Writes s followed by the platform's line break.
    */
   public void writeLine(final String s) throws IOException
   {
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
