package de.melsatix.jedi.plugins.textwizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPlugin;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.UIPreferences;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * <P>
 * This class is a simple text template plugin for Jedi. It reads its data from a file
 * named after the installation path with the suffix <CODE>.data</CODE>.
 * <P>
 * Each entry starts with a line holding its menu label, followed by the text
 * lines to insert, up to the next line starting with <CODE>--</CODE>.
 * <P>
 * The data file can contain empty lines and lines starting with <CODE>#</CODE>
 * which will be ignored.
 */
public class TextWizard implements JediPlugin {
    /**
     * The bundle is loaded when the class initialises, so a missing bundle fails class loading
     * rather than a lookup.
     */
    static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.plugins.textwizard.resources.textwizard");

    private String path = "";

    JButton button = new JButton(HIconFactory.getToolbarIcon("font-smaller"));

    JPopupMenu menu = new JPopupMenu("TextWizard");

    public TextWizard() {
        // The menu opens on mouse press at the button's top-left corner.
        button.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mev) {
                menu.show(button, 0, 0);
            }
        });
    }

    /**
     * A missing key yields a visible placeholder instead of an exception, so callers never get
     * null.
     */
    static String GRS(String value) {
        try {
            return resources.getString(value);
        } catch (MissingResourceException mre) {
            System.err.println(mre.getLocalizedMessage() + ": '" + value + "'");
            return "MISSING RESOURCE: " + value;
        }
    }

    static String GRS(String key, String param) {
        String retval = GRS(key);
        // If formatting fails, the unformatted resource text is returned.
        try {
            retval = MessageFormat.format(retval, param);
        } catch (Exception e) {
            System.err.println(e);
        }
        return retval;
    }

    public void editPrefs() {
    }

    /**
     * Templates are reached only through the toolbar button's menu; this method just shows a
     * message.
     */
    public void execute() {
        JReqTools.showMessage(Jedi.getEditor(), GRS("Error.03"));
    }

    public String getAuthor() {
        return "Jane Doe (jane.doe@mail.example)";
    }

    public JComponent getComponent() {
        return button;
    }

    public String getDescription() {
        return GRS("Description");
    }

    public String getDocumentation() {
        return null;
    }

    public javax.swing.Icon getIcon() {
        return null;
    }

    public Object getPrefs() {
        return null;
    }

    public int getRevision() {
        return 1;
    }

    public int getVersion() {
        return 3;
    }

    public boolean hasPreferencesFrame() {
        return false;
    }

    public void setInstallationPath(String s) {
        path = s;
        // Loads the templates and adds one menu item per entry. Because the entry list is static
        // and never cleared, a second call adds every item again.
        Data.init(path + ".data");
        Font acceleratorFont = UIPreferences.getAcceleratorFont();
        for (int i = 0; i < Data.entries.size(); i++) {
            Data item = (Data) Data.entries.elementAt(i);
            JMenuItem menuItem = menu.add(item.name);
            menuItem.setFont(acceleratorFont);
            // The entry itself handles the click and inserts into whichever text component had
            // focus.
            menuItem.addActionListener(item);
        }
    }

    public void setPrefs(Object o) {
    }
}
