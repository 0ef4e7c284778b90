/*
 * Checks the generated Java parser on sources held in strings. The checks cover the compilation
 * unit's package, imports and type lists, each class's members with their modifiers and normalised
 * texts, javadoc locations, file spans read back through FileLocationResolver, and the errors
 * raised for bad input. Most tests parse through the parse and firstClass helpers and cast the
 * untyped Vectors the tree returns. Lines and columns are 1-based and end columns are inclusive,
 * as the javadoc spans show.
 */
package de.melsatix.jedi.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melsatix.io.StringInputStream;
import de.melsatix.jedi.misc.FileLocationResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.Test;

public class JavaParserTest {

    /**
     * The string's bytes are taken in the platform's default charset, and any ParseException
     * passes to the test.
     */
    private static ASTCompilationUnit parse(String src) throws ParseException {
        return new JavaParser(new ByteArrayInputStream(src.getBytes())).CompilationUnit();
    }

    private static ASTClassDeclaration firstClass(String src) throws ParseException {
        // Returns the first top-level class only; top-level enums and interfaces are not in this
        // list, as the tree-shape test shows.
        return (ASTClassDeclaration) parse(src).getClasses().elementAt(0);
    }

    private static String[] strings(Vector v) {
        // The Vector holds strings, and toArray with a typed array returns a String[] for
        // assertArrayEquals.
        return (String[]) v.toArray(new String[0]);
    }

    @Test
    public void javadocIsKindTenAndNearestToTheDeclaration() throws Exception {
        // The javadoc must be chosen over the licence comment before it and the annotation after
        // it; for m it must be chosen over the block comment that follows it.
        String src = "package p;\n/* licence */\n/** Class doc */\n@Deprecated public class A {\n"
                + "  /** m doc */ /* other */ public void m() {}\n  /**/ int f;\n}\n";
        ASTClassDeclaration c = firstClass(src);
        FileLocation doc = c.getJavaDoc();
        // Javadoc comments are the FORMAL_COMMENT token kind, whose constant is 10.
        assertEquals(10, JavaParserConstants.FORMAL_COMMENT);
        assertEquals(3, doc.beginLine);
        assertEquals(1, doc.beginColumn);
        assertEquals(3, doc.endLine);
        assertEquals(16, doc.endColumn);
        FileLocation mdoc = ((ASTMethodDeclaration) c.getMethods().elementAt(0)).getJavaDoc();
        // The method doc starts at column 3 after two spaces, and its 12 characters end at column
        // 14.
        assertEquals(5, mdoc.beginLine);
        assertEquals(3, mdoc.beginColumn);
        assertEquals(14, mdoc.endColumn);
        // "/**/" is an empty block comment, not a javadoc
        assertNull(firstClass("class B { /**/ void m() {} }").getJavaDoc());
        assertNull(((ASTMethodDeclaration) firstClass("class B { /**/ void m() {} }").getMethods().elementAt(0)).getJavaDoc());
    }

