/*
 * Checks that ExtractableZipFile, given a folder and an archive name, extracts every entry of the
 * zip into a target folder and creates folders for directory entries even when they are empty. It
 * also checks that a missing archive raises IOException.
 */
package de.melsatix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtractableZipFileTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void extractsAllEntriesWithFolders() throws IOException
   {
      final ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(tmp.getRoot(), "images.zip")));
      zip.putNextEntry(new ZipEntry("images/"));
      zip.putNextEntry(new ZipEntry("images/blue-ball.gif"));
      zip.write("GIF".getBytes());
      // An empty directory entry with no file below it checks that folders are made from their own
      // entries, not only as parents of files.
      zip.putNextEntry(new ZipEntry("empty/"));
      zip.close();

      final File out = new File(tmp.getRoot(), "api");
      new ExtractableZipFile(tmp.getRoot(), "images.zip").extractTo(out);
      assertEquals("GIF", FileUtils.readStringFromFile(new File(out, "images/blue-ball.gif")));
      assertTrue(new File(out, "empty").isDirectory());
   }

   @Test(expected = IOException.class)
   public void missingArchiveThrows() throws IOException
   {
      new ExtractableZipFile(tmp.getRoot(), "missing.zip").extractTo(tmp.getRoot());
   }
}
