package de.melsatix.jedi.misc;

import java.net.URL;

/**
 * A window showing HTML help pages: the internal browser (InternalHelpBrowser) or an external
 * program (ExternalHelpBrowser). JediPrefs.getHelpBrowser() picks one.
 */
public interface HelpBrowser {

    /**
     * Shows this HTML text.
     */
    void setText(String html);

    void setURL(String url);

    void setURL(URL url);

    void setVisible(boolean visible);
}
