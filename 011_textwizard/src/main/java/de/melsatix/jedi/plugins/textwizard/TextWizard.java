package de.melsatix.jedi.plugins.textwizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPlugin;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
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

import org.apache.log4j.Logger;

/**
 * <p>
 * This plugin inserts predefined text fragments at the cursor position of the
 * focused text component. The text fragments are read from the file
 * "TextWizard.data" in the Jedi save directory or, if that file does not
 * exist, from the installation path with ".data" appended. Text fragments can
 * contain multiple lines.
 * </p>
 * 
 * <p>
 * Lines starting with a "#" and empty lines between fragments are ignored.
 * The next line is taken as the label which appears in the menu, the lines
 * following it up to a line starting with "--" (or the end of the file) are
 * the text which will be inserted. Every inserted line is indented like the
 * line at the cursor.
 * </p>
 */
public class TextWizard
  implements JediPlugin
{
  private static final Logger LOGGER = Logger
          .getLogger("de.melsatix.jedi.plugins.textwizard.TextWizard");
  
  /**
   * Loaded when the class is initialized; a missing bundle makes that fail.
   */
  final static ResourceBundle resources = ResourceBundle
     .getBundle("de.melsatix.jedi.plugins.textwizard.resources.textwizard");
  private String path = "";
  /**
   * getIcon returns null when the image can't be loaded, leaving the button without an icon.
   */
  private JButton button = new JButton(getIcon("jedi-textwizard"));
  private JPopupMenu menu = new JPopupMenu("TextWizard");
  private Font font = UIPreferences.getAcceleratorFont();

  private TextWizardEditorRequester prefs = new TextWizardEditorRequester();

  public TextWizard()
  {
    // The popup opens on mouse press, at the button's top-left corner.
    button.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(final MouseEvent e)
      {
        menu.show(button, 0, 0);
      }
    });
    button.setToolTipText(getDescription());
  }
  /**
   * Never throws on a missing key; returns a visible marker string instead, so the gap shows up in
   * the UI.
   */
  static String GRS(String key)
  {
    try
    {
      return resources.getString(key);
    } catch (MissingResourceException e)
    {
      System.err.println(e.getLocalizedMessage() + ": '" + key + "'");
      return "MISSING RESOURCE: " + key;
    }
  }
  /**
   * Fills the {0} placeholder with argument; if formatting fails, the unformatted string is
   * returned.
   */
  static String GRS(String key, String argument)
  {
    String theString = GRS(key);
    try
    {
      theString = MessageFormat.format(theString, argument);
    } 
    catch (Exception e)
    {
      // in case of a parameter mismatch catch the exception
      // and return the string anyways
      System.err.println(e);
    }
    return theString;
  }
  /**
   * Reloads the entries from disk and rebuilds the whole menu. Each entry is its own listener; the
   * Edit item always comes last, after a separator.
   */
  private void createMenu()
  {
    final String filename = getFilename();
    LOGGER.debug("creating menu from");
    Data.init(filename);

    menu.removeAll();
    for (int i = 0; i < Data.entries.size(); i++)
    {
      final Data data = Data.entries.elementAt(i);
      final JMenuItem item = menu.add(data.name);
      item.setFont(font);
      item.addActionListener(data);
    }
    menu.addSeparator();
    JMenuItem item = menu.add(GRS("Edit"));
    item.setFont(font);
    item.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        editPrefs();
      }
    });
  }

  /**
   * Any non-zero result from request counts as cancel, and nothing is saved.
   */
  public void editPrefs()
  {
    try
    {
      // update TextWizards prefs editor
      String text = FileUtils.readStringFromFile(getFilename());
      prefs.setText(text);

      // show the prefs editor
      if (prefs.request(Jedi.getPluginManagerFrame()) != 0)
      {
        return; // cancel
      }

      // save the new fragments
      LOGGER.debug("saving new TextWizard fragments");
      text = prefs.getText();
      // Always saves to the save directory, even when the text was read from the installation
      // file.
      final File file = new File(JediPrefs.getSaveDirectory(),
                                 "TextWizard.data");
      // Empty text deletes the user file, so getFilename falls back to the installation file, and
      // the menu is rebuilt from that.
      if (text.equals(""))
      {
        file.delete();
        createMenu();
        return;
      }
      FileUtils.writeToFile(file, text);
      createMenu();
    }
    catch (final IOException ex)
    {
      LOGGER.error(ex);
      JReqTools.showException(Jedi.getEditor(), ex);
    }
  }

  public void execute()
  {
    JReqTools.showMessage(Jedi.getEditor(), GRS("Error.03"));
  }

  /**
   * Get the author's name and email address.
   * 
   * @return name and email address
   */
  public String getAuthor()
  {
    return "Alex Sample (info@author.example)";
  }

  public JComponent getComponent()
  {
    return button;
  }

  public String getDescription()
  {
    return GRS("Description");
  }

  public String getDocumentation()
  {
    return null;
  }

  /**
   * The user file wins when it exists. Otherwise path plus ".data": path "/opt/tw" gives
   * "/opt/tw.data"; before setInstallationPath, path is "" and the result is ".data".
   */
  private String getFilename()
  {
    final File file = new File(JediPrefs.getSaveDirectory(), "TextWizard.data");
    return file.exists() ? file.toString() : path + ".data";
  }

  public Icon getIcon()
  {
    return null;
  }
  
  /**
   * Reads the whole image from the classpath entry "icons/<filename>.gif"; returns null when it is
   * missing or reading fails.
   */
  ImageIcon getIcon(String filename)
  {
    try
    {
      InputStream in = this.getClass().getResourceAsStream("icons/" + filename + ".gif");
      if (in == null)
      {
        System.err.println("[ERROR in method " + this.getClass().getName() + ".getIcon(): Can't load icon '" +filename + "']");
        return null;
      }

      BufferedInputStream bis = new BufferedInputStream(in);
      ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
      byte[] buffer = new byte[1024];
      int i;
      
      // read returns -1 at end of stream, which ends the loop.
      while ((i = bis.read(buffer)) > 0)
      {
        baos.write(buffer, 0, i);
      }
      bis.close();
      baos.flush();
      byte[] byteArray = baos.toByteArray();

      ImageIcon icon = new ImageIcon(byteArray);
      
      return icon;
    }
    catch (Exception e)
    {
      System.err.println(e);
      return null;
    }
  }

  public Object getPrefs()
  {
    return null;
  }

  public int getRevision()
  {
    return 0;
  }

  public int getVersion()
  {
    return 4;
  }

  public boolean hasPreferencesFrame()
  {
    return true;
  }

  /**
   * Setting the path builds the menu; until then the popup is empty.
   */
  public void setInstallationPath(final String path)
  {
    this.path = path;
    createMenu();
  }

  public void setPrefs(final Object prefs)
  {
  }
}
