package de.melsatix.jedi.ds;

import de.melsatix.jedi.frames.MethodPropertiesFrame;
import de.melsatix.jedi.misc.LineResolver;
import de.melsatix.swing.text.JavaDocument;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.util.StringUtils;

import java.io.BufferedReader;
import java.io.PrintWriter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * One method, constructor or static initializer of a JediClass. It listens to its own body and
 * JavaDoc documents so that every edit marks the parent class as changed.
 */
public class JediMethod implements DocumentListener, java.lang.Comparable, JediJavaObject {
    private static final boolean DEBUG = false;

    /**
     * Type: Normal method
     */
    public static final int METHOD = 1;
    /**
     * Type: constructor
     */
    public static final int CONSTRUCTOR = 2;
    /**
     * Type: static initializer
     */
    public static final int STATIC_INITIALIZER = 3;

    /**
     * Method type
     */
    int type = METHOD;

    /**
     * Public?
     */
    boolean isPublic = true;
    /**
     * Protected?
     */
    boolean isProtected = false;
    /**
     * Private?
     */
    boolean isPrivate = false;

    /**
     * Others modifiers
     */
    boolean isAbstract = false;
    boolean isFinal = false;
    boolean isStatic = false;
    boolean isNative = false;
    boolean isSynchronized = false;

    /**
     * The return type
     */
    String resultType = "void";

    /**
     * Array of string parameters
     */
    String[] parameters = new String[0];

    /**
     * Array of exceptions that are thrown
     */
    String[] throwslist = new String[0];

    /**
     * The text as a string
     */
    String text = "";

    /**
     * The JavaDoc as a String
     */
    String javadoc = "";

    /**
     * The Methodname
     */
    String name = "";

    /**
     * The javaDocument, if in editor
     */
    JavaDocument bodyDocument = null;

    /**
     * The javaDocument for JavaDoc, if in editor
     */
    UndoableDocument javadocDocument = null;

    /**
     * The parent JediClass
     */
    JediClass parent = null;

    /**
     * The all important MethodPropertiesFrame
     */
    private MethodPropertiesFrame propertiesFrame = null;

    /**
     * Constructor for JediMethod
     * @param parent The parent object
     * @param lin The BufferedReader to read out of
     */
    public JediMethod(JediClass parent, BufferedReader lin) {
        // Fields are read in the same order saveTo writes them. A Type value that is not a number
        // makes parseInt throw. Any flag text other than "true" (ignoring case) reads as false.
        this.parent = parent;

        name = JediProject.readLine(lin, "Name");
        type = Integer.parseInt(JediProject.readLine(lin, "Type"));
        isPublic = Boolean.valueOf(JediProject.readLine(lin, "IsPublic")).booleanValue();
        isProtected = Boolean.valueOf(JediProject.readLine(lin, "IsProtected")).booleanValue();
        isPrivate = Boolean.valueOf(JediProject.readLine(lin, "IsPrivate")).booleanValue();
        isAbstract = Boolean.valueOf(JediProject.readLine(lin, "IsAbstract")).booleanValue();
        isFinal = Boolean.valueOf(JediProject.readLine(lin, "IsFinal")).booleanValue();
        isStatic = Boolean.valueOf(JediProject.readLine(lin, "IsStatic")).booleanValue();
        isSynchronized = Boolean.valueOf(JediProject.readLine(lin, "IsSynchronized")).booleanValue();
        isNative = Boolean.valueOf(JediProject.readLine(lin, "IsNative")).booleanValue();
        resultType = JediProject.readLine(lin, "ResultType");
        parameters = StringUtils.parseArrayFromString(JediProject.readLine(lin, "Parameters"));
        throwslist = StringUtils.parseArrayFromString(JediProject.readLine(lin, "Throws"));
        // Stored text has its line breaks replaced by '\0' so it fits on one line. saveTo writes a
        // "\r\n" pair as a single '\0', so "a\r\nb" comes back as "a\nb".
        text = JediProject.readLine(lin, "Text").replace('\0', '\n');
        javadoc = JediProject.readLine(lin, "JavaDoc").replace('\0', '\n');
    }


