/*
 * Tracks a stack of tree nodes while parsing, plus a stack of saved marks, so that nested node
 * scopes can be closed into parent-child links. openNodeScope saves the current mark and sets it
 * to the current stack depth. A later closeNodeScope pops everything pushed since then and
 * attaches it as children of the scope's node, then pushes that node back. Each open must be
 * matched by exactly one close or clear, because each of them pops one saved mark.
 */
package de.melsatix.jedi.parser;

import java.util.Stack;

class JJTJavaParserState {
    private Stack nodes = new Stack();
    private Stack marks = new Stack();
    private int sp = 0; // number of nodes on stack
    private int mk = 0; // current mark
    private boolean node_created;

    void clearNodeScope(Node n) {
        while (sp > mk) {
            popNode();
        }

        mk = ((Integer) marks.pop()).intValue();
    }

    /**
     * When num is true, every node pushed since the scope opened becomes a child. When it is
     * false, the mark is restored but the node is not pushed, and the pending children stay on the
     * stack.
     */
    void closeNodeScope(Node n, boolean num) {
        if (num) {
            int a = nodeArity();
            mk = ((Integer) marks.pop()).intValue();

            // Nodes come off the stack in reverse order, and the decremented index restores source
            // order. With sp=5 and mk=2, the arity is 3, so the popped nodes land at indices 2, 1
            // and 0.
            while (a-- > 0) {
                Node c = popNode();

                c.jjtSetParent(n);
                n.jjtAddChild(c, a);
            }

            n.jjtClose();
            pushNode(n);
            node_created = true;
        } else {
            mk = ((Integer) marks.pop()).intValue();
            node_created = false;
        }
    }

    /**
     * Takes exactly num children from the top of the stack, whatever the mark says.
     */
    void closeNodeScope(Node n, int num) {
        mk = ((Integer) marks.pop()).intValue();

        while (num-- > 0) {
            Node c = popNode();

            c.jjtSetParent(n);
            n.jjtAddChild(c, num);
        }

        n.jjtClose();
        pushNode(n);
        node_created = true;
    }

    int nodeArity() {
        return sp - mk;
    }

    boolean nodeCreated() {
        return node_created;
    }

    void openNodeScope(Node n) {
        marks.push(new Integer(mk));
        mk = sp;
        n.jjtOpen();
    }

    Node peekNode() {
        return (Node) nodes.peek();
    }

    Node popNode() {
        // If popping goes below the current mark, the enclosing scope's mark is restored so that
        // sp never sits below mk.
        if (--sp < mk) {
            mk = ((Integer) marks.pop()).intValue();
        }

        return (Node) nodes.pop();
    }

    void pushNode(Node n) {
        nodes.push(n);
        ++sp;
    }

    /**
     * Empties both stacks and sets sp and mk back to 0. node_created is left untouched.
     */
    void reset() {
        nodes.removeAllElements();
        marks.removeAllElements();
        sp = 0;
        mk = 0;
    }

    /**
     * The root is the bottom element, not the top, so this is meaningful only after the outermost
     * scope has closed.
     */
    Node rootNode() {
        return (Node) nodes.elementAt(0);
    }
}
