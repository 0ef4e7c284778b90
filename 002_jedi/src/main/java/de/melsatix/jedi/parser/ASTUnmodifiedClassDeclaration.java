package de.melsatix.jedi.parser;

/**
 * The class declaration without its modifiers, which the enclosing node holds.
 */
public class ASTUnmodifiedClassDeclaration extends SimpleNode {
    private String name = "";

    public ASTUnmodifiedClassDeclaration(int id) {
        super(id);
    }

    public ASTUnmodifiedClassDeclaration(JavaParser p, int id) {
        super(p, id);
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