    /**
     * Constructor for JediMethod, must be supplied with type (METHOD/CONSTRUCTOR/STATIC_INITIALIZER)
     * @param parent The parent class
     * @param n The name of the method
     * @param type METHOD/CONSTRUCTOR/STATIC_INITIALIZER
     */
    public JediMethod(JediClass parent, String n, int type) {
        // The parent must be set before any setter runs, because every setter writes to the
        // parent.
        this.parent = parent;
        this.type = type;
        name = n;
        // Well-known method names get preset modifiers, types and bodies. Any other name keeps the
        // field defaults: public, void, no parameters and an empty body.
        if (name.equals("main")) {
            setPublic(true);
            setStatic(true);
            setResultType("void");
            setParameters(new String[] {"String [] args"});
        } else if (name.equals("toString")) {
            setPublic(true);
            setResultType("String");
            setText("return getClass().getName();\n");
        } else if (name.equals("finalize")) {
            setPublic(false);
            setProtected(true);
            setResultType("void");
            setThrows(new String[] {"Throwable"});
            setText("super.finalize();\n");
        } else if (name.equals("clone")) {
            setPublic(false);
            setProtected(true);
            setResultType("Object");
            setThrows(new String[] {"CloneNotSupportedException"});
            setText("return super.clone();\n");
        } else if (name.equals("equals")) {
            setPublic(true);
            setResultType("boolean");
            setParameters(new String[] {"Object obj"});
            setText("return super.equals(obj);\n");
        } else if (name.equals("hashCode")) {
            setPublic(true);
            setResultType("int");
            setText("return super.hashCode();\n");
        } else if (name.equals("classFinalize")) {
            setPublic(false);
            setProtected(false);
            setPrivate(false);
            setStatic(true);
            setResultType("void");
            setThrows(new String[] {"Throwable"});
        } else if (name.equals("compareTo")) {
            setPublic(true);
            setResultType("int");
            setParameters(new String[] {"Object o"});
            setText("return -1;\n");
            if (parent != null) {
                parent.addImplements("Comparable");
            }
        }
        // A static initializer never keeps the public flag that the defaults or a name preset may
        // have set.
        if (type == STATIC_INITIALIZER) {
            setPublic(false);
        }
    }

    /**
     * Add a parameter to the method
     * @param p The parameter as string (e.g: "int a")
     */
    public void addParameter(String p) {
        String[] op = getParameters();
        // An entry that is already present is ignored. A new array is passed to setParameters so
        // the parent is notified.
        if (StringUtils.indexOf(op, p) != -1) return;
        String p2[] = new String[op.length + 1];
        System.arraycopy(op, 0, p2, 0, op.length);
        p2[op.length] = p;
        setParameters(p2);
    }

    /**
     * Add the name of an exception that is thrown
     */
    public void addThrows(String t) {
        String[] ot = getThrows();
        // A duplicate exception name is ignored.
        if (StringUtils.indexOf(ot, t) != -1) return;
        String t2[] = new String[ot.length + 1];
        System.arraycopy(ot, 0, t2, 0, ot.length);
        t2[ot.length] = t;
        setThrows(t2);
    }

    /**
     * Append some code to the end of this method
     * @param code The Code to append
     */
    public void appendBodyText(String code) {
        String s = getBodyAsPlainText();
        // The appended code always starts on its own line. "a();" plus "b();" gives "a();\nb();".
        // An empty body gets no leading newline.
        if (s.length() > 0 && !s.endsWith("\n")) s += "\n";
        setText(s + code);
    }

    /**
     * Only needed for the java documents
     */
    public void changedUpdate(DocumentEvent e) {
        parent.changed = true;
    }

    /**
     * Hides the properties frame
     */
    public void cleanUp() {
        if (propertiesFrame != null) {
            propertiesFrame.setVisible(false);
        }
    }

