/*
 * Picks the first backup file name not yet present in the project backup directory and hands that
 * file to the export dialog's JPF export. The name joins the project name, today's date and a
 * counter padded to four digits.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>BackupProject</i> action uses the <i>Export</i> dialog to save the
 * project to a backup file named
 * <code><i>project</i>-<i>yyyy-MM-dd</i>-<i>nnnn</i>.jpf</code>, with
 * <code>nnnn</code>=0001,0002,... in the backup directory.
 */
public class BackupProject extends AbstractAction {
    private static final boolean DEBUG = false;

    public BackupProject() {
        super("jedi-backup-project");
        putValue(SHORT_DESCRIPTION, Helper.GRS("BackupProject.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String base = Jedi.getEditor().getProject().getName() + "-" + format.format(calendar.getTime());
        String suffix = "";
        int n = 1;
        File file = null;

        // Counts up from 1 until a free name turns up; the loop ends only by finding one and
        // exporting to it.
        while (true) {
            suffix = n + ".jpf";

            // Each of the three tests adds one zero, so n=7 gives "0007.jpf", n=42 gives
            // "0042.jpf" and n=1000 gets none; from 10000 the number simply grows longer.
            if (n < 10) {
                suffix = "0" + suffix;
            }

            if (n < 100) {
                suffix = "0" + suffix;
            }

            if (n < 1000) {
                suffix = "0" + suffix;
            }

            file = new File(JediProject.backupDir, base + "-" + suffix);

            if (!file.exists()) {
                Jedi.getExportDialog().doExport_JPF(file);
                return;
            }

            n++;
        }
    }
}
