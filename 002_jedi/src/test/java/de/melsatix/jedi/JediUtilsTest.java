/*
 * Checks two JediUtils helpers against a project built in memory. One splits a command line into
 * arguments. The other maps a stack-trace location onto the package, class, method and method line
 * it came from. The project is built once for the class.
 */
package de.melsatix.jedi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.misc.LineResolver;

import org.junit.BeforeClass;
import org.junit.Test;

public class JediUtilsTest {

  private static JediProject project;
  private static JediPackage jpackage;
  private static JediClass jclass;
  private static JediMethod run;

  @BeforeClass
  public static void createProject() throws Exception {
    // Called only for its side effect: the home and the test properties must be set before
    // JediProject or any other Jedi class reads them.
    TestJedi.root();
    project = new JediProject("JediUtilsTest");
    jpackage = project.add("p.q");
    jclass = jpackage.add("Cls", JediClass.CLASS);
    run = jclass.addMethod("run");
    // as written by the class's source export: line 12 of Cls.java is line 3 of run()
    jclass.getLineResolver().add(12, LineResolver.METHOD_BODY, run, 3);
  }

  @Test
  public void toCommandArraySplitsAtSpacesAndKeepsQuotedPartsWhole() {
    // The run of two spaces and the trailing space give no empty arguments, and the quote
    // characters themselves are dropped.
    assertArrayEquals(new String[] {"javac", "-classpath", "/my dir/lib.jar", "A.java"},
                      JediUtils.toCommandArray("javac -classpath \"/my dir/lib.jar\"  A.java "));
    // quoted text joins the characters next to it
    assertArrayEquals(new String[] {"-Djedi.directory=/home/a b", "Main"},
                      JediUtils.toCommandArray("-Djedi.directory=\"/home/a b\" \"Main\""));
  }

  @Test
  public void locationInsideMethodSelectsMethodAndItsLine() {
    CompileError position = JediUtils.findSourceCodePosition(project, "p.q.Cls.run(Cls.java:12)");
    assertSame(jpackage, position.errPackage);
    assertSame(jclass, position.errClass);
    assertSame(run, position.errMethod);
    assertEquals(3, position.errLine);
    assertEquals(4, position.errType);
    // an inner class is looked up in the outer class
    assertSame(run, JediUtils.findSourceCodePosition(project, "p.q.Cls$1.run(Cls.java:12)").errMethod);
  }
}
