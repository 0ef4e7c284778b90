package de.melsatix.jedi.parser;

import java.util.Vector;

/**
 * Root of the tree. Each child is an ASTTypeDeclaration holding one top-level type.
 */
public class ASTCompilationUnit extends SimpleNode {
    private String filename = "";

    private String packagename = "";

    private Vector imports = new Vector();

    public ASTCompilationUnit(int id) {
        super(id);
    }

    public ASTCompilationUnit(JavaParser p, int id) {
        super(p, id);
    }

    /**
     * The ASTClassDeclaration nodes of the top-level classes, in source order.
     */
    public Vector getClasses() {
        return getTypes(ASTClassDeclaration.class);
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Each import as written, e.g. "java.util.Vector", "java.util.*" or "static a.B.c".
     */
    public Vector getImports() {
        return imports;
    }

    /**
     * The ASTInterfaceDeclaration nodes of the top-level interfaces, in source order.
     */
    public Vector getInterfaces() {
        return getTypes(ASTInterfaceDeclaration.class);
    }

    /**
     * The package name, e.g. "a.b.c", or "" without a package declaration.
     */
    public String getPackagename() {
        return packagename;
    }

    public void setFilename(String path) {
        filename = path;
    }

    void addImport(String name) {
        imports.addElement(name);
    }

    void setPackagename(String name) {
        packagename = name;
    }

    private Vector getTypes(Class type) {
        Vector v = new Vector();

        for (int i = 0; i < jjtGetNumChildren(); i++) {
            Node n = jjtGetChild(i).jjtGetChild(0);

            if (type.isInstance(n)) {
                v.addElement(n);
            }
        }

        return v;
    }
}
