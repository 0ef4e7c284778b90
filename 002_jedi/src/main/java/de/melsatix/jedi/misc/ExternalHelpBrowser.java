package de.melsatix.jedi.misc;

import de.melsatix.io.FileAccess;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jreqtools.JReqTools;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;

/**
 * Help browser that shows pages by starting an external program.
 */
public class ExternalHelpBrowser implements HelpBrowser {

    private String cmd;

    private String args;

    public ExternalHelpBrowser(String cmd, String args) {
        this.cmd = cmd;
        this.args = args;
    }

    public void setFilename(String filename) {
        setURL("file://" + filename);
    }

    public void setText(String text) {
        // Every call writes to the same temp file, so each new text overwrites the page shown
        // before. setFilename still runs when writing fails.
        final String filename = JediPrefs.getTmpDirectory()
            + File.separator + "ExternalHelpBrowser_tmp.html";
        try {
            // mode 2: open for writing
            FileAccess out = new FileAccess(filename, 2);
            try {
                out.writeLine(text);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
        }
        setFilename(filename);
    }

    public void setURL(String url) {

        String text;

        // args is a MessageFormat pattern in which {0} is replaced by the URL. The result is split
        // as a command line (quotes group, and are dropped) into the arguments after the command.
        text = MessageFormat.format(args, new String[]{url});

        try {
             final String[] parts = JediUtils.toCommandArray(text);
             final String tmp[] = new String[parts.length + 1];
             tmp[0] = this.cmd;
             System.arraycopy(parts, 0, tmp, 1, parts.length);
             Runtime.getRuntime().exec(tmp);
        } catch(Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
        }
    }

    public void setURL(URL url) {
        setURL(url.toString());
    }

    /**
     * Any call, with true or false, only shows an error message.
     */
    public void setVisible(boolean vis) {
        JReqTools.showError(Jedi.getEditor(), Helper.GRS("ExternalHelpBrowser.Error1"));
    }

}