    @Test
    public void treeShapeOfClassesInterfacesAndMembers() throws Exception {
        // One source holds an enum, a generic abstract class with every kind of member, an
        // interface, and a stray semicolon after the imports.
        String src = "package a.b;\nimport java.util.*;\nimport static java.lang.Math.max;\nimport java.io.File;\n;\n"
                + "enum E { X, Y; void e() {} }\n"
                + "public abstract class C<T extends Number> extends Base<T> implements Runnable, Comparable<C<T>> {\n"
                + "  ;\n  enum Mode { A, B };\n  static { int i = 0; }\n  { }\n  @SuppressWarnings(\"x\") protected C(int i) throws Exception { this(); }\n"
                + "  private static final class In<K> implements Cloneable { int x; }\n  interface Ii extends Runnable { }\n"
                + "  @interface Ann { String value() default \"\"; }\n  int a, b[];\n  public void run() { new Object() { public String toString() { return \"\"; } }; }\n"
                + "  public int compareTo(C<T> o) { return 0; }\n}\n"
                + "interface I extends Runnable, java.io.Serializable { int K = 1; void m(); class N { } }\n";
        ASTCompilationUnit u = parse(src);
        assertEquals("a.b", u.getPackagename());
        // Imports keep their order, and a static import keeps its static prefix.
        assertEquals("[java.util.*, static java.lang.Math.max, java.io.File]", u.getImports().toString());
        assertEquals(1, u.getClasses().size());
        // The top-level enum E is counted in neither list.
        assertEquals(1, u.getInterfaces().size());

        ASTClassDeclaration c = (ASTClassDeclaration) u.getClasses().elementAt(0);
        assertEquals("C", c.getName());
        assertTrue(c.isAbstract() && c.isPublic() && !c.isFinal());
        // Type arguments stay in the extends and implements texts.
        assertEquals("Base<T>", c.getExtends());
        assertEquals("Runnable, Comparable<C<T>>", c.getImplements());
        // Only run and compareTo count as C's methods; the anonymous class's toString and Ann's
        // value() are not included.
        assertEquals(2, c.getMethods().size());
        assertEquals(1, c.getConstructors().size());
        // The static block and the empty instance block are the two initializers.
        assertEquals(2, c.getInitializers().size());
        // The single declaration int a, b[]; makes one variables entry.
        assertEquals(1, c.getVariables().size());
        Vector inner = c.getInnerClasses();
        // The inner types are In and Ii; the nested enum Mode and the annotation type Ann are not
        // among them.
        assertEquals(2, inner.size());
        ASTNestedClassDeclaration in = (ASTNestedClassDeclaration) inner.elementAt(0);
        assertEquals("In", in.getName());
        assertTrue(in.isPrivate() && in.isStatic() && in.isFinal() && !in.isPublic());
        // A missing superclass is the empty string, not null.
        assertEquals("", in.getExtends());
        assertEquals("Cloneable", in.getImplements());
        assertEquals("Runnable", ((ASTNestedInterfaceDeclaration) inner.elementAt(1)).getExtends());

        ASTInterfaceDeclaration i = (ASTInterfaceDeclaration) u.getInterfaces().elementAt(0);
        assertEquals("I", i.getName());
        assertEquals("Runnable, java.io.Serializable", i.getExtends());
        assertEquals(1, i.getMethods().size());
        // The interface reports the same imports as the unit.
        assertEquals(u.getImports(), i.getImports());
        // field, then nested class with its (missing) javadoc
        assertEquals(3, i.getVariables().size());
        // a type parameter bound is no superclass
        assertEquals("", firstClass("class D<T extends Number> { }").getExtends());
    }

    @Test
    public void methodTextsAreFormatted() throws Exception {
        // The source spaces generics loosely and writes C-style array brackets, which the parser
        // normalises.
        ASTClassDeclaration c = firstClass("abstract class X {\n"
                + "  public static synchronized <T extends Comparable<T>> java.util.Map < String , java.util.List<? extends T> > m("
                + "final int x, String a[], @Deprecated Object ... rest) throws java.io.IOException, E { }\n"
                + "  protected abstract native int g()[];\n  X(char[][] c) { }\n}");
        ASTMethodDeclaration m = (ASTMethodDeclaration) c.getMethods().elementAt(0);
        assertEquals("m", m.getName());
        // The spaces around <, > and the comma are removed, except for one space after each comma.
        assertEquals("java.util.Map<String, java.util.List<? extends T>>", m.getResultType());
        // String a[] becomes String[] a and Object ... rest becomes Object... rest; final is kept
        // while @Deprecated is dropped.
        assertArrayEquals(new String[] {"final int x", "String[] a", "Object... rest"}, strings(m.getParameters()));
        assertArrayEquals(new String[] {"java.io.IOException", "E"}, strings(m.getThrows()));
        // isAbstract is false for m, since only the class is abstract.
        assertTrue(m.isPublic() && m.isStatic() && m.isSynchronized() && !m.isAbstract());
        ASTMethodDeclaration g = (ASTMethodDeclaration) c.getMethods().elementAt(1);
        // The brackets after g() belong to the result type, giving int[].
        assertEquals("int[]", g.getResultType());
        assertTrue(g.isProtected() && g.isAbstract() && g.isNative());
        // An abstract native method has no body block, and a missing throws clause gives an empty
        // Vector.
        assertNull(g.getBlock());
        assertEquals(0, g.getThrows().size());
        ASTConstructorDeclaration k = (ASTConstructorDeclaration) c.getConstructors().elementAt(0);
        assertArrayEquals(new String[] {"char[][] c"}, strings(k.getParameters()));
    }

