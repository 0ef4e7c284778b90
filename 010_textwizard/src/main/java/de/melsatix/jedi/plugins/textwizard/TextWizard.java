/*
 * Provides a toolbar button that pops up a menu of text snippets for the Jedi editor. The menu
 * stays empty until setInstallationPath loads "<path>.data" through Data.init and adds one item
 * per entry, with that Data object as the item's action listener. Localized texts come from a
 * resource bundle through GRS, which returns a placeholder instead of throwing. The button's icon
 * is read from the classpath into memory.
 */
package de.melsatix.jedi.plugins.textwizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPlugin;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

// -----------------------------------------------------------------------------
//
//  TextWizard
//
//  A Jedi plugin for inserting often used text.
//
// -----------------------------------------------------------------------------
public class TextWizard implements JediPlugin {

  private JButton button;

  private JPopupMenu menu;

  private String path = "";

  /**
   * Loaded when the class is initialized; if the bundle is absent, getBundle throws and the class
   * cannot be used.
   */
  static final ResourceBundle resources = ResourceBundle.getBundle(
      "de.melsatix.jedi.plugins.textwizard.resources.textwizard");


  public TextWizard() {

    button = new JButton(getIcon("jedi-textwizard"));
    menu = new JPopupMenu("TextWizard");

    // The menu opens on mouse press, not on a button action, at the button's top-left corner.
    button.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        menu.show(button, 0, 0);
      }
    });
    button.setToolTipText(getDescription());
  }

  /**
   * Never throws for an unknown key: it logs the key and returns "MISSING RESOURCE: " plus the
   * key, so the gap shows in the UI.
   */
  static String GRS(String key) {
    try {
      return resources.getString(key);
    }
    catch (MissingResourceException ex) {
      System.err.println(ex.getLocalizedMessage() + ": '" + key + "'");
      return "MISSING RESOURCE: " + key;
    }
  }

  /**
   * Puts replacement into the {0} placeholder; if formatting fails, the error is logged and the
   * raw text is returned.
   */
  static String GRS(String key, String replacement) {
    String s = GRS(key);
    try {
      s = MessageFormat.format(s, replacement);
    }
    catch (Exception ex) {
      System.err.println(ex);
    }
    return s;
  }

  ////////////////////////////////////////////////////////////////////////////
  //   public interface
  ////////////////////////////////////////////////////////////////////////////

  public void editPrefs() {
  }

  /**
   * Snippets are inserted only through the popup menu's items; this method just shows a message.
   */
  public void execute() {
    JReqTools.showMessage(Jedi.getEditor(), GRS("Error.03"));
  }

  public String getAuthor() {
    return "Alex Sample (alex.sample@mail.example)";
  }

  public JComponent getComponent() {
    return button;
  }

  public String getDescription () {
    return GRS("Description");
  }

  public String getDocumentation() {
    return null;
  }

  public Icon getIcon() {
    return null;
  }

  /**
   * Copies the resource in 1024-byte chunks into memory and builds the icon from the bytes.
   * Returns null if the resource is missing or reading fails, leaving the button without an icon.
   */
  ImageIcon getIcon(final String name) {
    try {
      InputStream stream = getClass().getResourceAsStream("icons/" + name +
          ".gif");
      if (stream == null) {
        System.err.println("[ERROR in method " + getClass().getName() +
                                           ".getIcon(): Can't load icon '" +
                           name + "']");
        return null;
      }
      BufferedInputStream bis = new BufferedInputStream(stream);
      ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
      byte[] buffer = new byte[1024];
      int read = 0;
      while ((read = bis.read(buffer)) > 0) {
        baos.write(buffer, 0, read);
      }
      bis.close();
      baos.flush();
      byte[] data = baos.toByteArray();
      return new ImageIcon(data);
    }
    catch (Exception ex) {
    System.err.println(ex);
      return null;
    }
  }

  public Object getPrefs() { return null; }

  public int getRevision() { return 2 ; }

  public int getVersion() { return 3 ; }

  public boolean hasPreferencesFrame() {
    return false;
  }

  /**
   * Each call loads the data file and appends every entry in Data.entries to the menu, so it is
   * meant to run once. All items use the accelerator font.
   */
  public void setInstallationPath(String s) {
    path = s;
    Data.init(path + ".data");
    Font f = UIPreferences.getAcceleratorFont();
    for (int i = 0; i < Data.entries.size(); i++) {
      Data dt = Data.entries.elementAt(i);
      JMenuItem mi = menu.add(dt.name);
      mi.setFont(f);
      mi.addActionListener(dt);
    }
  }

  public void setPrefs(Object o) { }

}
// END: TextWizard.java
