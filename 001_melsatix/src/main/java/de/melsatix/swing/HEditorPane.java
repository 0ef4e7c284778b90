package de.melsatix.swing;

import de.melsatix.swing.text.UndoableDocument;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.WrappedPlainView;

/**
 * A plain text editor pane whose documents are UndoableDocuments. Ctrl-Z and Ctrl-Shift-Z undo and
 * redo on whatever document is shown; a popup menu offers undo, redo, cut, copy and paste.
 * Further actions (e.g. the application's) are added with {@link #addActions}; they are found by
 * {@link #getAction} and listed by {@link #getActions} beside the editor kit's actions, so they
 * can be bound to keys in the pane's own keymap. Tab size and font are set for all panes at once
 * through the static setters.
 */
public class HEditorPane extends JEditorPane {
  private static volatile int defaulttabsize = 8;
  private static volatile Font defaultfont = null;
  /** All living panes, so the static setters reach them; held weakly. */
  private static final Map<HEditorPane, Object> panes = new WeakHashMap<HEditorPane, Object>();

  private final Vector<Action> addedactions = new Vector<Action>();
  private final JPopupMenu popupmenu = new JPopupMenu();
  private final Action undoaction;
  private final Action redoaction;
  private final Action cutaction;
  private final Action copyaction;
  private final Action pasteaction;

