/*
 * Each Data is a text action that holds one labelled text fragment, and the static entries list
 * holds all fragments read by init. Callers must run init before reading entries, because init
 * empties the list and then refills it from the file. When an action fires, actionPerformed
 * inserts its fragment at the caret of the focused text component. Each newline in the fragment is
 * replaced by a newline plus the leading whitespace of the caret's line, so inserted lines line up
 * with it.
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

import org.apache.log4j.Logger;

class Data
  extends TextAction
{
  private static final Logger LOGGER = Logger
     .getLogger("de.melsatix.jedi.plugins.textwizard.Data");
  String name;
  String text;
  /**
   * Shared by all instances and rebuilt in place by every init call, so it is empty while a file
   * is being read and when the file cannot be opened.
   */
  static Vector<Data> entries = new Vector<Data>();

  public Data(final String name, final String text)
  {
    // The action gets a fixed internal name; the fragment's label is kept in name and returned by
    // toString.
    super("dummy-text-action");
    this.name = name;
    this.text = text;
  }

  @Override
  public void actionPerformed(final ActionEvent e)
  {
    // determine the TextComponent where to perform the action
    final JTextComponent component = getFocusedComponent();
    if (component == null)
    {
      JReqTools.showError(Jedi.getEditor(), TextWizard.GRS("Error.01"));
      return;
    }

    // insert the text at the current cursor position
    final Document doc = component.getDocument();
    if (doc == null)
    {
      JReqTools.showError(Jedi.getEditor(), TextWizard.GRS("Error.02"));
      return;
    }
    try
    {
      final int caretPosition = component.getCaretPosition();
      // determine the only-whitespace line prefix
      final StringBuffer sb = new StringBuffer(50);
      // Walks backwards from the character before the caret to the previous newline or the
      // document start, collecting the caret line's text left of the caret; at caret 0 the loop
      // does not run.
      for (int i = caretPosition - 1; i != -1; i--)
      {
        final String c = doc.getText(i, 1);
        if (c.equals("\n"))
        {
          break;
        }
        sb.insert(0, c);
      }
      final String line = sb.toString();
      // The prefix starts with a newline so each replaced line break is kept and indentation is
      // added after it: for the line "\tx" the prefix is "\n\t", and the fragment "a\nb\n" is
      // inserted as "a\n\tb\n\t".
      String whitespacePrefix = "\n";
      for (int i = 0; i < line.length(); i++)
      {
        final char charAt = line.charAt(i);
        if (Character.isWhitespace(charAt))
        {
          whitespacePrefix += charAt;
        }
        else
        {
          break;
        }
      }
      doc.insertString(caretPosition, replaceNewline(text, whitespacePrefix),
                       null);
    }
    catch (final BadLocationException ex)
    {
      JReqTools.showException(Jedi.getEditor(), ex);
    }
  }

  public static void init(final String filename)
  {
    entries.clear();
    try
    {
      final FileAccess file = new FileAccess(filename);
      try
      {
        // Each record is a label line followed by text lines up to a line starting with "--" or
        // the end of the file; each text line gets "\n" appended, and a label on the last line
        // yields an empty fragment.
        while (true)
        {
          final String name = file.readLine();
          if (name == null)
          {
            break;
          }
          // Comment and blank lines are skipped only where a label is expected; inside a fragment
          // they are kept as text.
          if (name.trim().startsWith("#") || (name.trim().length() == 0))
          {
            continue;
          }
          String text = "";
          while (true)
          {
            final String line = file.readLine();
            if ((line == null) || line.startsWith("--"))
            {
              break;
            }
            text += line + "\n";
          }
          final Data data = new Data(name, text);
          entries.addElement(data);
        }
      }
      finally
      {
        // Closes the file even when a read throws, before the outer catch reports the error.
        file.close();
      }
    }
    catch (final FileNotFoundException e)
    {
      System.err.println("The plugin 'TextWizard' can't find its data file "
                         + filename);
    }
    catch (final IOException e)
    {
      System.err.println("The plugin 'TextWizard' caught an exception: "
                         + e.getMessage());
    }
  }

  /**
   * Copies text one character at a time, putting replaceNewlineWith in place of each '\n'; text
   * without newlines comes back unchanged.
   */
  public String replaceNewline(final String text, final String replaceNewlineWith)
  {
    String textWithPrefix = "";
    for (int i = 0, l = text.length(); i < l; ++i)
    {
      final char c = text.charAt(i);
      if (c == '\n')
      {
        textWithPrefix += replaceNewlineWith;
      }
      else
      {
        textWithPrefix += c;
      }
    }
    return textWithPrefix;
  }

  @Override
  public String toString()
  {
    return name;
  }
}
