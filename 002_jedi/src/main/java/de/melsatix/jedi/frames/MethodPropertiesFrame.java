/*
 * A dialog for editing one JediMethod's modifiers, result type, parameter list and throws list.
 * Each time it is shown, setVisible(true) copies the method's current values into the controls.
 * ok() writes every control back to the method, tells the editor the method changed, and hides the
 * dialog. cancel() only hides it, so unsaved edits are dropped and replaced on the next show.
 * Action listeners on the toggle buttons keep the access modifiers exclusive and keep abstract
 * apart from the modifiers it cannot be combined with. Which controls appear depends on whether
 * the parent is a class and whether the entry is a method.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HEditableList;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class MethodPropertiesFrame extends OkCancelFrame {

  private static final boolean DEBUG = false;
    
  /**
   * The model being edited. It is read in setVisible(true) and getModifiersPanel, and written only
   * in ok().
   */
  private JediMethod method = null;  

  /**
   * These initial selections are only defaults. setVisible(true) overwrites every toggle from the
   * method before the dialog appears.
   */
  private JToggleButton tb_public = new JToggleButton("public", true);
  private JToggleButton tb_protected = new JToggleButton("protected", false);
  private JToggleButton tb_private = new JToggleButton("private", false);
  private JToggleButton tb_static = new JToggleButton("static", false);
  private JToggleButton tb_final = new JToggleButton("final", false);
  private JToggleButton tb_abstract = new JToggleButton("abstract", false);
  private JToggleButton tb_native = new JToggleButton("native", false);
  private JToggleButton tb_synchronized = new JToggleButton("synchronized", false);
  /**
   * Items come from the "ContextMenu.ResultType" preference, parsed into an array. The combo is
   * made editable in the constructor so any type name can be typed.
   */
  private JComboBox resultType = new JComboBox(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.ResultType")));
  private HEditableList parameters = new HEditableList();
  private HEditableList throwslist = new HEditableList();
  
  public MethodPropertiesFrame(JediMethod method) {
    // The placeholder title and message passed to the superclass are replaced at once by the
    // localized strings below.
    super("Title","Message");
    this.method = method;
    setTitle(Helper.GRS("MethodPropertiesFrame.Title"));
    setMessage(Helper.GRS("MethodPropertiesFrame.Message", method.getFullName()));
    // Method entries are titled with their own full name. Other entries are titled with the
    // parent's full name, a dot, the parent's name and "()". Either branch replaces the title set
    // just above.
    if (method.isMethod()) {
      setTitle(Helper.GRS("MethodPropertiesFrame.Title", method.getFullName()));
    }    
    else {
      setTitle(Helper.GRS("MethodPropertiesFrame.Title", method.getParent().getFullName() + '.' + method.getParent().getName() + "()"));
    }
    resultType.setEditable(true);
    
    // Each listener acts only when its button becomes selected. Clicking a selected access button
    // clears it without selecting another, so all three can end up off.
    tb_public.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (tb_public.isSelected()){ tb_protected.setSelected(false); tb_private.setSelected(false); }
      }
    });
    tb_protected.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (tb_protected.isSelected()){ tb_public.setSelected(false); tb_private.setSelected(false); }
      }
    });
    // Selecting private also clears abstract. This is the only access button that does so.
    tb_private.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (tb_private.isSelected()){ tb_protected.setSelected(false); tb_public.setSelected(false); tb_abstract.setSelected(false); }
      }
    });

    // Selecting abstract clears private, static, final, native and synchronized. The listeners
    // below clear abstract in turn, so the two groups never stay selected together through clicks.
    tb_abstract.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (tb_abstract.isSelected()){ tb_private.setSelected(false); tb_static.setSelected(false); tb_final.setSelected(false); tb_native.setSelected(false); tb_synchronized.setSelected(false); }
      }
    });
    // These listeners fire on user actions, not on setSelected. The values loaded in setVisible
    // are therefore shown as stored, even if they break these rules.
    tb_static.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (tb_static.isSelected()){ tb_abstract.setSelected(false); }
      }
    });
    tb_final.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (tb_final.isSelected()){ tb_abstract.setSelected(false);}
      }
    });
    tb_native.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (tb_native.isSelected()){ tb_abstract.setSelected(false); }
      }
    });
    tb_synchronized.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (tb_synchronized.isSelected()){ tb_abstract.setSelected(false); }
      }
    });
    // Both lists get right-click menus built from the "ContextMenu.Parameters" and
    // "ContextMenu.Throws" preferences.
    parameters.createPopupMenuFromStringArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Parameters")));
    throwslist.createPopupMenuFromStringArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Throws")));

    Jedi.addPrefs("MethodPropertiesFrame", this);
  }
  
  /**
   * Nothing is written to the method here. The next setVisible(true) reloads the controls from it,
   * which discards the edits.
   */
  protected void cancel() {
    setVisible(false);
  }
  
  /**
   * The component getters hand out the live controls, so changes made through them show up in this
   * dialog.
   */
  public HEditableList getComponent_Parameters() {
    return parameters;
  }

  public JComboBox getComponent_ResultType() {
    return resultType;
  }

  public HEditableList getComponent_ThrowsList() {
    return throwslist;
  }

  /**
   * Builds the grid of modifier buttons. Column 4 of each row holds an empty panel with weightx 1,
   * which takes the spare width and keeps the buttons packed to the left. Buttons left out of the
   * grid still keep their loaded state, and ok() writes that state back.
   */
  private JPanel getModifiersPanel() {
    GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
    JPanel modifiers = new JPanel(new GridBagLayout());
    // For a class parent, row 0 holds the access buttons. Row 1 holds static, final, native and
    // synchronized, but only for method entries.
    if (method.getParent().isClass()) { // normale Methoden-Modifiers setzen
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      modifiers.add(tb_public, constraints);
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      modifiers.add(tb_protected, constraints);
      constraints.gridx = 2;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      modifiers.add(tb_private, constraints);
      
      constraints.gridx = 3;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      // For non-method entries an empty panel fills column 3, so the filler still lands in column
      // 4.
      modifiers.add(method.isMethod() ? tb_abstract : (JPanel)new JPanel(), constraints);
      constraints.gridx = 4;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      modifiers.add(new JPanel(), constraints);
      if (method.isMethod()) {
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        modifiers.add(tb_static, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        modifiers.add(tb_final, constraints);
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        modifiers.add(tb_native, constraints);
        constraints.gridx = 3;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        modifiers.add(tb_synchronized, constraints);
        constraints.gridx = 4;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        modifiers.add(new JPanel(), constraints);
      }
    }
    else { // nur abstract bzw. public für interface-methoden-Modifiers
      // For a non-class parent, only public and abstract are shown, followed by a filler.
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      modifiers.add(tb_public, constraints);
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      modifiers.add(tb_abstract, constraints);      
      constraints.gridx = 2;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      modifiers.add(new JPanel(), constraints);
    }
    return modifiers;
  }
  
  
  /**
   * Column 0 holds the labels and column 1 the editors. Row 0 has the modifiers, row 1 the result
   * type (method entries only), row 2 the parameters and row 3 the throws list. The two lists have
   * weighty 1, so they share any extra height.
   */
  protected JPanel getUserPanel() {
    JPanel mainpanel = new JPanel(new GridBagLayout());
    
    GridBagConstraints constraints = UIPreferences.getGridBagConstraints();

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    mainpanel.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.Modifiers"), SwingConstants.LEFT), constraints);
    
    // Sets zero insets for the nested modifiers panel's cell, replacing whatever
    // getGridBagConstraints supplied.
    constraints.insets = new Insets(0,0,0,0);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    mainpanel.add(getModifiersPanel(), constraints);

    // A fresh constraints object, so the zero insets set above do not carry over to the remaining
    // rows.
    GridBagConstraints constraintsCenter = UIPreferences.getGridBagConstraints();
    if (method.isMethod()) {
      constraintsCenter.gridx = 0;
      constraintsCenter.gridy = 1;
      constraintsCenter.gridwidth = 1;
      constraintsCenter.gridheight = 1;
      constraintsCenter.weightx = 0;
      constraintsCenter.weighty = 0;
      constraintsCenter.fill = GridBagConstraints.HORIZONTAL;
      mainpanel.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.ResultType"), SwingConstants.LEFT), constraintsCenter);

      constraintsCenter.gridx = 1;
      constraintsCenter.gridy = 1;
      // A width of 5 lets the editor span the remaining grid columns.
      constraintsCenter.gridwidth = 5;
      constraintsCenter.gridheight = 1;
      constraintsCenter.weightx = 1;
      constraintsCenter.weighty = 0;
      constraintsCenter.fill = GridBagConstraints.HORIZONTAL;
      mainpanel.add(resultType, constraintsCenter);

    }
    constraintsCenter.gridx = 0;
    constraintsCenter.gridy = 2;
    constraintsCenter.gridwidth = 1;
    constraintsCenter.gridheight = 1;
    constraintsCenter.weightx = 0;
    constraintsCenter.weighty = 0;
    constraintsCenter.fill = GridBagConstraints.HORIZONTAL;
    mainpanel.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.Parameters"), SwingConstants.LEFT), constraintsCenter);
    
    constraintsCenter.gridx = 1;
    constraintsCenter.gridy = 2;
    constraintsCenter.gridwidth = 5;
    constraintsCenter.gridheight = 1;
    constraintsCenter.weightx = 1;
    constraintsCenter.weighty = 1;
    constraintsCenter.fill = GridBagConstraints.BOTH;
    mainpanel.add(parameters, constraintsCenter);

    constraintsCenter.gridx = 0;
    constraintsCenter.gridy = 3;
    constraintsCenter.gridwidth = 1;
    constraintsCenter.gridheight = 1;
    constraintsCenter.weightx = 0;
    constraintsCenter.weighty = 0;
    constraintsCenter.fill = GridBagConstraints.HORIZONTAL;
    mainpanel.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.ThrowsList"), SwingConstants.LEFT), constraintsCenter);

    constraintsCenter.gridx = 1;
    constraintsCenter.gridy = 3;
    constraintsCenter.gridwidth = 5;
    constraintsCenter.gridheight = 1;
    constraintsCenter.weightx = 1;
    constraintsCenter.weighty = 1;
    constraintsCenter.fill = GridBagConstraints.BOTH;
    mainpanel.add(throwslist, constraintsCenter);

    return mainpanel;
  }
  
  /**
   * Copies all eight toggles to the method as they stand, including any not shown in the grid.
   */
  protected void ok() {
    method.setPublic(tb_public.isSelected());
    method.setProtected(tb_protected.isSelected());
    method.setPrivate(tb_private.isSelected());
    method.setAbstract(tb_abstract.isSelected());
    method.setStatic(tb_static.isSelected());
    method.setFinal(tb_final.isSelected());
    method.setNative(tb_native.isSelected());
    method.setSynchronized(tb_synchronized.isSelected());
    // With the combo editable, the selected item is the typed text, cast to String.
    String result = (String)resultType.getSelectedItem();
    // An empty result type is stored as "void". For example, a cleared field is saved as "void".
    if (result.equals("")) result = "void";
    method.setResultType(result);
    method.setParameters(parameters.get());
    method.setThrows(throwslist.get());
    // The editor is notified only after every field is set, so it sees the complete new state.
    Jedi.getEditor().methodModified(method);
    setVisible(false);
  }
  
  /**
   * Showing always refreshes every control from the method first. Hiding, whether from ok() or
   * cancel(), takes a snapshot of the application preferences before the superclass hides the
   * frame.
   */
  public void setVisible(boolean visible) {
    if (visible) {
      tb_public.setSelected(method.isPublic());
      tb_protected.setSelected(method.isProtected());
      tb_private.setSelected(method.isPrivate());
      tb_abstract.setSelected(method.isAbstract());
      tb_static.setSelected(method.isStatic());
      tb_final.setSelected(method.isFinal());
      tb_native.setSelected(method.isNative());
      tb_synchronized.setSelected(method.isSynchronized());
      resultType.setSelectedItem(method.getResultType());
      parameters.set(method.getParameters());
      throwslist.set(method.getThrows());
    }
    else {
      Jedi.getApplicationPreferences().snapshot();
    }
    super.setVisible(visible);
  }

}
