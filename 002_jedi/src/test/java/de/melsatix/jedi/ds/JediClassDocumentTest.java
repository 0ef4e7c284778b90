/*
 * Checks that a class's variables and JavaDoc, changed after their editor documents were created,
 * read the same through the plain-text getters and through those documents.
 */
package de.melsatix.jedi.ds;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.TestJedi;

import org.junit.Test;

public class JediClassDocumentTest {

  @Test
  public void settingTextWhileTheEditorDocumentsExistKeepsIt() throws Exception {
    TestJedi.root();
    JediClass jc = new JediProject("JediClassDocumentTest").add("doc.test").add("Shown", JediClass.CLASS);
    jc.getVariablesAsJavaDocument();
    jc.getJavaDocAsDocument();

    // Two appends are joined with a newline, giving int a; and int b; on two lines.
    jc.appendVariablesText("int a;");
    jc.appendVariablesText("int b;");
    jc.setJavaDoc("A class.");

    assertEquals("int a;\nint b;", jc.getVariablesAsPlainText());
    assertEquals("int a;\nint b;", jc.getVariablesAsJavaDocument().getText());
    assertEquals("A class.", jc.getJavaDoc());
    assertEquals("A class.", jc.getJavaDocAsDocument().getText());
  }
}
