/*
 * Shows an HTML page in the help browser with a link to the entry page of each configured API
 * documentation directory. The directories come from the "DocumentationDirectories" preference.
 * With none configured, an error is shown and the action for editing those directories runs
 * instead.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.util.NetUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.AbstractAction;

public class ShowAPIIndex extends AbstractAction
{
    private static final boolean DEBUG = false;

    public ShowAPIIndex()
    {
        super("jedi-help-api-index");
        putValue(SHORT_DESCRIPTION, Helper.GRS("ShowAPIIndex.Description"));
    }

    public void actionPerformed(ActionEvent e)
    {
        String[] docDirs;
        String file;
        String msg;
        StringBuffer buff;

        docDirs = StringUtils.parseArrayFromString(JediPrefs.getProperty("DocumentationDirectories"));
        if( docDirs.length == 0 ) {
            msg = Helper.GRS("ShowAPIIndex.Error1");
            JReqTools.showError(Jedi.getEditor(), msg);
            Jedi.getAction("jedi-prefs-documentation-directories").actionPerformed(null);
            return;
        }

        buff = new StringBuffer();
        buff.append("<HTML>");
        buff.append("<HEAD><TITLE>" + Helper.GRS("ShowAPIIndex.Title") + "</TITLE></HEAD>");
        buff.append("<BODY>");
        buff.append("<H1>" + Helper.GRS("ShowAPIIndex.Header") + "</H1>");
        buff.append("<P><UL>");
        // Each entry links to overview-summary.html, or to packages.html when the overview file is
        // absent; the directory path itself is the link text.
        for(int i=0; i<docDirs.length; i++) {
            file = docDirs[i] + File.separator + "overview-summary.html";
            if( ! (new File(file)).exists() ) {
                file = docDirs[i] + File.separator + "packages.html";
            }
            buff.append("<LI><A HREF=\"" + NetUtils.makeFileURL(file) + "\">" + docDirs[i] + "</A></LI>");
        }
        buff.append("</UL>");

        buff.append("</BODY>");
        buff.append("</HTML>");

        JediPrefs.getHelpBrowser().setText(buff.toString());
    }

    /**
     * Reads a title from a documentation page. For packages.html it takes the first line starting
     * with "<h1>" and drops the four-character opening tag and the five-character closing tag, so
     * "<h1>API</h1>" gives "API". For other pages it takes the line after the first "<H2>" line,
     * minus its last five characters. Any exception, including reaching the end of the file,
     * returns the file name.
     */
    static final String getTitle(String filename)
    {
        BufferedReader reader = null;
        String line;

        try {
            reader = new BufferedReader(new FileReader(filename));
            if( filename.endsWith("packages.html") ) {
                do {
                    line = reader.readLine();
                } while( ! line.startsWith("<h1>") );
                reader.close();
                return line.substring(4, line.length()-5);
            } else {
                while( ! ((line = reader.readLine()).startsWith("<H2>")) )
                    ;
                line = reader.readLine();
                reader.close();
                return line.substring(0, line.length()-5);
            }
        } catch(Exception e) {
            return filename;
        } finally {
            if( reader != null ) {
                try {
                    reader.close();
                } catch(Exception e2) {
                }
            }
        }
    }
}