  public HEditorPane() {
    super();
    undoaction = new PaneAction(Helper.GRS("HEditorPane.Undo"), HIconFactory.getMenuIcon("undo")) {
      public void actionPerformed(ActionEvent e) {
        undo();
      }
    };
    redoaction = new PaneAction(Helper.GRS("HEditorPane.Redo"), HIconFactory.getMenuIcon("redo")) {
      public void actionPerformed(ActionEvent e) {
        redo();
      }
    };
    cutaction = new PaneAction(Helper.GRS("HEditorPane.Cut"), HIconFactory.getMenuIcon("cut")) {
      public void actionPerformed(ActionEvent e) {
        cut();
      }
    };
    copyaction = new PaneAction(Helper.GRS("HEditorPane.Copy"), HIconFactory.getMenuIcon("copy")) {
      public void actionPerformed(ActionEvent e) {
        copy();
      }
    };
    pasteaction = new PaneAction(Helper.GRS("HEditorPane.Paste"), HIconFactory.getMenuIcon("paste")) {
      public void actionPerformed(ActionEvent e) {
        paste();
      }
    };

    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_Z && e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
          undo();
          e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_Z
                 && e.getModifiersEx() == (KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK)) {
          redo();
          e.consume();
        }
      }
    });

    JMenuItem item = popupmenu.add(undoaction);
    item.setAccelerator(javax.swing.KeyStroke.getKeyStroke("control Z"));
    item = popupmenu.add(redoaction);
    item.setAccelerator(javax.swing.KeyStroke.getKeyStroke("control shift Z"));
    popupmenu.addSeparator();
    popupmenu.add(cutaction);
    popupmenu.add(copyaction);
    popupmenu.add(pasteaction);
    addMouseListener(SwingUtils.createMouseListenerForPopupMenu(this, popupmenu));

    if (defaultfont != null) {
      setFont(defaultfont);
    }
    synchronized (panes) {
      panes.put(this, null);
    }
  }

  /** Appends the actions. */
  public void addActions(Action[] actions) {
    for (int i = 0; i < actions.length; i++) {
      addedactions.addElement(actions[i]);
    }
  }

  /**
   * The default editor kit makes UndoableDocuments and wraps long lines.
   */
  protected EditorKit createDefaultEditorKit() {
    return new UndoableEditorKit();
  }

  /**
   * @return a new tool bar holding this pane's default buttons (undo, redo, cut, copy, paste),
   * followed by a separator
   */
  public HToolBar createDefaultToolBar() {
    HToolBar toolbar = new HToolBar();
    toolbar.add(undoaction, (Icon)undoaction.getValue(Action.SMALL_ICON));
    toolbar.add(redoaction, (Icon)redoaction.getValue(Action.SMALL_ICON));
    toolbar.addSeparator();
    toolbar.add(cutaction, (Icon)cutaction.getValue(Action.SMALL_ICON));
    toolbar.add(copyaction, (Icon)copyaction.getValue(Action.SMALL_ICON));
    toolbar.add(pasteaction, (Icon)pasteaction.getValue(Action.SMALL_ICON));
    toolbar.addSeparator();
    return toolbar;
  }

  /** @return the first action of {@link #getActions} with this NAME, or null */
  public Action getAction(String name) {
    Action[] actions = getActions();
    for (int i = 0; i < actions.length; i++) {
      if (name.equals(actions[i].getValue(Action.NAME))) {
        return actions[i];
      }
    }
    return null;
  }

  /** @return the editor kit's actions followed by the added ones */
  public Action[] getActions() {
    Action[] kitactions = super.getActions();
    // The look and feel asks for the actions while the super constructor runs.
    if (addedactions == null) {
      return kitactions;
    }
    Action[] result = new Action[kitactions.length + addedactions.size()];
    System.arraycopy(kitactions, 0, result, 0, kitactions.length);
    for (int i = 0; i < addedactions.size(); i++) {
      result[kitactions.length + i] = addedactions.elementAt(i);
    }
    return result;
  }

  public JPopupMenu getJPopupMenu() {
    return popupmenu;
  }

  /** @return a copy of the set of panes not yet collected */
  private static List<HEditorPane> livingPanes() {
    synchronized (panes) {
      return new ArrayList<HEditorPane>(panes.keySet());
    }
  }

  /** Inserts the text at the caret, replacing the selection. */
  public void insertText(String text) {
    replaceSelection(text);
  }

  /** Redoes on the shown document; beeps if it cannot. */
  public void redo() {
    Document doc = getDocument();
    if (isEditable() && isEnabled() && doc instanceof UndoableDocument
        && ((UndoableDocument)doc).canRedo()) {
      ((UndoableDocument)doc).redo();
    }
    else {
      SwingUtils.beep();
    }
  }

  /** Sets the font of all existing and future panes. */
  public static void setDefaultFont(Font f) {
    defaultfont = f;
    Iterator<HEditorPane> it = livingPanes().iterator();
    while (it.hasNext()) {
      it.next().setFont(f);
    }
  }

  /** Sets the tab size of all existing and future panes (in characters). */
  public static void setDefaultTabSize(int n) {
    defaulttabsize = n;
    Iterator<HEditorPane> it = livingPanes().iterator();
    while (it.hasNext()) {
      HEditorPane pane = it.next();
      pane.getDocument().putProperty(PlainDocument.tabSizeAttribute, Integer.valueOf(n));
      pane.revalidate();
      pane.repaint();
    }
  }

  /**
   * The tab size is a property of the document, so it is set again on every document shown.
   * This also runs while the super constructor installs the first document.
   */
  public void setDocument(Document d) {
    d.putProperty(PlainDocument.tabSizeAttribute, Integer.valueOf(defaulttabsize));
    super.setDocument(d);
  }

  /** Undoes on the shown document; beeps if it cannot (also in a read-only pane). */
  public void undo() {
    Document doc = getDocument();
    if (isEditable() && isEnabled() && doc instanceof UndoableDocument
        && ((UndoableDocument)doc).canUndo()) {
      ((UndoableDocument)doc).undo();
    }
    else {
      SwingUtils.beep();
    }
  }

  /**
   * The look and feel installs a keymap shared by all editor panes. Each pane gets its own child
   * of it, so that changing one pane's bindings (Prefs_Editor removes and sets them) leaves the
   * others alone.
   */
  public void updateUI() {
    super.updateUI();
    setKeymap(JTextComponent.addKeymap(null, getKeymap()));
  }

  /** Base of the pane's own undo, redo, cut, copy and paste actions. */
  private abstract static class PaneAction extends AbstractAction {
    PaneAction(String name, Icon icon) {
      super(name, icon);
      putValue(SHORT_DESCRIPTION, name);
    }
  }

  /** Plain text, wrapped lines, UndoableDocuments. */
  static class UndoableEditorKit extends DefaultEditorKit implements ViewFactory {
    public View create(Element elem) {
      return new WrappedPlainView(elem);
    }

    public Document createDefaultDocument() {
      return new UndoableDocument();
    }

    public ViewFactory getViewFactory() {
      return this;
    }
  }
}