    /**
     * Compares two JediMethod objects
     */
    public int compareTo(java.lang.Object o) {
        // Throws ClassCastException for anything other than a JediMethod. Order is by full name,
        // then by parameter count, then by signature text, so foo(int) sorts before foo(int, int).
        JediMethod p = (JediMethod)o;
        int i = getFullName().compareTo(p.getFullName());
        if (i != 0) return i;
        i = parameters.length - p.parameters.length;
        if (i != 0) return i;
        return getSignature().compareTo(p.getSignature());
    }

    /**
     * An PrintWriter-version of exporting the file
     * @param pw The PrintWriter to print the data to
     * @param makeJavaDoc Whether or not to make java doc from jedi doc
     */
    public synchronized boolean export(PrintWriter pw, boolean makeJavaDoc) {
        return export(pw, "", makeJavaDoc);
    }

    /**
     * An PrintWriter-version of exporting the file
     * @param pw The PrintWriter to print the data to
     * @param indentation The indentation string of source code lines
     * @param makeJavaDoc Whether or not to make java doc from jedi doc
     */
    public synchronized boolean export(PrintWriter pw, String indentation, boolean makeJavaDoc) {
        parent.getParent().getName();
        String ast = parent.getName() + " " + parent.getType();
        String b = "";
        if (makeJavaDoc) b = getJavaDoc();
        // JavaDoc is written only when requested and not blank.
        if (!b.trim().equals("")) {
            pw.println(indentation + "/**");
            // Splits on '\n'. Inner empty lines still get a "* " prefix. The part after the last
            // newline is printed only if it is non-empty, so a trailing newline adds no empty "* "
            // line.
            while (b != null) {
                String t = null;
                int i = b.indexOf((char)10);
                if (i != -1) {
                    t = b.substring(0, i);
                    b = b.substring(i + 1);
                    pw.println(indentation + "* " + t);
                } else {
                    t = b;
                    b = null;
                    if (!t.equals("")) pw.println(indentation + "* " + t);
                }
            }
            // The extra "\n" leaves a blank line between the comment and the signature.
            pw.println(indentation + "*/\n");
        }
        // Interface, native and abstract methods end with ";" and get no body.
        pw.println(indentation + getSignature() + (!parent.isInterface() && !isNative() && !isAbstract() ? " {" : ";"));
        if (!(!parent.isInterface() && !isNative() && !isAbstract())) return true;
        try {
            // The following code is for debugging purposes:
            int debug = getParent().getDebugLevel();
            // A class debug level of 0 falls back to the level of the class's parent.
            if (debug == 0) {
                debug = getParent().getParent().getDebugLevel();
            }
            // Constructors are never traced, since a statement placed before an explicit
            // super(...) or this(...) call would not compile. Static initializers and a
            // no-argument toString are never traced either.
            if (isConstructor() || isStaticInitializer()) debug = 0;
            if (getName().equals("toString") && getParameters().length == 0) debug = 0;
            // Only level 3 inserts trace code. It prints the method name and parameters, then each
            // parameter's name, value and runtime type. The parameter name is the text after the
            // last space: "int a" gives "a".
            if (debug == 3) {
                int i2;
                pw.println(indentation + "\tSystem.out.println(\"---\\n" + getFullName() + makeParameters() + "\");");
                String[] s3 = getParameters();
                if (s3.length > 0) {
                    pw.print(indentation + "\tSystem.out.println(\"\\t");
                    for (i2 = 0; i2 < s3.length; i2++) {
                        pw.print(s3[i2].substring(s3[i2].lastIndexOf(' ') + 1) + " = \" + " + s3[i2].substring(s3[i2].lastIndexOf(' ') + 1) + "  + \" (instanceof " + getInstanceOf(s3[i2]) + ")\"");
                        if (i2 + 1 < s3.length) pw.print(" + \"\\n\t");
                    }
                    pw.println(");\n");
                }
            }
        } catch (Throwable t) {
            System.err.println(t);
        }
        // End of debug code
        String b2 = getBodyAsPlainText();
        // Body lines are indented by one tab. A trailing empty segment is dropped, as with the
        // JavaDoc.
        while (b2 != null) {
            String t2 = null;
            int i2 = b2.indexOf((char)10);
            if (i2 != -1) {
                t2 = b2.substring(0, i2);
                b2 = b2.substring(i2 + 1);
                pw.println(indentation + "\t" + t2);
            } else {
                t2 = b2;
                b2 = null;
                if (!t2.equals("")) pw.println(indentation + "\t" + t2);
            }
        }
        pw.println(indentation + "}");
        return true;
    }

