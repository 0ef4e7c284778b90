/*
 * Represents a nested class declaration and answers questions about it by walking its subtree.
 * Every accessor assumes child 0 is an ASTUnmodifiedClassDeclaration and casts to it, so a
 * different first child fails with a ClassCastException. The member accessors find the first
 * ASTClassBody child of that declaration and delegate to it. They return null when the declaration
 * has no children or no body. The six modifier flags are plain state that callers set and read
 * through the matching setters and getters.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

public class ASTNestedClassDeclaration extends SimpleNode {
    /**
     * Modifier flags start false and change only through the setters below; nothing in this class
     * derives them from the tree.
     */
    boolean isStatic = false;

    boolean isAbstract = false;

    boolean isFinal = false;

    boolean isPublic = false;

    boolean isProtected = false;

    boolean isPrivate = false;

    /**
     * Creates a new ASTNestedClassDeclaration object.
     */
    public ASTNestedClassDeclaration(int id) {
        super(id);
    }

    /**
     * Creates a new ASTNestedClassDeclaration object.
     */
    public ASTNestedClassDeclaration(JavaParser p, int id) {
        super(p, id);
    }

    /**
     * Delegates to the first ASTClassBody under the unmodified declaration. Returns null, not an
     * empty Vector, when there are no children or no body, so callers must check for null.
     */
    public Vector getConstructors() {
        ASTUnmodifiedClassDeclaration unmodifiedClassDeclaration = (ASTUnmodifiedClassDeclaration) jjtGetChild(0);

        if (unmodifiedClassDeclaration.children == null) {
            return null;
        }

        for (int u = 0; u < unmodifiedClassDeclaration.children.length; u++) {
            Node n2 = unmodifiedClassDeclaration.jjtGetChild(u);

            if (n2 instanceof ASTClassBody) {
                ASTClassBody classBody = (ASTClassBody) n2;

                return classBody.getConstructors();
            }
        }

        return null;
    }

    /**
     * Only child 0 of the unmodified declaration is checked for the superclass name. A declaration
     * with children but no leading ASTName gives "", while one with no children at all gives null.
     */
    public String getExtends() {
        ASTUnmodifiedClassDeclaration unmodifiedClassDeclaration = (ASTUnmodifiedClassDeclaration) jjtGetChild(0);

        if (unmodifiedClassDeclaration.children == null) {
            return null;
        }

        if (unmodifiedClassDeclaration.jjtGetChild(0) instanceof ASTName) {
            return ((ASTName) unmodifiedClassDeclaration.jjtGetChild(0)).getName();
        } else {
            return "";
        }
    }

    /**
     * Joins the names of the first ASTNameList child, separated by commas. For example, names A
     * and B give "A, B". Returns "" when there are no children or no name list, never null.
     */
    public String getImplements() {
        String name = "";
        ASTUnmodifiedClassDeclaration unmodifiedClassDeclaration = (ASTUnmodifiedClassDeclaration) jjtGetChild(0);

        if (unmodifiedClassDeclaration.children == null) {
            return name;
        }

        for (int u = 0; u < unmodifiedClassDeclaration.children.length; u++) {
            if (unmodifiedClassDeclaration.jjtGetChild(u) instanceof ASTNameList) {
                ASTNameList nameList = (ASTNameList) unmodifiedClassDeclaration.jjtGetChild(u);

                // The separator is added only when another name follows, so there is no trailing
                // ", ".
                for (int n = 0; n < nameList.children.length; n++) {
                    name = name + ((ASTName) nameList.jjtGetChild(n)).getName();

                    if (n + 1 < nameList.children.length) {
                        name = name + ", ";
                    }
                }

                // Returns at once, so any later ASTNameList child is ignored.
                return name;
            }
        }

        return name;
    }

    /**
     * Same lookup as getConstructors, but asks the class body for its initializers.
     */
    public Vector getInitializers() {
        ASTUnmodifiedClassDeclaration unmodifiedClassDeclaration = (ASTUnmodifiedClassDeclaration) jjtGetChild(0);

        if (unmodifiedClassDeclaration.children == null) {
            return null;
        }

        for (int u = 0; u < unmodifiedClassDeclaration.children.length; u++) {
            if (unmodifiedClassDeclaration.jjtGetChild(u) instanceof ASTClassBody) {
                ASTClassBody classBody = (ASTClassBody) unmodifiedClassDeclaration.jjtGetChild(u);

                return classBody.getInitializers();
            }
        }

        return null;
    }

    /**
     * Same first-body lookup; the class body decides which members count as inner classes.
     */
    public Vector getInnerClasses() {
        ASTUnmodifiedClassDeclaration unmodifiedClassDeclaration = (ASTUnmodifiedClassDeclaration) jjtGetChild(0);

        if (unmodifiedClassDeclaration.children == null) {
            return null;
        }

        for (int u = 0; u < unmodifiedClassDeclaration.children.length; u++) {
            Node n2 = unmodifiedClassDeclaration.jjtGetChild(u);

            if (n2 instanceof ASTClassBody) {
                ASTClassBody classBody = (ASTClassBody) n2;

                return classBody.getInnerClasses();
            }
        }

        return null;
    }

    /**
     * Same first-body lookup, delegating to the class body's method list; null when there is no
     * body.
     */
    public Vector getMethods() {
        ASTUnmodifiedClassDeclaration unmodifiedClassDeclaration = (ASTUnmodifiedClassDeclaration) jjtGetChild(0);

        if (unmodifiedClassDeclaration.children == null) {
            return null;
        }

        for (int u = 0; u < unmodifiedClassDeclaration.children.length; u++) {
            Node n2 = unmodifiedClassDeclaration.jjtGetChild(u);

            if (n2 instanceof ASTClassBody) {
                ASTClassBody classBody = (ASTClassBody) n2;

                return classBody.getMethods();
            }
        }

        return null;
    }

    /**
     * The name comes entirely from the unmodified declaration child.
     */
    public String getName() {
        return ((ASTUnmodifiedClassDeclaration) jjtGetChild(0)).getName();
    }

    /**
     * Same first-body lookup, delegating to the class body's variable list; null when there is no
     * body.
     */
    public Vector getVariables() {
        ASTUnmodifiedClassDeclaration unmodifiedClassDeclaration = (ASTUnmodifiedClassDeclaration) jjtGetChild(0);

        if (unmodifiedClassDeclaration.children == null) {
            return null;
        }

        for (int u = 0; u < unmodifiedClassDeclaration.children.length; u++) {
            Node n2 = unmodifiedClassDeclaration.jjtGetChild(u);

            if (n2 instanceof ASTClassBody) {
                ASTClassBody classBody = (ASTClassBody) n2;

                return classBody.getVariables();
            }
        }

        return null;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public boolean isFinal() {
        return isFinal;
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

    public void setAbstract(boolean v) {
        isAbstract = v;
    }

    public void setFinal(boolean v) {
        isFinal = v;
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
}
