package de.melsatix.jreqtools;

/**
 * Decides whether a text is acceptable, e.g. for StringRequester.setStringChecker.
 */
public interface StringChecker {
  /** @return true if s is acceptable */
  boolean accept(String s);

  /** The message shown when accept returned false. */
  String getFailMessage();
}
