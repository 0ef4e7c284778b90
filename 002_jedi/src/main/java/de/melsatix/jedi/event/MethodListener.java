package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Told by the main window when its current method changes.
 */
public interface MethodListener extends EventListener {

  void methodChanged(MethodEvent e);
}
