package de.melsatix.jedi.frames;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper functions for this package.
 */
final class Helper
{
    /**
     * The DEBUG-Flag used by this class.
     */
    private static final boolean DEBUG = false;

    /**
     * The resources.
     */
    static final ResourceBundle resources =
        ResourceBundle.getBundle(
            "de.melsatix.jedi.frames.resources.frames" );
    
    /**
     * Gets a resource-String.
     *
     * @param key the key in the resource-file.
     * @return the value of the key.
     */
    static String GRS( final String key )        
    {
        // A missing key produces a visible placeholder instead of an exception, so frames can
        // still be built.
        try { return resources.getString( key ); }
        catch( final MissingResourceException e )
        {
            System.err.println( e.getLocalizedMessage() + ": '" + 
                key + "'" );
            return "MISSING RESOURCE: " + key;
        }
    }
    
    /**
     * Gets a resource-String and replaces {0} with the passed Strings.
     *
     * @param key the key in the resource-file.
     * @param obj0 the Object to replace {0}.
     * @return the value of the key.
     */
    static String GRS( final String key, 
        final String obj0 )        
    {
        String value = GRS( key );  
        // MessageFormat treats single quotes as escapes, so an apostrophe in a resource text must
        // be doubled. If formatting fails, the unformatted text is returned.
        try { value = MessageFormat.format( value, 
                      new Object[] { obj0 } ); }
        catch( final Exception e )
        { System.err.println( e ); }
        return value;
    }
    
    /**
     * Gets a resource-String and replaces {0} and {1}. 
     *
     * @param key the key in the resource-file.
     * @param obj0 the Object to replace {0}.
     * @param obj1 the Object to replace {1}.
     * @return the value of the key.
     */
    static String GRS( final String key, 
        final String obj0, final String obj1 )        
    {
        String value = GRS( key );  
        try { value = MessageFormat.format( value, 
                      new Object[] { obj0, obj1 } ); }
        catch( final Exception e )
        { System.err.println( e ); }
        return value;
    }
    
    /**
     * Gets a resource-String and replaces {0}, {1} and {2}. 
     *
     * @param key the key in the resource-file.
     * @param obj0 the Object to replace {0}.
     * @param obj1 the Object to replace {1}.
     * @param obj2 the Object to replace {2}.
     * @return the value of the key.
     */
    static String GRS( final String key, 
        final String obj0, final String obj1, final String obj2 )        
    {
        String value = GRS( key );  
        try { value = MessageFormat.format( value, 
                      new Object[] { obj0, obj1, obj2 } ); }
        catch( final Exception e )
        { System.err.println( e ); }
        return value;
    }
}
