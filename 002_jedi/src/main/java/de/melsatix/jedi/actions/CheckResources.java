/*
 * Reports resource keys that exist in a package's default resource text but are absent from chosen
 * translations. Each run first shows LanguageSelectionDialog, which stores the chosen locale codes
 * in the project property SelectedLanguages. actionPerformed then parses, for each package, the
 * default resource (index 0) and each selected locale's resource into key-to-line tables with
 * getIDs, and check appends to a shared text area every default line whose key the translation
 * lacks. The dialog, report frame and file requester are created on first use and then reused, and
 * save writes the text area to a file.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>
 * The <i>CheckResources</i> action checks if there are resource entries missing
 * in the translations. The action displays the missing resources in a text
 * area. The user can save this text to a file.
 */
public class CheckResources extends AbstractAction {
    private static final boolean DEBUG = false;
    /**
     * Holds the report text; it is reset at the start of each run and read again by save.
     */
    private JTextArea ta = new JTextArea();
    /**
     * Built by initFrame the first time a check completes.
     */
    private JFrame frame = null;
    private FileRequester fileRequester = null;
    /**
     * Built on the first call of actionPerformed and reused by every later run.
     */
    private LanguageSelectionDialog languageDialog = null;

    /**
     * Lets the user move locales between two lists by double-clicking; the lists show display
     * names, while the project property stores locale codes.
     */
    static final class LanguageSelectionDialog extends OkCancelRequester {
        private JediClass klasse = null;
        private boolean events = false;
        private StringChecker checker = StringCheckers.getJavaIdentifierChecker();
        /**
         * TreeSets keep both lists sorted and free of duplicates.
         */
        private TreeSet selectedLanguages = new TreeSet();
        private TreeSet availableLanguages = new TreeSet();
        private JList selected = new JList();
        private JList available = new JList();

