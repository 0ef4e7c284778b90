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

/** Class that implemtens the TextWizard Plugin. 
* Very simple plugin offering the entries of the configuration file
* ('.data' appended to the installation path) in a popup menu.
*
* @see       de.melsatix.jedi.Jedi
* @see       de.melsatix.jedi.plugins.textwizard.Data
*/
public class TextWizard implements JediPlugin {
  
  /** ResourceBundle for acces to resources*/
  static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.plugins.textwizard.resources.textwizard");

  /** installation path of this plugin */
  private String path = "";
  
  /** Toolbar button */
  JButton   button    = new JButton(getIcon("jedi-textwizard"));
  /** Menu*/
  JPopupMenu menu     = new JPopupMenu("TextWizard");
  
  /** Constructor: Init toolbar button*/
  public TextWizard() {
    // A mouse listener is used instead of an action listener so that the click position is
    // available for placing the popup menu.
    button.addMouseListener(new TextWizard_button_actionAdapter(this));    
    button.setToolTipText(getDescription());
    
  } 
  
  /** Get internationalized resource from bundle
  * @param key Key to search for
  * @return Internationalized String
  */
  static String GRS(String key) {
    try {
      // A missing key returns a marker text instead of throwing, so the UI still shows which key
      // was not found.
      return resources.getString(key);
    }
    catch (MissingResourceException sfe) {
      System.err.println(sfe.getLocalizedMessage() + ": '" + key + "'");
      return "MISSING RESOURCE: " + key; 
    }    
  }
  
  /** Get internationalized resource from bundle, use {0}-parameter
  * @param key        Key to search for
  * @param parameter0 Value for replacing {0} in string retrieved
  * @return Internationalized String
  */
  static String GRS(String key, String parameter0) {
    String resource = TextWizard.GRS(key);
    try {
      // MessageFormat replaces {0} with the parameter; single quotes in the resource act as escape
      // characters.
      resource = MessageFormat.format(resource, parameter0);
    }
    catch (Exception e) {
      // If formatting fails, the unformatted resource string is returned.
      System.err.println(e);
    }
    return resource;
  }  
  
  /** Edit the preferences. */
  public void editPrefs() {
    
  }
  
  /** Execute the menu entry that displays a notice. 
  */
  public void execute() {
    JReqTools.showMessage(Jedi.getEditor(),GRS("Error.03"));
  }

  /** Get the name of the author. This method should return the author's name and email address (optionally). The string should be in an HTML-compatible format.
  * Return value is displayed in dialog box concerning plugin.
  * @return    the author's name and email address
  */
  public String getAuthor() {
    return "Alex Sample (alex.sample@mail.example)";
  }

  /** Get the toolbar component of this plugin. This method may return <tt>null</tt>, if there's no special GUI component needed.
  * If this method returns <tt>null</tt>, the plugin menu item is used in the toolbar.
  * @return    the toolbar component of this plugin
  */
  public JComponent getComponent() {
    return button;
  }

  /** Get a short description for this plugin. The returned string may be plain and has to be as short as possible (reveral words).
  * It should describe what the component is used for.
  * @return    a short description of this plugin
  */
  public String getDescription() {
    return GRS("Description");
  }


  /** Get the documentation of this component.
  * The documentation is not seen by the user except if the menu for opening this chapter is selected.
  * Nevertheless, it should generally explain the usage of the plugin.
  * The returned string is interpreted as a file name which represents the location of the HTML file to be used in the HTML viewer of Jedi.
  * @return Name of file that contains documentation
  */
  public String getDocumentation() {
    // Returning null means no documentation file is offered for this plugin.
    return null;
  }

  /** Get an icon for this plugin.
  * This icon is used for depicting it in plugin manager window.
  * @return icon for this plugin
  */
  public Icon getIcon() {
    // The toolbar icon is loaded separately, so the plugin manager gets no icon here.
    return null;
  }
  
