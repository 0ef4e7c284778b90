/*
 * Provides the base tree node used by the parser. It holds a parent link, a growable array of
 * children, a node type id and the first and last tokens of the source span. Children are placed
 * by index through jjtAddChild, and the array grows as needed, so unfilled slots stay null.
 * getJavaDoc walks the special-token chain in front of first_token, and toString maps the id to a
 * name from JavaParserTreeConstants.
 */
package de.melsatix.jedi.parser;

public class SimpleNode implements Node {
    protected Node parent;

    /**
     * Stays null until the first child is added, so code reading it directly must handle null;
     * jjtGetNumChildren does this by reporting 0.
     */
    protected Node[] children;

    protected int id;

    protected JavaParser parser;

    protected Token first_token;

    protected Token last_token;

    /**
     * Creates a new SimpleNode object.
     */
    public SimpleNode(int id) {
        this.id = id;
    }

    /**
     * Creates a new SimpleNode object.
     */
    public SimpleNode(JavaParser p, int id) {
        this(id);
        parser = p;
    }

    /**
     * Prints this node, then each non-null child with one more space of indentation, recursively.
     */
    public void dump(String prefix) {
        System.out.println(toString(prefix));

        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                SimpleNode n = (SimpleNode) children[i];

                if (n != null) {
                    n.dump(prefix + " ");
                }
            }
        }
    }

    // Location of the first special token of kind 10 preceding this node, or null.
    public FileLocation getJavaDoc()
    {
        if (first_token.specialToken == null) {
            return null;
        }

        // The chain is followed through each token's specialToken link, and the first token of
        // kind 10 found wins.
        for(Token javaDoc = first_token.specialToken; javaDoc != null; javaDoc = javaDoc.specialToken)
        {
            if(javaDoc.kind == 10)
            {
                FileLocation fl = new FileLocation();
                fl.beginLine = javaDoc.beginLine;
                fl.beginColumn = javaDoc.beginColumn;
                fl.endLine = javaDoc.endLine;
                fl.endColumn = javaDoc.endColumn;
                
                return fl;
            }
        }

        return null;
    }

    /**
     * The array grows to exactly i+1 slots when needed. For example, adding at index 4 to a 2-slot
     * array gives 5 slots, with 2 and 3 left null until filled.
     */
    public void jjtAddChild(Node n, int i) {
        if (children == null) {
            children = new Node[i + 1];
        } else if (i >= children.length) {
            Node[] c = new Node[i + 1];
            System.arraycopy(children, 0, c, 0, children.length);
            children = c;
        }

        children[i] = n;
    }

    public void jjtClose() {
    }

    public Node jjtGetChild(int i) {
        return children[i];
    }

    public int jjtGetNumChildren() {
        return (children == null) ? 0 : children.length;
    }

    public Node jjtGetParent() {
        return parent;
    }

    public void jjtOpen() {
    }

    public void jjtSetParent(Node n) {
        parent = n;
    }

    public String toString() {
        // The id is used as an index into the name table, so it must lie within that table's
        // range.
        return JavaParserTreeConstants.jjtNodeName[id];
    }

    public String toString(String prefix) {
        return prefix + toString();
    }
}
