/*
 * Copies text from an input stream into a Swing text area on its own thread. The constructor wraps
 * the stream in a line reader, and run() reads lines until end of stream. Each line is appended
 * with a newline, and the caret is moved to the end so the area follows the output. A read error
 * ends the loop silently.
 */
package de.melsatix.jedi.ws;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JTextArea;

//
// Reads an input stream line by line and appends every line to a text area.
//
final public class InputStreamRedirector extends Thread {
    
    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------
    private static final boolean DEBUG          = false;


    //-------------------------------------------------------------------------
    // Member variables
    //-------------------------------------------------------------------------
    private BufferedReader      stream       = null;
    private JTextArea           target       = null;
    
    
    //-------------------------------------------------------------------------
    // CT.
    //-------------------------------------------------------------------------
    public InputStreamRedirector( InputStream stream, JTextArea target ) {
        super( "InputStreamRedirector" );
        this.setPriority( Thread.MAX_PRIORITY );
        // InputStreamReader built this way decodes bytes with the platform default charset.
        this.stream = new BufferedReader( new InputStreamReader( stream ) );
        this.target = target;
    }
    
    public void run() {
        String    line = null;

        try {
            while( true ) {
              line = stream.readLine();

              // readLine returns null only at end of stream, which ends run() and so the thread.
              if( line == null ) {
                break;
              } else { 
            	  target.append( line + "\n" );
                  // The text is never empty here because a newline was just appended, so length
                  // minus one is valid and puts the caret just before that newline.
                  target.setCaretPosition( target.getText().length() - 1 );
              }
            }
        } catch( IOException _ex ) { }
    }

} // InputStreamRedirector
