/*
 * Builds a tabbed preferences dialog for the text editor: two-tab indentation flags, tab width, an
 * optional editor font, and a table binding keystrokes to editor actions. prepareForRequest loads
 * every control from JediPrefs and from the editor's current keymap. ok writes all but the
 * keystroke table back to JediPrefs and flags whether a restart is needed. Table rows are
 * {KeyStroke, PrettyAction} pairs; selecting a row copies it into the keystroke field and action
 * combo box, and edits there are written back into that row. The table can be exported as a map,
 * or saved to and loaded from a serialized .kbd file.
 */
package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.FontRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Keymap;

/**
 * The tabbed panel is built once and reused; values are loaded into it by prepareForRequest and
 * stored from it by ok.
 */
public class EditorPrefsRequester extends OkCancelRequester {

    final private static boolean DEBUG = false;

    /**
     * Set to true only by ok when a two-tab setting changed, and reset to false by every
     * prepareForRequest, so it describes only the latest run of the dialog.
     */
    private boolean restartNeccessary = false;
    /**
     * Created lazily by the first getUserPanel call and then kept, so the controls and the table
     * keep their objects between runs.
     */
    private JTabbedPane tabbedPane = null;

    final private JCheckBox twoTabsForClass = new JCheckBox();
    final private JCheckBox twoTabsForMethod = new JCheckBox();
    /**
     * Tab width from 1 to 16 columns, default 8; with minor spacing 1 and snap-to-ticks, any whole
     * number in that range can be chosen.
     */
    final private JSlider tabwidth = new JSlider(JSlider.HORIZONTAL, 1, 16, 8);
    final private JCheckBox differentFont = new JCheckBox(Helper.GRS("EditorPrefsRequester.Font.DifferentFont"));
    /**
     * Its text is replaced with "name/size" by prepareForRequest and selectFont, and ok stores
     * that text as Editor.Font, so the label format is also the stored format.
     */
    final private JButton chooseFont = new JButton("---");
    /**
     * Holds the currently chosen font; prepareForRequest overwrites the starting UI font with the
     * one stored in the preferences.
     */
    final private FontRequester fontRequester =
        new FontRequester(
            Helper.GRS("EditorPrefsRequester.Font.Requester.Title"),
            UIPreferences.getFont());

    /**
     * Captures the keystroke for the selected table row; each captured key is copied into that row
     * by action_keyStrokeChanged.
     */
    final private KeyStrokeComponent keystroke = new KeyStrokeComponent();
    /**
     * Built at construction time from the editor's actions, so the editor returned by
     * Jedi.getEditor() must already exist when this dialog is created.
     */
    final private JComboBox actions = new JComboBox(createPrettyActions());
    final private JButton add = new JButton(Helper.GRS("EditorPrefsRequester.Actions.Add"));
    final private JButton remove = new JButton(Helper.GRS("EditorPrefsRequester.Actions.Remove"));
    /**
     * Read-only; shows the short description of the action in the selected row.
     */
    final private JTextField description = new JTextField();
    final private JButton load = new JButton(Helper.GRS("EditorPrefsRequester.Actions.Load"));
    final private JButton save = new JButton(Helper.GRS("EditorPrefsRequester.Actions.Save"));
    /**
     * Each row is an Object[2] holding a KeyStroke at index 0 and a PrettyAction at index 1.
     */
    final private TableModel tableModel = new TableModel();
    final private JTable keytable = new JTable(tableModel);
    /**
     * Shared by load and save; title and mode are set again before each request.
     */
    final private FileRequester fileRequester = new FileRequester();

