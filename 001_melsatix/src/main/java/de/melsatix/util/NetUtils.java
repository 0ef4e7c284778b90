package de.melsatix.util;

import java.io.File;

/**
 * Hilfsfunktionen f&uuml;r URLs.
 */
public final class NetUtils
{
   private NetUtils()
   {
   }

   /**
    * Turns a local path into a "file:" URL string, e.g. "/doc/api/index.html" gives
    * "file:/doc/api/index.html" and "C:\doc\a.html" gives "file:/C:/doc/a.html".
    */
   public static String makeFileURL(final String path)
   {
      String url = path.replace(File.separatorChar, '/');
      if (!url.startsWith("/"))
         url = "/" + url;
      return "file:" + url;
   }
}
