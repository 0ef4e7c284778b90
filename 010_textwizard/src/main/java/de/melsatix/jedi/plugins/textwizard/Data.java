/*
 * Loads named text snippets from a data file into a list shared by all instances, and inserts a
 * chosen snippet at the caret of the focused text component. Each entry is a text action: init
 * must fill the list before any entry is used, and actionPerformed inserts the entry's text. Every
 * newline in a snippet becomes a newline plus the leading whitespace of the caret's line, so
 * inserted lines keep that indentation.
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

// -----------------------------------------------------------------------------
//
//  TextWizard
//
//  A Jedi plugin for inserting often used text.
//
// -----------------------------------------------------------------------------
class Data extends TextAction {

  /**
   * Filled only by init, which appends, so each further init call adds the file's entries again.
   */
  static Vector<Data> entries = new Vector<Data>();

  String name;

  String text;

  public Data(String name, String text) {
    super("dummy-text-action");
    this.name = name;
    this.text = text;
  }

  public void actionPerformed(ActionEvent e) {
    JTextComponent editor = getFocusedComponent();
    if (editor == null) {
      JReqTools.showError(Jedi.getEditor(), TextWizard.GRS("Error.01"));
      return;
    }

    Document doc = editor.getDocument();
    if (doc == null) {
      JReqTools.showError(Jedi.getEditor(), TextWizard.GRS("Error.02"));
      return;
    }

    try {
      int pos = editor.getCaretPosition();
      StringBuffer sb = new StringBuffer(50);
      String buffer;
      // Walks backwards from the character before the caret to the previous newline or the
      // document start, collecting the current line up to the caret; with the caret at position 0
      // the line is empty.
      for (int i = pos - 1; i != -1; i--) {
        buffer = doc.getText(i, 1);
        if (buffer.equals("\n")) {
          break;
        }
        sb.insert(0, buffer);
      }
      String line = sb.toString();

      // keep the indentation of the current line after each inserted newline
      String f = "\n";
      // Example: for the line "    foo", f becomes "\n    ", so the snippet "a\nb\n" is inserted
      // as "a\n    b\n    ".
      int i = 0;
      while ((i < line.length())
          && (Character.isWhitespace(line.charAt(i)))) {
        f += line.charAt(i);
        i++;
      }
      doc.insertString(pos, replaceNewline(text, f), null);
    }
    catch (BadLocationException ex) {
      JReqTools.showException(Jedi.getEditor(), ex);
      return;
    }
  }

  public static void init(String filename) {
    FileAccess f = null;
    try {
      String data;
      f = new FileAccess(filename);

      while ((data = f.readLine()) != null) {
        // Comment and blank lines are skipped only between entries; the next other line becomes
        // the entry's name.
        if (data.trim().startsWith("#") || data.trim().length() == 0) {
          continue;
        }
        String name = data;
        String text = "";
        // Snippet lines are gathered up to a line starting with "--" or the end of file, each with
        // its "\n" restored; the separator line itself is consumed.
        while ((data = f.readLine()) != null && !data.startsWith("--")) {
          text += data + "\n";
        }
        entries.addElement(new Data(name, text));
      }
    }
    catch (FileNotFoundException e1) {
      System.err.println(
          "The plugin 'TextWizard' can't find its data file " +
          filename);
      return;
    }
    catch (IOException e) {
      System.err.println("The plugin 'TextWizard' caught an exception: " +
                                               e.getMessage());
      return;
    }
    finally {
      if (f != null) {
        try {
          f.close();
        }
        catch (Exception e) {
        }
      }
    }
  }

  /**
   * Copies source character by character, putting f in place of each '\n'.
   */
  public String replaceNewline(String source, String f) {
    String result = "";
    int len = source.length();
    for (int i = 0; i < len; i++) {
      char c = source.charAt(i);
      if (c == '\n') {
        result += f;
      }
      else {
        result += c;
      }
    }
    return result;
  }

  public String toString() {
    return name;
  }

}
// END: Data.java
