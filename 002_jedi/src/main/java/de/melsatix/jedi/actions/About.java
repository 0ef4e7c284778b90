package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Display about dialog.
 */

public class About extends AbstractAction {


  /**
   * Debugging flag.
   */
  private static final boolean DEBUG = false;


  //*************************************************************************
  //	Konstruktoren
  //*************************************************************************


  public About() {

    super("jedi-about");

    putValue(SHORT_DESCRIPTION, Helper.GRS("About.Description"));
  }


  //*************************************************************************
  //	Methoden
  //*************************************************************************


  public void actionPerformed(final ActionEvent event) {

    // Parts are joined with newlines, and each bare "\n" adds a blank line separating the version,
    // the credits and the closing information line.
    JReqTools.showAboutMessage(Jedi.getEditor(),
        "Jedi v" + Jedi.getVersionString() + "\n" +
            "\n" +
            Jedi.getCopyright() + "\n" +
            Jedi.getAuthor() + " <" + Jedi.getEMail() + ">" + "\n" +
            "\n" +
            Helper.GRS("About.ThanksTo") + "\n" +
            "Tobias Brenner, Lars Ekholm, Dieter Vogt,\n" +
            "Pascal Morin" +
            "\n" +
            "\n" +
            Helper.GRS("About.MoreInformation") + "\n");
  }
}
