/*
 * Reads a text file into memory line by line and returns the text that a FileLocation covers.
 * Lines and columns in the location start at 1, and the end column is inclusive. The constructor
 * fills the line list once, and get() only reads it.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.parser.FileLocation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Restores source code text from locations
 *
 *
 */
public class FileLocationResolver {
    
    /**
     * Holds one entry per line without its line terminator. If the file cannot be opened or
     * reading fails, the list keeps only the lines read so far, which may be none.
     */
    private Vector data = new Vector(100,100);

    public FileLocationResolver(String filename) {        
        BufferedReader buf = null;
        try {
            buf = new BufferedReader(new FileReader(filename));
            String s;
            while ((s = buf.readLine()) != null) {
                data.addElement(s);
            }
        } catch(IOException e) {            
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch(IOException e) {
                }
            }
        }
    }
    
    public String get(FileLocation location) {
        if (location == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(1000);
        // Converts the 1-based line and column numbers to 0-based indexes for elementAt and
        // substring.
        int bl = location.beginLine-1;
        int bc = location.beginColumn-1;
        int el = location.endLine-1;
        int ec = location.endColumn-1;
        
        try {
            if (bl != el) {
                for (int i=bl; i<=el; i++) {
                    String s = (String) data.elementAt(i);
                    if (i == bl) {
                        buf.append(s.substring(bc, s.length()));
                    } else if (i == el) {
                        // Adds one because the end column is inclusive, unless ec already equals
                        // the line length. For "hello world" with columns 1 to 5, bc is 0 and ec
                        // is 4, so substring(0, 5) gives "hello".
                        buf.append(s.substring(0, ec + (s.length() == ec ? 0:1) ));
                    } else {
                        buf.append(s);
                    }
                    // Every copied line gets a newline, including the last one.
                    buf.append('\n');
                }        
            } else {
                String s = (String) data.elementAt(bl);
                buf.append(s.substring(bc, ec + (s.length() == ec ? 0:1)));
                buf.append('\n');
            }
        } catch(Exception e) {
            // An index that is out of range stops the whole process with exit status 10.
            e.printStackTrace(System.out);
            System.exit(10);
        }
        return  buf.toString();
    }
}
