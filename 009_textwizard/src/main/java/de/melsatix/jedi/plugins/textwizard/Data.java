/*
 * Holds text snippets and inserts them at the caret of the focused text component, indenting each
 * inserted line like the line the caret is on. The static init reads name/text pairs from a data
 * file into a shared list, one Data per entry, each acting as a text action. When fired,
 * actionPerformed collects the characters before the caret back to the previous newline, keeps
 * their leading whitespace and inserts the text through replaceNewline.
 */
package de.melsatix.jedi.plugins.textwizard;

import de.melsatix.io.FileAccess;
import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

class Data extends TextAction {
    /**
     * Shared by every instance and only appended to, so each init call adds its entries after any
     * loaded earlier.
     */
    static Vector            entries = new Vector();

    String                   name;
    String                   text;

    public Data(String name, String text) {
        super("dummy-text-action");
        this.name = name;
        this.text = text;
    }

    public void actionPerformed(ActionEvent evt) {
        JTextComponent editor;
        /* Get the focused text component. */
        editor = getFocusedComponent();
        if (editor == null) {
            JReqTools.showError(Jedi.getEditor(), TextWizard.GRS("Error.01"));
            return;
        }

        // get document
        Document doc = editor.getDocument();

        if (doc == null) {
            JReqTools.showError(Jedi.getEditor(), TextWizard.GRS("Error.02"));
            return;
        } else {
            try {
                // caret position
                int pos = editor.getCaretPosition();

                // get current line
                StringBuffer line = new StringBuffer(50);
                // Walks backwards from the character before the caret until a newline or the
                // document start; at caret 0 the line stays empty.
                for (int i = pos - 1; i != -1; i--) {
                    String s = doc.getText(i, 1);
                    // Iterate backwards to the first newline
                    if (s.equals("\n")) {
                        break;
                    } else {
                        // Push every character in Buffer
                        line.insert(0, s);
                    }
                }

                // extract indent
                String indent = "\n";
                String lineString = line.toString();
                for (int i = 0; i < lineString.length(); i++) {
                    // Only whitespace before the caret counts, so a caret inside the indent yields
                    // a shorter indent.
                    if (Character.isWhitespace(lineString.charAt(i))) {
                        indent += lineString.charAt(i);
                    } else {
                        break;
                    }
                }

                doc.insertString(pos, replaceNewline(text, indent), null);
            } catch (BadLocationException bl) {
                JReqTools.showException(Jedi.getEditor(), bl);
            }
        }
    }

    public static void init(String datafile) {
        FileAccess in = null;
        try {
            in = new FileAccess(datafile);
            String line;
            String name;
            String text;
            while ((line = in.readLine()) != null) {
                // ignore comments and empty lines
                if (line.trim().startsWith("#") || line.trim().length() == 0)
                    continue;
                // The raw line, untrimmed, becomes the menu label.
                name = line;
                text = "";
                // Collects the lines up to a line starting with "--" or the end of the file; "#"
                // lines in here are kept as text.
                while ((line = in.readLine()) != null
                        && !line.startsWith("--")) {
                    text += line + "\n";
                }
                // An entry is added even with empty text or when the file ends without a closing
                // "--".
                entries.addElement(new Data(name, text));
            }
        } catch (FileNotFoundException e) {
            System.err.println("The plugin 'TextWizard' can't find its data file " + datafile);
        } catch (IOException e) {
            System.err.println("The plugin 'TextWizard' caught an exception: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // replaces newlines in text
    public String replaceNewline(String text, String ws) {
        String returnstring = "";
        char c;
        // Builds the result one character at a time, so every newline, including a trailing one,
        // gets the indent.
        for (int i = 0, j = text.length(); i < j; i++) {
            c = text.charAt(i);
            if (c == '\n')
                returnstring += ws;
            else
                returnstring += c;
        }
        return returnstring;
    }

    public String toString() {
        return name;
    }
}
