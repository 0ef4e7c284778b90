package de.melsatix.jreqtools;

import java.io.File;

/**
 * Holder of the file filters for FileRequester.
 */
public class FileFilter {

  /**
   * Shows directories and files ending with a suffix, given with or without dot (".java",
   * "kbd"); case is ignored.
   */
  public static class SuffixFileFilter extends javax.swing.filechooser.FileFilter {
    private final String suffix;
    private final String description;

    public SuffixFileFilter(String suffix, String description) {
      this.suffix = (suffix.startsWith(".") ? suffix : "." + suffix).toLowerCase();
      this.description = description;
    }

    public boolean accept(File f) {
      return f.isDirectory() || f.getName().toLowerCase().endsWith(suffix);
    }

    public String getDescription() {
      return description;
    }
  }
}
