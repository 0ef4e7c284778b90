package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Told by the main window when its current package changes.
 */
public interface PackageListener extends EventListener {

  void packageChanged(PackageEvent e);
}
