/*
 * Swing action that adds bean-style properties to the editor's current class, turning each one
 * into a commented protected field plus an optional getter and setter. The inner AddPropertyDialog
 * has two tabs: one with type and name fields for a single property, and one with a text area for
 * several properties, one per line. On OK, actionPerformed reads either the single fields or the
 * arrays that validateData filled through checkMultipleSyntax, then generates all members in one
 * loop. The dialog is built once and reused, and prepareForRequest clears its parsed arrays.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class AddProperty extends AbstractAction {

  private static final boolean DEBUG = false;

  /**
   * Built on the first actionPerformed call and reused for every later call.
   */
  private AddPropertyDialog dialog = null;

  public AddProperty() {
    super("jedi-add-property");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("AddProperty.Description"));
  }

  public void actionPerformed(ActionEvent event) {
    JediEditorFrame edit = Jedi.getEditor();
    if (edit.getCurrentClass() == null) {
      Jedi.getEditor().getToolkit().beep();
    }
    else {
      // The dialog and each of its inputs, including the tab pane, are registered with
      // Jedi.addPrefs under their own keys, once, when the dialog is built.
      if (dialog == null) {
        dialog = new AddPropertyDialog();
        Jedi.addPrefs("Action.AddProperty.Dialog", dialog);
        Jedi.addPrefs("Action.AddProperty.Dialog.Get", dialog.addGetMethod);
        Jedi.addPrefs("Action.AddProperty.Dialog.Mode", dialog.tabbedPane);
        Jedi.addPrefs("Action.AddProperty.Dialog.Name", dialog.propname);
        Jedi.addPrefs("Action.AddProperty.Dialog.Properties", dialog.properties);
        Jedi.addPrefs("Action.AddProperty.Dialog.Set", dialog.addSetMethod);
        Jedi.addPrefs("Action.AddProperty.Dialog.Type", dialog.proptype);
      }
      if (dialog.request(Jedi.getEditor()) != JOptionPane.OK_OPTION) {
        return;
      }
      // Single mode is wrapped in one-element arrays so that both modes share the loop below.
      String[] propertyTypes = new String[1];
      String[] propertyNames = new String[1];
      boolean[] addSetMethods = new boolean[1];
      boolean[] addGetMethods = new boolean[1];
      // The mode is the selected tab index: 0 for the single-property tab, 1 for the multi-line
      // tab.
      if (dialog.getPropertyMode() == AddPropertyDialog.SINGLE_PROPERTY) {
        propertyTypes[0] = dialog.getPropertyType();
        propertyNames[0] = dialog.getPropertyName();
        addSetMethods[0] = dialog.addSetMethod.isSelected();
        addGetMethods[0] = dialog.addGetMethod.isSelected();
      }
      else {
        // These arrays are set only by checkMultipleSyntax, which validateData calls in multi-line
        // mode.
        propertyTypes = dialog.getPropertyTypes();
        propertyNames = dialog.getPropertyNames();
        addSetMethods = dialog.getAddSetMethods();
        addGetMethods = dialog.getAddGetMethods();
      }
      // Each entry becomes a comment line and a protected field, followed by the getter and setter
      // its flags ask for.
      for (int i = 0; i < propertyTypes.length; i++) {
        String type = propertyTypes[i];
        String name = propertyNames[i];
        // Capitalizes the first letter for the accessor names. An int "count" gives getCount and
        // setCount, while a boolean "done" gives isDone and setDone.
        String methName = name.substring(0, 1).toUpperCase() + name.substring(1);
        edit.getCurrentClass().appendVariablesText("// Property: " + name);
        edit.getCurrentClass().appendVariablesText("protected " + type + " " + name + ";");
        if (addGetMethods[i]) {
          // Only the exact type boolean gets the "is" prefix; every other type, including Boolean,
          // gets "get".
          JediMethod methGet = edit.makeNewMethod((type.equals("boolean") ? "is" : "get") + methName, null);
          methGet.setResultType(type);
          methGet.setText("return " + name + ";\n");
          methGet.setJavaDoc("Returns the value of the " + name + " property.");
        }
        if (addSetMethods[i]) {
          JediMethod methSet = edit.makeNewMethod("set" + methName, null);
          methSet.setResultType("void");
          // The setter takes a single parameter named arg and assigns it to the field through
          // this.
          methSet.addParameter(type + " arg");
          methSet.setText("this." + name + " = arg;\n");
          methSet.setJavaDoc("Assigns the value of the " + name + " property.");
        }
      }
      edit.setClass(edit.getCurrentClass());
    }
  }

  /**
   * Requester with two tabs whose selected index is the property mode. validateData checks the
   * input of the visible tab, and in multi-line mode it also parses that input into the four
   * arrays read by the action.
   */
  final class AddPropertyDialog extends OkCancelRequester {

    /**
     * These values match the order in which the constructor adds the tabs.
     */
    public static final int SINGLE_PROPERTY = 0;
    public static final int MULTIPLE_PROPERTIES = 1;
    /**
     * Parse results of checkMultipleSyntax, with one entry per non-empty line and all four arrays
     * of equal length. They are null until a parse runs.
     */
    private String[] propertyTypes = null;
    private String[] propertyNames = null;
    private boolean[] addGetMethods = null;
    private boolean[] addSetMethods = null;
    /**
     * Used for both types and names in both modes; its fail message is the only error validateData
     * returns.
     */
    private StringChecker checker = StringCheckers.getJavaIdentifierChecker();
    private JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Types come from getTypes. The constructor makes the combo editable so that other types can
     * be typed in.
     */
    private JComboBox proptype = new JComboBox(getTypes());
    private JTextField propname = new JTextField();
    private JCheckBox addGetMethod = new JCheckBox(Helper.GRS("AddProperty.Checkbox1"), true);
    private JCheckBox addSetMethod = new JCheckBox(Helper.GRS("AddProperty.Checkbox2"), true);
    private JTextArea properties = new JTextArea();
    private JButton delete = new JButton(Helper.GRS("AddProperty.Delete"));

    public AddPropertyDialog() {
      super(Helper.GRS("AddProperty.DialogTitle"), Helper.GRS("AddProperty.DialogMessage"));
      proptype.setEditable(true);
      tabbedPane.addTab(Helper.GRS("AddProperty.TabbedPane.Single"), createPanel_SingleProperty());
      tabbedPane.addTab(Helper.GRS("AddProperty.TabbedPane.Multiple"), createPanel_MultipleProperty());
      // The delete button empties the text area and returns focus to it.
      delete.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          properties.setText("");
          properties.requestFocus();
        }
      });
    }

    // Each line: "<type> <name> [noset|noget]"
    private boolean checkMultipleSyntax() {
      // Parses the text area line by line into the four arrays and returns false at the first bad
      // line. Example: "int count noset" yields type int, name count, no setter and a getter,
      // while "int count" alone yields both methods. A line with fewer than two words makes
      // nextToken throw, and the catch turns that into false. Only the third word is read, so
      // anything after it is ignored.
      try {
        StringTokenizer stLines = new StringTokenizer(properties.getText(), "\n");
        // StringTokenizer merges consecutive newlines, so empty lines are not counted and the
        // arrays size to the lines that hold text.
        int tokLines = stLines.countTokens();
        propertyNames = new String[tokLines];
        propertyTypes = new String[tokLines];
        addGetMethods = new boolean[tokLines];
        addSetMethods = new boolean[tokLines];
        int currentLine = 0;
        while (stLines.hasMoreTokens()) {
          String nextLine = stLines.nextToken();
          StringTokenizer stParams = new StringTokenizer(nextLine);
          propertyTypes[currentLine] = stParams.nextToken();
          propertyNames[currentLine] = stParams.nextToken();
          if (!checker.accept(propertyTypes[currentLine])) {
            return false;
          }
          if (!checker.accept(propertyNames[currentLine])) {
            return false;
          }
          // Both accessors are on unless the optional third word is noset or noget; any other
          // third word rejects the line.
          addSetMethods[currentLine] = true;
          addGetMethods[currentLine] = true;
          if (stParams.hasMoreTokens()) {
            String nextParam = stParams.nextToken();
            if (nextParam.equals("noset")) {
              addSetMethods[currentLine] = false;
            }
            else {
              if (nextParam.equals("noget")) {
                addGetMethods[currentLine] = false;
              }
              else {
                return false;
              }
            }
          }
          currentLine++;
        }
        return true;
      }
      catch (Exception ex) {
      }
      return false;
    }

    /**
     * Lays out the multi-line tab: a label across row 0, the scrolling text area in row 1 taking
     * all spare height, and the example label beside the delete button in row 2.
     */
    private JPanel createPanel_MultipleProperty() {
      GridBagConstraints gbcMultiple = UIPreferences.getGridBagConstraints();
      JPanel panMultiple;
      (panMultiple = new JPanel(new GridBagLayout())).setBorder(UIPreferences.getInnerTabbedPaneBorder());
      gbcMultiple.gridx = 0;
      gbcMultiple.gridy = 0;
      gbcMultiple.gridwidth = 2;
      gbcMultiple.gridheight = 1;
      gbcMultiple.weightx = 1.0;
      gbcMultiple.weighty = 0.0;
      gbcMultiple.fill = GridBagConstraints.HORIZONTAL;
      panMultiple.add(new JLabel(Helper.GRS("AddProperty.Label3"), JLabel.LEFT), gbcMultiple);
      gbcMultiple.gridx = 0;
      gbcMultiple.gridy = 1;
      gbcMultiple.gridwidth = 2;
      gbcMultiple.gridheight = 1;
      gbcMultiple.weightx = 1.0;
      gbcMultiple.weighty = 1.0;
      gbcMultiple.fill = GridBagConstraints.BOTH;
      panMultiple.add(new JScrollPane(properties, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbcMultiple);
      gbcMultiple.gridx = 0;
      gbcMultiple.gridy = 2;
      gbcMultiple.gridwidth = 1;
      gbcMultiple.gridheight = 1;
      gbcMultiple.weightx = 1.0;
      gbcMultiple.weighty = 0.0;
      gbcMultiple.fill = GridBagConstraints.HORIZONTAL;
      panMultiple.add(new JLabel(Helper.GRS("AddProperty.MultipleExample"), JLabel.LEFT), gbcMultiple);
      gbcMultiple.gridx = 1;
      gbcMultiple.gridy = 2;
      gbcMultiple.gridwidth = 1;
      gbcMultiple.gridheight = 1;
      gbcMultiple.weightx = 0.0;
      gbcMultiple.weighty = 0.0;
      gbcMultiple.fill = GridBagConstraints.HORIZONTAL;
      panMultiple.add(delete, gbcMultiple);
      return panMultiple;
    }

    /**
     * Lays out the single tab: the type label and combo in row 0, the name label and field in row
     * 1, and the getter and setter checkboxes under the inputs in row 2.
     */
    private JPanel createPanel_SingleProperty() {
      GridBagConstraints gbcSingle = UIPreferences.getGridBagConstraints();
      JPanel panSingle;
      (panSingle = new JPanel(new GridBagLayout())).setBorder(UIPreferences.getInnerTabbedPaneBorder());
      gbcSingle.gridx = 0;
      gbcSingle.gridy = 0;
      gbcSingle.gridwidth = 1;
      gbcSingle.gridheight = 1;
      gbcSingle.weightx = 0.0;
      gbcSingle.weighty = 0.0;
      gbcSingle.fill = GridBagConstraints.HORIZONTAL;
      panSingle.add(new JLabel(Helper.GRS("AddProperty.Label1"), JLabel.LEFT), gbcSingle);
      gbcSingle.gridx = 1;
      gbcSingle.gridy = 0;
      gbcSingle.gridwidth = 2;
      gbcSingle.gridheight = 1;
      gbcSingle.weightx = 1.0;
      gbcSingle.weighty = 0.0;
      gbcSingle.fill = GridBagConstraints.HORIZONTAL;
      panSingle.add(proptype, gbcSingle);
      gbcSingle.gridx = 0;
      gbcSingle.gridy = 1;
      gbcSingle.gridwidth = 1;
      gbcSingle.gridheight = 1;
      gbcSingle.weightx = 0.0;
      gbcSingle.weighty = 0.0;
      gbcSingle.fill = GridBagConstraints.HORIZONTAL;
      panSingle.add(new JLabel(Helper.GRS("AddProperty.Label2"), JLabel.LEFT), gbcSingle);
      gbcSingle.gridx = 1;
      gbcSingle.gridy = 1;
      gbcSingle.gridwidth = 2;
      gbcSingle.gridheight = 1;
      gbcSingle.weightx = 1.0;
      gbcSingle.weighty = 0.0;
      gbcSingle.fill = GridBagConstraints.HORIZONTAL;
      panSingle.add(propname, gbcSingle);
      gbcSingle.gridx = 1;
      gbcSingle.gridy = 2;
      gbcSingle.gridwidth = 1;
      gbcSingle.gridheight = 1;
      gbcSingle.weightx = 1.0;
      gbcSingle.weighty = 0.0;
      gbcSingle.fill = GridBagConstraints.HORIZONTAL;
      panSingle.add(addGetMethod, gbcSingle);
      gbcSingle.gridx = 2;
      gbcSingle.gridy = 2;
      gbcSingle.gridwidth = 1;
      gbcSingle.gridheight = 1;
      gbcSingle.weightx = 1.0;
      gbcSingle.weighty = 0.0;
      gbcSingle.fill = GridBagConstraints.HORIZONTAL;
      panSingle.add(addSetMethod, gbcSingle);
      return panSingle;
    }

    public boolean[] getAddGetMethods() {
      return addGetMethods;
    }

    public boolean[] getAddSetMethods() {
      return addSetMethods;
    }

    protected JComponent getOkTriggerComponent() {
      return propname;
    }

    /**
     * Returns the selected tab index, which callers compare against SINGLE_PROPERTY and
     * MULTIPLE_PROPERTIES.
     */
    public int getPropertyMode() {
      return tabbedPane.getSelectedIndex();
    }

    public String getPropertyName() {
      return propname.getText();
    }

    public String[] getPropertyNames() {
      return propertyNames;
    }

    public String getPropertyType() {
      return (String)proptype.getSelectedItem();
    }

    public String[] getPropertyTypes() {
      return propertyTypes;
    }

    /**
     * Result types listed in the ContextMenu.ResultType preference, with void removed because a
     * field cannot have that type.
     */
    private String[] getTypes() {
      return StringUtils.removeFromArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.ResultType")),
          "void");
    }

    /**
     * The panel's only content is the tab pane, set to fill it in both directions.
     */
    protected JPanel getUserPanel() {
      GridBagConstraints gbcMain = UIPreferences.getGridBagConstraints();
      JPanel panMain = new JPanel(new GridBagLayout());
      gbcMain.gridx = 0;
      gbcMain.gridy = 0;
      gbcMain.gridwidth = 1;
      gbcMain.gridheight = 1;
      gbcMain.weightx = 1.0;
      gbcMain.weighty = 1.0;
      gbcMain.fill = GridBagConstraints.BOTH;
      panMain.add(tabbedPane, gbcMain);
      return panMain;
    }

    /**
     * Drops the arrays from an earlier parse so that stale multi-line results are not reused, then
     * focuses the input of whichever tab is selected.
     */
    protected void prepareForRequest() {
      propertyNames = null;
      propertyTypes = null;
      addGetMethods = null;
      addSetMethods = null;
      if (tabbedPane.getSelectedIndex() == SINGLE_PROPERTY) {
        propname.requestFocus();
      }
      else {
        properties.requestFocus();
      }
    }

    public void setPropertyMode(int plainProperty) {
      tabbedPane.setSelectedIndex(plainProperty);
    }

    /**
     * Returns null when the input is acceptable; otherwise it focuses the bad field and returns
     * the checker's fail message. In multi-line mode an empty text area fails before parsing, and
     * a successful parse leaves the arrays filled for the action.
     */
    public String validateData() {
      if (getPropertyMode() == SINGLE_PROPERTY) {
        if (!checker.accept(propname.getText())) {
          propname.requestFocus();
          return checker.getFailMessage();
        }
      }
      else {
        if ((properties.getText().length() == 0) || (!checkMultipleSyntax())) {
          properties.requestFocus();
          return checker.getFailMessage();
        }
      }
      return null;
    }

  }

}
