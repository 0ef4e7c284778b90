package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Told by the main window when its current class changes.
 */
public interface ClassListener extends EventListener {

  void classChanged(ClassEvent e);
}
