package de.melsatix.swing;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Loads icons from classpath resources under icons/ next to this class and caches them by name. It
 * also offers dialogs that let the user pick one icon of a given prefix group.
 */
public final class HIconFactory {
  private static final boolean DEBUG = false;
  /**
   * Keys are full resource names including the prefix, e.g. "button_ok". Entries are never
   * removed.
   */
  private static final Hashtable icons = new Hashtable();
  /**
   * This depends on declaration order. icons must already be initialized when getIcon runs here.
   * If "noiconfound" itself is missing, getIcon returns this field while it is still null, so the
   * field stays null.
   */
  private static final Icon noiconfound = getIcon("noiconfound");

  private HIconFactory() {
  }

  public static Icon getButtonIcon(String iconname) {
    return getIcon("button_" + iconname);
  }

  public static Icon getFolderIcon(String iconname) {
    return getIcon("folder_" + iconname);
  }

  /**
   * The extensions are tried in the order gif, png, jpg, and the first match wins. A missing icon
   * is not cached, so each later call repeats the lookup and the message. Any exception while
   * loading ends the JVM with status 10.
   */
  public static Icon getIcon(String iconname) {
    // Wir suchen iconname im Icon-Cache
    Icon result = (Icon)icons.get(iconname);

    if (result != null) {
      // Icon wurde bereits geladen
      return result;
    }

    try {
      // The path is relative to this class's package, so "icons/x.gif" resolves to
      // de/melsatix/swing/icons/x.gif.
      InputStream i = Class.forName("de.melsatix.swing.HIconFactory")
        .getResourceAsStream("icons/" + iconname + ".gif");

      if (i == null) {
        i = Class.forName("de.melsatix.swing.HIconFactory")
          .getResourceAsStream("icons/" + iconname + ".png");
      }

      if (i == null) {
        i = Class.forName("de.melsatix.swing.HIconFactory")
          .getResourceAsStream("icons/" + iconname + ".jpg");
      }

      if (i == null) {
        System.err.println("HIconFactory.getIcon(): icon '" + iconname + "' not found");
        return noiconfound;
      }

      BufferedInputStream in = new BufferedInputStream(i);

      ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
      byte buffer[] = new byte[1024];
      int anzahl;
      // read returns -1 at end of stream, which ends the loop.
      while ((anzahl = in.read(buffer)) > 0) {
        out.write(buffer, 0, anzahl);
      }
      in.close();
      out.flush();
      buffer = out.toByteArray();

      // ImageIcon is built from the complete byte array because it has no stream constructor.
      result = new ImageIcon(buffer);

      // Only successfully loaded icons reach the cache.
      icons.put(iconname, result);

      return result;
    } catch (Exception ex) {
      System.err.println("JReqTools: FATAL ERROR " + ex);
      System.exit(10);
    }
    // System.exit does not return normally; this return only satisfies the compiler.
    return noiconfound;
  }

