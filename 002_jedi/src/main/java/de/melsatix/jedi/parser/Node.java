package de.melsatix.jedi.parser;

/**
 * Tree node interface of the Java parser. Unlike the JJTree 7 version it has no getId().
 */
public interface Node {
    void jjtOpen();

    void jjtClose();

    void jjtSetParent(Node n);

    Node jjtGetParent();

    void jjtAddChild(Node n, int i);

    Node jjtGetChild(int i);

    int jjtGetNumChildren();
}
