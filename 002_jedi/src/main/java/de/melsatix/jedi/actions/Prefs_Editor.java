package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.dialogs.EditorPrefsRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * Class Prefs_Editor manages all settings relating to the editor panes.
 */
public class Prefs_Editor extends AbstractAction {

  private static final boolean DEBUG = false;

  /**
   * A cached copy of the prefs dialog to avoid multiple instantiations of same.
   */
  private EditorPrefsRequester dialog = null;

  /**
   * Hashtable containing keystroke/action mappings used during an
   * editor session.
   * @see EditorPrefsRequester#getKeyStrokeHashtable() getKeyStrokeHashtable() of EditorPrefsRequester()
   */
  private static final Hashtable keystrokes = new Hashtable();

  /**
   * Class constructor.
   */
  public Prefs_Editor() {
    super("jedi-prefs-editor");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("Prefs.Editor.Description"));
    JediPrefs.putDefaultProperty("Editor.TwoTabsForClass", "true");
    JediPrefs.putDefaultProperty("Editor.TwoTabsForMethod", "true");
    // The same Hashtable instance stays registered for the whole session, which is why it is only
    // ever cleared and refilled.
    Jedi.addPrefs("Prefs.Editor.KeyStrokes", keystrokes);
  }

  /**
   * Invoke the editor preferences dialog
   * @param event Reference to the action event
   */
  public void actionPerformed(ActionEvent event) {
    if (dialog == null) {
      dialog = new EditorPrefsRequester();
      Jedi.addPrefs("Prefs.Editor.Dialog", dialog);
    }
    if (dialog.request(Jedi.getEditor()) != 0) return;
    // Clear before putAll so keystrokes removed in the dialog disappear too.
    keystrokes.clear();
    keystrokes.putAll(dialog.getKeyStrokeHashtable());
    setPrefs();
    if (keystrokes.isEmpty() && Jedi.getEditor() != null) {
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_MethodBody());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_MethodJavaDoc());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_ClassVariables());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_ClassJavaDoc());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_PackageResources());
    }
    // Settings are applied first; the restart notice is only shown afterwards.
    if (dialog.isRestartNeccessary() == true) JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Common.Message1"));
  }

  /**
   * Sets the cached keystrokes from the hashtable for the passed editor
   * (method / javadoc / variables)
   */
  private final static void setKeyStrokesForEditor(HEditorPane pane) {
    if (pane == null) return;
    Keymap map = pane.getKeymap();
    // All existing bindings in this pane's keymap are dropped, so only keystrokes from the table
    // remain bound.
    map.removeBindings();
    Enumeration keys = keystrokes.keys();
    while (keys.hasMoreElements()) {
      KeyStroke ks = (KeyStroke)keys.nextElement();
      Action action = pane.getAction((String)keystrokes.get(ks));
      // An action name the pane does not know is logged and skipped, leaving that keystroke
      // unbound.
      if (action == null) {
        System.err.println("Prefs_Editor.setKeyStrokesForEditor(): cannot set action '"+
                           keystrokes.get(ks)+
                           "' for editor "+
                           pane.getClass().getName());
        continue;
      }
      map.addActionForKeyStroke(ks, action);
    }
  }

  /**
   * Set the user specified preferences to the editor.
   * @see #setKeyStrokesForEditor(HEditorPane) setKeyStrokesForEditor() of Prefs_Editor
   */
  public final static void setPrefs() {
    // Default tab width is 8; a non-numeric value throws NumberFormatException.
    HEditorPane.setDefaultTabSize(Integer.parseInt(JediPrefs.getProperty("Editor.Tabwidth", "8")));
    // Set font
    Boolean different_font = Boolean.valueOf(JediPrefs.getProperty("Editor.UseDifferentFont", "false").equals("true"));
    // A custom font is used only when UseDifferentFont is exactly "true"; otherwise the UI font
    // applies.
    HEditorPane.setDefaultFont((different_font.booleanValue() ?
                                SwingUtils.createFontFromString(JediPrefs.getProperty("Editor.Font", "Serif/12")) :
                                UIPreferences.getFont()));
    // Set keystrokes for all editors
    if (keystrokes.size() > 0 && Jedi.getEditor() != null) {
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_MethodBody());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_MethodJavaDoc());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_ClassVariables());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_ClassJavaDoc());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_PackageResources());
    }
  }

}
