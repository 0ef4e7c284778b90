/*
 * Parse-tree node for a class declaration. It answers questions about the class by reaching into
 * its first child, the ASTUnmodifiedClassDeclaration, and hands member lookups to the ASTClassBody
 * found among that child's children. File name and imports come from the compilation unit two
 * levels up, reached through the enclosing ASTTypeDeclaration. The modifier flags are plain
 * fields, set from outside through the setters and defaulting to false.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

public
class ASTClassDeclaration extends SimpleNode 
{

  private boolean isAbstract = false;
  private boolean isFinal = false;
  private boolean isPublic = false;

  public ASTClassDeclaration(int id) {
    super(id);
  }

  public ASTClassDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * Returns null, not an empty Vector, when the unmodified declaration has no children or no class
   * body; getInitializers, getInnerClasses, getMethods and getVariables behave the same way.
   */
  public Vector getConstructors() {
    Node n = jjtGetChild(0);
    ASTUnmodifiedClassDeclaration cls = (ASTUnmodifiedClassDeclaration) n;
    if (cls.children == null) {
      return null;
    }
    for (int i = 0; i < cls.children.length; i++) {
      n = cls.jjtGetChild(i);
      if (n instanceof ASTClassBody) {
        return ((ASTClassBody)n).getConstructors();
      }
    }
    return null;
  }

  /**
   * Only the first child of the unmodified declaration is checked. If it is an ASTName, that name
   * is returned, and any other node type gives an empty string.
   */
  public String getExtends() {
    Node n = jjtGetChild(0);
    ASTUnmodifiedClassDeclaration cls = (ASTUnmodifiedClassDeclaration) n;
    if (cls.children == null) {
      return "";
    }
    n = cls.jjtGetChild(0);
    if (n instanceof ASTName) {
      return ((ASTName)n).getName();
    }
    return "";
  }

  public String getFilename() {
    // Requires the parent to be an ASTTypeDeclaration whose own parent is an ASTCompilationUnit;
    // otherwise a cast exception is thrown.
    return ((ASTCompilationUnit)(((ASTTypeDeclaration)parent).parent)).getFilename();
  }

  /**
   * Joins the names in the first ASTNameList child with ", ". For example, two names Runnable and
   * Serializable give "Runnable, Serializable". With no name list the result is an empty string.
   */
  public String getImplements() {
    String ret = "";
    Node n = jjtGetChild(0);
    ASTUnmodifiedClassDeclaration cls = (ASTUnmodifiedClassDeclaration) n;
    if (cls.children == null) {
      return ret;
    }
    for (int i = 0; i < cls.children.length; i++) {
      n = cls.jjtGetChild(i);
      if (n instanceof ASTNameList) {
        ASTNameList nl = (ASTNameList)n;
        for (int j = 0; j < nl.children.length; j++) {
          ret += ((ASTName)nl.jjtGetChild(j)).getName();
          if (j+1 < nl.children.length) {
            ret += ", ";
          }
	}
        // Only the first name list found is used.
        return ret;
      }
    }
    return ret;
  }

  public Vector getImports() {
    return ((ASTCompilationUnit)(((ASTTypeDeclaration)parent).parent)).getImports();
  }

  public Vector getInitializers() {
    Node n = jjtGetChild(0);
    ASTUnmodifiedClassDeclaration cls = (ASTUnmodifiedClassDeclaration) n;
    if (cls.children == null) {
      return null;
    }
    for (int i = 0; i < cls.children.length; i++) {
      n = cls.jjtGetChild(i);
      if (n instanceof ASTClassBody) {
        return ((ASTClassBody)n).getInitializers();
      }
    }
    return null;
  }

  public Vector getInnerClasses() {
    Node n = jjtGetChild(0);
    ASTUnmodifiedClassDeclaration cls = (ASTUnmodifiedClassDeclaration) n;
    if (cls.children == null) {
      return null;
    }
    for (int i = 0; i < cls.children.length; i++) {
      n = cls.jjtGetChild(i);
      if (n instanceof ASTClassBody) {
        return ((ASTClassBody)n).getInnerClasses();
      }
    }
    return null;
  }

  public Vector getMethods() {
    Node n = jjtGetChild(0);
    ASTUnmodifiedClassDeclaration cls = (ASTUnmodifiedClassDeclaration) n;
    if (cls.children == null) {
      return null;
    }
    for (int i = 0; i < cls.children.length; i++) {
      n = cls.jjtGetChild(i);
      if (n instanceof ASTClassBody) {
        return ((ASTClassBody)n).getMethods();
      }
    }
    return null;
  }

  public String getName() {
    return ((ASTUnmodifiedClassDeclaration)jjtGetChild(0)).getName();
  }

  public Vector getVariables() {
    Node n = jjtGetChild(0);
    ASTUnmodifiedClassDeclaration cls = (ASTUnmodifiedClassDeclaration) n;
    if (cls.children == null) {
      return null;
    }
    for (int i = 0; i < cls.children.length; i++) {
      n = cls.jjtGetChild(i);
      if (n instanceof ASTClassBody) {
        return ((ASTClassBody)n).getVariables();
      }
    }
    return null;
  }

  public boolean isAbstract() {
    return isAbstract;
  }

  public boolean isFinal() {
    return isFinal;
  }

  public boolean isPublic() {
    return isPublic;
  }

  public void setAbstract(boolean abs) {
    isAbstract = abs;
  }

  public void setFinal(boolean fin) {
    isFinal = fin;
  }

  public void setPublic(boolean pub) {
    isPublic = pub;
  }

  /**
   * Uses the class name, so the node prints as its name.
   */
  public String toString() {
    return getName();
  }

}