    /**
     * Returns a Javadocument for the body text of this File
     * @return JavaDocument The document holding the Java code
     */
    public JavaDocument getBodyAsJavaDocument() {
        // Created lazily from text. From then on the document, not the text field, holds the
        // current body (see getBodyAsPlainText).
        if (bodyDocument == null) {
            bodyDocument = new JavaDocument();
            bodyDocument.setText(text);
            bodyDocument.addDocumentListener(this);
        }
        return bodyDocument;
    }

    /**
     * Returns the body text of this File
     * @return Java code
     */
    public String getBodyAsPlainText() {
        return (bodyDocument == null) ? text : bodyDocument.getText();
    }

    /**
     * Get full name of method including class names
     * @return The full name
     */
    public String getFullName() {
        return (parent.getFullName() + "." + getName());
    }

    /**
     * The parameter must contain a space, otherwise substring throws. For primitives this returns
     * the type name. For other types it returns a fragment that closes the surrounding string
     * literal and inserts a runtime expression. "String s" gives: " + ((s == null) ? "null" :
     * s.getClass().getName()) + "
     */
    private static final String getInstanceOf(String s) {
        String obj = s.substring(0, s.indexOf(' '));
        if (obj.equals("int")) return "int";
        if (obj.equals("boolean")) return "boolean";
        if (obj.equals("byte")) return "byte";
        if (obj.equals("char")) return "char";
        if (obj.equals("double")) return "double";
        if (obj.equals("float")) return "float";
        if (obj.equals("long")) return "long";
        if (obj.equals("short")) return "short";
        obj = "\" + ((" + s.substring(s.lastIndexOf(' ') + 1) + " == null) ? \"null\" : " + s.substring(s.lastIndexOf(' ') + 1) + ".getClass().getName()) + \"";
        return obj;
    }

    /**
     * Returns the JavaDoc text of this method
     * @return JavaDoc text
     */
    public String getJavaDoc() {
        // Once the JavaDoc document exists, it holds the current text and the javadoc field may be
        // stale.
        return (javadocDocument == null) ? javadoc : javadocDocument.getText();
    }

    /**
     * Returns a Document for the JavaDoc text of this method
     * @return UndoableDocument The document holding the JavaDoc text
     */
    public UndoableDocument getJavaDocAsDocument() {
        // Lazily created from the javadoc field, with this object as listener.
        if (javadocDocument == null) {
            javadocDocument = new UndoableDocument();
            javadocDocument.setText(javadoc);
            javadocDocument.addDocumentListener(this);
        }
        return javadocDocument;
    }

    /**
     * Gets the name of the method
     * @return The name of the method
     */
    public String getName() {
        return name;
    }

    /**
     * Get the parameter list of the method
     */
    public String[] getParameters() {
        return parameters;
    }

    /**
     * Get parent JediClass
     * @return JediClass
     */
    public JediClass getParent() {
        return parent;
    }

    /**
     * Get the Method Properties frame
     * @return MethodPropertiesFrame
     */
    public MethodPropertiesFrame getPropertiesFrame() {
        // Static initializers have no properties frame; callers get null.
        if (isStaticInitializer()) return null;
        if (propertiesFrame == null) {
            propertiesFrame = new MethodPropertiesFrame(this);
        }
        return propertiesFrame;
    }