    /**
     * Only configures widgets and wires listeners; no preference values are read here, that
     * happens in prepareForRequest.
     */
    public EditorPrefsRequester() {
        super(Helper.GRS("EditorPrefsRequester.DialogTitle"),
              Helper.GRS("EditorPrefsRequester.DialogMessage"));
        tabwidth.setMajorTickSpacing(5);
        tabwidth.setMinorTickSpacing(1);
        tabwidth.setPaintTicks(true);
        tabwidth.setPaintLabels(true);
        tabwidth.setSnapToTicks(true);
        description.setEditable(false);
        description.setHorizontalAlignment(SwingConstants.CENTER);

        // Add filter for the load / save file requester
        fileRequester.addChoosableFileFilter(new FileFilter.SuffixFileFilter("kbd",
                                                                             Helper.GRS("EditorPrefsRequester.Actions.KBD")));

        // Allow only selecting one table row at a time
        keytable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Init listeners
        differentFont.addActionListener(new ActionListener() {
            // The font button is usable only while the checkbox is ticked; prepareForRequest
            // applies the same rule when the dialog opens.
            public void actionPerformed(ActionEvent ae) {
                chooseFont.setEnabled(differentFont.isSelected());
            }
        });
        chooseFont.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                selectFont();
            }
        });
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                action_add();
            }
        });
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                action_remove();
            }
        });
        load.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                action_load();
            }
        });
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                action_save();
            }
        });
        actions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                action_actionSelected();
            }
        });
        keytable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                // Skips intermediate events while the selection is still moving, so the controls
                // are refreshed once per finished selection.
                if(lse.getValueIsAdjusting())
                    return;
                action_listSelected();
            }
        });
        keystroke.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                action_keyStrokeChanged();
            }
        });
    }

    /**
     * Stores the combo box choice in column 1 of the selected row and updates the description;
     * with no selected row the choice affects nothing.
     */
    private void action_actionSelected() {
        int row = keytable.getSelectedRow();
        if(row < 0)
            return;
        Object[] os = (Object[])tableModel.get(row);
        // A null row entry is rejected with a beep instead of being edited.
        if(os == null) {
            actions.getToolkit().beep();
            return;
        }
        // The row keeps the very PrettyAction instance from the combo box list; the table is told
        // to repaint because the row is changed in place without a model event.
        os[1] = actions.getSelectedItem();
        keytable.repaint();
        String s = (String)((PrettyAction)os[1]).action.getValue(Action.SHORT_DESCRIPTION);
        // An action without a SHORT_DESCRIPTION shows a localized placeholder text instead.
        description.setText((s == null) ? Helper.GRS("EditorPrefsRequester.Actions.NoDescription") : s);
    }

    /**
     * Appends a placeholder binding, the space-character keystroke mapped to the action named
     * "jedi-compile", and selects it, so the selection listener loads it into the controls; focus
     * then moves to the keystroke field so the next key press replaces the placeholder key.
     */
    private void action_add() {
        Object[] os = new Object[2];
        os[0] = KeyStroke.getKeyStroke(' ');
        os[1] = new PrettyAction(Jedi.getAction("jedi-compile"));
        tableModel.add(os);
        // The new row is the last one, e.g. with 3 rows the interval is row 2 to row 2.
        keytable.setRowSelectionInterval(tableModel.getRowCount()-1, tableModel.getRowCount()-1);
        keystroke.requestFocus();
    }

    /**
     * Turns the table into a map from KeyStroke to action name (PrettyAction.toString gives
     * Action.NAME). Rows sharing a keystroke collapse into one entry, the row enumerated later
     * winning.
     */
    private Hashtable action_createActionHashtable() {
        Hashtable h = new Hashtable();
        for(final Enumeration en = tableModel.elements(); en.hasMoreElements(); ) {
            Object[] os = (Object[])en.nextElement();
            h.put(os[0], ((PrettyAction)os[1]).toString());
        }
        return h;
    }

    /**
     * Copies the key just captured into column 0 of the selected row; with no selection a key
     * press only changes the text of the field.
     */
    private void action_keyStrokeChanged() {
        int row = keytable.getSelectedRow();
        if(row < 0)
            return;
        Object[] os = (Object[])tableModel.get(row);
        if(os == null) {
            keystroke.getToolkit().beep();
            return;
        }
        os[0] = keystroke.getKeyStroke();
        keytable.repaint();
    }

    /**
     * Pushes the selected row into the keystroke field, the combo box and the description.
     */
    private void action_listSelected() {
        int row = keytable.getSelectedRow();
        if(row < 0)
            return;
        Object[] os = (Object[])tableModel.get(row);
        if(os == null) {
            keystroke.getToolkit().beep();
            return;
        }
        keystroke.setKeyStroke((KeyStroke)os[0]);
        // The combo box finds its item through PrettyAction.equals, so a row action matches the
        // list entry with the same name.
        actions.setSelectedItem(os[1]);
        String s = (String)((PrettyAction)os[1]).action.getValue(Action.SHORT_DESCRIPTION);
        description.setText((s == null) ? Helper.GRS("EditorPrefsRequester.Actions.NoDescription") : s);
    }

    /**
     * Replaces the whole table with the bindings of a chosen file; a non-zero requester result is
     * taken as cancel. A file that cannot be read gives an empty map, which clears the table.
     */
    private void action_load() {
        fileRequester.setTitle(Helper.GRS("EditorPrefsRequester.Actions.FileRequester.LoadTitle"));
        fileRequester.setLoadMode();
        if(fileRequester.request(Jedi.getEditor()) != 0)
            return;
        action_setValues(action_loadFromFile(fileRequester.getFile()));
    }

    /**
     * Reads one serialized Hashtable and accepts it only if its "Key" entry holds the marker
     * string written by action_saveToFile; the marker is removed so only KeyStroke-to-name pairs
     * remain. A wrong marker or any exception shows an error and returns an empty map.
     */
    private Hashtable action_loadFromFile(File f) {
        Hashtable h = new Hashtable();
        try (FileInputStream fileStream = new FileInputStream(f);
             ObjectInputStream inputStream = new ObjectInputStream(fileStream)) {
            // Deserialization is limited to the classes a saved map contains; the trailing !*
            // rejects every other class, so such a file fails with an exception that the catch
            // below reports.
            inputStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                "java.util.Hashtable;java.util.Map$Entry;java.lang.String;"
                + "javax.swing.KeyStroke;java.awt.AWTKeyStroke;!*"));
            Hashtable json = (Hashtable) inputStream.readObject();
            inputStream.close();
            String md = (String)json.get("Key");
            if((md != null) && (md.equals("TextEditorPrefs (kbd)"))) {
                json.remove("Key");
                h = json;
            } else {
                JReqTools.showError(Jedi.getEditor(), Helper.GRS("EditorPrefsRequester.Actions.Error1"));
            }
        } catch (Exception ex) {
            JReqTools.showException(Jedi.getEditor(), ex);
        }
        return h;
    }

    /**
     * Removes the selected row and then selects the first row, if any remain, so the controls show
     * an existing binding; with nothing selected it does nothing.
     */
    private void action_remove() {
        int i = keytable.getSelectedRow();
        if(i < 0)
            return;
        tableModel.remove(i);
        if(tableModel.getRowCount() > 0)
            keytable.getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * The map is built before the file dialog opens. The .kbd suffix is added when missing, e.g.
     * "keys" becomes "keys.kbd", while "keys.kbd" stays as it is.
     */
    private void action_save() {
        Hashtable used_keys = action_createActionHashtable();
        fileRequester.setTitle(Helper.GRS("EditorPrefsRequester.Actions.FileRequester.SaveTitle"));
        fileRequester.setSaveMode();
        if(fileRequester.request(Jedi.getEditor()) != 0)
            return;
        File f = fileRequester.getFile();
        String ending = f.getAbsolutePath();
        if(!ending.endsWith(".kbd"))
            f = new File(ending + ".kbd");
        action_saveToFile(f, used_keys);
    }

    /**
     * Adds the marker entry that action_loadFromFile checks, so the caller's map is changed by
     * this call, then writes the whole map as one serialized object. Write errors are shown in a
     * dialog, not thrown.
     */
    private void action_saveToFile(File f, Hashtable h) {
        h.put("Key", "TextEditorPrefs (kbd)");
        try (FileOutputStream fileStream = new FileOutputStream(f);
             ObjectOutputStream outputStream =
                new ObjectOutputStream(fileStream)) {
            outputStream.writeObject(h);
            outputStream.flush();
            outputStream.close();
        } catch(IOException ex) {
            JReqTools.showException(Jedi.getEditor(), ex);
        }
    }

    /**
     * Reads the editor's current keymap into a KeyStroke-to-action-name map and loads it through
     * the same path as a loaded file. Keymap.getBoundKeyStrokes lists only keystrokes bound
     * locally in this keymap, not those of its parent keymaps.
     */
    private void action_setValues() {
        Hashtable used_keys = new Hashtable();
        final Keymap keymap = Jedi.getEditor().getEditor().getKeymap();
        KeyStroke[] keys = keymap.getBoundKeyStrokes();
        for(int i = 0; i < keys.length; i++) {
            used_keys.put(keys[i],
                          keymap.getAction(keys[i]).getValue(Action.NAME));
        }
        action_setValues(used_keys);
    }

    /**
     * Rebuilds the table from a KeyStroke-to-name map, resolving each name through the editor's
     * getAction. Names the editor does not know are reported with one message each and skipped.
     * Row order follows the Hashtable enumeration, not any sorting.
     */
    private void action_setValues(Hashtable used_keys) {
        tableModel.clear();
        for(Enumeration keys = used_keys.keys(); keys.hasMoreElements(); ) {
            KeyStroke key = (KeyStroke)keys.nextElement();
            Action action =
                Jedi.getEditor().getEditor().getAction((String)used_keys.get(key));
            if(action != null)
                tableModel.add(new Object[] { key, new PrettyAction(action) });
            else
                JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("EditorPrefsRequester.Actions.Error2", (String)used_keys.get(key)));
        }
    }

    /**
     * Five-column grid: title; the table, the only row that grows vertically; load, save, an empty
     * spacer panel, add and remove; a second title; the keystroke field over two columns beside
     * the action combo over three; and the description across the full width.
     */
    private JPanel createPanel_Actions() {
        JPanel jp = new JPanel(new GridBagLayout());
        jp.setBorder(UIPreferences.getInnerTabbedPaneBorder());
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 5;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(new HSeparator(Helper.GRS("EditorPrefsRequester.Actions.KeyStrokes")), gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 5;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        jp.add(new JScrollPane(keytable), gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(load, gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(save, gbc);
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(new JPanel(), gbc);
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(add, gbc);
        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(remove, gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 5;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(new HSeparator(Helper.GRS("EditorPrefsRequester.Actions.Assignment")), gbc);
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(keystroke, gbc);
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(actions, gbc);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 5;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(description, gbc);

        return jp;
    }

    /**
     * Labels get no extra width (weightx 0) while the checkboxes in column 1 take it all.
     */
    private JPanel createPanel_EditMode() {
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        JPanel jp = new JPanel(new GridBagLayout());
        jp.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(new JLabel(Helper.GRS("EditorPrefsRequester.TwoTabsForClass"), JLabel.LEFT), gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(twoTabsForClass, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(new JLabel(Helper.GRS("EditorPrefsRequester.TwoTabsForMethod"), JLabel.LEFT), gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(twoTabsForMethod, gbc);

        return jp;
    }

    /**
     * The font checkbox above its chooser button, both kept at their natural width.
     */
    private JPanel createPanel_Font() {
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        JPanel jp = new JPanel(new GridBagLayout());
        jp.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(differentFont, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(chooseFont, gbc);

        return jp;
    }

    /**
     * A label above the slider, both stretched to the panel width.
     */
    private JPanel createPanel_TabWidth() {
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        JPanel jp = new JPanel(new GridBagLayout());
        jp.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(new JLabel(Helper.GRS("EditorPrefsRequester.TabWidth.Label")), gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jp.add(tabwidth, gbc);

        return jp;
    }

    /**
     * Feeds the combo box. TreeSet.add keeps the element already present, so of two actions with
     * the same name the first one in the editor's array is listed.
     */
    private PrettyAction[] createPrettyActions() {
        Action[] actions = Jedi.getEditor().getEditor().getActions();
        // Sorted by name; actions with the same name end up as a single entry
        TreeSet treeSet = new TreeSet();
        for(int i = 0; i < actions.length; i++) {
            treeSet.add(new PrettyAction(actions[i]));
        }
        return (PrettyAction[])treeSet.toArray(new PrettyAction[0]);
    }

    /**
     * Returns a new map built from the current table; nothing in this class applies these bindings
     * to the editor's keymap, not even ok.
     */
    public Hashtable getKeyStrokeHashtable() {
        return action_createActionHashtable();
    }

    /**
     * Tabs are made once; later calls wrap the same JTabbedPane in a new panel, and adding it
     * there takes it out of any earlier parent, since a Swing component has only one parent.
     */
    protected JPanel getUserPanel() {
        if(tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            tabbedPane.addTab(Helper.GRS("EditorPrefsRequester.TabbedPane.EditMode"), createPanel_EditMode());
            tabbedPane.addTab(Helper.GRS("EditorPrefsRequester.TabbedPane.TabWidth"), createPanel_TabWidth());
            tabbedPane.addTab(Helper.GRS("EditorPrefsRequester.TabbedPane.Font"), createPanel_Font());
            tabbedPane.addTab(Helper.GRS("EditorPrefsRequester.TabbedPane.Actions"), createPanel_Actions());
            Jedi.addPrefs("EditorPrefsRequester.TabbedPane", tabbedPane);
        }

        JPanel tmp = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        tmp.add(tabbedPane, gbc);

        return tmp;
    }

    public boolean isRestartNeccessary() {
        return restartNeccessary;
    }

    /**
     * Compares both checkboxes with the stored values before overwriting them; a change in either
     * sets restartNeccessary, while tab width and font changes do not. Values are stored as
     * strings: "true"/"false", the tab width number, and the font as the button's "name/size"
     * text.
     */
    protected void ok() {
        if(twoTabsForClass.isSelected() !=
           JediPrefs.getProperty("Editor.TwoTabsForClass", "false").equals("true")) {
            restartNeccessary = true;
        } else if(twoTabsForMethod.isSelected() !=
                  JediPrefs.getProperty("Editor.TwoTabsForMethod", "false").equals("true")) {
            restartNeccessary = true;
        }
        JediPrefs.putProperty("Editor.TwoTabsForClass",
                              "" + twoTabsForClass.isSelected());
        JediPrefs.putProperty("Editor.TwoTabsForMethod",
                              "" + twoTabsForMethod.isSelected());
        JediPrefs.putProperty("Editor.Tabwidth",
                              "" + tabwidth.getValue());
        JediPrefs.putProperty("Editor.UseDifferentFont",
                              "" + differentFont.isSelected());
        JediPrefs.putProperty("Editor.Font",
                              "" + chooseFont.getText());
    }

    /**
     * Loads every control from JediPrefs with the defaults false, 8 and "Serif/12", and reloads
     * the table from the editor's live keymap, dropping any table edits not saved to a file.
     */
    protected void prepareForRequest() {
        twoTabsForClass.setSelected(JediPrefs
                                    .getProperty("Editor.TwoTabsForClass", "false")
                                    .equals("true"));
        twoTabsForMethod.setSelected(JediPrefs
                                     .getProperty("Editor.TwoTabsForMethod", "false")
                                     .equals("true"));
        // A stored value that is not a number makes Integer.parseInt throw; a number outside 1..16
        // is clamped by the slider model, e.g. 20 shows as 16.
        tabwidth.setValue(Integer.parseInt(JediPrefs.getProperty("Editor.Tabwidth", "8")));
        fontRequester.setFont(SwingUtils.createFontFromString(JediPrefs
                                                              .getProperty("Editor.Font", "Serif/12")));
        differentFont.setSelected(JediPrefs
                                  .getProperty("Editor.UseDifferentFont",
                                               "false").equals("true"));
        // Same enable rule as the checkbox listener, applied because setSelected alone does not
        // fire that listener.
        chooseFont.setEnabled(differentFont.isSelected());
        chooseFont.setFont(fontRequester.getFont());
        chooseFont.setText(fontRequester.getFont().getName() + "/" +
                           fontRequester.getFont().getSize());
        action_setValues();

        restartNeccessary = false;
    }

    /**
     * A zero requester result means the user confirmed; the button then shows the font in its own
     * face with its "name/size" text, which ok later stores.
     */
    private void selectFont() {
        if(fontRequester.request(Jedi.getEditor()) != 0)
            return;
        Font ff = fontRequester.getFont();
        chooseFont.setFont(ff);
        chooseFont.setText(ff.getName() + "/" + ff.getSize());
    }

    // Helper classes : custom table model + extra dynamic data

    final class TableModel extends AbstractTableModel {

        /**
         * Headers for the two columns, in row index order: keystroke, then action.
         */
        private final String[] columnNames = {
            Helper.GRS("EditorPrefsRequester.Actions.TableModel.KeyStroke"),
            Helper.GRS("EditorPrefsRequester.Actions.TableModel.Action")
        };
        /**
         * Elements are Object[2] rows; the dialog edits them in place and then repaints the table,
         * since no event is fired for such edits.
         */
        private final Vector entries = new Vector();

        /**
         * Each change fires a full data-changed event, which makes the JTable redraw every row.
         */
        public void add(Object[] o) {
            entries.addElement(o);
            fireTableDataChanged();
        }

        public void clear() {
            entries.clear();
            fireTableDataChanged();
        }

        public Enumeration elements() {
            return entries.elements();
        }

        /**
         * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
         */
        public Object[] get(int index) {
            return (Object[])entries.elementAt(index);
        }

        /**
         * Column classes are loaded once by name and cached in static fields; any index other than
         * 0 or 1 prints an error and returns null.
         */
        public Class getColumnClass(int param) {
            switch(param) {
            case 0:
                return (keyStrokeClass == null)
                    ? (keyStrokeClass = loadClass("javax.swing.KeyStroke"))
                    : keyStrokeClass;
            case 1:
                return (prettyActionClass == null)
                    ? (prettyActionClass = loadClass("de.melsatix.jedi.dialogs.EditorPrefsRequester$PrettyAction"))
                    : prettyActionClass;
            }
            System.err
                .println("JediEditorFramePrefs.TableModel.getColumnClass(" +
                         param + "): internal error");
            return null;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int index) {
            return columnNames[index];
        }

        public synchronized int getRowCount() {
            return entries.size();
        }

        /**
         * Returns the stored objects themselves; with no specific renderer for their classes,
         * JTable falls back to the Object renderer, which shows toString. The cells are not
         * editable, since AbstractTableModel.isCellEditable returns false; editing goes through
         * the controls below the table.
         */
        public Object getValueAt(int row, int column) {
            return ((Object[])entries.elementAt(row))[column];
        }

        public void remove(int index) {
            entries.removeElementAt(index);
            fireTableDataChanged();
        }

    }

    // Column classes, looked up by name on first use and then cached
    private static Class keyStrokeClass = null;
    private static Class prettyActionClass = null;
    // The actual method doing the class loading
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            // A missing class becomes an Error, so getColumnClass returns a class or throws for
            // columns 0 and 1.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Wraps an Action so sets, lists and the table order, compare and display it by its
     * Action.NAME. equals is name-based, so two different Action objects with the same name count
     * as equal, and compareTo also works against a plain String.
     */
    class PrettyAction implements Comparable {

        private Action action = null;

        public PrettyAction(Action action) {
            this.action = action;
        }

        public int compareTo(Object o) {
            return toString().compareTo(o.toString());
        }

        public boolean equals(Object o) {
            return compareTo(o) == 0;
        }

        public String toString() {
            return (String)action.getValue(Action.NAME);
        }

    }

    /**
     * Read-only field that records the last key pressed while it has focus and tells its change
     * listeners; a click gives it focus, and its bevel turns from raised to lowered while focused
     * to show it is capturing.
     */
    class KeyStrokeComponent extends JTextField {

        private boolean hasFocus = false;
        private KeyStroke stroke = null;
        private final Border b1 = BorderFactory.createRaisedBevelBorder();
        private final Border b2 = BorderFactory.createLoweredBevelBorder();
        private final Vector listeners = new Vector();

        public KeyStrokeComponent() {
            this(null);
        }

        public KeyStrokeComponent(KeyStroke stroke) {
            setEditable(false);
            this.stroke = stroke;
            setText((stroke != null) ? stroke.toString() : "---");
            setBorder(b1);
            addMouseListener(new MouseAdapter() {
                    public void mouseClicked(final MouseEvent mev) {
                        requestFocus();
                    }
            });
            addFocusListener(new FocusListener() {
                    public void focusGained(FocusEvent fev) {
                        hasFocus = true;
                        setBorder(b2);
                        repaint();
                    }
                    public void focusLost(FocusEvent fev) {
                        hasFocus = false;
                        setBorder(b1);
                        repaint();
                    }
            });
            addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent kev) {
                        // Every key press replaces the stroke, including a bare modifier such as
                        // Shift; getKeyStrokeForEvent keeps the modifiers held at that moment.
                        KeyStrokeComponent.this.stroke = KeyStroke.getKeyStrokeForEvent(kev);
                        setText(KeyStrokeComponent.this.stroke.toString());
                        ChangeEvent ce = new ChangeEvent(KeyStrokeComponent.this);
                        for(Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
                            ((ChangeListener)e.nextElement()).stateChanged(ce);
                        }
                    }
            });
        }

        /**
         * Uses Vector.contains, so a listener already registered is not added a second time.
         */
        public void addChangeListener(ChangeListener listener) {
            if(listeners.contains(listener))
                return;
            listeners.addElement(listener);
        }

        public KeyStroke getKeyStroke() {
            return stroke;
        }

        /**
         * Minimum, maximum and preferred size are all the same fixed size.
         */
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        public Dimension getPreferredSize() {
            Font f = getFont();
            // Height is the font size plus 5 pixels above and below, e.g. a 12 point font gives
            // 22; without a font 20 is used, giving 30.
            int h = ((f != null) ? f.getSize() : 20) + 2 * 5;
            return new Dimension(200, h);
        }

        /**
         * Sets the stroke without notifying listeners, so loading a row into the field does not
         * write back into the table; null shows "---".
         */
        public void setKeyStroke(KeyStroke stroke) {
            this.stroke = stroke;
            setText((stroke != null) ? stroke.toString() : "---");
        }

        /**
         * Kept focusable so the field receives key events although it is not editable.
         */
        public boolean isFocusable() {
            return true;
        }

    }

}
