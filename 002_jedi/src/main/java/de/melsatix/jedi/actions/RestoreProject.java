/*
 * Restores the current project from a backup the user picks. The project is saved first. Then the
 * file names in the project backup directory that start with the project name and a hyphen are
 * offered, sorted by name. The chosen file is imported, and if the import yields a project name,
 * that project replaces the editor's current one.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import javax.swing.AbstractAction;

public class RestoreProject extends AbstractAction {
    private static final boolean DEBUG = false;

    public RestoreProject() {
        super("jedi-restore-project");
        putValue(SHORT_DESCRIPTION, Helper.GRS("RestoreProject.Description"));
    }

    public void actionPerformed(ActionEvent event) {
        final String projectName = Jedi.getEditor().getProject().getName();

        Jedi.getEditor().getProject().saveChanges();

        String[] files = JediProject.backupDir.list( new FilenameFilter() {
            public boolean accept(File file, String name) {
                return name.startsWith(projectName+"-");
            }
        });
        // File.list returns null when the directory cannot be read, so a null result and an empty
        // result both lead to the same message.
        if( files == null || files.length == 0 ) {
            JReqTools.showMessage(Jedi.getEditor(),
                                  Helper.GRS("RestoreProject.Error.NoBackupFilesFound"));
        } else {
            Arrays.sort(files);
            String file = (String)JReqTools.requestObject(Jedi.getEditor(),
                                                          Helper.GRS("RestoreProject.Title"),
                                                          Helper.GRS("RestoreProject.Message"),
                                                          files);
            // A null choice means the selection dialog was dismissed.
            if( file == null ) {
                return;
            }
            String project = Jedi.getImportDialog().doImport_JPF(new File(JediProject.backupDir, file));
            if( project != null ) {
                Jedi.getEditor().setProject(new JediProject(project));
            }
        }
    }
}
