/*
 * Checks that HIconFactory.getIconNames finds icon names by prefix when the class is loaded from a
 * jar, including a jar in a folder whose name contains a space. Each run builds a jar from
 * resources on the test class path. It then loads HIconFactory through an isolated class loader
 * and calls the private static method by reflection.
 */
package de.melsatix.swing;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HIconFactoryTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The icon choosers list the names of a prefix also from a jar, also in a folder with a space. */
  @Test
  public void iconNamesAreListedFromAJar() throws Exception {
    // The result lists cancel before ok even though ok was written first, drops the .gif suffix,
    // and leaves out noiconfound, which lacks the prefix.
    assertArrayEquals(new String[] { "button_cancel", "button_ok" }, iconNamesFromAJarIn("install"));
    assertArrayEquals(new String[] { "button_cancel", "button_ok" }, iconNamesFromAJarIn("my install"));
  }

  private String[] iconNamesFromAJarIn(String folder) throws Exception {
    File jar = new File(tmp.newFolder(folder), "melsatix.jar");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    put(out, "de/melsatix/swing/HIconFactory.class");
    put(out, "de/melsatix/util/FileUtils.class");
    out.putNextEntry(new JarEntry("de/melsatix/swing/icons/"));
    put(out, "de/melsatix/swing/icons/button_ok.gif");
    put(out, "de/melsatix/swing/icons/button_cancel.gif");
    put(out, "de/melsatix/swing/icons/noiconfound.gif");
    out.close();

    // The null parent keeps the class from being resolved through the test class path, so
    // HIconFactory and FileUtils come only from the jar.
    URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null);
    Method m = Class.forName("de.melsatix.swing.HIconFactory", true, loader)
      .getDeclaredMethod("getIconNames", String.class);
    m.setAccessible(true);
    String[] names = (String[])m.invoke(null, "button_");
    loader.close();
    return names;
  }

  private void put(JarOutputStream out, String name) throws Exception {
    out.putNextEntry(new JarEntry(name));
    out.write(Files.readAllBytes(new File(getClass().getClassLoader().getResource(name).toURI()).toPath()));
  }
}
