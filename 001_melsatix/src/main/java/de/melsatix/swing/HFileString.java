package de.melsatix.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * A text field for a file or directory name with a button that lets the user pick it in a
 * JFileChooser. The chosen path is written into the field.
 */
public class HFileString extends JPanel {
  private final HTextField field = new HTextField("", 20);
  private final JButton button = new JButton(Helper.GRS("HFileString.Button"));
  /** JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES */
  private final int mode;
  private boolean savemode = false;
  private final Vector<FileFilter> filters = new Vector<FileFilter>();

  public HFileString() {
    this("");
  }

  public HFileString(String path) {
    this(path, JFileChooser.FILES_ONLY);
  }

  /**
   * @param mode the JFileChooser selection mode, e.g. JFileChooser.DIRECTORIES_ONLY (1)
   */
  public HFileString(String path, int mode) {
    super(new BorderLayout(4, 0));
    this.mode = mode;
    field.setText(path == null ? "" : path);
    button.setToolTipText(Helper.GRS("HFileString.Button.ToolTip"));
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        choose();
      }
    });
    add(field, BorderLayout.CENTER);
    add(button, BorderLayout.EAST);
  }

  public void addChoosableFileFilter(FileFilter f) {
    filters.addElement(f);
  }

  /** Opens the file chooser at the current path and takes over the chosen file. */
  private void choose() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(mode);
    for (int i = 0; i < filters.size(); i++) {
      chooser.addChoosableFileFilter(filters.elementAt(i));
    }
    File current = getFile();
    if (current != null) {
      if (current.isDirectory() && mode == JFileChooser.FILES_ONLY) {
        chooser.setCurrentDirectory(current);
      }
      else {
        chooser.setSelectedFile(current.getAbsoluteFile());
      }
    }
    int result = savemode ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
    if (result == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
      field.setText(chooser.getSelectedFile().getAbsolutePath());
    }
  }

  /** @return the file named by the field, or null if the field is empty */
  public File getFile() {
    String text = getText().trim();
    return (text.length() == 0) ? null : new File(text);
  }

  public String getText() {
    return field.getText();
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    field.setEnabled(enabled);
    button.setEnabled(enabled);
  }

  /** Sets the path shown; null or "" clears the field. */
  public void setFile(String path) {
    field.setText(path == null ? "" : path);
  }

  /** The chooser asks for a file to save instead of one to open. */
  public void setSaveMode() {
    savemode = true;
  }
}
