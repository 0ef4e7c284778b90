/*
 * Parse-tree node for an interface declaration. It reads its first child, the
 * ASTUnmodifiedInterfaceDeclaration, to report extended interfaces, method declarations and
 * variable-like members. File name and imports come from the enclosing compilation unit. Unlike
 * the class node, the member getters here return an empty Vector rather than null when there are
 * no children. The modifier flags are stored fields set by the setters and default to false.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

public
class ASTInterfaceDeclaration extends SimpleNode {

  private boolean isAbstract = false;
  private boolean isPublic = false;

  public ASTInterfaceDeclaration(int id) {
    super(id);
  }

  public ASTInterfaceDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * Only the first child is checked. If it is an ASTNameList, the extended interfaces are joined
   * with ", ", for example "A, B"; otherwise the result is an empty string.
   */
  public String getExtends() {
	String ret = "";
	Node n = jjtGetChild(0);
    ASTUnmodifiedInterfaceDeclaration i = (ASTUnmodifiedInterfaceDeclaration) n;
    if (i.children == null) {
      return ret;
    }
    n = i.jjtGetChild(0);
    if (n instanceof ASTNameList) {
		ASTNameList nl = (ASTNameList)n;
		for (int j = 0; j < nl.children.length; j++) 
		{
			ret += ((ASTName)nl.jjtGetChild(j)).getName();
			if ((j+1) < nl.children.length)
			{
				ret += ", ";
			}
		}
      return ret;
    }
    return ret;
  }

  public String getFilename() {
    return ((ASTCompilationUnit)(((ASTTypeDeclaration)parent).parent)).getFilename();
  }

  public Vector getImports() {
    return ((ASTCompilationUnit)(((ASTTypeDeclaration)parent).parent)).getImports();
  }

  /**
   * Scans each ASTInterfaceMemberDeclaration and collects the ASTMethodDeclaration children, in
   * source order.
   */
  public Vector getMethods() {
    Vector ret = new Vector(10,10);
    Node n = jjtGetChild(0);
    ASTUnmodifiedInterfaceDeclaration i = (ASTUnmodifiedInterfaceDeclaration) n;
    if (i.children == null) {
      return ret;
    }
    for (int k = 0; k < i.children.length; k++) {
      n = i.jjtGetChild(k);
      if (n instanceof ASTInterfaceMemberDeclaration) {
        for (int j = 0; j < ((ASTInterfaceMemberDeclaration)n).children.length; j++) {
          if (((ASTInterfaceMemberDeclaration)n).jjtGetChild(j) instanceof ASTMethodDeclaration) {
            ret.addElement(((ASTInterfaceMemberDeclaration)n).jjtGetChild(j));
          }
        }
      }
    }
    return ret;
  }

  public String getName() {
    return ((ASTUnmodifiedInterfaceDeclaration)jjtGetChild(0)).getName();
  }

  /**
   * The result is not uniform. Each nested class or nested interface adds two elements, its
   * FileLocation followed by its getJavaDoc() value, while each field adds only a FileLocation.
   * Callers must therefore tell elements apart by type rather than reading fixed pairs.
   */
  public Vector getVariables() {
    Vector ret = new Vector(10,10);
    Node n = jjtGetChild(0);
    ASTUnmodifiedInterfaceDeclaration i = (ASTUnmodifiedInterfaceDeclaration) n;
    if (i.children == null) {
      return ret;
    }
    for (int k = 0; k < i.children.length; k++) {
      n = i.jjtGetChild(k);
      if (n instanceof ASTInterfaceMemberDeclaration) {
        for (int j = 0; j < ((ASTInterfaceMemberDeclaration)n).children.length; j++) {
          // A fresh range for each member child; children that are none of the three handled kinds
          // are skipped.
          FileLocation fl = new FileLocation();
          if (((ASTInterfaceMemberDeclaration)n).jjtGetChild(j) instanceof ASTNestedClassDeclaration) {
            ASTNestedClassDeclaration nc = (ASTNestedClassDeclaration)((ASTInterfaceMemberDeclaration)n).jjtGetChild(j);
            fl.beginLine = nc.first_token.beginLine;
            fl.beginColumn = nc.first_token.beginColumn;
            // The end line comes from the last token's begin line, as in the field ranges of
            // ASTClassBody.
            fl.endLine = nc.last_token.beginLine;
            fl.endColumn = nc.last_token.endColumn;
            ret.addElement(fl);
            ret.addElement(nc.getJavaDoc());
          } else if (((ASTInterfaceMemberDeclaration)n).jjtGetChild(j) instanceof ASTNestedInterfaceDeclaration) {
            ASTNestedInterfaceDeclaration ni = (ASTNestedInterfaceDeclaration)((ASTInterfaceMemberDeclaration)n).jjtGetChild(j);
            fl.beginLine = ni.first_token.beginLine;
            fl.beginColumn = ni.first_token.beginColumn;
            fl.endLine = ni.last_token.beginLine;
            fl.endColumn = ni.last_token.endColumn;
            ret.addElement(fl);
            ret.addElement(ni.getJavaDoc());
          } else if (((ASTInterfaceMemberDeclaration)n).jjtGetChild(j) instanceof ASTFieldDeclaration) {
            ASTFieldDeclaration fd = (ASTFieldDeclaration)((ASTInterfaceMemberDeclaration)n).jjtGetChild(j);
            fl.beginLine = fd.first_token.beginLine;
            fl.beginColumn = fd.first_token.beginColumn;
            fl.endLine = fd.last_token.beginLine;
            fl.endColumn = fd.last_token.endColumn;
			// check for comments of the current FieldDeclaration
			Token tok = fd.first_token.specialToken;
			// Only field ranges have their start moved back over leading comments; nested types
			// keep the start of their first token.
			while (tok != null)
			{
				fl.beginLine = tok.beginLine;
				fl.beginColumn = tok.beginColumn;
				tok = tok.specialToken;
			}
            ret.addElement(fl);
          }
        }
      }
    }
    return ret;
  }

  public boolean isAbstract() {
    return isAbstract;
  }

  public boolean isPublic() {
    return isPublic;
  }

  public void setAbstract(boolean abs) {
    isAbstract = abs;
  }

  public void setPublic(boolean pub) {
    isPublic = pub;
  }

  public String toString() {
    return getName();
  }
}
