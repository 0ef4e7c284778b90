/*
 * Event pairing a source object with a JediMethod, which getMethodReference returns exactly as it
 * was passed to the constructor.
 */
package de.melsatix.jedi.event;

import de.melsatix.jedi.ds.JediMethod;

import java.util.EventObject;

public class MethodEvent extends EventObject {

  private JediMethod data;

  public MethodEvent(Object source, JediMethod data) {
    super(source);
    this.data = data;
  }

  public JediMethod getMethodReference() {
    return data;
  }
}