    /**
     * Gets the return type
     */
    public String getResultType() {
        return resultType;
    }

    /**
     * Gets the method signature from the modifiers
     */
    public String getSignature() {
        // makeParameters ends with a space, so this yields for example "public int hashCode() ",
        // or "... foo(int a) throws IOException".
        if (isMethod()) return makeModifiers() + getResultType() + " " + getName() + makeParameters() + makeThrows();
        if (isConstructor()) {
            String n = parent.getName();
            // Inner class names contain dots; a constructor needs the simple name, so
            // "Outer.Inner" gives "Inner".
            if (parent.isInnerClass()) {
                n = n.substring(n.lastIndexOf('.') + 1);
            }
            return makeModifiers() + n + makeParameters() + makeThrows();
        }
        // A static initializer's signature is just "static", with no modifiers or parameters.
        return "static";
    }

    /**
     * Get the list of exceptions that are thrown
     */
    public String[] getThrows() {
        return throwslist;
    }

    /**
     * Get the type of the method
     * @return METHOD/CONSTRUCTOR/STATIC_INITIALIZER
     */
    public int getType() {
        return type;
    }

    /**
     * Only needed for the java documents
     */
    public void insertUpdate(DocumentEvent e) {
        parent.changed = true;
    }

    /**
     * Abstract?
     */
    public boolean isAbstract() {
        return isAbstract;
    }

    /**
     * Constructor?
     */
    public boolean isConstructor() {
        return (getType() == CONSTRUCTOR);
    }

    /**
     * Final?
     */
    public boolean isFinal() {
        return isFinal;
    }

    /**
     * Is the method a simple method?
     */
    public boolean isMethod() {
        return (getType() == METHOD);
    }

    /**
     * Native?
     */
    public boolean isNative() {
        return isNative;
    }

    /**
     * Private?
     */
    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Protected?
     */
    public boolean isProtected() {
        return isProtected;
    }

    /**
     * Public?
     */
    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Static?
     */
    public boolean isStatic() {
        return isStatic;
    }

    /**
     * Is the method a static initializer?
     */
    public boolean isStaticInitializer() {
        return (getType() == STATIC_INITIALIZER);
    }

    /**
     * Synchronized?
     */
    public boolean isSynchronized() {
        return isSynchronized;
    }

    /**
     * Creates the Modifier part of the method signature
     */
    private String makeModifiers() {
        // Only one access modifier is emitted, checked in the order public, protected, private.
        // Abstract suppresses static, final, synchronized and native, which stay stored.
        String m = "";
        if (isPublic()) m += "public ";
        else
            if (isProtected()) m += "protected ";
            else
                if (isPrivate()) m += "private ";
        if (!isAbstract()) {
            if (isStatic()) m += "static ";
            if (isFinal()) m += "final ";
            if (isSynchronized()) m += "synchronized ";
            if (isNative()) m += "native ";
        } else
            m += "abstract ";
        return m;
    }

    /*
	 * Creates the Parameter part of the method signature
	 */
    private String makeParameters() {
        String S = "(";
        String[] P = getParameters();
        // No parameters gives "() " with the same trailing space as the filled case.
        if (P.length == 0) return "() ";
        for (int i = 0; i < P.length; i++) {
            S += P[i];
            if (i + 1 < P.length) S += ", ";
        }
        S += ") ";
        return S;
    }

    /*
	 * Creates the Throws part of the method signature
	 */
    private String makeThrows() {
        String S = "throws ";
        String[] T = getThrows();
        // An empty list yields "" so no bare "throws" is emitted.
        if (T.length == 0) return "";
        for (int i = 0; i < T.length; i++) {
            S += T[i];
            if (i + 1 < T.length) S += ", ";
        }
        return S;
    }

    /**
     * Hides the method properties frame
     */
    public void refreshPropertiesFrame() {
        // Only hides the frame; the same frame object is kept and returned by getPropertiesFrame
        // later.
        if (propertiesFrame != null) {
            propertiesFrame.setVisible(false);
        }
    }

