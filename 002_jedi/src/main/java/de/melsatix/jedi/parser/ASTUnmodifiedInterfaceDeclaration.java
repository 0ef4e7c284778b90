package de.melsatix.jedi.parser;

/**
 * The interface declaration without its modifiers, which the enclosing node holds.
 */
public class ASTUnmodifiedInterfaceDeclaration extends SimpleNode {
    private String name = "";

    public ASTUnmodifiedInterfaceDeclaration(int id) {
        super(id);
    }

    public ASTUnmodifiedInterfaceDeclaration(JavaParser p, int id) {
        super(p, id);
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
