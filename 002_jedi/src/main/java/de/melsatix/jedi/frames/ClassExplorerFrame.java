/*
 * Builds a window with three label rows over a tabbed pane, and fills all of them through
 * set(JediClass). The editor's class listener calls set only while the frame is visible, so a
 * freshly shown frame keeps its old content until the next class change or an explicit call to
 * set. Direct inner classes are found by scanning the enclosing package's class list for entries
 * whose parent class is this exact object. The frame and its tabbed pane are handed to
 * Jedi.addPrefs under separate keys.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.event.ClassEvent;
import de.melsatix.jedi.event.ClassListener;
import de.melsatix.jedi.misc.JediClassListCellRenderer;
import de.melsatix.jedi.misc.JediMethodListCellRenderer;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Shows the structure of one class: its name, super class and interfaces, and in tabs its inner
 * classes, variables and methods. While visible it follows the class selected in the editor.
 */
public class ClassExplorerFrame extends HFrame {

  private final static boolean DEBUG = false;

  /**
   * The three header values start as "-", the same placeholder that set(null) and an empty extends
   * or implements string put back.
   */
  private final JLabel name = new JLabel("-");

  private final JLabel superClass = new JLabel("-");

  private final JLabel interfaces = new JLabel("-");

  /**
   * Each list's data is replaced as a whole Vector by set; the cell renderers set in the
   * constructor draw the JediClass and JediMethod entries.
   */
  private final JList innerClasses = new JList();

  /**
   * Read-only plain text in the fixed-width font, so the columns of the variables listing line up.
   */
  private final JTextArea variables = new JTextArea();

  private final JList methods = new JList();

  /**
   * Kept as a field so the same instance can be registered under "ClassExplorerFrame.TabbedPane".
   */
  private final JTabbedPane tabbedPane = new JTabbedPane();

  /** close button */
  private JButton close = new JButton(
                   JReqTools.getResourceString("Close"),
                   HIconFactory.getButtonIcon(
                     "close"));

  public ClassExplorerFrame() {
    super(Helper.GRS("ClassExplorerFrame.Title"));

    innerClasses.setCellRenderer(new JediClassListCellRenderer());
    methods.setCellRenderer(new JediMethodListCellRenderer());
    variables.setEditable(false);
    variables.setFont(UIPreferences.getFixedWidthFont());

    //
    //  close
    //
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Hiding instead of disposing keeps this instance and its editor listener alive for the
        // next time the frame is shown.
        setVisible(false);
      }
    });

    // Closing the window only hides it.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });

    // Follows the editor's class; a frame built without the editor (a test) does not.
    if (Jedi.getEditor() != null) {
      Jedi.getEditor().addClassListener(new ClassListener() {
        public void classChanged(ClassEvent e) {
          // Events that arrive while the frame is hidden are dropped, not queued.
          if (isVisible()) {
            set(e.getClassReference());
          }
        }
      });
    }

    // One constraints object is reused for every cell, so each block resets each field it relies
    // on rather than inheriting the previous cell's values.
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getFrameBorder());

    //
    //  name, super class, interfaces
    //
    JLabel[] labels = {
      new JLabel(Helper.GRS("ClassExplorerFrame.Label.Class")),
      new JLabel(Helper.GRS("ClassExplorerFrame.Label.Extends")),
      new JLabel(Helper.GRS("ClassExplorerFrame.Label.Implements"))};
    JLabel[] values = {name, superClass, interfaces};
    // Row i puts label i in column 0 with no horizontal weight and value i across columns 1 and 2
    // with weight 1, so extra width goes to the values; both arrays must keep the same length.
    for (int i = 0; i < labels.length; i++) {
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = i;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panel.add(labels[i], gridBagConstraints);

      // gridy, gridheight, weighty and fill carry over from the label cell just added.
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.weightx = 1.0;
      panel.add(values[i], gridBagConstraints);
    }

    //
    //  inner classes, variables, methods
    //
    tabbedPane.addTab(Helper.GRS("ClassExplorerFrame.Tab.InnerClasses"), new JScrollPane(innerClasses));
    tabbedPane.addTab(Helper.GRS("ClassExplorerFrame.Tab.Variables"), new JScrollPane(variables));
    tabbedPane.addTab(Helper.GRS("ClassExplorerFrame.Tab.Methods"), new JScrollPane(methods));
    // Row 3 spans all three columns with both weights 1, so the tabbed pane takes all extra height
    // when the window grows.
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(tabbedPane, gridBagConstraints);

    //
    //  separator
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new HSeparator(), gridBagConstraints);

    //
    //  empty cell
    //
    gridBagConstraints.gridx = 0;
    // Row 5: an empty panel with weight 1 over columns 0 and 1 pushes the close button into column
    // 2 at the right edge.
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JPanel(), gridBagConstraints);

    //
    //  close
    //
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(close, gridBagConstraints);

    setContentPane(panel);

    // Default position and size before the frame is registered under its preferences key.
    setBounds(100, 100, 400, 480);
    Jedi.addPrefs("ClassExplorerFrame", this);
    Jedi.addPrefs("ClassExplorerFrame.TabbedPane", tabbedPane);
  }

  /**
   * Shows the structure of this class; null empties the window.
   */
  public void set(JediClass c) {
    // The null case resets every field so nothing from the previous class is left on screen.
    if (c == null) {
      name.setText("-");
      superClass.setText("-");
      interfaces.setText("-");
      innerClasses.setListData(new Vector());
      variables.setText("");
      methods.setListData(new Vector());
      return;
    }
    name.setText(c.getFullName());
    superClass.setText(c.getExtends().equals("") ? "-" : c.getExtends());
    interfaces.setText(c.getImplements().equals("") ? "-" : c.getImplements());

    // The package lists every class with all its inner classes; the direct ones have c as parent.
    Vector all = c.getParent().getClasses();
    Vector inner = new Vector();
    for (int i = 0; i < all.size(); i++) {
      // Identity comparison keeps out deeper nesting: for class A with inner class B, which itself
      // holds C, showing A lists B only, and C appears when B is shown.
      if (((JediClass)all.elementAt(i)).getParentClass() == c) {
        inner.addElement(all.elementAt(i));
      }
    }
    innerClasses.setListData(inner);
    variables.setText(c.getVariablesAsPlainText());
    // Puts the caret at the start so the scroll pane shows the first lines of a long listing.
    variables.setCaretPosition(0);
    methods.setListData(c.getMethods());
  }
}
