/*
 * Event carrying a source and a preferences name string, which getPrefsName returns as given to
 * the constructor.
 */
package de.melsatix.jedi.event;

import java.util.EventObject;

public class PrefsChangedEvent extends EventObject {

  String name = "";

  public PrefsChangedEvent(Object source, String name) {
    super(source);
    this.name = name;
  }

  public String getPrefsName() {
    return name;
  }
}
