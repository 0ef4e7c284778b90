package de.melsatix.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Vector;

/**
 * Hilfsfunktionen f&uuml;r Dateien und Verzeichnisse. Text is read and written in the
 * platform's default charset.
 */
public final class FileUtils
{
   private FileUtils()
   {
   }

   public static boolean doesExist(final String path)
   {
      return new File(path).exists();
   }

   /**
    * Deletes f, a directory with all its contents or a plain file. Symbolic links are removed,
    * not followed. Returns true if f no longer exists.
    */
   public static boolean deleteDirectory(final File f)
   {
      if (f.isDirectory() && !Files.isSymbolicLink(f.toPath()))
      {
         final File[] children = f.listFiles();
         for (int i = 0; children != null && i < children.length; i++)
            deleteDirectory(children[i]);
      }
      f.delete();
      return !f.exists() && !Files.isSymbolicLink(f.toPath());
   }

   public static boolean deleteDirectory(final String path)
   {
      return deleteDirectory(new File(path));
   }

   /**
    * Copies from onto to, replacing an existing file. Returns false if that failed.
    */
   public static boolean copyFile(final File from, final File to)
   {
      try
      {
         Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
         return true;
      }
      catch (IOException e)
      {
         System.err.println("FileUtils.copyFile(): " + e);
         return false;
      }
   }

   /**
    * Absolute paths of all files below dir (recursively) whose names end in "." + suffix.
    * A missing directory gives an empty array.
    */
   public static String[] getFiles(final String dir, final String suffix)
   {
      final Vector result = new Vector();
      collectFiles(new File(dir), "." + suffix, result);
      final String[] array = new String[result.size()];
      result.copyInto(array);
      return array;
   }

   private static void collectFiles(final File dir, final String suffix, final Vector result)
   {
      final File[] files = dir.listFiles();
      if (files == null)
         return;
      Arrays.sort(files);
      for (int i = 0; i < files.length; i++)
      {
         if (files[i].isDirectory())
            collectFiles(files[i], suffix, result);
         else if (files[i].getName().endsWith(suffix))
            result.addElement(files[i].getAbsolutePath());
      }
   }

   public static String readStringFromFile(final File f) throws IOException
   {
      return new String(Files.readAllBytes(f.toPath()));
   }

   public static String readStringFromFile(final String f) throws IOException
   {
      return readStringFromFile(new File(f));
   }

   /**
    * Writes text into f, replacing its contents. A failure is reported on stderr only.
    */
   public static void writeToFile(final File f, final String text)
   {
      try
      {
         Files.write(f.toPath(), text.getBytes());
      }
      catch (IOException e)
      {
         System.err.println("FileUtils.writeToFile(): " + e);
      }
   }

   /**
    * The name without its last suffix: "button_ok.gif" gives "button_ok".
    */
   public static String removeSuffix(final String name)
   {
      final int dot = name.lastIndexOf('.');
      return (dot < 0) ? name : name.substring(0, dot);
   }
}
