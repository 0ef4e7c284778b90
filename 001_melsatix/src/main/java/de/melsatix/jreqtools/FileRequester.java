package de.melsatix.jreqtools;

import java.awt.Component;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;

/**
 * A reusable file chooser. request returns JFileChooser.APPROVE_OPTION (0) for OK. The
 * preferences keep its directory (getDirectory/setDirectory).
 */
public class FileRequester {
  private final JFileChooser chooser = new JFileChooser();
  private boolean saveMode = false;

  /**
   * Shows the chooser modally; callable from any thread.
   * @return JFileChooser.APPROVE_OPTION for OK, else CANCEL_OPTION or ERROR_OPTION
   */
  public int request(final Component parent) {
    Integer r = JReqTools.onEventThread(new Callable<Integer>() {
      public Integer call() {
        return Integer.valueOf(saveMode ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent));
      }
    });
    return r == null ? JFileChooser.CANCEL_OPTION : r.intValue();
  }

  public File getFile() {
    return chooser.getSelectedFile();
  }

  /** All chosen files (callers set multi-selection); a single typed name gives that file. */
  public File[] getFiles() {
    File[] files = chooser.getSelectedFiles();
    if (files.length == 0 && chooser.getSelectedFile() != null) {
      files = new File[] {chooser.getSelectedFile()};
    }
    return files;
  }

  public void setTitle(String title) {
    chooser.setDialogTitle(title);
  }

  public void setLoadMode() {
    saveMode = false;
  }

  public void setSaveMode() {
    saveMode = true;
  }

  public void setMultiSelection(boolean b) {
    chooser.setMultiSelectionEnabled(b);
  }

  public void setDirectoriesOnly(boolean b) {
    chooser.setFileSelectionMode(b ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
  }

  /** Adds f and makes it the current filter. */
  public void addChoosableFileFilter(javax.swing.filechooser.FileFilter f) {
    chooser.addChoosableFileFilter(f);
  }

  /** The directory the chooser shows (kept by the preferences). */
  public File getDirectory() {
    return chooser.getCurrentDirectory();
  }

  public void setDirectory(File dir) {
    chooser.setCurrentDirectory(dir);
  }
}
