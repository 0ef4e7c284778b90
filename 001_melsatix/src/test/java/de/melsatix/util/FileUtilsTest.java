/*
 * Checks FileUtils for writing, copying and reading text files, recursive deletion, and collecting
 * files by suffix from a directory tree. copyFile must return false for a missing source.
 * deleteDirectory must return true when the path is absent or is a plain file. getFiles must
 * return absolute paths, and an empty array for an absent folder.
 */
package de.melsatix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void writeCopyAndReadBack() throws IOException
   {
      final File from = new File(tmp.getRoot(), "L1");
      FileUtils.writeToFile(from, "line 1\nline 2\n");
      final File to = new File(tmp.getRoot(), "LICENSE.html");
      // The target already holds text, so the copy must overwrite it rather than append.
      FileUtils.writeToFile(to, "old");
      assertTrue(FileUtils.copyFile(from, to));
      assertEquals("line 1\nline 2\n", FileUtils.readStringFromFile(to.getPath()));
      assertFalse(FileUtils.copyFile(new File(tmp.getRoot(), "missing"), to));
   }

   @Test(expected = IOException.class)
   public void readingMissingFileThrows() throws IOException
   {
      FileUtils.readStringFromFile(new File(tmp.getRoot(), "missing"));
   }

   @Test
   public void deleteDirectoryRemovesTreeAndFilesAndAcceptsAbsent() throws IOException
   {
      // Creates classes/de/x under the temporary root, so deletion must descend two levels and
      // remove a file at the bottom.
      final File dir = tmp.newFolder("classes", "de", "x");
      FileUtils.writeToFile(new File(dir, "A.class"), "x");
      final File root = new File(tmp.getRoot(), "classes");
      assertTrue(FileUtils.deleteDirectory(root.getPath()));
      assertFalse(root.exists());
      assertTrue(FileUtils.deleteDirectory(root));
      final File plain = tmp.newFile("plain.txt");
      assertTrue(FileUtils.deleteDirectory(plain));
      assertFalse(plain.exists());
   }

   @Test
   public void getFilesIsRecursiveAbsoluteAndMatchesSuffix() throws IOException
   {
      final File lib = tmp.newFolder("jdk", "lib");
      FileUtils.writeToFile(new File(lib, "tools.jar"), "");
      FileUtils.writeToFile(new File(lib, "notes.txt"), "");
      // fakejar ends in the letters jar without a dot and must not match, and neither must
      // notes.txt.
      FileUtils.writeToFile(new File(lib, "fakejar"), "");
      final File top = new File(tmp.getRoot(), "jdk");
      FileUtils.writeToFile(new File(top, "a.jar"), "");
      assertArrayEquals(new String[] { new File(top, "a.jar").getAbsolutePath(),
            new File(lib, "tools.jar").getAbsolutePath() }, FileUtils.getFiles(top.getPath(), "jar"));
      // A folder that does not exist gives an empty array, not null.
      assertEquals(0, FileUtils.getFiles(new File(tmp.getRoot(), "none").getPath(), "jar").length);
   }
}
