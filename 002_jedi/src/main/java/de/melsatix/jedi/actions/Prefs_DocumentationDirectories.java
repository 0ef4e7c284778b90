/*
 * Lets the user edit a list of documentation directories, stores it as one preference string and
 * then rebuilds a documentation index from it. actionPerformed fills the cached PrefsDialog list
 * from the "DocumentationDirectories" preference. Only when the dialog returns 0 does it write the
 * list back and start a ProgressTracker around an IndexBuilder. IndexBuilder drops missing
 * directories, passes the rest to a FetchDoc that writes "fetchdoc_index" in the save directory,
 * and turns FetchDoc's callbacks into the counter and text the tracker reads.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.misc.FetchDoc;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.ProgressTask;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.swing.HEditableList;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class Prefs_DocumentationDirectories
    extends AbstractAction {

  private static final boolean DEBUG = false;

  private PrefsDialog dialog = null;

  public Prefs_DocumentationDirectories() {
    super("jedi-prefs-documentation-directories");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("Prefs.DocumentationDirectories.Description"));
    JediPrefs.putDefaultProperty("DocumentationDirectories", "");
  }

  public void actionPerformed(ActionEvent event) {
    if (dialog == null) {
      dialog = new PrefsDialog();
      Jedi.addPrefs("Prefs.DocumentationDirectories.Dialog", dialog);
    }
    // The list is reloaded from the stored preference on every open, so edits made in a cancelled
    // dialog are discarded.
    dialog.list.set(StringUtils.parseArrayFromString(JediPrefs.getProperty("DocumentationDirectories")));
    // Any result other than 0 counts as cancel: nothing is saved and no index is built.
    if (dialog.request(Jedi.getEditor()) != 0) return;
    // The preference is written before indexing starts, so it keeps the new list even if the build
    // reports errors.
    JediPrefs.putProperty("DocumentationDirectories", StringUtils.convertToString(dialog.list.get()));
    new ProgressTracker(Helper.GRS("Prefs.DocumentationDirectories.ProgressTitle"),
                        Helper.GRS("Prefs.DocumentationDirectories.ProgressMessage"),
                        new IndexBuilder(JediPrefs.getSaveDirectory()+File.separator+"fetchdoc_index", dialog.list.get()))
        .start(Jedi.getEditor());
  }

  class PrefsDialog
      extends OkCancelRequester {

    private final HEditableList list;
    private final JMenuItem request;
    private final FileRequester requester;

    public PrefsDialog() {
      super(Helper.GRS("Prefs.DocumentationDirectories.DialogTitle"),
            Helper.GRS("Prefs.DocumentationDirectories.DialogMessage"));
      list      = new HEditableList();
      request   = new JMenuItem(Helper.GRS("Common.Requester"));
      requester = new FileRequester();
      requester.setDirectoriesOnly(true);
      // The menu item is added to the list component; choosing it opens a directories-only file
      // requester and, when that returns 0, appends the chosen path as a new entry.
      list.add(request);
      request.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
        if (requester.request(PrefsDialog.this) != 0) return;
        list.addItem(requester.getFile().toString());
      }});
    }

    protected JPanel getUserPanel() {
      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      JPanel panel = new JPanel(new GridBagLayout());
      // A single cell with weight 1.0 in both directions and BOTH fill, so the list takes all
      // extra space when the dialog grows.
      gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 1.0; gbc.fill = GridBagConstraints.BOTH; panel.add(list, gbc);
      return panel;
    }

  }

  class IndexBuilder
      extends ProgressTask {

    FetchDoc fd = null;
    String message = "-";
    String[] data = null;
    /**
     * Running progress value read by the tracker, starting at 0: each SCAN_PATH callback adds 10
     * and each WRITE_FILE callback adds 1.
     */
    int current = 0;
    /**
     * Directory from the latest SCAN_PATH callback, prefixed to the file name in SCAN_FILE
     * messages.
     */
    String path;

    public IndexBuilder(String indexPath, String[] data) {
      fd = new FetchDoc(indexPath) {
        // Only these three error codes produce a message; any other code is ignored.
        protected void error(int errorCode, String name) {
          if (errorCode == FetchDoc.NO_HITS_ERROR) JReqTools.showError(Jedi.getEditor(), Helper.GRS("Prefs.DocumentationDirectories.Error1", name));
          else if (errorCode == FetchDoc.NO_MORE_HITS) JReqTools.showError(Jedi.getEditor(), Helper.GRS("Prefs.DocumentationDirectories.Error2", name));
          else if (errorCode == FetchDoc.NO_DOC_DIRECTORY) JReqTools.showError(Jedi.getEditor(), Helper.GRS("Prefs.DocumentationDirectories.Error3", name));
        }
        public void progress(int stage, String name) {
          if      (stage ==  FetchDoc.START_BUILD) { message = "-"; }
          else if (stage ==  FetchDoc.SCAN_PATH) { message = Helper.GRS("Prefs.DocumentationDirectories.Message1", name); path = name; current += 10; }
          else if (stage ==  FetchDoc.SCAN_FILE) { message = Helper.GRS("Prefs.DocumentationDirectories.Message2", path+File.separator+name); }
          else if (stage ==  FetchDoc.WRITE_INDEX) { message = Helper.GRS("Prefs.DocumentationDirectories.Message3"); }
          else if (stage ==  FetchDoc.WRITE_FILE) { message = Helper.GRS("Prefs.DocumentationDirectories.Message4"); current += 1; }
        }
      };
      this.data = data;
    }

    public void generateIndex(String[] docpath) {
      Vector vec = new Vector(docpath.length);
      for (int i = 0; i < docpath.length; i++) vec.addElement(docpath[i]);
      fd.generateIndex(vec);
    }

    public int getCurrent() {
      return current;
    }
    public String getCurrentText() {
      return message;
    }
    /**
     * For example, three configured directories give 237 + 30 = 267; every configured entry
     * counts, including those run leaves out as missing.
     */
    public int getMaximum() {
      // fixed steps plus ten per scanned directory
      return 237 + data.length*10;
    }
    public int getMinimum() {
      return 0;
    }
    /**
     * Each entry that does not exist on disk gets its own error message and is left out; the
     * remaining paths go to FetchDoc in their original order.
     */
    public void run() {
      try { Thread.sleep(100); } catch (InterruptedException e) {}
      Vector vec = new Vector(data.length);
      for (int i = 0; i < data.length; i++) {
        if (!new File(data[i]).exists()) { JReqTools.showError(Jedi.getEditor(), Helper.GRS("Prefs.DocumentationDirectories.Error4", data[i])); }
        else vec.addElement(data[i]);
      }
      fd.generateIndex(vec);
    }
  };

}
