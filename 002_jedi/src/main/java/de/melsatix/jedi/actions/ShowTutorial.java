/*
 * Opens the tutorial in the help browser, using a localized URL built from the "tutorial" folder
 * under the root directory and the base name "JediTutorial"; it follows the help index action,
 * with a different folder.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class ShowTutorial extends AbstractAction
{
    private static final boolean DEBUG = false;
    
    public ShowTutorial()
    {
        super("jedi-help-tutorial");
        putValue(SHORT_DESCRIPTION, Helper.GRS("ShowTutorial.Description"));
    }
    
    public void actionPerformed(ActionEvent e)
    {
        JediPrefs.getHelpBrowser().setURL(JediUtils.createLocalizedURL(JediPrefs.getRootDirectory() +
                                                                       File.separator +
                                                                       "tutorial",
                                                                       "JediTutorial"));
    }
}
