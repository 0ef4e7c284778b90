package de.melsatix.jedi.parser;

import java.util.Vector;

/**
 * A constructor: any identifier followed by "(" in a class body. Its only child is the throws
 * list (ASTNameList) if any.
 */
public class ASTConstructorDeclaration extends SimpleNode {
    private boolean isPublic = false;

    private boolean isProtected = false;

    private boolean isPrivate = false;

    private String name = "";

    private Vector parameters = new Vector();

    private FileLocation block;

    public ASTConstructorDeclaration(int id) {
        super(id);
    }

    public ASTConstructorDeclaration(JavaParser p, int id) {
        super(p, id);
    }

    /**
     * The body from "{" to "}" inclusive.
     */
    public FileLocation getBlock() {
        return block;
    }

    public String getName() {
        return name;
    }

    /**
     * One "Type name" per parameter, as for methods.
     */
    public Vector getParameters() {
        return parameters;
    }

    public Vector getThrows() {
        return ASTMethodDeclaration.getThrows(this);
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

    public void setPrivate(boolean v) {
        isPrivate = v;
    }

    public void setProtected(boolean v) {
        isProtected = v;
    }

    public void setPublic(boolean v) {
        isPublic = v;
    }

    void setBlock(FileLocation block) {
        this.block = block;
    }

    void setName(String name) {
        this.name = name;
    }

    void setParameters(Vector parameters) {
        this.parameters = parameters;
    }
}
