/*
 * Action jedi-add-icon that lets the user choose one or more image files and hands them to the
 * editor's addIcons. The file requester is built on the first call with jpg, gif and png filters,
 * registered through Jedi.addPrefs under Actions.AddIcon.FileRequester, and then reused.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.FileRequester;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Add icon action.
 */

public class AddIcon extends AbstractAction {


  /**
   * Debugging flag.
   */
  private static final boolean DEBUG = false;


  //*************************************************************************
  //	Konstruktoren
  //*************************************************************************


  public AddIcon() {

    super("jedi-add-icon");

    putValue(SHORT_DESCRIPTION, Helper.GRS("AddIcon.Description"));
  }


  //*************************************************************************
  //	Methoden
  //*************************************************************************


  FileRequester fileRequester = null;


  public void actionPerformed(final ActionEvent e) {

    if (fileRequester == null) {

      fileRequester = new FileRequester();
      // Multi-selection is why getFiles can return several icons at once.
      fileRequester.setMultiSelection(true);
      fileRequester.addChoosableFileFilter(new FileFilter.SuffixFileFilter(".jpg", Helper.GRS("AddIcon.FileFilter2")));
      fileRequester.addChoosableFileFilter(new FileFilter.SuffixFileFilter(".gif", Helper.GRS("AddIcon.FileFilter1")));
      fileRequester.addChoosableFileFilter(new FileFilter.SuffixFileFilter(".png", Helper.GRS("AddIcon.FileFilter.png")));
      // Registered right after creation, so the key is added a single time.
      Jedi.addPrefs("Actions.AddIcon.FileRequester", fileRequester);
    }

    // Any result other than approval, such as cancelling, returns before the editor is touched.
    if (fileRequester.request(Jedi.getEditor()) != JFileChooser.APPROVE_OPTION) return;

    final File[] icons = fileRequester.getFiles();

    Jedi.getEditor().addIcons(icons);
  }
}
