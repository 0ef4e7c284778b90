/*
 * Event pairing a source object with a JediProject, which getProjectReference returns exactly as
 * it was passed to the constructor.
 */
package de.melsatix.jedi.event;

import de.melsatix.jedi.ds.JediProject;

import java.util.EventObject;

public class ProjectEvent extends EventObject {

  private JediProject data;

  public ProjectEvent(Object source, JediProject data) {
    super(source);
    this.data = data;
  }

  public JediProject getProjectReference() {
    return data;
  }
}
