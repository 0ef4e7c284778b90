package de.melsatix.swing;

import de.melsatix.swing.text.UndoableDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;

/**
 * Diese Klasse implementiert ein um Popup-Menue und Undo/Redo-Feature
 * erweitertees JTextField
 */
public class HTextField extends JTextField {
  private static final boolean DEBUG = false;

  // My own popup menu
  private JPopupMenu popupmenu = null;
  /**
   * Kept so setEditable and setEnabled can detach and reattach the popup listener.
   */
  private MouseListener mouselistener = null;

  /**
   * Every constructor ends in init, so each field gets the undo document and the popup menu.
   */
  public HTextField() {
    super();
    init();
  }

  public HTextField(String text) {
    super(text);
    init();
  }

  public HTextField(String text, int len) {
    super(text,len);
    init();
  }

  /** Sucht sich diejenige Action, die &uuml;ber <code>aName</code> definiert
   *  ist. Die Funktion sollte mit den Namen der in der Klasse
   *  <code>DefaultEditorKit</code> definierten Aktionen klar kommen.
   *  @param aName Name der gesuchten Action
   *  @return Action oder <code>null</code>, falls die Action nicht gefunden
   *  wurde
   */
  public Action getAction(String aName) {
    Action[] actions = getActions();
    for(int i=0; i<actions.length; i++) {
      if(actions[i].getValue(Action.NAME).equals(aName)) {
        return actions[i];
      }
    }
    return null;  // Falls nichts passendes gefunden wurde
  }

  /** Ermittelt das in diesem Textfeld benutzte Popup-Menu. */
  public JPopupMenu getJPopupMenu() {
    return popupmenu;
  }

  /** Ermittelt die KeyStroke, welche mit dem in der InputMap definierten Action-Namen
   *  ist diesem Textfeld zuz&uuml;ordnen ist.<br>
   *  Diese Funktion AUSSCHLIE&szlig;LICH mit dem in der Klasse <code>DefaultEditorKit</code>
   *  definierten Konstanten verwenden! Andere Classen sollten das nicht. Genauso darf nicht
   *  darauf vertraut werden, da&szlig; die unter diesem Namen gefundene KeyStroke tats&auml;chlich
   *  ausgef&uuml;hrt wird, da die Anwendung die Action-Zuweisungen explizit &uuml;berschreiben kann.
   *  @return <code>null</code>, falls keine KeyStroke gefunden wurde.
   *  @see javax.swing.text.DefaultEditorKit
   */
  public KeyStroke getKeyStrokeForAction(String aActionname) {
    // Das Suchen in der InputMap ist schlecht, da in der leider nur der String drin steht
    // und keine Action. Alternativ muss also die ActionMap fuer das Setzen der Action
    // herhalten.
    InputMap InputMap = (InputMap)UIManager.get("TextField.focusInputMap");
    // This reads the look-and-feel default text field map, not this component's own input map.
    // Bindings changed on this instance are not reflected, and null means the look and feel
    // defines none.
    if(InputMap == null) {
      return null;
    }
    KeyStroke keystroke = null;
    KeyStroke zweite = null;
    // allKeys also includes parent maps, in unspecified order; which match counts as first depends
    // on it.
    KeyStroke[] keystrokes = InputMap.allKeys();
    // Suchen solange bis erste Stroke gefunden ist. Diese nehmen wir dann
    // dummerweise, denn es kann mehrere Shortcuts geben, aber wir muessen
    // uns bei der ersten Stroke festlegen. Fuer diesen Zweck ist diese
    // Methode aber ausreichend.
    for(int i=0; i<keystrokes.length; i++) {
      String found = (String)InputMap.get(keystrokes[i]);
      if(keystroke == null && found != null && found.equals(aActionname)) {
        keystroke = keystrokes[i];
      }
      else if(zweite == null && found != null && found.equals(aActionname)) {
        zweite = keystrokes[i];
      }
      // Die weiteren Treffer ignorieren wir...
    }
    // Hat der erste Treffer keine Modifier, wird der zweite Treffer bevorzugt.
    if(keystroke != null && zweite != null && keystroke.getModifiers() == 0) {
      keystroke = zweite;
    }
    return keystroke;
  }

