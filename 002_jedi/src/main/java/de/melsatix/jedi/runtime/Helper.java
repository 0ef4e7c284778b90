package de.melsatix.jedi.runtime;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A class which provides some eases to the other classes. It provides some
 * commonly used functions.
 *
 */

final class Helper
{
   /**
    * Is the ResourceBundle for translated texts.
    */

   static final ResourceBundle resources = ResourceBundle.getBundle( "de.melsatix.jedi.runtime.resources.runtime" );

   /**
    * This method activate the language dependent string associated
    * with a given message identifier in the "resources" ResourceBundle.
    *
    */

   static String GRS( String message )
   {
      // A missing key never throws to the caller. It is logged to System.err and the caller gets
      // "MISSING RESOURCE: " plus the key, so the gap shows up in the UI.
      try
      {
         return resources.getString( message );
      }
      catch( MissingResourceException e )
      {
         // Write the occurred exception to the console, but otherwise
         // we ignore it that is fault tolerant solution. We just return
         // the message.

         System.err.println( e.getLocalizedMessage() + ": '" + message + "'" );
         return "MISSING RESOURCE: " + message;
      }
   }
   
   /**
    * This method activate the language dependent string associated
    * with a given message identifier in the "resources" ResourceBundle. It
    * substitute the occurences of a '{0}' string token the given parameter
    * value.
    *
    */

   static String GRS( String message , String param1 )
   {
      // The lookup runs first, so a missing key still goes through formatting and yields "MISSING
      // RESOURCE: key" with any '{0}' left as is.
      String result = GRS( message );

      // For example "File {0} not found" with "a.txt" gives "File a.txt not found". MessageFormat
      // rules apply, so a single quote in the text starts a quoted section.
      try
      {
         // Activate the parser which allows us to plug in the given
         // parameter into the '{n}' positions. We have only one free
         // position, the '{0}' position.

         result = MessageFormat.format( result , param1 );
      }
      catch( Exception e )
      {
         // If formatting fails, the error is printed and the unformatted text is returned.
         System.err.println( e );
      }

      return result;
   }
}
