/*
 * Parse-tree node for a class body that picks out its members. Each child is an
 * ASTClassBodyDeclaration whose first child is the actual member, and the getters filter those
 * members by node type into new Vectors. getVariables instead groups runs of consecutive field
 * declarations into FileLocation ranges, so a caller can cut out a whole variable block. Each
 * range's start is widened over leading comments and its end over a single-line comment on the
 * last field's line. A body with no children yields an empty Vector from every getter.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

public
class ASTClassBody extends SimpleNode {

  public ASTClassBody(int id) {
    super(id);
  }

  public ASTClassBody(JavaParser p, int id) {
    super(p, id);
  }

  public Vector getConstructors() {
    if (children == null) {
      return new Vector();
    }
    Vector v = new Vector(10,10);
    for (int i = 0; i < children.length; i++) {
      // Every child is cast to ASTClassBodyDeclaration and its first child is read, so each child
      // must have that type and at least one child.
      Node n = ((ASTClassBodyDeclaration)jjtGetChild(i)).jjtGetChild(0);
      if (n instanceof ASTConstructorDeclaration) {
        v.addElement(n);
      }
    }
    return v;
  }

  public Vector getInitializers() {
    if (children == null) {
      return new Vector();
    }
    Vector v = new Vector(5,5);
    for (int i = 0; i < children.length; i++) {
      Node n = ((ASTClassBodyDeclaration)jjtGetChild(i)).jjtGetChild(0);
      if (n instanceof ASTInitializer) {
        v.addElement(n);
      }
    }
    return v;
  }

  public Vector getInnerClasses() {
    if (children == null) {
      return new Vector();
    }
    Vector v = new Vector(10,10);
    for (int i = 0; i < children.length; i++) {
      Node n = ((ASTClassBodyDeclaration)jjtGetChild(i)).jjtGetChild(0);
      FileLocation fl = new FileLocation();
      // Nested classes and nested interfaces both count as inner classes and are kept in source
      // order.
      if (n instanceof ASTNestedClassDeclaration) {
        v.addElement(n);
      } else if (n instanceof ASTNestedInterfaceDeclaration) {
        v.addElement(n);
      }
    }
    return v;
  }

  public Vector getMethods() {
    if (children == null) {
      return new Vector();
    }
    Vector v = new Vector(10,10);
    for (int i = 0; i < children.length; i++) {
      Node n = ((ASTClassBodyDeclaration)jjtGetChild(i)).jjtGetChild(0);
      if (n instanceof ASTMethodDeclaration) {
        v.addElement(n);
      }
    }
    return v;
  }
  
  public Vector getVariables() 
  {
  	Vector v = new Vector();
  	if (children == null) return v;
  	
  	// Range of the currently open run of field declarations; null means no run is open.
  	FileLocation fl = null;
  	Token tok;
  	
  	for (int i=0; i<children.length; i++)
		{
			Node n = ((ASTClassBodyDeclaration)jjtGetChild(i)).jjtGetChild(0);
			
			if (n instanceof ASTFieldDeclaration)
			{
				ASTFieldDeclaration f_d = (ASTFieldDeclaration)n;
				if (fl == null)
				{
					fl = new FileLocation();
					fl.beginLine = f_d.first_token.beginLine;
					fl.beginColumn = f_d.first_token.beginColumn;
					fl.endLine = f_d.last_token.beginLine;
					fl.endColumn = f_d.last_token.endColumn;
					// check for comments of the current FieldDeclaration
					tok = f_d.first_token.specialToken;
					while (tok != null)
					{
						fl.beginLine = tok.beginLine;
						fl.beginColumn = tok.beginColumn;
						tok = tok.specialToken;
					}
				}
				else
				{
					// A following field extends the open run, so adjacent fields form one range,
					// and any comments between them fall inside it.
					fl.endLine = f_d.last_token.beginLine;
					fl.endColumn = f_d.last_token.endColumn;
				}
			}
			else
			{
				// find the first token of Node n, the beginLine
				// and beginColumn (and parse for comments) give
				// the beginning of the next variable definition
				// and the beginning of the current next
				Token token = null;
				// Any non-field member closes the run. Its leading special tokens are the comments
				// that lie between the last field and this member.
				if (n instanceof ASTMethodDeclaration) 
				{
					ASTMethodDeclaration methdeclaration = (ASTMethodDeclaration)n;
					token = methdeclaration.first_token.specialToken;
				}
				else if (n instanceof ASTNestedClassDeclaration) 
				{
					ASTNestedClassDeclaration nestedclass = (ASTNestedClassDeclaration)n;
					token = nestedclass.first_token.specialToken;
				}
				else if (n instanceof ASTConstructorDeclaration) 
				{
					ASTConstructorDeclaration constdeclaration = (ASTConstructorDeclaration) n;
					token = constdeclaration.first_token.specialToken;
				}
				else
				{
					// Other member kinds, such as initializers or nested interfaces, leave token
					// null, so no trailing comment is sought, but the run is still closed below.
					System.err.println(getClass().getName()+".getVariables(): found a comment after a an unsupported "+n.getClass().getName()+" node, so I can't use it");
				}
				while (token != null)
				{
					if (token.kind == JavaParserConstants.SINGLE_LINE_COMMENT)
					{
						// this comment can be used if it is returned in the same line
						// as the last Token of the FieldDeclaration objects. Else it may refer
						// to the next field declaration or something similar.
						if ((fl != null) && (token.beginLine == fl.endLine))
						{
							fl.endLine = token.endLine;
							fl.endColumn = token.endColumn;
						}
						else
						{
							System.err.println(getClass().getName()+".getVariables(): found a comment after a FieldDeclaration ("+token.beginLine+","+token.beginColumn+") but can't use it");
						}
					}
					// TODO: find and return FORMAL_COMMENT kind here
					token = token.specialToken;
				}
				// Closing the run here means fields separated by another member become separate
				// ranges.
				if (fl != null)
				{
					v.addElement(fl);
					fl = null;
				}
			}
		}
		// A body that ends with fields leaves a run open after the loop, so it is added here.
		if (fl != null)
		{
			v.addElement(fl);
		}
    return v;
  }

  /**
   * Same grouping as getVariables, with two differences. Trailing comments are only looked for
   * before method declarations, and a special token of any kind on the last field's line is
   * accepted, not just single-line comments.
   */
  public Vector getVariables_2002_11_05() {
  	Vector v = new Vector();
  	if (children == null) return v;
  	
  	FileLocation fl = null;
  	Token tok;
  	
  	for (int i=0; i<children.length; i++)
		{
			Node n = ((ASTClassBodyDeclaration)jjtGetChild(i)).jjtGetChild(0);
			
			if (n instanceof ASTFieldDeclaration)
			{
				ASTFieldDeclaration f_d = (ASTFieldDeclaration)n;
				if (fl == null)
				{
					fl = new FileLocation();
					fl.beginLine = f_d.first_token.beginLine;
					fl.beginColumn = f_d.first_token.beginColumn;
					fl.endLine = f_d.last_token.beginLine;
					fl.endColumn = f_d.last_token.endColumn;
					tok = f_d.first_token.specialToken;
					while (tok != null)
					{
						fl.beginLine = tok.beginLine;
						fl.beginColumn = tok.beginColumn;
						tok = tok.specialToken;
					}
				}
				else
				{
					fl.endLine = f_d.last_token.beginLine;
					fl.endColumn = f_d.last_token.endColumn;
				}
			}
			else
			{
				if (n instanceof ASTMethodDeclaration) 
				{
					ASTMethodDeclaration methdeclaration = (ASTMethodDeclaration)n;
					for (tok = methdeclaration.first_token.specialToken; tok != null; tok = tok.specialToken)
					{
						// this comment can be used if it is returned in the same line
						// as the last Token of the FieldDeclaration objects. Else it may refer
						// to the next declaration or something similar.
						if ((fl != null) && (tok.beginLine == fl.endLine))
						{
							fl.endLine = tok.endLine;
							fl.endColumn = tok.endColumn;
						}
						else
						{
							System.err.println(getClass().getName()+".getVariables(): found a comment after a FieldDeclaration ("+tok.beginLine+","+tok.beginColumn+") but can't use it");
						}
						// TODO: find and return FORMAL_COMMENT kind here
					}
				}
				else
				{
					System.err.println(getClass().getName()+".getVariables(): found a comment after a an unsupported "+n.getClass().getName()+" node, so I can't use it");
				}
				if (fl != null)
				{
					v.addElement(fl);
					fl = null;
				}
			}
		}
		if (fl != null)
		{
			v.addElement(fl);
		}
    return v;
  }

  /**
   * One FileLocation per field declaration, its start widened over leading comments, with no
   * grouping and no trailing-comment handling; non-field members are skipped.
   */
  public Vector getVariables_20021017() {
    if (children == null) {
      return new Vector();
    }
    Vector v = new Vector(10,10);
    for (int i = 0; i < children.length; i++) {
      Node n = ((ASTClassBodyDeclaration)jjtGetChild(i)).jjtGetChild(0);
      FileLocation fl = new FileLocation();
      if (n instanceof ASTFieldDeclaration) {
		ASTFieldDeclaration f_d = (ASTFieldDeclaration)n;
        fl.beginLine = f_d.first_token.beginLine;
        fl.beginColumn = f_d.first_token.beginColumn;
        fl.endLine = f_d.last_token.beginLine;
        fl.endColumn = f_d.last_token.endColumn;
		Token tok = f_d.first_token.specialToken;
		while (tok != null)
		{
			fl.beginLine = tok.beginLine;
			fl.beginColumn = tok.beginColumn;
			tok = tok.specialToken;
		}
        v.addElement(fl);
      }
    }
    return v;
  }
  
}
