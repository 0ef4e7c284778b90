/*
 * Dialog that edits one JediClass: its modifiers, extends and implements clauses, imports and
 * debug level. setVisible(true) loads every control from the class, and cancel() only hides, so
 * unconfirmed edits are lost. ok() writes the controls back. It then tries to load each
 * implemented type and, if the user agrees, copies that type's declared methods into the class as
 * new methods. Finally it notifies the editor. Listeners on the toggle buttons clear modifiers
 * that cannot be combined. The frame is registered with the application preferences under a name
 * that depends on whether the class is inner and whether it is a class or an interface.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediClassLoader;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ClassPropertiesFrame extends OkCancelFrame {

  private final static boolean DEBUG = false;
  private JediClass klasse = null;
  private JToggleButton tb_public = new JToggleButton("public", false);
  private JToggleButton tb_protected = new JToggleButton("protected", false);
  private JToggleButton tb_private = new JToggleButton("private", false);
  private JToggleButton tb_final = new JToggleButton("final", false);
  private JToggleButton tb_abstract = new JToggleButton("abstract", false);
  private JToggleButton tb_static = new JToggleButton("static", false);
  /**
   * The selected index, 0 to 3, is stored as the class's debug level by ok() and read back by
   * setVisible(true); JComboBox.setSelectedIndex throws for any stored value outside that range.
   */
  private JComboBox debuglevel = new JComboBox(new String[] {
  Helper.GRS("ClassPropertiesFrame.ComboBox.1"),
      Helper.GRS("ClassPropertiesFrame.ComboBox.2"),
      Helper.GRS("ClassPropertiesFrame.ComboBox.3"), Helper.GRS("ClassPropertiesFrame.ComboBox.4") });
  private JTextField te_extends = new JTextField();
  /**
   * Holds implemented type names separated by ", "; ok() splits it on commas and spaces to find
   * the types whose methods may be copied into the class.
   */
  private JTextField te_implements = new JTextField();
  /**
   * Import names: they replace the imports of a top-level class wholesale, but are only merged
   * into the existing imports of an inner class.
   */
  private HEditableList lv_import = new HEditableList();

  public ClassPropertiesFrame(JediClass klasse) {
    super("Title", "Message");
    this.klasse = klasse;
    // The title and the message are resolved from resource keys; the title key depends on whether
    // a class or an interface is being edited.
    setTitle(klasse.isClass() ? Helper.GRS("ClassPropertiesFrame.Title1") : Helper
        .GRS("ClassPropertiesFrame.Title2"));
    setMessage(Helper.GRS("ClassPropertiesFrame.Message", this.klasse.getFullName()));

    /*
     * Set default values
     */
    lv_import.createPopupMenuFromStringArray(StringUtils.parseArrayFromString(JediPrefs
        .getProperty("ContextMenu.Import")));
    // Only a placeholder, since setVisible(true) overwrites it with the class's stored level.
    debuglevel.setSelectedIndex(0);
    // The returned popup is not kept; its listener appends to te_implements and lv_import, both
    // fields of this frame.
    createPopupMenuForImplementsClause(te_implements);

    /*
     * Keep the modifier toggle buttons consistent with each other
     */
    tb_public.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        if (tb_public.isSelected()) {
          tb_protected.setSelected(false);
        }
        tb_private.setSelected(false);
      }
    });
    tb_protected.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        if (tb_protected.isSelected()) {
          tb_public.setSelected(false);
          tb_private.setSelected(false);
        }
      }
    });
    // Selecting private clears public, protected and abstract; deselecting any button never turns
    // another one back on.
    tb_private.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        if (tb_private.isSelected()) {
          tb_protected.setSelected(false);
          tb_public.setSelected(false);
          tb_abstract.setSelected(false);
        }
      }
    });
    tb_static.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        if (tb_static.isSelected()) {
          tb_abstract.setSelected(false);
        }
      }
    });
    tb_final.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        if (tb_final.isSelected()) {
          tb_abstract.setSelected(false);
        }
      }
    });
    // Abstract excludes private, static and final, the same pairs that the private, static and
    // final listeners clear from their side.
    tb_abstract.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        if (tb_abstract.isSelected()) {
          tb_private.setSelected(false);
          tb_static.setSelected(false);
          tb_final.setSelected(false);
        }
      }
    });
    /*
     * Integrate into application preferences
     */
    String prefsName = ".";
    if (klasse.isInnerClass())
      prefsName += "Inner";
    prefsName += klasse.isClass() ? "Class" : "Interface";
    Jedi.addPrefs("ClassPropertiesFrame" + prefsName, this);
  }

  /**
   * Writes nothing to the class; the next setVisible(true) reloads every control from it, and
   * hiding still takes the preferences snapshot.
   */
  protected void cancel() {
    setVisible(false);
  }

  /**
   * Fills the field's popup with entries from the ContextMenu.Implements preference. Choosing an
   * entry appends its simple name to the field and its full name to the import list.
   */
  private JPopupMenu createPopupMenuForImplementsClause(final JTextField tf) {
    JPopupMenu popup = SwingUtils.createPopupMenu(tf, "Implements");
    ActionListener actionListener = new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        String text = tf.getText();
        final String command = ev.getActionCommand();
        // Example: the command java.io.Serializable has its last dot at index 7, giving
        // Serializable. A name with no dot, or whose only dot is at index 0, is used whole.
        int idx = command.lastIndexOf(".");
        String newtext = (idx > 0) ? command.substring(idx + 1) : command;
        // The ", " separator matches the comma and space delimiters that ok() tokenizes on.
        tf.setText(text.equals("") ? newtext : text + ", " + newtext);
        // Add to the list only, so the import is stored by ok() and dropped by cancel().
        if (StringUtils.indexOf(lv_import.get(), command) < 0)
          lv_import.addItem(command);
      }
    };
    SwingUtils.addMenuItemsFromStringArray(StringUtils.parseArrayFromString(JediPrefs
        .getProperty("ContextMenu.Implements")), null, null, popup, actionListener);
    return popup;
  }

  private static String getSourceTypeName(Class type) {
    String suffix = "";
    while (type.isArray()) {
      suffix += "[]";
      type = type.getComponentType();
    }
    return type.getName() + suffix;
  }

  public JTextField getComponent_Extends() {
    return te_extends;
  }

  public JTextField getComponent_Implements() {
    return te_implements;
  }

  public HEditableList getComponent_Import() {
    return lv_import;
  }

  private JPanel getModifiersPanel() {
    JPanel p;
    GridBagConstraints gbc;
    p = new JPanel(new GridBagLayout());
    gbc = UIPreferences.getGridBagConstraints();
    // An inner class gets all six modifiers in two rows, a top-level class gets public, final and
    // abstract, and an interface gets only public. Each row ends with an empty panel of weightx
    // 1.0 that takes the spare width, so the buttons stay left-aligned at their preferred size.
    if (klasse.isInnerClass()) {
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_public, gbc);
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_protected, gbc);
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_private, gbc);
      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(new JPanel(), gbc);
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_final, gbc);
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_static, gbc);
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_abstract, gbc);
      gbc.gridx = 3;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(new JPanel(), gbc);
    }
    else if (klasse.isClass()) {
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_public, gbc);
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_final, gbc);
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_abstract, gbc);
      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(new JPanel(), gbc);
    }
    else {
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(tb_public, gbc);
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      p.add(new JPanel(), gbc);
    }
    return p;
  }

  /**
   * Rows: 0 modifiers, 1 extends, 2 implements for classes only, 3 imports and 4 debug level for
   * top-level types only. Rows that are left out stay empty and take no height in the
   * GridBagLayout.
   */
  protected JPanel getUserPanel() {
    JPanel p;
    GridBagConstraints gbc;
    p = new JPanel(new GridBagLayout());
    gbc = UIPreferences.getGridBagConstraints();
    /***************************************************************************
     * Some text fields...
     **************************************************************************/
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    p.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.Modifiers"), JLabel.LEFT), gbc);
    // Zero insets apply to the nested modifiers panel only. The later rows use fresh constraints
    // from gbc1, so this setting does not carry over to them.
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    p.add(getModifiersPanel(), gbc);
    GridBagConstraints gbc1 = UIPreferences.getGridBagConstraints();
    gbc1.gridx = 0;
    gbc1.gridy = 1;
    gbc1.gridwidth = 1;
    gbc1.gridheight = 1;
    gbc1.weightx = 0.0;
    gbc1.weighty = 0.0;
    gbc1.fill = GridBagConstraints.HORIZONTAL;
    p.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.Extends"), JLabel.LEFT), gbc1);
    gbc1.gridx = +1;
    gbc1.gridy = 1;
    gbc1.gridwidth = 1;
    gbc1.gridheight = 1;
    gbc1.weightx = 1.0;
    gbc1.weighty = 0.0;
    gbc1.fill = GridBagConstraints.HORIZONTAL;
    p.add(te_extends, gbc1);
    /***************************************************************************
     * Some more components...if this is a class
     **************************************************************************/
    if (klasse.isClass()) {
      gbc1.gridx = 0;
      gbc1.gridy = 2;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.weightx = 0.0;
      gbc1.weighty = 0.0;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      p.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.Implements"), JLabel.LEFT), gbc1);
      gbc1.gridx = +1;
      gbc1.gridy = 2;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.weightx = 1.0;
      gbc1.weighty = 0.0;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      p.add(te_implements, gbc1);
    }
    /***************************************************************************
     * Some more components...if this is no INNER class
     **************************************************************************/
    if (!klasse.isInnerClass()) {
      gbc1.gridx = 0;
      gbc1.gridy = 3;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.weightx = 0.0;
      gbc1.weighty = 0.0;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      p.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.Import"), JLabel.LEFT), gbc1);
      gbc1.gridx = +1;
      gbc1.gridy = 3;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.weightx = 1.0;
      // The import list is the only component with vertical weight, so it receives all extra
      // height of the frame.
      gbc1.weighty = 1.0;
      gbc1.fill = GridBagConstraints.BOTH;
      p.add(lv_import, gbc1);
      gbc1.gridx = 0;
      gbc1.gridy = 4;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.weightx = 0.0;
      gbc1.weighty = 0.0;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      p.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.DebugLevel"), JLabel.LEFT), gbc1);
      gbc1.gridx = +1;
      gbc1.gridy = 4;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.weightx = 1.0;
      gbc1.weighty = 0.0;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      p.add(debuglevel, gbc1);
    }
    return p;
  }

  /**
   * Writes the controls back first. The implements step then reads klasse.getImports() after they
   * were updated, so imports added in this same dialog already help resolve simple names.
   */
  protected void ok() {
    klasse.setAbstract(tb_abstract.isSelected());
    klasse.setFinal(tb_final.isSelected());
    klasse.setStatic(tb_static.isSelected());
    klasse.setPublic(tb_public.isSelected());
    klasse.setProtected(tb_protected.isSelected());
    klasse.setPrivate(tb_private.isSelected());
    klasse.setImplements(te_implements.getText());
    klasse.setExtends(te_extends.getText());
    if (!klasse.isInnerClass()) {
      klasse.setImports(lv_import.get());
      klasse.setDebugLevel(debuglevel.getSelectedIndex());
    }
    else {
      // An inner class shows no import list, yet entries picked from the implements popup still
      // land in it. Each entry is added to the class's imports if it is not yet there, and nothing
      // is removed.
      String[] listed = lv_import.get();
      for (int i = 0; i < listed.length; i++) {
        if (StringUtils.indexOf(klasse.getImports(), listed[i]) < 0)
          klasse.addImport(listed[i]);
      }
    }
    /*
     * Anhand der INTERFACES, die die Klasse nun implementiert, ermitteln,
     * welche Klassen oder Interfaces geladen werden müssen, und deren
     * Methoden der Klasse hinzufügen
     */
    {
      // Delimiters are comma and space, so "Runnable, java.io.Serializable" yields the tokens
      // Runnable and java.io.Serializable.
      StringTokenizer st = new StringTokenizer(klasse.getImplements(), ", ");
      ClassLoader loader = new JediClassLoader();
      while (st.hasMoreTokens()) {
        String s = st.nextToken();
        Class c = null;
        try {
          // A dotted name is loaded as given; if loading fails, the outer catch leaves c null and
          // the name is skipped.
          if (s.indexOf(".") != -1) {
            c = loader.loadClass(s);
          }
          else {
            // resolve the simple name via the class's imports
            String[] imports = klasse.getImports();
            // Tries the imports in order until one loads. An import ending in .Runnable is used as
            // it is, and java.util.* becomes java.util.Runnable. Other imports are passed over,
            // and a failed load moves on to the next import. A name matched by no import stays
            // unresolved.
            for (int i = 0; c == null && i < imports.length; i++) {
              try {
                String qualifiedName = null;
                if (imports[i].endsWith("." + s)) {
                  qualifiedName = imports[i];
                }
                else if (imports[i].endsWith(".*")) {
                  qualifiedName = imports[i].substring(0, imports[i].length() - 2) + "." + s;
                }
                if (qualifiedName != null)
                  c = loader.loadClass(qualifiedName);
              }
              catch(ClassNotFoundException ex) {
              }
            }
          }
        }
        catch(ClassNotFoundException ex) {
        }
        if (c != null) {
          // getDeclaredMethods returns only the type's own methods, not inherited ones.
          Method[] methods = c.getDeclaredMethods();
          String classmethods[] = klasse.getMethodList();
          boolean doit = true;
          // Offers nothing if any declared method name already exists in the class. Only names are
          // compared, so one matching overload is enough to skip the whole type.
          for (int j = 0; doit && j < methods.length; j++) {
            if (StringUtils.indexOf(classmethods, methods[j].getName()) >= 0) {
              doit = false;
            }
          }
          if (methods.length == 0)
            doit = false;
          if (doit) {
            // Nothing is copied unless the user confirms the question for this type.
            doit = JReqTools.showQuestion(this, Helper.GRS("ClassPropertiesFrame.Question1", s));
          }
          if (doit) {
            for (int j = 0; j < methods.length; j++) {
              Method m = methods[j];
              JediMethod meth = klasse.add(m.getName(), JediMethod.METHOD);
              if (meth != null) {
                int modifiers = m.getModifiers();
                meth.setPublic(Modifier.isPublic(modifiers));
                meth.setProtected(Modifier.isProtected(modifiers));
                meth.setPrivate(Modifier.isPrivate(modifiers));
                // Abstract and native are forced off whatever the source method declares; the
                // other modifiers are copied from reflection.
                meth.setAbstract(false);
                meth.setFinal(Modifier.isFinal(modifiers));
                meth.setStatic(Modifier.isStatic(modifiers));
                meth.setNative(false);
                meth.setSynchronized(Modifier.isSynchronized(modifiers));
                // Return, parameter and exception types are rendered as source text, with arrays
                // shown in [] form.
                meth.setResultType(getSourceTypeName(m.getReturnType()));
                meth.setParameters(JediUtils.convertClassArrayToArgumentString(m
                    .getParameterTypes(), true));
                meth.setThrows(JediUtils.convertClassArrayToArgumentString(m
                    .getExceptionTypes(), false));
                Jedi.getEditor().refreshMethod(meth);
              }
              else {
                // A null result from add reports an error for this method, and the loop continues
                // with the next one.
                JReqTools.showError(this, Helper.GRS("ClassPropertiesFrame.Error1"));
              }
            }
          }
        }
      }
    }
    // Runs whether or not any methods were added. The following hide goes through
    // setVisible(false) and so snapshots the preferences.
    Jedi.getEditor().classModified(klasse);
    setVisible(false);
  }

  /**
   * Showing reloads every control from the class, so the dialog always starts from the class's
   * current state. Hiding, reached from both ok() and cancel(), snapshots the application
   * preferences.
   */
  public void setVisible(boolean visible) {
    if (visible) {
      tb_abstract.setSelected(klasse.isAbstract());
      tb_final.setSelected(klasse.isFinal());
      tb_static.setSelected(klasse.isStatic());
      tb_public.setSelected(klasse.isPublic());
      tb_protected.setSelected(klasse.isProtected());
      tb_private.setSelected(klasse.isPrivate());
      te_implements.setText(klasse.getImplements());
      te_extends.setText(klasse.getExtends());
      lv_import.set(klasse.getImports());
      debuglevel.setSelectedIndex(klasse.getDebugLevel());
    }
    else {
      Jedi.getApplicationPreferences().snapshot();
    }
    super.setVisible(visible);
  }
}
