package de.melsatix.jedi;

import de.melsatix.jedi.misc.ExternalHelpBrowser;
import de.melsatix.jedi.misc.HelpBrowser;
import de.melsatix.jedi.misc.InternalHelpBrowser;
import de.melsatix.jreqtools.JReqTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Loads and saves Jedi's properties and returns directory information.
 */

public final class JediPrefs {

  /**
   * Debugging flag.
   */
  private static final boolean DEBUG = false;


  //*************************************************************************
  //	Static variables.
  //*************************************************************************


  private static final Properties properties = loadProperties();


  /**
   * Displays the help files.
   */
  private static HelpBrowser helpBrowser = null;


  //*************************************************************************
  //	Static Methods, Access to directories...
  //*************************************************************************


  public static File getDataDirectory() {
    return new File(getRootDirectory(), "data");
  }


  public static HelpBrowser getHelpBrowser() {

    if (getProperty("HelpBrowser.External").equals("1"))
      return new ExternalHelpBrowser(
          getProperty("HelpBrowser.Command"),
          getProperty("HelpBrowser.Arguments"));

    if (helpBrowser == null) {
      helpBrowser = new InternalHelpBrowser();
    }

    return helpBrowser;
  }


  public static String getHelpDirectory() {
    return getRootDirectory() +
        File.separator + "help";
  }


  public static String getHomeDirectory() {

    final String jediDir;

    if (System.getProperty("jedi.runfrom") != null)
    {
      jediDir = "newjedi";
    } else
    {
      jediDir = "jedi";
    }


    final String homeDir =
        System.getProperty("user.home") + File.separator + jediDir;

    new File(homeDir).mkdirs();

    return homeDir;
  }


  public static String getPluginDirectory() {
    return getRootDirectory() + File.separator + "plugins";
  }


  //*************************************************************************
  //	Static Methods, Props...
  //*************************************************************************


  /**
   * Returns a user property value.
   *
   * @param name name of the property.
   * @return value of the property (or empty string ("") if property is unknown).
   */
  public static String getProperty(final String name) {
    return getProperty(name, "");
  }


  /**
   * Returns a user property value.
   *
   * @param name         name of the property.
   * @param defaultValue default value (used if property is not set by user).
   * @return value of the property.
   */
  public static String getProperty(final String name, final String defaultValue) {
    String prop = (String) properties.getProperty(name);
    if (prop == null) prop = defaultValue;

    return prop;
  }


  public static String getRootDirectory() {
    final String dir = getProperty("jedi.install.dir", null);
    if (dir == null) {
      JReqTools.showError(new JFrame(), "Can't find Jedi installation directory.\nPlease set it using the 'JediPrefs' program.");
      System.exit(10);
    }

    return dir;
  }


  public static String getSaveDirectory() {
    final File saveDir = new File(getHomeDirectory(), "data");
    saveDir.mkdirs();
    return saveDir.toString();
  }


  public static String getTmpDirectory() {
    final File tmpDir = new File(getHomeDirectory(), "tmp");
    tmpDir.mkdirs();
    return tmpDir.toString();
  }


  /**
   * Loads the properties from the jedi.properties file.
   *
   * @return a filled properties object.
   */
  static final Properties loadProperties() {

    Properties properties = new Properties();

    try {
      final FileInputStream in = new FileInputStream(new File(getHomeDirectory(), "jedi.properties"));
      try {
        properties.load(in);
      } finally {
        in.close();
      }
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
      JReqTools.showException(Jedi.getEditor(), e);
    }

    return properties;
  }


  //*************************************************************************
  //	Static Methods, put props.
  //*************************************************************************


  public static void putDefaultProperty(final String name, final String value) {
    Object o = properties.get(name);
    if (o == null) properties.put(name, value);
  }


  public static void putProperty(final String name, final String value) {
    properties.put(name, value);

    try {
      final FileOutputStream out = new FileOutputStream(new File(getHomeDirectory(), "jedi.properties"));
      try {
        properties.store(out, "Automatically written, please do not edit manually !!!");
      } finally {
        out.close();
      }
    }
    catch (Exception e) {
      JReqTools.showException(Jedi.getEditor(), e);
    }
  }


}
