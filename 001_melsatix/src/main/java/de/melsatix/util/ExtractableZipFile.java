/*
 * Unpacks every entry of a zip archive, named at construction, into a target directory, closing
 * the archive even when extraction fails. Each entry's canonical path must lie inside the target,
 * or extraction stops with an IOException.
 */
package de.melsatix.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip-Archiv, das sich vollst&auml;ndig in ein Verzeichnis auspacken l&auml;sst.
 */
public class ExtractableZipFile
{
   private final File file;

   /**
    * The archive zipName in directory.
    */
   public ExtractableZipFile(final File directory, final String zipName)
   {
      file = new File(directory, zipName);
   }

   /**
    * Writes all entries below targetDir, creating folders as needed and replacing existing files.
    */
   public void extractTo(final File targetDir) throws IOException
   {
      // The trailing separator makes the prefix test match whole path segments: a root of
      // "/tmp/out/" rejects an entry resolving to "/tmp/outside/a".
      final String root = targetDir.getCanonicalPath() + File.separator;
      final ZipFile zip = new ZipFile(file);
      try
      {
         for (final Enumeration entries = zip.entries(); entries.hasMoreElements(); )
         {
            final ZipEntry entry = (ZipEntry) entries.nextElement();
            final File out = new File(targetDir, entry.getName());
            // An entry such as "../x" aborts the whole run, and files written before it remain.
            if (!(out.getCanonicalPath() + File.separator).startsWith(root))
            {
               throw new IOException("Entry outside target directory: " + entry.getName());
            }
            if (entry.isDirectory())
            {
               out.mkdirs();
               continue;
            }
            // Parent folders are created because an archive may list a file without its directory
            // entry.
            out.getParentFile().mkdirs();
            final InputStream in = zip.getInputStream(entry);
            try
            {
               Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            finally
            {
               in.close();
            }
         }
      }
      finally
      {
         zip.close();
      }
   }
}
