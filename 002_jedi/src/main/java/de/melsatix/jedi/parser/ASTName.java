package de.melsatix.jedi.parser;

/**
 * A type in an extends, implements or throws list. The name is the whole type text, including
 * type arguments, e.g. "java.io.IOException" or "Comparable<Foo>".
 */
public class ASTName extends SimpleNode {
    private String name = "";

    public ASTName(int id) {
        super(id);
    }

    public ASTName(JavaParser p, int id) {
        super(p, id);
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