    /** Load Icon for menu button
  * Returns null, if resource is not found or cannot be read
  * @param name Filename of icon
  * @return Icon for this button
  */

  ImageIcon getIcon(String name) {
    try {
      // Assuming that all our icons are in gif-format...
      InputStream in = getClass().getResourceAsStream("icons/"+name+".gif");
      // A missing resource gives a null stream rather than an exception, so it is reported here
      // and the button gets no icon.
      if (in==null) {
        System.err.println("[ERROR in method " + this.getClass().getName() + ".getIcon(): Can't load icon '" + name + "']");
        return null;
      }
      BufferedInputStream bin = new BufferedInputStream(in);
      ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
      byte[] buffer = new byte[1024];
      int read;
      // The loop ends when read() returns -1 at the end of the stream.
      while ((read = bin.read(buffer)) > 0) {
        bout.write(buffer, 0, read);
      }
      bin.close();
      bout.flush();
      // ImageIcon decodes the collected bytes, so the whole file is read into memory first.
      byte[] buf = bout.toByteArray();
      return new ImageIcon(buf);
    } catch (Exception e) {
      System.err.println(e);
    }
    return null;
  }  

  /** Get the component's preferences. Meaning of return value depends on your needs. The plugin definition in property file should be the same.
  * Can be ignored if {@link #hasPreferencesFrame()} returns false.
  * @return the component's preferences
  */
  public Object getPrefs() {
    return null;
  }

  /** Get the component's revision number. This number is used internally to decide, whether the correct plugin version is used if there are more than one available.
  * @return the component's revision number
  */
  public int getRevision() {
    return 2;
  }

  /** Get the component's version number. This number is used internally, but more important, it is used for the user in the plugin manager.
  * @return the component's version number
  */
  public int getVersion() {
    return 3;
  }

  /** Does this plugin have preferences that can be edited?
  * If this is the case, then {@link #editPrefs()} should be implemented.
  * @return whether there's a preferences frame for this plugin
  */
  public boolean hasPreferencesFrame() {
    return false;
  }

  /** Set the installation path of this plugin. This is the path where the JAR archive containing this plugin resides.
  * @param path    path of JAR archive containing this plugin
  */
  public void setInstallationPath(String path) {
    this.path = path;
    // The data file is the installation path with ".data" appended, for example
    // "/plugins/textwizard.jar" gives "/plugins/textwizard.jar.data".
    Data.init(this.path+".data");
    
    // Create Popup-Menu
    Font font = UIPreferences.getAcceleratorFont();
    JMenuItem mi;
    Data d;
    // Items are appended to the existing menu, which is never cleared here, so each call adds a
    // further set of entries.
    for (int i=0;i<Data.entries.size();i++) {
       d = (Data) Data.entries.elementAt(i);
       mi = menu.add(d.name);
       mi.setFont(font);
       // Each Data entry is the action listener of its own menu item.
       mi.addActionListener(d);
    }
  }

  /** Set the component's preferences. Meaning of parameter depends on your needs. The plugin definition in property file should be the same.
  * @param prefs the component's preferences
  */
  public void setPrefs(Object prefs) {
  }


}


class TextWizard_button_actionAdapter extends MouseAdapter {
	
  private TextWizard adaptee;
  TextWizard_button_actionAdapter(TextWizard adaptee) {
    this.adaptee = adaptee;
  }
  
  /** Show the popup menu on a left click on the toolbar button */
  public void mouseClicked(MouseEvent e) {
	// Only a left click opens the menu; other buttons are ignored.
	if (e.getButton()==MouseEvent.BUTTON1) {  
	  int posX = e.getX();
	  int posY = e.getY();
	  posX = posX-adaptee.menu.WIDTH;
	  posY = posY+adaptee.menu.HEIGHT;
	  // The coordinates are relative to the clicked component, which is the toolbar button.
	  adaptee.menu.show(e.getComponent(),posX,posY);    
	}
  }
}
