/*
 * Holds the parsed data of one method: the modifier flags, name, result type and parameter texts
 * that the parser sets. The body range and throws list are not stored but read from the child
 * nodes on each call. The static getThrows is shared with ASTConstructorDeclaration, which has no
 * ASTBlock child and so reuses only the throws part.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

/**
 * A method. Its children are the throws list (ASTNameList) if any and the body (ASTBlock) if any.
 */
public class ASTMethodDeclaration extends SimpleNode {
    private boolean isPublic = false;

    private boolean isProtected = false;

    private boolean isPrivate = false;

    private boolean isStatic = false;

    private boolean isFinal = false;

    private boolean isAbstract = false;

    private boolean isNative = false;

    private boolean isSynchronized = false;

    private String name = "";

    private String resultType = "";

    /**
     * Starts empty, so a method with no parameter list yields an empty Vector; setParameters swaps
     * in the given Vector itself rather than a copy.
     */
    private Vector parameters = new Vector();

    public ASTMethodDeclaration(int id) {
        super(id);
    }

    public ASTMethodDeclaration(JavaParser p, int id) {
        super(p, id);
    }

    /**
     * The body from "{" to "}" inclusive, or null for a method without body.
     */
    public FileLocation getBlock() {
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            if (children[i] instanceof ASTBlock) {
                ASTBlock b = (ASTBlock) children[i];
                FileLocation fl = new FileLocation();

                fl.beginLine = b.first_token.beginLine;
                fl.beginColumn = b.first_token.beginColumn;
                fl.endLine = b.last_token.endLine;
                fl.endColumn = b.last_token.endColumn;

                return fl;
            }
        }

        // Reached when no child is an ASTBlock.
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * One "Type name" per parameter, e.g. "String[] args" or "final int x".
     */
    public Vector getParameters() {
        return parameters;
    }

    /**
     * E.g. "void", "int[]" or "Map<String, Integer>".
     */
    public String getResultType() {
        return resultType;
    }

    /**
     * One String per type of the throws list.
     */
    public Vector getThrows() {
        // Delegates to the static helper so methods and constructors read their throws list the
        // same way.
        return getThrows(this);
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public boolean isNative() {
        return isNative;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public boolean isSynchronized() {
        return isSynchronized;
    }

    public void setAbstract(boolean v) {
        isAbstract = v;
    }

    public void setFinal(boolean v) {
        isFinal = v;
    }

    public void setNative(boolean v) {
        isNative = v;
    }

    public void setPrivate(boolean v) {
        isPrivate = v;
    }

    public void setProtected(boolean v) {
        isProtected = v;
    }

    public void setPublic(boolean v) {
        isPublic = v;
    }

    public void setStatic(boolean v) {
        isStatic = v;
    }

    public void setSynchronized(boolean v) {
        isSynchronized = v;
    }

    /**
     * Unlike the public modifier setters, name, parameters and result type can only be set from
     * this package.
     */
    void setName(String name) {
        this.name = name;
    }

    void setParameters(Vector parameters) {
        this.parameters = parameters;
    }

    void setResultType(String resultType) {
        this.resultType = resultType;
    }

    /**
     * The names of the first ASTNameList child of a method or constructor.
     */
    static Vector getThrows(SimpleNode n) {
        // A new Vector on every call, empty when there is no ASTNameList child.
        Vector v = new Vector();

        for (int i = 0; i < n.jjtGetNumChildren(); i++) {
            if (n.children[i] instanceof ASTNameList) {
                ASTNameList nl = (ASTNameList) n.children[i];

                for (int j = 0; j < nl.jjtGetNumChildren(); j++) {
                    // Each list child is cast to ASTName, so "throws IOException, Foo" gives
                    // ["IOException", "Foo"].
                    v.addElement(((ASTName) nl.jjtGetChild(j)).getName());
                }

                // Only the first ASTNameList is read.
                break;
            }
        }

        return v;
    }
}
