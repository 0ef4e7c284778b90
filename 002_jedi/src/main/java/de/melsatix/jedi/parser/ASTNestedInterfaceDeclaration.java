/*
 * Represents a nested interface declaration and gathers its superinterfaces, methods and other
 * members by walking its subtree. Each accessor casts child 0 to ASTUnmodifiedInterfaceDeclaration
 * and scans that node's children for ASTInterfaceMemberDeclaration wrappers. Unlike the nested
 * class node, the collection accessors return an empty Vector rather than null when nothing is
 * found. getVariables reports positions as FileLocation values taken from each member's first and
 * last tokens, paired with the member's javadoc location from SimpleNode.getJavaDoc. The modifier
 * flags are plain state set and read through setters and getters.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

public class ASTNestedInterfaceDeclaration extends SimpleNode {
    /**
     * Modifier flags default to false and are changed only through the setters.
     */
    boolean isStatic = false;

    boolean isAbstract = false;

    boolean isFinal = false;

    boolean isPublic = false;

    boolean isProtected = false;

    boolean isPrivate = false;

    /**
     * Creates a new ASTNestedInterfaceDeclaration object.
     */
    public ASTNestedInterfaceDeclaration(int id) {
        super(id);
    }

    /**
     * Creates a new ASTNestedInterfaceDeclaration object.
     */
    public ASTNestedInterfaceDeclaration(JavaParser p, int id) {
        super(p, id);
    }

    /**
     * Only child 0 is checked; if it is an ASTNameList, its names are joined with ", ", so A and B
     * give "A, B". In every other case the result is "", never null.
     */
    public String getExtends() {
        String name = "";
        ASTUnmodifiedInterfaceDeclaration unmodifiedInterfaceDeclaration = (ASTUnmodifiedInterfaceDeclaration) jjtGetChild(0);

        if (unmodifiedInterfaceDeclaration.children == null) {
            return name;
        }

        if (unmodifiedInterfaceDeclaration.jjtGetChild(0) instanceof ASTNameList) {
            ASTNameList nameList = (ASTNameList) unmodifiedInterfaceDeclaration.jjtGetChild(0);

            for (int n = 0; n < nameList.children.length; n++) {
                name = name + ((ASTName) nameList.jjtGetChild(n)).getName();

                if (n + 1 < nameList.children.length) {
                    name = name + ", ";
                }
            }

            return name;
        } else {
            return name;
        }
    }

    /**
     * Vector(10, 10) starts with room for 10 elements and grows by 10 at a time. Only
     * ASTMethodDeclaration nodes sitting directly inside a member declaration are collected, in
     * source order; members that are not methods are skipped.
     */
    public Vector getMethods() {
        Vector methods = new Vector(10, 10);
        ASTUnmodifiedInterfaceDeclaration unmodifiedInterfaceDeclaration = (ASTUnmodifiedInterfaceDeclaration) jjtGetChild(0);

        // An interface with no children yields the empty Vector rather than null.
        if (unmodifiedInterfaceDeclaration.children == null) {
            return methods;
        }

        for (int u = 0; u < unmodifiedInterfaceDeclaration.children.length; u++) {
            if (unmodifiedInterfaceDeclaration.jjtGetChild(u) instanceof ASTInterfaceMemberDeclaration) {
                ASTInterfaceMemberDeclaration interfaceMemberDeclaration = (ASTInterfaceMemberDeclaration) unmodifiedInterfaceDeclaration.jjtGetChild(u);

                // Every member wrapper is scanned, not just the first, so methods from all members
                // end up in one list.
                for (int v = 0; v < interfaceMemberDeclaration.children.length;
                        v++) {
                    if (interfaceMemberDeclaration.jjtGetChild(v) instanceof ASTMethodDeclaration) {
                        methods.addElement(interfaceMemberDeclaration.jjtGetChild(
                                v));
                    }
                }
            }
        }

        return methods;
    }

    public String getName() {
        return ((ASTUnmodifiedInterfaceDeclaration) jjtGetChild(0)).getName();
    }

    // Returns, for each nested class, nested interface and field, its
    // location followed by the location of its javadoc (or null).
    public Vector getVariables() {
        // The result alternates between two kinds of entry. Even indices hold a FileLocation, and
        // the following odd index holds the javadoc FileLocation or null. For three matching
        // members the size is therefore 6.
        Vector variables = new Vector(10, 10);
        ASTUnmodifiedInterfaceDeclaration unmodifiedInterfaceDeclaration = (ASTUnmodifiedInterfaceDeclaration) jjtGetChild(0);

        if (unmodifiedInterfaceDeclaration.children == null) {
            return variables;
        }

        for (int u = 0; u < unmodifiedInterfaceDeclaration.children.length; u++) {
            if (unmodifiedInterfaceDeclaration.jjtGetChild(u) instanceof ASTInterfaceMemberDeclaration) {
                ASTInterfaceMemberDeclaration interfaceMemberDeclaration = (ASTInterfaceMemberDeclaration) unmodifiedInterfaceDeclaration.jjtGetChild(u);

                // This loop reads children.length without a check, so each member wrapper reached
                // here is expected to have at least one child.
                for (int v = 0; v < interfaceMemberDeclaration.children.length;
                        v++) {
                    // A fresh FileLocation is made for each child but is added only when the child
                    // matches one of the three kinds below, so unmatched children leave no entry.
                    FileLocation fileLocation = new FileLocation();

                    if (interfaceMemberDeclaration.jjtGetChild(v) instanceof ASTNestedClassDeclaration) {
                        ASTNestedClassDeclaration nestedClassDeclaration = (ASTNestedClassDeclaration) interfaceMemberDeclaration.jjtGetChild(v);

                        fileLocation.beginLine = nestedClassDeclaration.first_token.beginLine;
                        fileLocation.beginColumn = nestedClassDeclaration.first_token.beginColumn;
                        // The end line is taken from the last token's beginLine, while the end
                        // column comes from its endColumn. A last token that spans several lines
                        // is therefore reported on its first line.
                        fileLocation.endLine = nestedClassDeclaration.last_token.beginLine;
                        fileLocation.endColumn = nestedClassDeclaration.last_token.endColumn;

                        variables.addElement(fileLocation);
                        // The javadoc entry is always added right after its location, even when it
                        // is null, which keeps the pairs aligned.
                        variables.addElement(nestedClassDeclaration.getJavaDoc());
                    } else if (interfaceMemberDeclaration.jjtGetChild(v) instanceof ASTNestedInterfaceDeclaration) {
                        ASTNestedInterfaceDeclaration nestedInterfaceDeclaration = (ASTNestedInterfaceDeclaration) interfaceMemberDeclaration.jjtGetChild(v);

                        fileLocation.beginLine = nestedInterfaceDeclaration.first_token.beginLine;
                        fileLocation.beginColumn = nestedInterfaceDeclaration.first_token.beginColumn;
                        fileLocation.endLine = nestedInterfaceDeclaration.last_token.beginLine;
                        fileLocation.endColumn = nestedInterfaceDeclaration.last_token.endColumn;

                        variables.addElement(fileLocation);
                        variables.addElement(nestedInterfaceDeclaration.getJavaDoc());
                    } else if (interfaceMemberDeclaration.jjtGetChild(v) instanceof ASTFieldDeclaration) {
                        ASTFieldDeclaration fieldDeclaration = (ASTFieldDeclaration) interfaceMemberDeclaration.jjtGetChild(v);

                        fileLocation.beginLine = fieldDeclaration.first_token.beginLine;
                        fileLocation.beginColumn = fieldDeclaration.first_token.beginColumn;
                        fileLocation.endLine = fieldDeclaration.last_token.beginLine;
                        fileLocation.endColumn = fieldDeclaration.last_token.endColumn;

                        variables.addElement(fileLocation);
                        variables.addElement(fieldDeclaration.getJavaDoc());
                    }
                }
            }
        }

        return variables;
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
