/*
 * Fills a class with a super class, an interface, variables, a two-level chain of inner classes
 * and a method, shows it in a class explorer frame and reads the frame's labels, text area and
 * lists back. The test relies on the first list the frame holds being its inner classes and the
 * second its methods, in the order Gui.all returns them. Setting null must empty both lists.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

public class ClassExplorerFrameTest {

  @Test
  public void showsSuperClassInterfacesInnerClassesVariablesAndMethods() throws Exception {
    TestJedi.root();
    JediPackage jpackage = new JediProject("ClassExplorerFrameTest").add("explorer.test");
    JediClass jclass = jpackage.add("Shown", JediClass.CLASS);
    jclass.setExtends("Base");
    jclass.setImplements("Runnable");
    jclass.setVariables("int count;");
    JediClass inner = jclass.addInnerClass("Inner", JediClass.CLASS);
    // Deeper sits inside Inner, so it must not show among Shown's own inner classes.
    inner.addInnerClass("Deeper", JediClass.CLASS);
    jclass.addMethod("run");

    ClassExplorerFrame frame = new ClassExplorerFrame();
    frame.set(jclass);

    List components = Gui.all(frame.getContentPane(), Component.class);
    List texts = new ArrayList();
    List lists = new ArrayList();
    String variables = null;
    // If there are several text areas, only the last one found is kept as the variables text.
    for (int i = 0; i < components.size(); i++) {
      Object c = components.get(i);
      if (c instanceof JLabel) texts.add(((JLabel) c).getText());
      if (c instanceof JList) lists.add(c);
      if (c instanceof JTextArea) variables = ((JTextArea) c).getText();
    }
    assertTrue(texts.contains("explorer.test.Shown"));
    assertTrue(texts.contains("Base"));
    assertTrue(texts.contains("Runnable"));
    assertEquals("int count;", variables);
    // only the direct inner class, then the methods
    JList innerClasses = (JList) lists.get(0);
    assertEquals(1, innerClasses.getModel().getSize());
    assertEquals(inner, innerClasses.getModel().getElementAt(0));
    JList methods = (JList) lists.get(1);
    assertEquals(1, methods.getModel().getSize());

    // Passing null clears the frame.
    frame.set(null);
    assertEquals(0, innerClasses.getModel().getSize());
    assertEquals(0, methods.getModel().getSize());
  }
}