    /**
     * Only needed for the java documents
     */
    public void removeUpdate(DocumentEvent e) {
        parent.changed = true;
    }

    /**
     * Exports the source code, and sets the line numbers in the BREAKPOINT<->lineNumber table
     */
    public synchronized int saveSource(PrintWriter pw, int line, LineResolver lr, String indentation) {
        parent.getParent().getName();
        String ast = parent.getName() + " " + parent.getType();
        // line always holds the number of the last line written. It is incremented before each
        // println so lr receives the number of the line just printed, and the last line number is
        // returned.
        line++;
        pw.println(indentation + getSignature() + (!parent.isInterface() && !isNative() && !isAbstract() ? " {" : ";"));
        lr.add(line, LineResolver.METHOD_HEADER, this, -1);
        // interface/abstract/native?
        if (!(!parent.isInterface() && !isNative() && !isAbstract())) return line;
        try {
            // The following code is for debugging purposes:
            int debug = getParent().getDebugLevel();
            if (debug == 0) debug = getParent().getParent().getDebugLevel();
            if (isConstructor() || isStaticInitializer()) debug = 0;
            if (getName().equals("toString") && getParameters().length == 0) debug = 0;
            if (debug == 3) {
                line++;
                int i2;
                pw.println(indentation + "System.out.println(\"---\\n" + getFullName() + makeParameters() + "\");");
                lr.add(line, LineResolver.CLASS_HEADER, this, -3);
                String[] s3 = getParameters();
                if (s3.length > 0) {
                    line++;
                    pw.print(indentation + "System.out.println(\"\\t");
                    for (i2 = 0; i2 < s3.length; i2++) {
                        pw.print(s3[i2].substring(s3[i2].lastIndexOf(' ') + 1) + " = \" + " + s3[i2].substring(s3[i2].lastIndexOf(' ') + 1) + "  + \" (instanceof " + getInstanceOf(s3[i2]) + ")\"");
                        if (i2 + 1 < s3.length) pw.print(" + \"\\n\t");
                    }
                    // println without an extra "\n" keeps each increment of line matched to
                    // exactly one output line.
                    pw.println(");");
                    lr.add(line, LineResolver.CLASS_HEADER, this, -3);
                }
            }
        } catch (Throwable t) {
            System.err.println(t);
        }
        // End of debug code
        String b2 = getBodyAsPlainText();
        int lineno = 0;
        // Unlike export, a trailing empty segment is still printed. Every body line is recorded
        // with its 1-based number within the body, so the line count matches the body text.
        while (b2 != null) {
            String t2 = null;
            int i2 = b2.indexOf((char)10);
            if (i2 != -1) {
                t2 = b2.substring(0, i2);
                b2 = b2.substring(i2 + 1);
            } else {
                t2 = b2;
                b2 = null;
            }
            line++;
            pw.println(indentation + t2);
            lineno++;
            lr.add(line, LineResolver.METHOD_BODY, this, lineno);
        }
        line++;
        pw.println(indentation + "}");
        return line;
    }

    /**
     * Save the Methoddata to the PrintWriter
     */
    void saveTo(PrintWriter pw) {
        // The field order must match the reading constructor. Line breaks, carriage returns and
        // "\r\n" pairs each become one '\0' so each field stays on one line.
        pw.println("# Method");
        pw.println("Name=" + name);
        pw.println("Type=" + type);
        pw.println("IsPublic=" + isPublic);
        pw.println("IsProtected=" + isProtected);
        pw.println("IsPrivate=" + isPrivate);
        pw.println("IsAbstract=" + isAbstract);
        pw.println("IsFinal=" + isFinal);
        pw.println("IsStatic=" + isStatic);
        pw.println("IsSynchronized=" + isSynchronized);
        pw.println("IsNative=" + isNative);
        pw.println("ResultType=" + resultType);
        pw.println("Parameters=" + StringUtils.convertToString(parameters));
        pw.println("Throws=" + StringUtils.convertToString(throwslist));
        pw.println("Text=" + getBodyAsPlainText().replace("\r\n", "\n").replace((char)10, (char)0).replace((char)13, (char)0));
        pw.println("JavaDoc=" + getJavaDoc().replace("\r\n", "\n").replace((char)10, (char)0).replace((char)13, (char)0));
    }

