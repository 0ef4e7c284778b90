package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Told by CompilerPrefsFrame ("CompilerPrefs") and RuntimePrefsFrame ("RuntimePrefs") when their
 * settings change.
 */
public interface PrefsChangedListener extends EventListener {

  void prefsChanged(PrefsChangedEvent e);
}
