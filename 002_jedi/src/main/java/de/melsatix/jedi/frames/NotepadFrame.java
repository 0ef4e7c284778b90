/*
 * A notepad window: an editor pane in a scroll pane below the editor's default toolbar, which gets
 * extra Clear, Load and Save actions, plus a Close button that only hides the frame. Load and save
 * share one file requester, so each sets its title and mode before asking, and any request result
 * other than 0 ends the call with nothing done. Load replaces the editor text with the chosen
 * file's lines, and save writes the editor text out, asking first when the file already exists.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NotepadFrame extends HFrame {

  private final static boolean DEBUG = false;
  
  /**
   * The single text area that the toolbar is created from and that clear, load and save read or
   * replace.
   */
  private HEditorPane editor = new HEditorPane();
  
  /** close button */
  private JButton close = new JButton(
                   JReqTools.getResourceString("Close"), 
                   HIconFactory.getButtonIcon(
                     "close"));
                     
  /**
   * Shared by load and save, so each of them resets the title and mode because the other may have
   * changed them last.
   */
  private FileRequester fileRequester = new FileRequester();

  /**
   * Toolbar action that empties the editor through clear(), with its tooltip taken from the
   * resource bundle; the load and save actions follow the same pattern.
   */
  class ClearAction extends AbstractAction {
    public ClearAction() {
      super("jedi-notepad-clear");
      putValue(SHORT_DESCRIPTION, Helper.GRS("NotepadFrame.ClearAction.Description"));
    }
    public void actionPerformed(ActionEvent e) {
      clear();
    }
  }
  
  class LoadAction extends AbstractAction {
    public LoadAction() {
      super("jedi-notepad-load");
      putValue(SHORT_DESCRIPTION, Helper.GRS("NotepadFrame.LoadAction.Description"));
    }
    public void actionPerformed(ActionEvent e) {
      load();
    }
  }
  
  class SaveAction extends AbstractAction {
    public SaveAction() {
      super("jedi-notepad-save");
      putValue(SHORT_DESCRIPTION, Helper.GRS("NotepadFrame.SaveAction.Description"));
    }
    public void actionPerformed(ActionEvent e) {
      save();
    }
  }
  
  public NotepadFrame() {
    super(Helper.GRS("NotepadFrame.Title"));
    
    //
    //  toolbar
    //
    HToolBar toolBar = editor.createDefaultToolBar();
    toolBar.add(new SaveAction(), HIconFactory.getToolBarIcon("save-as"), 0);
    toolBar.add(new LoadAction(), HIconFactory.getToolBarIcon("open"), 0);
    toolBar.add(new ClearAction(), HIconFactory.getToolBarIcon("new"), 0);
    
    // Close hides the frame without clearing the editor, so the text is still there when the frame
    // is shown again.
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    
    // One constraints object serves every cell below, so each block sets all fields again instead
    // of relying on the previous cell's values.
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getFrameBorder());
    
    //
    //  toolbar
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(toolBar, gridBagConstraints);
    
    //
    //  editor
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    // Only this row has vertical weight, so the editor takes all extra height when the frame
    // grows.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(editor), gridBagConstraints);
    
    //
    //  separator
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new HSeparator(), gridBagConstraints);
    
    //
    //  empty cell
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    // The empty panel takes all spare width in column 0 while Close in column 1 has weight 0,
    // which keeps Close at its preferred width on the right.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JPanel(), gridBagConstraints);
    
    //
    //  close
    //
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(close, gridBagConstraints);
    
    setContentPane(panel);
    
    pack();
    
    Jedi.addPrefs("NotepadFrame", this);
    Jedi.addPrefs("NotepadFrame.Editor", editor);
    Jedi.addPrefs("NotepadFrame.FileRequester", fileRequester);
  }

  public void clear() {
    // Empties the editor at once, with no confirmation and no effect on any file.
    editor.setText("");
  }
  
  public void load() {
    fileRequester.setTitle(Helper.GRS("NotepadFrame.FileRequester.Load.Title"));
    fileRequester.setLoadMode();
    
    // 0 is the only result that goes on; with any other result the editor is left as it was.
    if (fileRequester.request(Jedi.getNotepad()) != 0) return;
    
    try {
      // readLine strips each line terminator and the loop appends \n, so a file containing a\r\nb
      // ends up as the text a\nb\n, with a trailing newline.
      String  text = "";
      String  aline;
      BufferedReader  bufferedReader = 
        new BufferedReader(new FileReader(fileRequester.getFile()));
      try {
        while ((aline = bufferedReader.readLine()) != null)
          text += aline + "\n";
      } finally {
        // The reader is closed even if readLine fails, and the IOException then reaches the catch
        // below.
        bufferedReader.close();
      }
      
      // The editor is replaced only after the whole file has been read, so a read error leaves the
      // old text in place.
      editor.setText(text.toString());
    } catch (IOException ex) {
      JReqTools.showException(Jedi.getNotepad(), ex);
    }
  }
  
  public void save() {
    fileRequester.setTitle(Helper.GRS("NotepadFrame.FileRequester.Save.Title"));
    fileRequester.setSaveMode();
    
    if (fileRequester.request(Jedi.getNotepad()) != 0) return;
   
    File  file = fileRequester.getFile();
    
    // Only an existing file triggers the question, and answering no returns before the file is
    // opened.
    if (file.exists() == true) {
      if (JReqTools.showQuestion(this, Helper.GRS("Override", file.getAbsolutePath())) == false)
        return;
    }
      
    try {
      // FileWriter uses the platform default encoding. PrintWriter records write errors
      // internally instead of throwing them, so its error flag is checked after closing.
      PrintWriter printWriter = new PrintWriter(new FileWriter(file));
      printWriter.write(editor.getText());
      printWriter.close();
      if (printWriter.checkError())
        throw new IOException(file.getAbsolutePath());
    } catch (IOException ex) {
      JReqTools.showException(Jedi.getNotepad(), ex);
    }
  }
    
}
