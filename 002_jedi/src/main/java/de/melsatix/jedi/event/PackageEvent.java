/*
 * Event pairing a source object with a JediPackage, which getPackageReference returns exactly as
 * it was passed to the constructor.
 */
package de.melsatix.jedi.event;

import de.melsatix.jedi.ds.JediPackage;

import java.util.EventObject;

public class PackageEvent extends EventObject {

  private JediPackage data;

  public PackageEvent(Object source, JediPackage data) {
    super(source);
    this.data = data;
  }

  public JediPackage getPackageReference() {
    return data;
  }
}