    @Test
    public void spansOnCrlfFilesWithTabs() throws Exception {
        // The source uses CRLF line ends, tab indents and trailing line comments, and the texts
        // read back below have \n line ends.
        String src = "package p;\r\n\r\n/**\r\n\t * Doc\r\n\t */\r\npublic class S {\r\n"
                + "\tint a = 1; // one\r\n\tint b; // two\r\n\r\n\t/** m */\r\n\tvoid m(int x) {\r\n\t\tx >>= 1;\r\n\t}\r\n"
                + "\tstatic {\r\n\t\tint y;\r\n\t}\r\n\tS() { }\r\n\tint c; // last\r\n}\r\n// end";
        File f = File.createTempFile("JavaParserTest", ".java");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        // The source is ASCII, so the default-charset bytes match it under any common default.
        out.write(src.getBytes());
        out.close();
        ASTCompilationUnit u = new JavaParser(new FileInputStream(f)).CompilationUnit();
        // The file name set on the unit is reported by its classes, and the resolver reads the
        // spans from that file.
        u.setFilename(f.getAbsolutePath());
        ASTClassDeclaration c = (ASTClassDeclaration) u.getClasses().elementAt(0);
        FileLocationResolver r = new FileLocationResolver(c.getFilename());
        // A span starts at the element's first character and runs through the end of its last
        // line, so the text has no leading tab and ends with a newline.
        assertEquals("/**\n\t * Doc\n\t */\n", r.get(c.getJavaDoc()));
        ASTMethodDeclaration m = (ASTMethodDeclaration) c.getMethods().elementAt(0);
        assertEquals("/** m */\n", r.get(m.getJavaDoc()));
        assertEquals("{\n\t\tx >>= 1;\n\t}\n", r.get(m.getBlock()));
        assertEquals("{\n\t\tint y;\n\t}\n", r.get(((ASTInitializer) c.getInitializers().elementAt(0)).getBlock()));
        assertEquals("{ }\n", r.get(((ASTConstructorDeclaration) c.getConstructors().elementAt(0)).getBlock()));
        Vector v = c.getVariables();
        // The adjacent declarations a and b form one entry covering both lines with their
        // comments; c, after the constructor, is a second entry whose text stops before its
        // comment.
        assertEquals("int a = 1; // one\n\tint b; // two\n", r.get((FileLocation) v.elementAt(0)));
        assertEquals("int c;\n", r.get((FileLocation) v.elementAt(1)));
    }

    @Test
    public void constructorSignatureWrappedAsTheMainWindowDoes() throws Exception {
        // The constructor name Foo differs from the class name X and is still parsed as a
        // constructor.
        ASTClassDeclaration x = (ASTClassDeclaration) new JavaParser(new StringInputStream(
                "class X { " + "public Foo(int a, String... s) throws E" + " {} }")).CompilationUnit().getClasses().elementAt(0);
        ASTConstructorDeclaration k = (ASTConstructorDeclaration) x.getConstructors().elementAt(0);
        assertEquals("Foo", k.getName());
        assertTrue(k.isPublic());
        assertArrayEquals(new String[] {"int a", "String... s"}, strings(k.getParameters()));
        assertArrayEquals(new String[] {"E"}, strings(k.getThrows()));
    }

    @Test
    public void shiftsAndGenericsInExpressions() throws Exception {
        // Nested generic closers, shift and shift-assign operators, a comparison next to a shift,
        // explicit method type arguments, a cast to a generic type and an array class literal must
        // all parse in one body.
        ASTMethodDeclaration m = (ASTMethodDeclaration) firstClass("class G { void m() {\n"
                + "  java.util.List<java.util.List<String>> l = new java.util.ArrayList<>();\n"
                + "  int a = 8 >> 1, b = a >>> 2; a >>= 1; b >>>= 1; boolean c = a >> 1 > b && a < b;\n"
                + "  java.util.Map<String, Class<?>> mp = java.util.Collections.<String, Class<?>>emptyMap();\n"
                + "  for (java.util.List<String> s : l) { assert s != null : \"x\"; }\n"
                + "  Object o = (java.util.List<String>) l.get(0); Class k = int[].class;\n} }").getMethods().elementAt(0);
        // Reaching this line means the whole body parsed.
        assertEquals("m", m.getName());
        try {
            parse("class G { void m() { a > > 1; } }");
            fail();
        } catch (ParseException e) {
            // spaced '>' tokens make no shift
        }
    }

    @Test
    public void filesThatDoNotParseAreReported() throws Exception {
        try {
            parse("package p;\nclass A {\n  void m() { int = 1; }\n}\n");
            fail();
        } catch (ParseException e) {
            assertEquals(3, e.currentToken.next.beginLine);
        }
        try {
            parse("class A { int enum = 1; }");
            fail();
        } catch (ParseException e) {
            // enum is a keyword
        }
        Throwable t = null;
        try {
            // A raw newline inside a char literal stops the lexer with a TokenMgrError instead of
            // a ParseException, so Throwable is caught to capture either.
            parse("class A { char c = '\n'; }");
        } catch (Throwable e) {
            t = e;
        }
        // lexical errors are Errors, which the import dialog reports without a retry
        assertTrue(t instanceof TokenMgrError);
        assertTrue(t instanceof Error);
        assertFalse(t.getLocalizedMessage().isEmpty());
    }
}
