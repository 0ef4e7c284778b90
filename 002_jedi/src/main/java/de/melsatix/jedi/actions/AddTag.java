/*
 * Swing action, labelled with its own tag text, that inserts that tag into the editor pane on a
 * new line followed by a tab, then gives focus back to the pane.
 */
package de.melsatix.jedi.actions;

import de.melsatix.swing.HEditorPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>AddTag</i> action inserts the tag <code>tag</code> into the
 * <code>editor</code>.
 */
public class AddTag extends AbstractAction {
    private static final boolean DEBUG = false;
    private String tag;
    private HEditorPane editor;

    public AddTag(String tag, HEditorPane editor) {
        super(tag);
        this.tag = tag;
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.insertText("\n" + tag + "\t");
        editor.requestFocus();
    }
}
