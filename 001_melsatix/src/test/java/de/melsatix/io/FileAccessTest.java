/*
 * Writes two lines through FileAccess into a temporary folder and reads them back, then expects
 * opening an absent file for reading to throw FileNotFoundException.
 */
package de.melsatix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileAccessTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void writtenLinesAreReadBackUntilNull() throws IOException
   {
      final String name = new File(tmp.getRoot(), "TextWizard.data").getPath();
      final FileAccess out = new FileAccess(name, 2);
      out.writeLine("Header");
      out.writeLine("--");
      out.close();
      final FileAccess in = new FileAccess(name);
      assertEquals("Header", in.readLine());
      assertEquals("--", in.readLine());
      // A third read past the two written lines must give null, not an empty string or an
      // exception.
      assertNull(in.readLine());
      in.close();
   }

   @Test(expected = FileNotFoundException.class)
   public void readingMissingFileThrowsFileNotFound() throws IOException
   {
      new FileAccess(new File(tmp.getRoot(), "missing").getPath());
   }
}
