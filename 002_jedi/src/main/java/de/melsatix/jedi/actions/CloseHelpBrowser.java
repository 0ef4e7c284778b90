/*
 * Swing action, named jedi-close-help-browser and given a localized tooltip, that hides the
 * browser window returned by JediPrefs.getHelpBrowser without disposing of it, keeping it
 * reusable.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.JediPrefs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>CloseHelpBrowser</i> action closes the help browser.
 */
public class CloseHelpBrowser extends AbstractAction {
    private static final boolean DEBUG = false;

    public CloseHelpBrowser() {
        super("jedi-close-help-browser");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseHelpBrowser.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        JediPrefs.getHelpBrowser().setVisible(false);
    }
}