  /** Ermittelt alle Namen f&uuml;r Icons.
   *  @param prefix Hier wird als Prefix "button_", "menu_", "toolbar_" oder "folder_" erwartet.
   */
  private static String[] getIconNames(final String prefix) {
    // Names keep their prefix and lose their extension. "button_ok.gif" and "button_ok.png"
    // collapse into one entry "button_ok", as do duplicates from several classpath entries.
    TreeSet tree = new TreeSet(); // Wir ben&ouml;tigen TreeSet, damit die Icons alphabetisch sortiert werden

    try {
      // This may yield several URLs if more than one classpath entry contains the folder.
      Enumeration classpath = Class.forName("de.melsatix.swing.HIconFactory").
        getClassLoader().getResources("de/melsatix/swing/icons/");

      while (classpath.hasMoreElements()) {
        URL url = (URL)classpath.nextElement();
        File f = new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8"));
        if (f.isDirectory()) {
          String[] list = f.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
              return name.startsWith(prefix);
            }
          });
          for (int i = 0; list != null && i < list.length; i++) {
            tree.add(FileUtils.removeSuffix(list[i]));
          }
        }
        else {
          // Dann liegen wir wohl in einer jar-Datei :(
          String name = f.getPath().substring(5);
          // The line above dropped the leading "file:". Cutting after ".jar" (+4) leaves the
          // archive path, e.g. "/opt/app.jar!/de/..." becomes "/opt/app.jar".
          String jarfile = name.substring(0, name.indexOf(".jar!") + 4);

          ZipFile zf = new ZipFile(jarfile);
          try {
            Enumeration entries = zf.entries();
            while (entries.hasMoreElements()) {
              ZipEntry entry = (ZipEntry)entries.nextElement();
              if (entry.getName().startsWith("de/melsatix/swing/icons/" + prefix)) {
                // 24 is the length of "de/melsatix/swing/icons/", so the names match the
                // directory branch.
                tree.add(FileUtils.removeSuffix(entry.getName().substring(24)));
              }
            }
          } finally {
            zf.close();
          }
        }
      }
    } catch (Exception ex) {
      // After a failure, the names collected so far are still returned; the result may be empty.
      System.err.println(ex);
    }

    // The zero-length array makes toArray return a String[].
    String[] buttonnames = new String[0];
    buttonnames = (String[])tree.toArray(buttonnames);
    return buttonnames;
  }

  public static Icon getMenuIcon(String iconname) {
    return getIcon("menu_" + iconname);
  }

  public static Icon getToolBarIcon(String iconname) {
    return getIcon("toolbar_" + iconname);
  }

  /** Same as {@link #getToolBarIcon(String)}. */
  public static Icon getToolbarIcon(String iconname) {
    return getToolBarIcon(iconname);
  }

  /**
   * Manual test. Creating the JFrame starts the AWT event thread, which would keep the JVM alive
   * without the exit.
   */
  public static void main(String[] args) {
    UIPreferences.init();

    JFrame jf = new JFrame();

    System.out.println(requestMenuIcon(jf, "fileopen"));
    System.out.println(requestToolBarButtonIcon(jf, "ok"));
    System.out.println(requestButtonIcon(jf, "ok"));
    System.out.println(requestFolderIcon(jf, "blue"));

    System.exit(0);
  }

  /** Ermittelt ein Button-Icon.
   *  @param defaultbutton Key des Icons, das vorausgew&auml;hlt werden soll.
   *  @return Name ODER <code>defaultbutton</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  public static String requestButtonIcon(JDialog parent, String defaultbutton) {
    // The default is prefixed so it can match the prefixed names from getIconNames. A null default
    // stays null.
    String button = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestButtonIconMessage"), "button_", defaultbutton == null ? null : "button_" + defaultbutton);
    if (button != null) {
      // The result always starts with the prefix, since it is either a filtered name or the
      // prefixed default. Stripping it on a cancelled dialog gives back the caller's default.
      button = button.substring("button_".length());
    }
    return button;
  }

  /** Ermittelt ein Button-Icon.
   *  @param defaultbutton Key des Icons, das vorausgew&auml;hlt werden soll.
   *  @return Name ODER <code>defaultbutton</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  public static String requestButtonIcon(JFrame parent, String defaultbutton) {
    String button = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestButtonIconMessage"), "button_", defaultbutton == null ? null : "button_" + defaultbutton);
    if (button != null) {
      button = button.substring("button_".length());
    }
    return button;
  }

  /** Ermittelt ein Folder-Icon.
   *  @param defaultfolder Key des Icons, das vorausgew&auml;hlt werden soll.
   *  @return Name ODER <code>defaultfolder</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  public static String requestFolderIcon(JDialog parent, String defaultfolder) {
    String button = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestFolderIconMessage"), "folder_", defaultfolder == null ? null : "folder_" + defaultfolder);
    if (button != null) {
      button = button.substring("folder_".length());
    }
    return button;
  }

  /** Ermittelt ein Folder-Icon.
   *  @param defaultfolder Key des Icons, das vorausgew&auml;hlt werden soll.
   *  @return Name ODER <code>defaultfolder</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  public static String requestFolderIcon(JFrame parent, String defaultfolder) {
    String button = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestFolderIconMessage"), "folder_", defaultfolder == null ? null : "folder_" + defaultfolder);
    if (button != null) {
      button = button.substring("folder_".length());
    }
    return button;
  }

  /** Ermittelt alle Icons aus dem Ordner icons/ und l&auml;&szlig;t den
   *  Benutzer ein Icon ausw&auml;hlen.
   *  @param prefix Hier wird als Prefix alles bis einschlie&szlig;lich des ersten Unterstrichs erwartet, z.B. "button_".
   *  @return Name des Icons ODER <code>defaultbutton</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  private static String requestIcon(JDialog parent, String message, String prefix, String defaultbutton) {
    String[] buttonnames = getIconNames(prefix);

    Icon defaulticon = null;

    // Buttons mit Icon versehen.
    Icon icons[] = new Icon[buttonnames.length];
    for (int i = 0; i < icons.length; i++) {
      icons[i] = getIcon(buttonnames[i]);
      if (buttonnames[i].equals(defaultbutton)) {
        defaulticon = icons[i];
      }
    }

    // parent must not be null; its title becomes the dialog title.
    Icon button = JReqTools.requestIcon(parent, parent.getTitle(), message, icons, defaulticon);

    for (int i = 0; i < icons.length; i++) {
      // An identity comparison works because getIcon returns the single cached instance per name.
      // If the returned icon is none of the offered ones, the default is returned.
      if (icons[i] == button) {
        return buttonnames[i];
      }
    }
    return defaultbutton;
  }

  /** Ermittelt alle Icons aus dem Ordner icons/ und l&auml;&szlig;t den
   *  Benutzer ein Icon ausw&auml;hlen.
   *  @param prefix Hier wird als Prefix alles bis einschlie&szlig;lich des ersten Unterstrichs erwartet, z.B. "button_".
   *  @return Name des Icons ODER <code>defaultbutton</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  private static String requestIcon(JFrame parent, String message, String prefix, String defaultbutton) {
    // Same as the JDialog variant; only the parent type differs.
    String[] buttonnames = getIconNames(prefix);

    Icon defaulticon = null;

    // Buttons mit Icon versehen.
    Icon icons[] = new Icon[buttonnames.length];
    for (int i = 0; i < icons.length; i++) {
      icons[i] = getIcon(buttonnames[i]);
      if (buttonnames[i].equals(defaultbutton)) {
        defaulticon = icons[i];
      }
    }

    Icon button = JReqTools.requestIcon(parent, parent.getTitle(), message, icons, defaulticon);
    for (int i = 0; i < icons.length; i++) {
      if (icons[i] == button) {
        return buttonnames[i];
      }
    }
    return defaultbutton;
  }

  /** Ermittelt ein Men&uuml;-Icon.
   *  @param defaultmenu Key des Icons, das vorausgew&auml;hlt werden soll.
   *  @return Name ODER <code>defaultmenu</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  public static String requestMenuIcon(JDialog parent, String defaultmenu) {
    String button = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestMenuIconMessage"), "menu_", defaultmenu == null ? null : "menu_" + defaultmenu);
    if (button != null) {
      button = button.substring("menu_".length());
    }
    return button;
  }

  /** Ermittelt ein Men&uuml;-Icon.
   *  @param defaultmenu Key des Icons, das vorausgew&auml;hlt werden soll.
   *  @return Name ODER <code>defaultmenu</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  public static String requestMenuIcon(JFrame parent, String defaultmenu) {
    String button = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestMenuIconMessage"), "menu_", defaultmenu == null ? null : "menu_" + defaultmenu);
    if (button != null) {
      button = button.substring("menu_".length());
    }
    return button;
  }

  /** Ermittelt ein ToolBar-Icon.
   *  @param defaulttoolbar Key des Icons, das vorausgew&auml;hlt werden soll.
   *  @return Name ODER <code>defaulttoolbar</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  public static String requestToolBarButtonIcon(JDialog parent, String defaulttoolbar) {
    String button = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestToolBarButtonIconMessage"), "toolbar_", defaulttoolbar == null ? null : "toolbar_" + defaulttoolbar);
    if (button != null) {
      button = button.substring("toolbar_".length());
    }
    return button;
  }

  /** Ermittelt ein ToolBar-Icon.
   *  @param defaulttoolbar Key des Icons, das vorausgew&auml;hlt werden soll.
   *  @return Name ODER <code>defaulttoolbar</code>, falls kein Icon ausgew&auml;hlt wurde.
   */
  public static String requestToolBarButtonIcon(JFrame parent, String defaulttoolbar) {
    String button = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestToolBarButtonIconMessage"), "toolbar_", defaulttoolbar == null ? null : "toolbar_" + defaulttoolbar);
    if (button != null) {
      button = button.substring("toolbar_".length());
    }
    return button;
  }

  /** Same as {@link #requestToolBarButtonIcon(JDialog, String)}. */
  public static String requestToolbarIcon(JDialog parent, String defaulttoolbar) {
    return requestToolBarButtonIcon(parent, defaulttoolbar);
  }
}
