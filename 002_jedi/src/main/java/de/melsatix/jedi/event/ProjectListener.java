package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Told by the main window when its current project changes.
 */
public interface ProjectListener extends EventListener {

  void projectChanged(ProjectEvent e);
}
