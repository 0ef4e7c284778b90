/*
 * Event pairing a source object with a JediClass, which getClassReference returns exactly as given
 * to the constructor.
 */
package de.melsatix.jedi.event;

import de.melsatix.jedi.ds.JediClass;

import java.util.EventObject;

public class ClassEvent extends EventObject {

  private JediClass data;

  public ClassEvent(Object source, JediClass data) {
    super(source);
    this.data = data;
  }

  public JediClass getClassReference() {
    return data;
  }
}
