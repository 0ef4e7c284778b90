/*
 * Adds an incremental search field to the editor: a panel with an icon label and a text field
 * whose edits search the editor's document forward from a remembered start offset and select the
 * first match. The field listens to its own document, its Enter action and its focus. Gaining or
 * losing focus records the editor caret as the start offset, and Enter moves the start to the
 * caret so the next search continues past the current match. Insertions and Enter beep when
 * nothing matches; removals and attribute changes search silently.
 */
package de.melsatix.jedi.plugins.incrementalsearch;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPlugin;
import de.melsatix.jreqtools.JReqTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class IncrementalSearch
  implements JediPlugin, Icon, DocumentListener, ActionListener, FocusListener {

  static final ResourceBundle resources =
    ResourceBundle.getBundle("de.melsatix.jedi.plugins.incrementalsearch.resources.incrementalsearch");
  JTextField searchText;
  JPanel fullPanel = new JPanel();
  /**
   * Offset in the editor document where searching begins; -1 until focus or Enter sets it from the
   * caret.
   */
  int startPos;

  public IncrementalSearch() {
    fullPanel.setLayout(new BorderLayout());
    searchText = new JTextField(10);
    searchText.getDocument().addDocumentListener(this);
    searchText.addActionListener(this);
    searchText.addFocusListener(this);
    // Tab from the search field moves focus straight to the editor.
    searchText.setNextFocusableComponent(Jedi.getEditor().getEditor());
    startPos = -1;
    ImageIcon isearchIcon = getIcon("isearch.gif");
    JLabel l = new JLabel(isearchIcon);
    fullPanel.add(BorderLayout.WEST, l);
    fullPanel.add(BorderLayout.CENTER, searchText);
  }

  //----------------------------------------------------------------------------
  // For getting strings from the resource file
  //----------------------------------------------------------------------------
  static String GRS(String key) {
    // Never throws for a missing key: it logs the key and returns a visible "MISSING RESOURCE"
    // marker instead.
    String returnValue;
    try {
      returnValue = resources.getString(key);
    } catch (java.util.MissingResourceException mre) {
      System.err.println(mre.getLocalizedMessage() + ": '" + key + "'");
      returnValue = "MISSING RESOURCE: " + key;
    }
    return returnValue;
  }

  static String GRS(String key, String param) {
    String value = GRS(key);
    try {
      // The single parameter fills {0} in the pattern; if formatting fails, the raw pattern is
      // returned.
      value = MessageFormat.format(value, param);
    } catch (Exception e) {
      System.err.println(e);
    }
    return value;
  }

  public void actionPerformed(ActionEvent e) {
    // After a match the caret sits at the selection end, so repeated Enter finds the next
    // occurrence.
    startPos = ((JEditorPane)Jedi.getEditor().getEditor()).getCaretPosition();
    findKey(true);
  }

  public void changedUpdate(DocumentEvent e) {
    findKey(false);
  }

  public void editPrefs() {}

  public void execute() {
    searchText.requestFocus();
  }

  protected void findKey(boolean emitBeep) {
    JEditorPane ed = (JEditorPane)Jedi.getEditor().getEditor();
    Document doc = ed.getDocument();
    int index = -1;
    try {
      // Only text from startPos to the end is searched: with startPos 10 and a match at index 3,
      // the selection runs from 13 to 13 plus the key length. An empty key matches at index 0 and
      // selects nothing.
      String currentText = doc.getText(startPos, doc.getLength() - startPos);
      index = currentText.indexOf(searchText.getText());
      if ((index == -1) && emitBeep) {
        fullPanel.getToolkit().beep();
      } else if (index != -1) {
        ed.select(startPos + index, startPos + index + searchText.getText().length());
      }
    } catch (BadLocationException e) {
      // Raised when startPos lies outside the document, for example while it is still -1.
      JReqTools.showError(Jedi.getEditor(), GRS("Error.01"));
    }
  }

  public void focusGained(FocusEvent e) {
    startPos = ((JEditorPane)Jedi.getEditor().getEditor()).getCaretPosition();
  }

  public void focusLost(FocusEvent e) {
    startPos = ((JEditorPane)Jedi.getEditor().getEditor()).getCaretPosition();
    // Clearing fires removeUpdate, which with an empty key selects the empty range at startPos and
    // so drops the match highlight.
    searchText.setText("");
  }

  public String getAuthor() {
    return "Sample Author <author@mail.example>";
  }

  public JComponent getComponent() {
    return fullPanel;
  }

  public String getDescription() {
    return GRS("Description");
  }

  public String getDocumentation() {
    return null;
  }

  public Icon getIcon() {
    return null;
  }

  ImageIcon getIcon(String fileName) {
    try {
      // Looked up in an icons folder relative to this class's package.
      InputStream imgURL = this.getClass().getResourceAsStream("icons/" + fileName);
      if (imgURL == null) {
        System.err.println("[ERROR in method " + this.getClass().getName() +
                           ".getIcon(): Can\'t load icon \'" + fileName + "\']");
        return null;
      }
      BufferedInputStream bi = new BufferedInputStream(imgURL);
      ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
      byte[] buffer = new byte[1024];
      int count = 0;
      // read returns -1 at end of stream, so the loop copies the whole image into memory in
      // 1024-byte chunks.
      while ((count = bi.read(buffer)) > 0) {
        bo.write(buffer, 0, count);
      }
      bi.close();
      bo.flush();
      byte[] imgBuffer = bo.toByteArray();
      ImageIcon icon = new ImageIcon(imgBuffer);
      return icon;
    } catch (Exception e) {
      // On any failure the method logs and returns null, and the label is built without an icon.
      System.err.println(e);
    }
    return null;
  }

  public int getIconHeight() {
    return 12;
  }

  public int getIconWidth() {
    return 120;
  }

  public Object getPrefs() {
    return null;
  }

  public int getRevision() {
    return 0;
  }

  public int getVersion() {
    return 3;
  }

  public boolean hasPreferencesFrame() {
    return false;
  }

  /**
   * Typing extends the key, so a missing match beeps.
   */
  public void insertUpdate(DocumentEvent e) {
    findKey(true);
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {

  }

  public void removeUpdate(DocumentEvent e) {
    findKey(false);
  }

  public void setInstallationPath(String path) {

  }

  public void setPrefs(Object prefs) {

  }
}