  /**
   * The undo document is installed before anything else, so all later edits are recorded by it.
   */
  private void init() {
    UndoableDocument undoabledocument = new UndoableDocument();
    undoabledocument.setText(getText());
    setDocument(undoabledocument);

    // KeyListener für "undo" und "redo" erzeugen
    KeyListener keylistener = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // undo Plattform-unabhaengig via Control-Z ausloesen.
        if(e.getKeyCode() == KeyEvent.VK_Z && e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
          undo();
        }
        // redo Plattform-unabhaengig via Control-Shift-Z ausloesen.
        else if(e.getKeyCode() == KeyEvent.VK_Z && e.getModifiersEx() == (KeyEvent.CTRL_DOWN_MASK + KeyEvent.SHIFT_DOWN_MASK)) {
          redo();
        }
      }
    };
    this.addKeyListener(keylistener);

    // Popup-Menu zusammenbauen
    popupmenu = new JPopupMenu(Helper.GRS("HTextField.PopupMenu.Title"));
    mouselistener = SwingUtils.createMouseListenerForPopupMenu(this, popupmenu);
    this.addMouseListener(mouselistener);

    JMenuItem item = null;
    item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Undo"),HIconFactory.getMenuIcon("undo")));
    item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { undo(); } });
    item.setAccelerator(KeyStroke.getKeyStroke("control Z"));
    item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Redo"),HIconFactory.getMenuIcon("redo")));
    item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { redo(); } });
    item.setAccelerator(KeyStroke.getKeyStroke("control shift Z"));
    popupmenu.addSeparator();
    item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Cut"),HIconFactory.getMenuIcon("cut")));
    // If no action has this name, getAction returns null. Swing ignores a null listener, and the
    // accelerator stays unset.
    item.addActionListener(getAction(DefaultEditorKit.cutAction));
    item.setAccelerator(getKeyStrokeForAction(DefaultEditorKit.cutAction));
    item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Copy"),HIconFactory.getMenuIcon("copy")));
    item.addActionListener(getAction(DefaultEditorKit.copyAction));
    item.setAccelerator(getKeyStrokeForAction(DefaultEditorKit.copyAction));
    item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Paste"),HIconFactory.getMenuIcon("paste")));
    item.addActionListener(getAction(DefaultEditorKit.pasteAction));
    item.setAccelerator(getKeyStrokeForAction(DefaultEditorKit.pasteAction));
    item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Delete"),HIconFactory.getMenuIcon("editshred")));
    // This clears the entire text, not only the selection.
    item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { setText(""); } });
    popupmenu.addSeparator();
    item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.SelectAll"),HIconFactory.getMenuIcon("frame_edit")));
    item.addActionListener(getAction(DefaultEditorKit.selectAllAction));
    item.setAccelerator(getKeyStrokeForAction(DefaultEditorKit.selectAllAction));
  }

  /**
   * It beeps when nothing can be redone. Exceptions, including a ClassCastException for a replaced
   * document, are printed only.
   */
  public void redo() {
    try {
      UndoableDocument doc = (UndoableDocument)getDocument();
      if(doc.canRedo()) {
        doc.redo();
      }
      else {
        SwingUtils.beep();
      }
    } catch (Exception ex) { System.err.println(ex); }
  }

  /** Registriert den internen MouseListener f&uuml;r das Popup-Menu,
   *  sofern es editierbar ist.
   */
  public void setEditable(boolean editable) {
    // Removing first prevents a duplicate registration on repeated calls. mouselistener is null
    // until init has run.
    if(editable) {
      if(mouselistener != null) {
        removeMouseListener(mouselistener);
        addMouseListener(mouselistener);
      }
    }
    else {
      if(mouselistener != null) {
        removeMouseListener(mouselistener);
      }
    }
    super.setEditable(editable);
  }

  /** Entfernt den MouseListener f&uuml;r das Popup-Menu, sofern es
   *  disabled ist.
   */
  public void setEnabled(boolean enabled) {
    // Same remove-then-add pattern as setEditable.
    if(enabled) {
      if(mouselistener != null) {
        removeMouseListener(mouselistener);
        addMouseListener(mouselistener);
      }
    }
    else {
      if(mouselistener != null) {
        removeMouseListener(mouselistener);
      }
    }
    super.setEnabled(enabled);
  }

  /**
   * It beeps when the undo history is empty; failures are printed, not thrown.
   */
  public void undo() {
    try {
      UndoableDocument doc = (UndoableDocument)getDocument();
      if(doc.canUndo()) {
        doc.undo();
      }
      else {
        SwingUtils.beep();
      }
    } catch (Exception ex) { System.err.println(ex); }
  }
}
