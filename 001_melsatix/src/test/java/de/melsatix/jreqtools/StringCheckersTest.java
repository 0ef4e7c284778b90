/*
 * Pins the inputs that the StringCheckers identifier and package checkers and
 * FileFilter.SuffixFileFilter accept and refuse.
 */
package de.melsatix.jreqtools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StringCheckersTest {

  @Test
  public void identifierCheckerAcceptsKeywordsAndRefusesEmpty() {
    StringChecker c = StringCheckers.getJavaIdentifierChecker();
    assertTrue(c.accept("int"));        // AddProperty checks type names with it
    assertTrue(c.accept("MyClass_1"));
    assertTrue(c.accept("$x"));
    assertFalse(c.accept(""));          // AddMethod reads charAt(0) after OK
    assertFalse(c.accept("1abc"));
    assertFalse(c.accept("a.b"));
    assertFalse(c.accept("a b"));
    assertTrue(c.getFailMessage().length() > 0);
  }

  @Test
  public void packageCheckerWantsDottedIdentifiers() {
    StringChecker c = StringCheckers.getJavaPackageChecker();
    assertTrue(c.accept("de.melsatix.jedi"));
    assertTrue(c.accept("Project1"));   // upper case allowed, also used for project names
    assertFalse(c.accept(""));          // would create a nameless package
    // Each dot must sit between two non-empty identifiers: a doubled, leading or trailing dot, or
    // a part that starts with a digit, is refused.
    assertFalse(c.accept("de..jedi"));
    assertFalse(c.accept(".de"));
    assertFalse(c.accept("de."));
    assertFalse(c.accept("de.1x"));
  }

  @Test
  public void suffixFilterTakesSuffixWithOrWithoutDot() {
    FileFilter.SuffixFileFilter kbd = new FileFilter.SuffixFileFilter("kbd", "Keys");
    // The suffix is given once without and once with a leading dot, and both filters are expected
    // to require the dot before the suffix, so defaultkbd fails.
    FileFilter.SuffixFileFilter java = new FileFilter.SuffixFileFilter(".java", "Sources");
    assertTrue(kbd.accept(new File("default.kbd")));
    assertFalse(kbd.accept(new File("defaultkbd")));
    assertTrue(java.accept(new File("A.java")));
    assertFalse(java.accept(new File("A.jav")));
    // A directory is accepted whatever its name, here the system temporary directory.
    assertTrue(java.accept(new File(System.getProperty("java.io.tmpdir"))));
  }
}
