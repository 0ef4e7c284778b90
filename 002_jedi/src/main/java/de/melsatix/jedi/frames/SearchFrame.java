/*
 * Searches a project model for text and lets the user jump to each hit and replace it. The search
 * field and the four scope buttons call searchMethod, searchClass, searchPackage or searchProject.
 * These walk packages, classes and methods through private workers, and each worker adds an
 * Object[] row to TableModel for every hit. A row holds the package, class, method, a display
 * string, a tag Integer naming the searched field and the match offsets. Selecting a row runs
 * selected(), which reads the tag, opens the matching editor tab or properties frame, selects the
 * range and records it in lastSelectedComponent and lastSelectedIndex1/2, which replace() uses.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.misc.JediClassTableCellRenderer;
import de.melsatix.jedi.misc.JediMethodTableCellRenderer;
import de.melsatix.jedi.misc.JediPackageTableCellRenderer;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * SearchFrame provides algorithms and a user-interface to search and replace text within the
 * current project: method bodies, method signatures and javadoc, class declarations, variables,
 * imports and javadoc, and package resources.
 */
public class SearchFrame
    extends HFrame {
    private static final boolean DEBUG = false;
    /**
     * Tags stored at index 4 of every result row to name the field a hit was found in. selected()
     * compares them with ==, so a row must hold one of these exact objects; an equal Integer
     * created elsewhere would fall through to the internal-error branch. Each tag is made with new
     * Integer, so the eleven tags are distinct objects within one frame instance.
     */
    private final Integer METHOD_BODY = new Integer(-1);
    private final Integer METHOD_RESULT = new Integer(-2);
    private final Integer METHOD_PARAMS = new Integer(-3);
    private final Integer METHOD_THROWS = new Integer(-4);
    private final Integer METHOD_JAVADOC = new Integer(-5);
    private final Integer CLASS_EXTENDS = new Integer(-6);
    private final Integer CLASS_IMPLEMENTS = new Integer(-7);
    private final Integer CLASS_IMPORT = new Integer(-8);
    private final Integer CLASS_VARIABLES = new Integer(-9);
    private final Integer CLASS_JAVADOC = new Integer(-10);
    private final Integer PACKAGE_RESOURCES = new Integer(-11);
    /**
     * Editor frame captured once at construction; selected(), search() and the scope searches all
     * navigate and read the current package, class and method through this reference.
     */
    private final JediEditorFrame editor = Jedi.getEditor();
    /**
     * Component holding the last selected hit. Only selected() sets it, and every search resets it
     * to null, so replace() only beeps until a row has been picked after the latest search.
     */
    private Object lastSelectedComponent = null;
    /**
     * Start and end offsets of the last selected hit within the text of lastSelectedComponent;
     * replace() selects from index1 to index2 before inserting the replacement.
     */
    private int lastSelectedIndex1 = 0;
    private int lastSelectedIndex2 = 0;
    /**
     * Editable combo boxes that also serve as search and replace history; their action listeners
     * append the entered text only when no equal item is already present.
     */
    private final JComboBox search = new JComboBox();
    private final JComboBox replace = new JComboBox();
    /**
     * forward and backward are put into one ButtonGroup in the constructor, so at most one is
     * checked at a time; search() flips between them after an unsuccessful pass.
     */
    private final JCheckBox forward = new JCheckBox(Helper.GRS("SearchFrame.SearchForward"));
    private final JCheckBox backward = new JCheckBox(Helper.GRS("SearchFrame.SearchBackward"));
    private final JCheckBox sensitive = new JCheckBox(Helper.GRS("SearchFrame.SearchCaseSensitive"));
    private final JButton searchproject = new JButton(Helper.GRS("SearchFrame.SearchProject"));
    private final JButton searchpackage = new JButton(Helper.GRS("SearchFrame.SearchPackage"));
    private final JButton searchclass = new JButton(Helper.GRS("SearchFrame.SearchClass"));
    private final JButton searchmethod = new JButton(Helper
        .GRS("SearchFrame.SearchMethod"));
    /**
     * Model for the result table. It shows four columns, but each row carries further hidden
     * entries (tag and offsets) that selected() reads.
     */
    private final TableModel tableModel = new TableModel();
    private final JTable table = new JTable(tableModel);
    private final JButton bt_close
        = new JButton(Helper.GRS("SearchFrame.Buttons.Close"),
                      HIconFactory.getButtonIcon("close"));
    private final JButton bt_replace
        = new JButton(Helper.GRS("SearchFrame.Buttons.Replace"),
                      HIconFactory.getButtonIcon("apply"));
    ////////////////////////////////////////////////////////////////////////////////
    static Class packageClass, classClass, methodClass, stringClass, objectClass;
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Construct a new SearchFrame object.
     */
    public SearchFrame() {
        super(Helper.GRS("SearchFrame.Title"));

        // pretties up the list
        table.getSelectionModel()
            .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The three model-object columns get a preferred width of 50 and the text column 200, so
        // the line showing the hit takes most of the width.
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(50);
        table.getColumnModel().getColumn(2).setPreferredWidth(50);
        table.getColumnModel().getColumn(3).setPreferredWidth(200);
        // Renderers are registered by column class: getColumnClass reports JediPackage, JediClass
        // and JediMethod for columns 0 to 2, so these renderers draw the model objects in those
        // columns. The ternary loads each Class on first use and caches it in the static field
        // that getColumnClass also reads.
        table.setDefaultRenderer((packageClass == null)
                                 ? (packageClass
                                    = loadClass("de.melsatix.jedi.ds.JediPackage"))
                                 : packageClass,
                                 new JediPackageTableCellRenderer());
        table.setDefaultRenderer((classClass == null)
                                 ? (classClass
                                    = loadClass("de.melsatix.jedi.ds.JediClass"))
                                 : classClass,
                                 new JediClassTableCellRenderer());
        table.setDefaultRenderer((methodClass == null)
                                 ? (methodClass
                                    = loadClass("de.melsatix.jedi.ds.JediMethod"))
                                 : methodClass,
                                 new JediMethodTableCellRenderer());

        // configure
        search.setEditable(true);
        // Both combos are editable so new terms can be typed; committing the typed text fires the
        // action listeners registered below.
        replace.setEditable(true);

        // activate search forward
        forward.setSelected(true);
        backward.setSelected(false);

        // combine radiobuttons
        ButtonGroup g = new ButtonGroup();
        // Grouping makes the two check boxes mutually exclusive; forward starts checked, so
        // searches run toward the end of the text first.
        g.add(forward);
        g.add(backward);

        // tie buttons
        bt_close.addActionListener(new ActionListener() {
                                       public void actionPerformed(ActionEvent evt) {
                                           // The close button only hides the frame; the result
                                           // rows and the recorded last hit survive until the next
                                           // search.
                                           setVisible(false);
                                       }
                                   });
        bt_replace.addActionListener(new ActionListener() {
                                         public void actionPerformed(ActionEvent evt) {
                                             // Replaces at the last recorded hit with the replace
                                             // field's current item; a null item is turned into an
                                             // empty string inside replace(), so the matched text
                                             // is then deleted.
                                             replace((String)replace
                                                 .getSelectedItem());
                                         }
                                     });

        // tie the selection-listener
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                                                               public void valueChanged(ListSelectionEvent e) {
                                                                   if (e
                                                                           .getValueIsAdjusting()) {
                                                                       // Ignores intermediate events fired while the
                                                                       // selection is still changing, so navigation runs
                                                                       // once for the final row.
                                                                       return;
                                                                   }
                                                                   selected();
                                                               }
                                                           });
        table.addMouseListener(new MouseAdapter() {
                                   public void mouseClicked(MouseEvent e) {
                                       // Clicking a row that is already selected fires no
                                       // selection event, so the click listener navigates again; a
                                       // click that changes the row therefore runs selected()
                                       // twice.
                                       selected();
                                   }
                               });

        // tie search-field
        search.addActionListener(new ActionListener() {
                                     public void actionPerformed(ActionEvent evt) {
                                         // Committing text in the search field clears the results,
                                         // searches only the editor's current method, and then
                                         // adds the term to the history.
                                         String s = (String)search.getSelectedItem();

                                         tableModel.clear();
                                         // The private overload is called directly, so a null
                                         // current method or empty text only beeps there; the
                                         // cleared table stays empty in that case.
                                         searchMethod(Jedi.getEditor()
                                             .getCurrentMethod(), s, sensitive
                                             .isSelected());

                                         int I = search.getItemCount();

                                         // Linear scan for an equal entry; returning early on a
                                         // match keeps repeated terms out of the history.
                                         for (int i = 0; i < I; i++) {
                                             if (search.getItemAt(i).equals(s)) {
                                                 return;
                                             }
                                         }
                                         search.addItem(s);
                                     }
                                 });

        // tie replace-field
        replace.addActionListener(new ActionListener() {
                                      public void actionPerformed(ActionEvent evt) {
                                          String s = (String)replace.getSelectedItem();
                                          // Same duplicate check as for the search field;
                                          // committing replacement text only updates the history
                                          // and starts nothing else.
                                          int I = replace.getItemCount();

                                          for (int i = 0; i < I; i++) {
                                              if (replace.getItemAt(i).equals(s)) {
                                                  return;
                                              }
                                          }
                                          replace.addItem(s);
                                      }
                                  });

        // tie the searchclass-button
        searchclass.addActionListener(new ActionListener() {
                                          public void actionPerformed(ActionEvent evt) {
                                              // The frame is marked busy around the search, which
                                              // runs directly in this listener on the event
                                              // thread.
                                              SwingUtils.setBusy(SearchFrame.this, true);

                                              String s = (String)search.getSelectedItem();
                                              // Null or empty input skips the search but still
                                              // clears the busy flag; the table then keeps its
                                              // previous rows.
                                              if ((s != null) && (s.length() > 0)) {
                                                  searchClass(s);
                                              }
                                              SwingUtils.setBusy(SearchFrame.this, false);
                                          }
                                      });

        // tie the searchpackage-button
        searchpackage.addActionListener(new ActionListener() {
                                            public void actionPerformed(ActionEvent evt) {
                                                SwingUtils
                                                    .setBusy(SearchFrame.this, true);

                                                String s = (String)search.getSelectedItem();
                                                if ((s != null) && (s.length() > 0)) {
                                                    // Package scope: all classes of the editor's current
                                                    // package, then that package's resources.
                                                    searchPackage(s);
                                                }
                                                SwingUtils.setBusy(SearchFrame.this, false);
                                            }
                                        });

        // tie the searchproject-button
        searchproject.addActionListener(new ActionListener() {
                                            public void actionPerformed(ActionEvent evt) {
                                                SwingUtils
                                                    .setBusy(SearchFrame.this, true);

                                                String s = (String)search.getSelectedItem();
                                                if ((s != null) && (s.length() > 0)) {
                                                    // Project scope: every package's resources and
                                                    // classes.
                                                    searchProject(s);
                                                }
                                                SwingUtils.setBusy(SearchFrame.this, false);
                                            }
                                        });

        // tie the searchmethod-button
        searchmethod.addActionListener(new ActionListener() {
                                           public void actionPerformed(ActionEvent evt) {
                                               SwingUtils.setBusy(SearchFrame.this, true);

                                               String s = (String)search.getSelectedItem();
                                               if ((s != null) && (s.length() > 0)) {
                                                   // Method scope: the editor's current method only.
                                                   searchMethod(s);
                                               }
                                               SwingUtils.setBusy(SearchFrame.this, false);
                                           }
                                       });

        // set contentpane
        setContentPane(createContentPanel());

        // set default size
        pack();

        // remember preferences
        Jedi.addPrefs("SearchFrame", this);
    }

    /**
     * Builds a four-column GridBagLayout: label and field rows for search and replace, a
     * separator, the option and text-source button rows, another separator, the result table, a
     * separator and a bottom button row. One constraints object is reused for every cell, because
     * GridBagLayout copies the constraints when each component is added.
     */
    private JPanel createContentPanel() {

        // retrieve the prefered gridbagconstraints
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        // create layout
        Box b = Box.createHorizontalBox();

        // Glue between the controls spreads them evenly across the row instead of packing them to
        // the left.
        b.add(forward);
        b.add(Box.createHorizontalGlue());
        b.add(backward);
        b.add(Box.createHorizontalGlue());
        b.add(sensitive);

        Box sources = Box.createHorizontalBox();

        sources.add(searchproject);
        sources.add(Box.createHorizontalGlue());
        sources.add(searchpackage);
        sources.add(Box.createHorizontalGlue());
        sources.add(searchclass);
        sources.add(Box.createHorizontalGlue());
        sources.add(searchmethod);

        // assemble dialog
        JPanel p = new JPanel(new GridBagLayout());

        p.setBorder(UIPreferences.getFrameBorder());

        // Column 0 holds the labels with no horizontal weight; the fields span columns 1 to 3 with
        // weightx 1.0, so only the fields widen when the frame grows.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new JLabel(Helper.GRS("SearchFrame.Label.Search"),
                         SwingConstants.LEFT), gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(search, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new JLabel(Helper.GRS("SearchFrame.Label.Replace"),
                         SwingConstants.LEFT), gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(replace, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // The separators span all four columns to divide the input, option and result areas.
        p.add(new HSeparator(), gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new JLabel(Helper.GRS("SearchFrame.Label.Options"),
                         SwingConstants.LEFT), gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(b, gbc);

        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new JLabel(Helper.GRS("SearchFrame.Label.TextSource"),
                         SwingConstants.LEFT), gbc);

        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(sources, gbc);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new HSeparator(), gbc);

        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // The table is the only cell with weighty 1.0 and fill BOTH, so all extra height goes to
        // the result list.
        gbc.fill = GridBagConstraints.BOTH;

        p.add(new JScrollPane(table), gbc);

        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new HSeparator(), gbc);

        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Two empty panels fill columns 0 and 1 of the button row; the one in column 1 has weightx
        // 1.0 and takes all spare width, which pushes Replace and Close to the right edge.
        p.add(new JPanel(), gbc);

        gbc.gridx = 1;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(new JPanel(), gbc);

        gbc.gridx = 2;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(bt_replace, gbc);

        gbc.gridx = 3;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        p.add(bt_close, gbc);
        return p;
    }

    /**
     * Returns the line that contains offset i, with tabs turned into spaces and trimmed, for the
     * text column. For s = "ab\ncd" and i = 3, no newline follows, so n is 5; m is 2, substring(2,
     * 5) is "\ncd", and trim removes the included newline to give "cd".
     */
    private String getLine(String s, int i) {
        int n = s.indexOf('\n', i);

        // Without a newline after i, the line runs to the end of the string.
        if (n == -1) {
            n = s.length();
        }

        int m = s.lastIndexOf('\n', i);

        // Without a newline before i, the line starts at offset 0.
        if (m == -1) {
            m = 0;
        }
        return s.substring(m, n).replace('\t',
                                         ' ')
                    .trim();
    }

    /**
     * Replace method replaces a text found at the last selected position with the given string.
     *
     * @param s text to be placed into the selected location
     */
    void replace(String s) {
        // A null replacement is treated as empty text, so the selected range is removed.
        if (s == null) {
            s = "";
        }
        // Until selected() records a hit there is nothing to replace; every search resets this
        // field, so a fresh search also leads here.
        if (lastSelectedComponent == null) {
            getToolkit().beep();
            return;
        }
        // For a text component, the caret is set to the start and then moved to the end so the
        // recorded range becomes the selection, and replaceSelection swaps in the new text.
        if (lastSelectedComponent instanceof JTextComponent) {
            ((JTextComponent)lastSelectedComponent)
                .setCaretPosition(lastSelectedIndex1);
            ((JTextComponent)lastSelectedComponent)
                .moveCaretPosition(lastSelectedIndex2);
            ((JTextComponent)lastSelectedComponent).replaceSelection(s);
        } else {
            // For an editable list, the edit happens in the list's text field, and the edited text
            // is then written to the selected list item through changeSelectedItem.
            if (lastSelectedComponent instanceof HEditableList) {
                JTextField f = ((HEditableList)lastSelectedComponent)
                    .getTextField();

                f.setCaretPosition(lastSelectedIndex1);
                f.moveCaretPosition(lastSelectedIndex2);
                f.replaceSelection(s);
                ((HEditableList)lastSelectedComponent)
                    .changeSelectedItem(f.getText());
            } else {
                // Reached for a component that is neither a text component nor an editable list;
                // no replacement happens and a message goes to standard error.
                System.err.println("SearchFrame.replace(): internal error "
                                   + "(lastSelectedComponent of type "
                                   + lastSelectedComponent.getClass()
                                       .getName()
                                   + ")");
            }
        }
    }

    /**
     * Search method searches for the given text in the method-body starting from the current
     * position in the selected direction and selects the next match.
     *
     * @param text the text to search for
     */
    void search(String text) {
        // Incremental search in the method-body editor, starting at its caret, that selects the
        // next hit in place instead of filling the table. It also clears lastSelectedComponent, so
        // replace() beeps afterwards until a table row is chosen.
        lastSelectedComponent = null;
        if ((text == null) || text.equals("")) {
            getToolkit().beep();
            return;
        }

        int i, l;
        String s;

        // handle case sensitiveness
        if (!sensitive.isSelected()) {
            // When case is ignored, both the pattern and the searched slice are upper-cased, and
            // the offsets found in the upper-cased slice are applied to the document.
            text = text.toUpperCase();
        }

        // make sure we are showing the method-body
        editor.setSelectedTabIndex(editor.METHOD_BODY);

        // find the next occurrence of text
        try {
            // The caret position is where the forward slice begins.
            i = editor.getEditor_MethodBody().getCaretPosition();

            Document doc = editor.getEditor_MethodBody().getDocument();

            if (forward.isSelected()) {

                // forward search
                s = doc.getText(i, doc.getLength() - i);
                if (!sensitive.isSelected()) {
                    s = s.toUpperCase();
                }
                // indexOf works on the slice that starts at the caret, so i is added back to get a
                // document offset. With the caret at 10 and a hit at 5 in the slice, a 3-character
                // match is selected from 15 to 18.
                l = s.indexOf(text);         // search text
                if (l != -1) {                  // found text
                    // The caret ends after the hit, so the next forward search starts past it and
                    // finds the following occurrence instead of the same one.
                    editor.getEditor_MethodBody()
                        .setCaretPosition(i
                                          + l
                                          + text.length());
                    editor.getEditor_MethodBody()
                        .select(i
                                + l,
                                i
                                + l
                                + text.length());
                } else {                        // search done without success
                    // On a miss the direction flips to backward, so the next call searches toward
                    // the start of the text.
                    editor.getToolkit().beep();
                    backward.setSelected(true);
                }
            } // forward search

            else {

                // backward search
                l = editor.getEditor_MethodBody().getSelectionStart();
                // A selection start of 0 leaves no text before it to search, so the method beeps
                // and flips to forward instead.
                if (l == 0) {
                    editor.getToolkit().beep();
                    forward.setSelected(true);
                } else {
                    i = (l != 0) ? l : i;
                    // The searched prefix ends at the selection start, so the currently selected
                    // hit is excluded and lastIndexOf finds the previous one. Because the prefix
                    // starts at 0, its offsets are already document offsets.
                    s = doc.getText(0,
                                    i);
                    if (!sensitive.isSelected()) {
                        s = s.toUpperCase();
                    }
                    l = s.lastIndexOf(text);         // search text
                    if (l != -1) {                      // found text
                        editor.getEditor_MethodBody()
                            .setCaretPosition(l
                                              + text.length());
                        editor.getEditor_MethodBody()
                            .select(l,
                                    l
                                    + text.length());
                    } else {                            // search done without success
                        // A backward miss flips the direction back to forward, so repeated calls
                        // alternate direction after each unsuccessful pass.
                        editor.getToolkit().beep();
                        forward.setSelected(true);
                    }
                }
            } // backward search
        }

        catch (Throwable t) {
            // Any exception from reading the document or moving the caret is passed to
            // JReqTools.showException with the editor as parent, not rethrown.
            JReqTools.showException(Jedi.getEditor(), t);
        }
    }

    /**
     * Search class searches for the given text starting in the current class.
     *
     * @param text the text to search for
     */
    void searchClass(String text) {
        // Searches the editor's current class and all its methods, replacing any previous results.
        JediClass cls = editor.getCurrentClass();

        lastSelectedComponent = null;
        // With no current class or no text the method beeps and leaves the previous results in the
        // table.
        if ((cls == null) || (text == null) || text.equals("")) {
            getToolkit().beep();
            return;
        }

        tableModel.clear();
        searchClass(cls, text, sensitive.isSelected());
    }

    /**
     * Appends rows for hits in the extends clause, the implements clause, the variables text and
     * the javadoc, then in the imports unless the class is an inner class, and finally for each
     * method through searchMethod. It never clears the table, so package and project searches
     * collect rows across many classes. Callers must pass non-empty text, because each loop
     * advances by the pattern length.
     */
    private void searchClass(JediClass cls, String text, boolean caseSensitive) {
        JediMethod method;

        lastSelectedComponent = null;

        String s = text;

        String t = cls.getExtends();

        // The pattern is upper-cased once here. The original text, not s, is handed to
        // searchMethod, which does its own case handling.
        if (!caseSensitive) {
            s = s.toUpperCase();
        }
        if (!caseSensitive) {
            t = t.toUpperCase();
        }

        int i = 0;

        // Each loop collects all non-overlapping hits: after a hit at i the scan resumes at i plus
        // the pattern length. Searching "aaaa" for "aa" gives hits at 0 and 2, not at 0, 1 and 2.
        while ((i = t.indexOf(s, i)) != -1) {
            // Row layout for single-text fields: package (the class's parent), class, null method,
            // display text, tag, start, end. Extends and implements rows show a fixed label
            // instead of a line.
            tableModel.add(new Object[]{cls.getParent(), cls, null,
                           Helper.GRS("SearchFrame.Extends"), CLASS_EXTENDS, new Integer(i),
                           new Integer(i + s.length())});
            i += s.length();
        }

        t = cls.getImplements();
        if (!caseSensitive) {
            t = t.toUpperCase();
        }

        i = 0;

        while ((i = t.indexOf(s, i)) != -1) {
            tableModel.add(new Object[]{cls.getParent(), cls, null,
                           Helper.GRS("SearchFrame.Implements"), CLASS_IMPLEMENTS, new Integer(i),
                           new Integer(i + s.length())});
            i += s.length();
        }

        t = cls.getVariablesAsPlainText();

        // t2 keeps the original casing so the text column shows the line as written, while t is
        // the possibly upper-cased copy used for matching.
        String t2 = t;

        i = 0;
        if (!caseSensitive) {
            t = t.toUpperCase();
        }

        while ((i = t.indexOf(s, i)) != -1) {
            tableModel.add(new Object[]{cls.getParent(), cls, null,
                           getLine(t2, i), CLASS_VARIABLES, new Integer(i),
                           new Integer(i + s.length())});
            i += s.length();
        }

        t = cls.getJavaDoc();

        t2 = t;
        i = 0;
        if (!caseSensitive) {
            t = t.toUpperCase();
        }
        while ((i = t.indexOf(s, i)) != -1) {
            tableModel.add(new Object[]{cls.getParent(), cls, null,
                           getLine(t2, i), CLASS_JAVADOC, new Integer(i),
                           new Integer(i + s.length())});
            i += s.length();
        }

        if (!cls.isInnerClass()) {
            // Each import entry is searched separately and only its first hit is recorded. The row
            // puts the entry index before the two offsets, giving eight elements that selected()
            // reads at 5, 6 and 7 for CLASS_IMPORT.
            String[] tt = cls.getImports();

            for (int i2 = 0; i2 < tt.length; i2++) {
                t = tt[i2];
                if (!caseSensitive) {
                    t = t.toUpperCase();
                }
                i = t.indexOf(s);
                if (i != -1) {
                    tableModel.add(new Object[]{cls.getParent(),
                                   cls, null, Helper.GRS("SearchFrame.Imported"),
                                   CLASS_IMPORT, new Integer(i2), new Integer(i),
                                   new Integer(i + s.length())});
                }
            }
        }

        JediMethod[] methods = cls.getMethods();

        // Method hits are added after all class-level hits of the same class, in the order
        // getMethods returns.
        for (int i2 = 0; i2 < methods.length; i2++) {
            method = methods[i2];
            searchMethod(method, text, caseSensitive);
        }
    }

    /**
     * Search method searches for the given text starting from the start of the method-body within
     * the current method.
     *
     * @param text the text to search for
     */
    void searchMethod(String text) {
        // Searches only the editor's current method after clearing previous results.
        JediMethod method = editor.getCurrentMethod();

        lastSelectedComponent = null;
        // Beeps and keeps the old results when there is no current method or no text.
        if ((method == null) || (text == null) || text.equals("")) {
            getToolkit().beep();
            return;
        }

        tableModel.clear();
        searchMethod(method, text, sensitive.isSelected());
    }

    /**
     * Appends rows for hits in the method body, javadoc, result type, each parameter and each
     * throws entry. The guard repeats the public one because the search-field listener and
     * searchClass call this overload directly, and an empty pattern would never advance the body
     * loop.
     */
    private void searchMethod(JediMethod method, String text, boolean caseSensitive) {
        lastSelectedComponent = null;
        if ((method == null) || (text == null)
            || text.equals("")) {
            getToolkit().beep();
            return;
        }

        // body keeps the original casing for getLine; s is the copy that is upper-cased for
        // matching when case is ignored.
        String body = method.getBodyAsPlainText();
        String s = body;
        int i = 0;

        // handle case sensitiveness
        if (!caseSensitive) {
            s = s.toUpperCase();
            // The pattern itself is upper-cased here, so every later section of this method
            // matches against the upper-cased pattern.
            text = text.toUpperCase();
        }

        // find the next occurrence of text
        while ((i = s.indexOf(text, i)) != -1) {
            // i is moved past the hit before the row is built, so the start is i minus the length
            // and the end is i. A 3-character hit at 4 makes i 7, the row stores 4 and 7, and the
            // next scan starts at 7.
            i += text.length();
            // Column 0 is the method's parent's parent, column 1 its parent and column 2 the
            // method; selected() casts them to package, class and method.
            tableModel.add(new Object[]{method.getParent().getParent(),
                           method.getParent(), method,
                           getLine(body, i - text.length()), METHOD_BODY,
                           new Integer(i - text.length()), new Integer(i)});
        }     // while text is found within

        // search the javadoc
        String t = method.getJavaDoc();

        // Original-case copy of the javadoc, used only to build the display line.
        String t2 = t;

        i = 0;
        if (!caseSensitive) {
            t = t.toUpperCase();
        }
        while ((i = t.indexOf(text, i)) != -1) {
            tableModel.add(new Object[]{method.getParent().getParent(),
                           method.getParent(), method,
                           getLine(t2, i), METHOD_JAVADOC, new Integer(i),
                           new Integer(i + text.length())});
            i += text.length();
        }

        t = method.getResultType();
        if (!caseSensitive) {
            t = t.toUpperCase();
        }

        i = 0;

        // All result-type hits are recorded, but the row shows a fixed label rather than the type
        // text.
        while ((i = t.indexOf(text, i)) != -1) {
            tableModel.add(new Object[]{method.getParent().getParent(),
                           method.getParent(), method,
                           Helper.GRS("SearchFrame.ResultType"), METHOD_RESULT,
                           new Integer(i), new Integer(i + text.length())});
            i += text.length();
        }

        // Parameters and throws entries are searched one at a time, and only the first hit in each
        // entry is recorded. Rows carry the entry index at 5 and the offsets at 6 and 7, which
        // selected() uses to pick the list entry.
        String[] tt = method.getParameters();

        for (int i2 = 0; i2 < tt.length; i2++) {
            t = tt[i2];
            if (!caseSensitive) {
                t = t.toUpperCase();
            }
            i = t.indexOf(text);
            if (i != -1) {
                tableModel.add(new Object[]{method.getParent().getParent(),
                               method.getParent(), method,
                               Helper.GRS("SearchFrame.ParameterList"),
                               METHOD_PARAMS, new Integer(i2), new Integer(i), new Integer(i + text.length())});
            }
        }

        tt = method.getThrows();
        for (int i2 = 0; i2 < tt.length; i2++) {
            t = tt[i2];
            if (!caseSensitive) {
                t = t.toUpperCase();
            }
            i = t.indexOf(text);
            if (i != -1) {
                tableModel.add(new Object[]{method.getParent().getParent(),
                               method.getParent(), method,
                               Helper.GRS("SearchFrame.ThrowsList"),
                               METHOD_THROWS, new Integer(i2), new Integer(i), new Integer(i + text.length())});
            }
        }
    }

    /**
     * Search package searches all classes and the resources of the current package.
     *
     * @param text the text to search for
     */
    void searchPackage(String text) {
        // Searches every class of the current package and then its resources, so resource hits
        // come after all class hits.
        lastSelectedComponent = null;
        if ((editor.getCurrentPackage() == null) || (text == null)
            || text.equals("")) {

            // can't search package
            editor.getToolkit().beep();
            return;
        }

        // The table is cleared once, and the per-class searches then add to it.
        tableModel.clear();

        // iterate all classes of the package
        Vector v = editor.getCurrentPackage().getClasses();
        int I = v.size();

        // Elements of the Vector are cast to JediClass; each class, its imports and its methods
        // are searched by the private searchClass.
        for (int i = 0; i < I; i++) {
            searchClass((JediClass)v.elementAt(i), text,
                        sensitive.isSelected());
        }
        // Resources are searched last in package scope, unlike in project scope.
        searchResources(editor.getCurrentPackage(), text,
                        sensitive.isSelected());
    }

    /**
     * Search project searches all packages of the project.
     *
     * @param text the text to search for
     */
    void searchProject(String text) {
        // Searches every package of the project. For each package, its resources are searched
        // first and then its classes, so the row order differs from searchPackage.
        JediProject proj = editor.getProject();

        lastSelectedComponent = null;
        if ((proj == null) || (text == null) || text.equals("")) {

            // can't search project
            editor.getToolkit().beep();
            return;
        }

        // One clear before the loop lets rows from all packages gather in a single result list.
        tableModel.clear();

        // iterate all packages of the project
        JediPackage[] packages = proj.getPackages();

        for (int i = 0; i < packages.length; i++) {
            searchResources(packages[i], text,
                            sensitive.isSelected());

            // iterate all classes of the package
            Vector v = packages[i].getClasses();
            int I = v.size();

            for (int j = 0; j < I; j++) {
                searchClass((JediClass)v.elementAt(j), text,
                            sensitive.isSelected());
            }
        }
    }

    /**
     * Searches the plain-text resources of pkg for every supported locale, passing the locale's
     * position in getSupportedLocales as the index. Rows have null class and method and store the
     * locale index at 5 and the offsets at 6 and 7. Callers check text for null and empty before
     * calling.
     */
    private void searchResources(JediPackage pkg, String text, boolean caseSensitive) {
        String t, s = text;
        int i;

        lastSelectedComponent = null;
        if (!caseSensitive) {
            s = s.toUpperCase();
        }

        // Only the length of this array is used, to bound the locale index.
        String[] lang = JediPackage.getSupportedLocales();

        for (int l = 0; l < lang.length; l++) {
            t = pkg.getResourceAsPlainText(l);
            if (!caseSensitive) {
                t = t.toUpperCase();
            }
            i = 0;
            // All non-overlapping hits per locale are recorded. An empty pattern would match at
            // the same i forever, since i would advance by zero, which is why the callers reject
            // empty text.
            while ((i = t.indexOf(s, i)) != -1) {
                tableModel.add(new Object[]{pkg, null, null, Helper
                               .GRS("SearchFrame.Resources"), PACKAGE_RESOURCES, new Integer(l),
                               new Integer(i), new Integer(i + s
                                   .length())});
                i += s.length();
            }
        }
    }

    /**
     * Navigates to the hit in the selected row and records the component and range for replace().
     * The tag at index 4 picks one of eleven branches. Tags for whole-text editors read the
     * offsets from 5 and 6; the parameter, throws, import and resource tags first read a list or
     * locale index at 5 and then the offsets at 6 and 7.
     */
    private void selected() {
        int row = table.getSelectedRow();

        if (row == -1) {
            return;
        }

        // Returns when the selected row index is not within the model's current rows.
        if (row >= tableModel.getRowCount()) {
            return;
        }

        // Column 1 and column 2 may be null (resource rows have neither, class rows have no
        // method); casting null is allowed and the branches that use them never see null there.
        JediPackage pkg = (JediPackage)tableModel.getValueAt(row, 0);

        JediClass cls = (JediClass)tableModel.getValueAt(row, 1);

        JediMethod method = (JediMethod)tableModel.getValueAt(row,
            2);

        // This local named editor shadows the field, so the editor frame is reached as this.editor
        // for the rest of the method.
        Integer editor = (Integer)tableModel.getValueAt(row, 4);

        // Identity comparison against the tag fields; only the exact objects stored by the search
        // methods match.
        if (editor == METHOD_BODY) {
            // The Integer values from the row are auto-unboxed into the int fields.
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                5);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                6);
            // Package, class and method are switched only when they differ from the current ones,
            // and in that order, so the method body tab shows the hit's method before the range is
            // selected.
            if (pkg != this.editor.getCurrentPackage()) {
                this.editor.setPackage(pkg);
            }
            if (cls != this.editor.getCurrentClass()) {
                this.editor.setClass(cls);
            }
            if (method != this.editor.getCurrentMethod()) {
                this.editor.setMethod(method);
            }
            // Setting the caret to the start and moving it to the end selects the hit, which is
            // the range replace() selects again later.
            this.editor.setSelectedTabIndex(this.editor.METHOD_BODY);
            this.editor.getEditor_MethodBody()
                .setCaretPosition(lastSelectedIndex1);
            this.editor.getEditor_MethodBody()
                .moveCaretPosition(lastSelectedIndex2);
            lastSelectedComponent = this.editor.getEditor_MethodBody();
        } // method body
        else if (editor == METHOD_JAVADOC) {
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                5);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                6);
            if (pkg != this.editor.getCurrentPackage()) {
                this.editor.setPackage(pkg);
            }
            if (cls != this.editor.getCurrentClass()) {
                this.editor.setClass(cls);
            }
            if (method != this.editor.getCurrentMethod()) {
                this.editor.setMethod(method);
            }
            this.editor.setSelectedTabIndex(this.editor.METHOD_JAVADOC);
            this.editor.getEditor_MethodJavaDoc()
                .setCaretPosition(lastSelectedIndex1);
            this.editor.getEditor_MethodJavaDoc()
                .moveCaretPosition(lastSelectedIndex2);
            lastSelectedComponent = this.editor.getEditor_MethodJavaDoc();
        } // method javadoc
        else if (editor == METHOD_RESULT) {
            // Result-type hits are edited in the method's properties frame, which is made visible
            // without changing the editor's current package, class or method.
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                5);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                6);

            // select the method-frame
            MethodPropertiesFrame frame = method.getPropertiesFrame();

            frame.setVisible(true);

            // select the searched component
            ((JTextComponent)frame.getComponent_ResultType()
                        .getEditor().getEditorComponent())
                            .setCaretPosition(lastSelectedIndex1);
            ((JTextComponent)frame.getComponent_ResultType()
                        .getEditor().getEditorComponent())
                            .moveCaretPosition(lastSelectedIndex2);
            // The result-type combo's editor component gets focus and is recorded as the text
            // component for replace().
            frame.getComponent_ResultType().getEditor()
                .getEditorComponent().requestFocus();
            lastSelectedComponent = frame.getComponent_ResultType()
                    .getEditor().getEditorComponent();
        } // method result
        else if (editor == METHOD_PARAMS) {
            // The list entry at paramIndex is selected first so its text is in the text field; the
            // list itself, not the field, is recorded, so replace() takes its editable-list path
            // and writes the result back to the entry.
            int paramIndex = 0;

            paramIndex = (Integer)tableModel.getValueAt(row, 5);
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                6);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                7);

            // select the method-frame
            MethodPropertiesFrame frame = method.getPropertiesFrame();

            frame.setVisible(true);

            // select the searched component
            frame.getComponent_Parameters().setSelectedIndex(paramIndex);
            frame.getComponent_Parameters().getTextField()
                .setCaretPosition(lastSelectedIndex1);
            frame.getComponent_Parameters().getTextField()
                .moveCaretPosition(lastSelectedIndex2);
            frame.getComponent_Parameters().getTextField().requestFocus();
            lastSelectedComponent = frame.getComponent_Parameters();
        } // method parameters
        else if (editor == METHOD_THROWS) {
            // Same handling as for parameters, applied to the throws list of the method's
            // properties frame.
            int paramIndex = 0;

            paramIndex = (Integer)tableModel.getValueAt(row, 5);
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                6);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                7);

            // select the method-frame
            MethodPropertiesFrame frame = method.getPropertiesFrame();

            frame.setVisible(true);

            // select the searched component
            frame.getComponent_ThrowsList().setSelectedIndex(paramIndex);
            frame.getComponent_ThrowsList().getTextField()
                .setCaretPosition(lastSelectedIndex1);
            frame.getComponent_ThrowsList().getTextField()
                .moveCaretPosition(lastSelectedIndex2);
            frame.getComponent_ThrowsList().getTextField()
                .requestFocus();
            lastSelectedComponent = frame.getComponent_ThrowsList();
        } // method throws
        else if (editor == CLASS_EXTENDS) {
            // Extends and implements hits open the class's properties frame and select the range
            // in the matching component there.
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                5);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                6);

            // select the class-frame
            ClassPropertiesFrame frame
                = cls.getPropertiesFrame();

            // The properties frame must be visible before the caret is moved and focus is
            // requested in it.
            frame.setVisible(true);

            // select the searched component
            frame.getComponent_Extends().setCaretPosition(lastSelectedIndex1);
            frame.getComponent_Extends()
                .moveCaretPosition(lastSelectedIndex2);
            frame.getComponent_Extends().requestFocus();
            lastSelectedComponent = frame.getComponent_Extends();
        } // class extends
        else if (editor == CLASS_IMPLEMENTS) {
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                5);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                6);

            // select the class-frame
            ClassPropertiesFrame frame
                = cls.getPropertiesFrame();

            frame.setVisible(true);

            // select the searched component
            frame.getComponent_Implements().setCaretPosition(lastSelectedIndex1);
            frame.getComponent_Implements()
                .moveCaretPosition(lastSelectedIndex2);
            frame.getComponent_Implements().requestFocus();
            lastSelectedComponent = frame.getComponent_Implements();
        } // class implements
        else if (editor == CLASS_IMPORT) {
            // Import hits select the import entry by index in the class properties frame, then the
            // range in its text field, and record the list for replace().
            int paramIndex = 0;

            paramIndex = (Integer)tableModel.getValueAt(row, 5);
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                6);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                7);

            // select the class-frame
            ClassPropertiesFrame frame
                = cls.getPropertiesFrame();

            frame.setVisible(true);

            // select the searched component
            frame.getComponent_Import().setSelectedIndex(paramIndex);
            frame.getComponent_Import().getTextField()
                .setCaretPosition(lastSelectedIndex1);
            frame.getComponent_Import().getTextField()
                .moveCaretPosition(lastSelectedIndex2);
            frame.getComponent_Import().getTextField().requestFocus();
            lastSelectedComponent = frame.getComponent_Import();
        } // class imports
        else if (editor == CLASS_VARIABLES) {
            // Variables hits belong to no method, so only the package and class are switched
            // before the class-variables tab is selected.
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                5);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                6);
            if (pkg != this.editor.getCurrentPackage()) {
                this.editor.setPackage(pkg);
            }
            if (cls != this.editor.getCurrentClass()) {
                this.editor.setClass(cls);
            }
            this.editor.setSelectedTabIndex(this.editor.CLASS_VARIABLES);
            this.editor.getEditor_ClassVariables()
                .setCaretPosition(lastSelectedIndex1);
            this.editor.getEditor_ClassVariables()
                .moveCaretPosition(lastSelectedIndex2);
            lastSelectedComponent = this.editor.getEditor_ClassVariables();
        } // class variables
        else if (editor == CLASS_JAVADOC) {
            // Class javadoc hits follow the same path as variables, using the class javadoc tab.
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                5);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                6);
            if (pkg != this.editor.getCurrentPackage()) {
                this.editor.setPackage(pkg);
            }
            if (cls != this.editor.getCurrentClass()) {
                this.editor.setClass(cls);
            }
            this.editor.setSelectedTabIndex(this.editor.CLASS_JAVADOC);
            this.editor.getEditor_ClassJavaDoc()
                .setCaretPosition(lastSelectedIndex1);
            this.editor.getEditor_ClassJavaDoc()
                .moveCaretPosition(lastSelectedIndex2);
            lastSelectedComponent = this.editor.getEditor_ClassJavaDoc();
        } // class javadoc
        else if (editor == PACKAGE_RESOURCES) {
            // The locale index chooses which resource document is loaded into the resource editor
            // before the range is selected.
            int locale = 0;

            locale = (Integer)tableModel.getValueAt(row, 5);
            lastSelectedIndex1 = (Integer)tableModel.getValueAt(row,
                6);
            lastSelectedIndex2 = (Integer)tableModel.getValueAt(row,
                7);
            if (pkg != this.editor.getCurrentPackage()) {
                this.editor.setPackage(pkg);
            }
            this.editor.setSelectedTabIndex(this.editor.PACKAGE_RESOURCES);
            // The resource editor's document is replaced with the chosen locale's resource so the
            // offsets found in that locale's text apply to what is shown.
            this.editor.getEditor_PackageResources()
                .setDocument(pkg
                    .getResource(
                    locale));
            this.editor.getEditor_PackageResources()
                .setCaretPosition(lastSelectedIndex1);
            this.editor.getEditor_PackageResources()
                .moveCaretPosition(lastSelectedIndex2);
            // The locale selector is enabled and moved to the same index so it matches the
            // document now shown.
            this.editor.getEditor_PackageSelectResource().setEnabled(true);
            this.editor.getEditor_PackageSelectResource()
                .setSelectedIndex(locale);
            lastSelectedComponent = this.editor.getEditor_PackageResources();
        } // package resources
        else {
            // A tag that matches none of the fields only produces a message; the previous record
            // for replace() stays unchanged.
            System.err.println(getClass().getName()
                               + ".selected(): internal error -> encountered an unknown Integer("
                               + editor.intValue()
                               + ")");
        }
    }

    /**
     * Resolves a class by name for the lazily filled static Class caches used by the constructor
     * and getColumnClass.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an unchecked NoClassDefFoundError, so callers,
            // including the conditional expressions that fill the caches, need no
            // checked-exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    final class TableModel
        extends AbstractTableModel {
        /**
         * Headers for the four visible columns; getColumnCount returns this array's length, so the
         * tag and offsets stored in each row stay hidden.
         */
        private final String[] columnNames = {Helper.GRS("SearchFrame.TableHeader.Package"),
                                              Helper.GRS("SearchFrame.TableHeader.Class"),
                                              Helper.GRS("SearchFrame.TableHeader.Method"),
                                              Helper.GRS("SearchFrame.TableHeader.Text")};
        /**
         * Each element is an Object[] row of seven or eight entries, in the layouts built by the
         * search methods.
         */
        private final Vector entries = new Vector();

        /**
         * Every added row fires a full data-changed event, so a search with many hits refreshes
         * the whole table once per hit.
         */
        public void add(Object[] o) {
            entries.addElement(o);
            fireTableDataChanged();
        }

        /**
         * Clearing also fires a data-changed event, so the table empties at once and a selected
         * row index may then be out of range.
         */
        public void clear() {
            entries.clear();
            fireTableDataChanged();
        }

        /**
         * The reported classes drive the renderer choice registered in the constructor; column 3
         * is String and uses the table's default renderer.
         */
        public Class getColumnClass(int col) {
            switch (col) {
                case 0 :
                    return (packageClass == null)
                           ? (packageClass
                              = loadClass("de.melsatix.jedi.ds.JediPackage"))
                           : packageClass;
                case 1 :
                    return (classClass == null)
                           ? (classClass
                              = loadClass("de.melsatix.jedi.ds.JediClass"))
                           : classClass;
                case 2 :
                    return (methodClass == null)
                           ? (methodClass
                              = loadClass("de.melsatix.jedi.ds.JediMethod"))
                           : methodClass;
                case 3 :
                    return (stringClass == null)
                           ? (stringClass = loadClass("java.lang.String"))
                           : stringClass;
                // Any column past 3 prints an internal-error message and is reported as Object.
                default :
                    System.err.println("SearchFrame.TableModel.getColumnClass("
                                       + col
                                       + "): internal error, please report");
                    return (objectClass == null)
                           ? (objectClass = loadClass("java.lang.Object"))
                           : objectClass;
            }
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * col must be below 4, since the header array has four entries.
         */
        public String getColumnName(int col) {
            return columnNames[col];
        }

        /**
         * Returns the number of found entries.
         *
         * @return int
         */
        public synchronized int getRowCount() {
            return entries.size();
        }

        /**
         * Returns any index of the stored row, including the hidden entries past the visible
         * columns; selected() relies on this for the tag and offsets. An index beyond the row's
         * length throws ArrayIndexOutOfBoundsException.
         */
        public Object getValueAt(int row, int col) {
            return ((Object[])entries.elementAt(row))[col];
        }
    }
}
