/*
 * A plain holder for one method's name, result type, body, javadoc, modifier flags, parameters and
 * throws list, with field-by-field cloning and name-based ordering.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;

import java.io.Serializable;

/**
 * Neue Methode einfügen
 **/
class MethodWizardData implements Cloneable, Serializable, Comparable {

  private static final boolean DEBUG = false;

  String name;
  String result;
  String body;
  String javadoc;
  boolean pub;
  boolean pro;
  boolean pri;
  boolean sta;
  boolean fin;
  boolean abs; 
  boolean nat; 
  boolean syn;
  String[] parameters;
  String[] throwslist;
  
  protected Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      JReqTools.showException(Jedi.getEditor(), e);
    }
    return null;
  }

  public int compareTo(Object o) {
    if (o instanceof MethodWizardData)
      return ((MethodWizardData)o).name.compareTo(this.name);
    return -1;
  }

  public String toString() {
    return name;
  }


}
