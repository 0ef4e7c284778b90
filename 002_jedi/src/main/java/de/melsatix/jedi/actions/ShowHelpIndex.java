/*
 * Opens the help index page in the help browser, using the localized URL that
 * JediUtils.createLocalizedURL builds from the help directory and the base name "index".
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowHelpIndex extends AbstractAction
{
    private static final boolean DEBUG = false;
    
    public ShowHelpIndex()
    {
        super("jedi-help-index");
        putValue(SHORT_DESCRIPTION, Helper.GRS("ShowHelpIndex.Description"));
    }
    
    public void actionPerformed(ActionEvent e)
    {
        JediPrefs.getHelpBrowser().setURL(JediUtils.createLocalizedURL(JediPrefs.getHelpDirectory(),
                                                                       "index"));
    }
}