        public LanguageSelectionDialog() {
            super(Helper.GRS("CheckResources.DialogTitle"), Helper.GRS("CheckResources.DialogMessage"));

            available.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Single clicks are ignored; a double click moves the selected entry to the
                    // other set and refreshes both lists from the sets.
                    if (e.getClickCount() < 2) {
                        return;
                    }

                    String selection = (String) available.getSelectedValue();

                    // A double click with nothing selected leaves both sets unchanged.
                    if (selection == null) {
                        return;
                    }

                    availableLanguages.remove(selection);
                    selectedLanguages.add(selection);

                    available.setListData(availableLanguages.toArray());
                    selected.setListData(selectedLanguages.toArray());
                }
            });

            selected.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() < 2) {
                        return;
                    }

                    String selection = (String) selected.getSelectedValue();

                    if (selection == null) {
                        return;
                    }

                    availableLanguages.add(selection);
                    selectedLanguages.remove(selection);

                    available.setListData(availableLanguages.toArray());
                    selected.setListData(selectedLanguages.toArray());
                }
            });
        }

        /**
         * Tests a locale code against the stored SelectedLanguages property, not against the
         * dialog's current sets, so it reflects what ok last saved.
         */
        private boolean checkLanguage(String language) {
            String[] langs = StringUtils.parseArrayFromString(Jedi.getEditor().getProject().getProperty("SelectedLanguages"));
            int idx = StringUtils.indexOf(langs, language);

            if (idx != -1) {
                return true;
            }

            return false;
        }

        /**
         * Places the selected list and the available list, each under a centred label, side by
         * side in a one-row grid whose gaps come from the shared constraint insets.
         */
        protected JPanel getUserPanel() {
            JPanel userPanel = null;
            GridBagConstraints con = UIPreferences.getGridBagConstraints();
            JPanel p1 = new JPanel(new GridBagLayout());

            con.gridx = 0;
            con.gridy = 0;
            con.gridwidth = 1;
            con.gridheight = 1;
            con.weightx = 1.0;
            con.weighty = 0.0;
            con.fill = GridBagConstraints.HORIZONTAL;
            p1.add(new JLabel(Helper.GRS("CheckResources.Selected"), JLabel.CENTER), con);

            con.gridx = 0;
            con.gridy = 1;
            con.gridwidth = 1;
            con.gridheight = 1;
            con.weightx = 1.0;
            con.weighty = 1.0;
            con.fill = GridBagConstraints.BOTH;
            p1.add(new JScrollPane(selected), con);

            JPanel p2 = new JPanel(new GridBagLayout());

            con.gridx = 0;
            con.gridy = 0;
            con.gridwidth = 1;
            con.gridheight = 1;
            con.weightx = 1.0;
            con.weighty = 0.0;
            con.fill = GridBagConstraints.HORIZONTAL;
            p2.add(new JLabel(Helper.GRS("CheckResources.Available"), JLabel.CENTER), con);

            con.gridx = 0;
            con.gridy = 1;
            con.gridwidth = 1;
            con.gridheight = 1;
            con.weightx = 1.0;
            con.weighty = 1.0;
            con.fill = GridBagConstraints.BOTH;
            p2.add(new JScrollPane(available), con);



            JPanel p = new JPanel(new GridLayout(1, 2, con.insets.left, con.insets.top));

            p.add(p1);
            p.add(p2);
            userPanel = p;

            return userPanel;
        }

        /**
         * Turns each selected display name back into its code by taking the text after the last
         * '[' and dropping the final character, so "German [de]" yields "de"; this holds only for
         * names that end in a bracketed code.
         */
        protected void ok() {
            String[] languages = (String[]) selectedLanguages.toArray(new String[0]);
            String[] codes = new String[languages.length];

            for (int i = 0; i < languages.length; i++) {
                String tok = languages[i];
                tok = tok.substring(tok.lastIndexOf("[") + 1);
                tok = tok.substring(0, tok.length() - 1);
                codes[i] = tok;
            }

            // The codes replace the stored selection as a whole.
            Jedi.getEditor().getProject().putProperty("SelectedLanguages", StringUtils.convertToString(codes));
        }

        /**
         * Rebuilds both sets from the stored codes each time the dialog opens, so moves made in an
         * earlier opening that was not confirmed are dropped.
         */
        protected void prepareForRequest() {
            JediProject project = Jedi.getEditor().getProject();

            selectedLanguages.clear();
            availableLanguages.clear();

            String[] selectedCodes = StringUtils.parseArrayFromString(project.getProperty("SelectedLanguages"));
            String[] allCodes = JediPackage.getSupportedLocales();

            String[] allLanguages = JediPackage.getSupportedLocalesAsDisplayNames();

            // index 0 is the default locale and is skipped
            for (int i = 1; i < allCodes.length; i++) {
                // allCodes and allLanguages are read at the same index, so both arrays must list
                // the locales in the same order.
                if (StringUtils.indexOf(selectedCodes, allCodes[i]) != -1) {
                    selectedLanguages.add(allLanguages[i]);
                } else {
                    availableLanguages.add(allLanguages[i]);
                }
            }

            selected.setListData(selectedLanguages.toArray());
            available.setListData(availableLanguages.toArray());
        }
    }


    public CheckResources() {
        super("jedi-check-resources");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CheckResources.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        int status;

        if (languageDialog == null) {
            languageDialog = new LanguageSelectionDialog();

            Jedi.addPrefs("Action.CheckResources.LanguageDialog", languageDialog);
        }

        status = languageDialog.request(Jedi.getEditor());

        // The check runs only when the dialog returns status 0; any other status leaves the
        // previous report as it was.
        if (status != 0) {
            return;
        }

        // Each run starts the report afresh with a header line.
        ta.setText("### " + Helper.GRS("CheckResources.ToTranslate") + "\n\n");

        JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
        JediPackage jp;

        for (int i = 0; i < packages.length; i++) {
            jp = packages[i];

            // Index 0 is the default resource, whose keys every selected translation is compared
            // against.
            Hashtable ids = getIDs(jp, 0);

            if (ids == null) {
                continue;
            }

            int count = JediPackage.getSupportedLocales().length;

            // Starts at 1 to skip the default locale; the same index picks both the locale code
            // and the package resource passed to getIDs, so both must follow the same order.
            for (int lcount = 1; (lcount < count); lcount++) {
                String locale = JediPackage.getSupportedLocales()[lcount];

                if (languageDialog.checkLanguage(locale)) {
                    Hashtable otherIDs = getIDs(jp, lcount);

                    ta.append("### " + jp.getName() + ": " + locale + "\n");
                    // Each selected locale gets a heading with the package name and code, followed
                    // by its missing lines.
                    check(ids, otherIDs, ta);
                    ta.append("\n");
                }
            }
        }

        // The frame is built once, after the first report has been written, and then reused.
        if (frame == null) {
            initFrame();
            Jedi.addPrefs("Action.CheckResources", frame);
        }

        frame.setVisible(true);
    }

    /**
     * Appends the whole default-resource line, not just its key, for each key absent from
     * otherIDs, in Hashtable enumeration order, which has no defined order.
     */
    private void check(Hashtable ids, Hashtable otherIDs, JTextArea ta) {
        Enumeration en = ids.keys();

        while (en.hasMoreElements()) {
            String tmp = (String) en.nextElement();

            if (otherIDs.containsKey(tmp)) {
                continue;
            }

            ta.append(ids.get(tmp) + "\n");
        }
    }

    /**
     * Splits the resource text at newlines and maps the text before the first '=' to the whole
     * line; lines without '=' are skipped, a null resource gives an empty table and a repeated key
     * keeps its last line. Spaces are not trimmed, so "a = b" gets the key "a ".
     */
    private Hashtable getIDs(JediPackage jp, int id) {
        String tmp = jp.getResourceAsPlainText(id);

        if (tmp == null) {
            tmp = "";
        }

        Hashtable ids = new Hashtable();
        StringTokenizer st = new StringTokenizer(tmp, "\n");
        String token = "";
        int pos = 0;

        while (st.hasMoreTokens()) {
            token = st.nextToken();

            pos = token.indexOf("=");

            if (pos == -1) {
                continue;
            }

            ids.put(token.substring(0, pos), token);
        }

        return ids;
    }

    /**
     * Builds the report window: the text area spans three columns at the top, then a separator,
     * then a stretching spacer that pushes Save and Close to the right.
     */
    private void initFrame() {
        JButton btnSave = new JButton(JReqTools.getResourceString("Save"), HIconFactory.getButtonIcon("save"));
        JButton btnClose = new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));

        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CheckResources.this.save();
            }
        });

        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Close only hides the frame; its text stays until the next run overwrites it.
                frame.setVisible(false);
            }
        });

        JPanel panel = null;
        GridBagConstraints con = UIPreferences.getGridBagConstraints();

        // Layout the panel
        panel = new JPanel(new GridBagLayout());
        panel.setBorder(UIPreferences.getFrameBorder());

        // Text area
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 3;
        con.gridheight = 1;
        con.weightx = 1.0;
        con.weighty = 1.0;
        con.fill = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(ta), con);

        // Separator
        con.gridx = 0;
        con.gridy = 1;
        con.gridwidth = 3;
        con.gridheight = 1;
        con.weightx = 1.0;
        con.weighty = 0.0;
        con.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new HSeparator(), con);

        // Spacer
        con.gridx = 0;
        con.gridy = 2;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1.0;
        con.weighty = 0.0;
        con.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JPanel(), con);

        // Save
        con.gridx = 1;
        con.gridy = 2;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 0.0;
        con.weighty = 0.0;
        con.fill = GridBagConstraints.HORIZONTAL;
        panel.add(btnSave, con);

        // Close
        con.gridx = 2;
        con.gridy = 2;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 0.0;
        con.weighty = 0.0;
        con.fill = GridBagConstraints.HORIZONTAL;
        panel.add(btnClose, con);

        frame = new HFrame(Helper.GRS("CheckResources.Title"));
        frame.setContentPane(panel);
        frame.setBounds(100, 100, 400, 300);
    }

    /**
     * Asks for a target file through a save-mode requester created on first use; any status other
     * than 0 cancels without writing.
     */
    private void save() {
        if (fileRequester == null) {
            fileRequester = new FileRequester();
            fileRequester.setSaveMode();
            fileRequester.setTitle(Helper.GRS("CheckResources.FileRequester.Title"));

            Jedi.addPrefs("Action_CheckResources.FileRequester", fileRequester);
        }

        int status = fileRequester.request(frame);

        if (status != 0) {
            return;
        }

        try {
            PrintWriter out = new PrintWriter(new FileWriter(fileRequester.getFile()));

            out.write(ta.getText());
            out.close();

            // PrintWriter does not throw on write failures, so checkError after close is what
            // turns a failed write into an IOException shown to the user.
            if (out.checkError()) {
                throw new IOException("Error writing " + fileRequester.getFile());
            }
        } catch (Exception e) {
            // Failures while opening the file end up here as well and are shown over the editor
            // window rather than the report frame.
            JReqTools.showException(Jedi.getEditor(), e);
        }
    }
}