    /**
     * Sets the method abstract
     */
    public void setAbstract(boolean b) {
        isAbstract = b;
        parent.changed = true;
    }

    /**
     * Sets the modifiers, types, parameters, throws list, body and JavaDoc from another JediMethod
     */
    public void setDataFrom(JediMethod jm) {
        // Name and type are not copied. The parameter and throws arrays are shared with jm, not
        // copied.
        setAbstract(jm.isAbstract());
        setFinal(jm.isFinal());
        setJavaDoc(jm.getJavaDoc());
        setNative(jm.isNative());
        setParameters(jm.getParameters());
        setPrivate(jm.isPrivate());
        setProtected(jm.isProtected());
        setPublic(jm.isPublic());
        setResultType(jm.getResultType());
        setStatic(jm.isStatic());
        setSynchronized(jm.isSynchronized());
        setText(jm.getBodyAsPlainText());
        setThrows(jm.getThrows());
    }

    /**
     * Sets the method final
     */
    public void setFinal(boolean b) {
        isFinal = b;
        parent.changed = true;
    }

    /**
     * Sets the JavaDoc text
     */
    public void setJavaDoc(String j) {
        // Keeps the field and any open document in sync. Replacing the document contents also
        // fires this object's listener methods. A BadLocationException is only logged.
        javadoc = j;
        parent.changed = true;
        if (javadocDocument != null) {
            try {
                javadocDocument.remove(0, javadocDocument.getLength());
                javadocDocument.insertString(0, j, null);
            } catch (BadLocationException ble) {
                System.err.println(ble);
            }
        }
    }

    /**
     * Sets the method native
     */
    public void setNative(boolean b) {
        isNative = b;
        parent.changed = true;
    }

    /**
     * Set the parameter list
     */
    public void setParameters(String[] s) {
        // The array is stored by reference. Unlike the other setters, this one notifies the parent
        // through methodChanged.
        parameters = s;
        parent.methodChanged(this);
    }

    /**
     * Sets the method private
     */
    public void setPrivate(boolean b) {
        isPrivate = b;
        parent.changed = true;
    }

    /**
     * Sets the method protected
     */
    public void setProtected(boolean b) {
        isProtected = b;
        parent.changed = true;
    }

    /**
     * Sets the method public
     */
    public void setPublic(boolean b) {
        isPublic = b;
        parent.changed = true;
    }

    /**
     * Sets the result Type
     */
    public void setResultType(String s) {
        resultType = s;
        parent.changed = true;
    }

    /**
     * Sets the method static
     */
    public void setStatic(boolean b) {
        isStatic = b;
        parent.changed = true;
    }

    /**
     * Sets the method synchronized
     */
    public void setSynchronized(boolean b) {
        isSynchronized = b;
        parent.changed = true;
    }

    /**
     * Sets the body text of the method
     */
    public void setText(String t) {
        text = t;
        parent.changed = true;
        // If the body document exists it is the source getBodyAsPlainText reads, so it must be
        // rewritten as well as the field.
        if (bodyDocument != null) {
            try {
                bodyDocument.remove(0, bodyDocument.getLength());
                bodyDocument.insertString(0, t, null);
            } catch (BadLocationException ble) {
                System.err.println(ble);
            }
        }
    }

    /**
     * Set the list of exceptions that are thrown
     */
    public void setThrows(String[] s) {
        throwslist = s;
        parent.changed = true;
    }

    /**
     * toString() - Useful for displaying in lists.
     */
    public String toString() {
        return getFullName();
    }
}
