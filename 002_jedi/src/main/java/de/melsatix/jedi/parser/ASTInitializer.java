/*
 * Parse-tree node for an initializer. getBlock returns the source span of its first child, an
 * ASTBlock, from that block's first token start to its last token end.
 */
package de.melsatix.jedi.parser;

public
class ASTInitializer extends SimpleNode {

  public ASTInitializer(int id) {
    super(id);
  }

  public ASTInitializer(JavaParser p, int id) {
    super(p, id);
  }

  public FileLocation getBlock() {
    FileLocation fl = new FileLocation();
    ASTBlock b = (ASTBlock)jjtGetChild(0);
    fl.beginLine = b.first_token.beginLine;
    fl.beginColumn = b.first_token.beginColumn;
    fl.endLine = b.last_token.endLine;
    fl.endColumn = b.last_token.endColumn;
    return fl;
  }
}
