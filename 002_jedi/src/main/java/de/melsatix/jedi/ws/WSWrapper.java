/*
 * Reads and writes web service settings for one JediClass through JediPrefs. Each setting is
 * stored under a prefix plus the full class name, so settings for different classes stay apart.
 * Every getter reading preferences passes a default that is returned when nothing is stored, and
 * each setter writes to the same key as its getter. Service and implementation names are derived
 * by dropping the last two characters of the class name.
 */
package de.melsatix.jedi.ws;

import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediClass;

//-----------------------------------------------------------------------------
// Wraps a JediClass and keeps its web service settings in the JEDI
// preferences, keyed by the full name of the class.
//-----------------------------------------------------------------------------
public class WSWrapper {

    //-------------------------------------------------------------------------
    // constants
    //-------------------------------------------------------------------------
    private final static boolean DEBUG = false;
    
    
    //-------------------------------------------------------------------------
    // Member variables
    //-------------------------------------------------------------------------
    private JediClass klasse = null;


    //-------------------------------------------------------------------------
    // CTs.
    //-------------------------------------------------------------------------
    public WSWrapper( JediClass klasse ) {
        this.klasse = klasse;
    }
    
    
    //-------------------------------------------------------------------------
    // Getter/Setter
    //-------------------------------------------------------------------------
    public String getDescription() {
        // The second argument is the value returned when no description has been stored for this
        // class yet.
        return JediPrefs.getProperty( "WSDescription." + klasse.getFullName(), "Web Service Description" );
    }

    public String getImplementationClassName() {
        String fullName = klasse.getFullName();

        // Drops the last two characters of the full name and appends Impl, e.g. a.b.CalcWS gives
        // a.b.CalcImpl. A full name shorter than two characters makes substring throw.
        return fullName.substring( 0, fullName.length() - 2 ) + "Impl";
    }

    /**
     * The wrapped class itself is taken as the interface, so its full name is returned unchanged.
     */
    public String getInterfaceClassName() {
        return klasse.getFullName();
    }

    public JediClass getJediClass() {
        return klasse;
    }
    
    public String getName() {
        // The default uses the simple name without its last two characters, e.g. CalcWS gives
        // Calc. Once setName has stored a value, that value is returned instead.
        return JediPrefs.getProperty( "WSName." + klasse.getFullName(), klasse.getName().substring( 0, klasse.getName().length() - 2 ) );
    }
    
    public String getSessionTimeout() {
        // The timeout is kept as a string with default "60". No check is made that a stored value
        // is numeric.
        return JediPrefs.getProperty( "WSSessionTimeout." + klasse.getFullName(), "60" );
    }

    public String getTargetNamespace() {
        return JediPrefs.getProperty( "WSTargetNamespace." + klasse.getFullName(), "http://com.test/wsdl" );
    }
    
    public String getTitle() {
        return JediPrefs.getProperty( "WSTitle." + klasse.getFullName(), "Web Service: " + klasse.getFullName() );
    }

    public String getTypeNamespace() {
        return JediPrefs.getProperty( "WSTypeNamespace." + klasse.getFullName(), "http://com.test/types" );
    }
        
    public void setDescription( final String description ) {
        // Writes the key getDescription reads, so later reads return this value instead of the
        // default.
        JediPrefs.putProperty( "WSDescription." + klasse.getFullName(), description );
    }

    public void setName( final String name ) {
        JediPrefs.putProperty( "WSName." + klasse.getFullName(), name );
    }

    public void setSessionTimeout( String sessionTimeout ) {
        JediPrefs.putProperty( "WSSessionTimeout." + klasse.getFullName(), sessionTimeout );
    }
    
    public void setTargetNamespace( final String targetNamespace ) {
        JediPrefs.putProperty( "WSTargetNamespace." + klasse.getFullName(), targetNamespace );
    }

    public void setTitle( final String title ) {
        JediPrefs.putProperty( "WSTitle." + klasse.getFullName(), title );
    }

    public void setTypeNamespace( final String typeNamespace ) {
        JediPrefs.putProperty( "WSTypeNamespace." + klasse.getFullName(), typeNamespace );
    }
    
}
