package de.melsatix.jreqtools;

/**
 * Ready-made checkers for Java names.
 */
public final class StringCheckers {

  /**
   * One Java identifier. Keywords and primitive type names such as "int" are accepted (callers
   * also check type names with it); "" is refused.
   */
  private static final StringChecker JAVA_IDENTIFIER = new StringChecker() {
    public boolean accept(String s) {
      return isJavaIdentifier(s);
    }

    public String getFailMessage() {
      return JReqTools.GRS("StringCheckers.JavaIdentifier.FailMessage");
    }
  };

  /**
   * Identifiers joined by single dots, e.g. "de.melsatix.jedi"; upper case is allowed. "", leading,
   * trailing and double dots are refused.
   */
  private static final StringChecker JAVA_PACKAGE = new StringChecker() {
    public boolean accept(String s) {
      if (s == null) {
        return false;
      }
      String[] parts = s.split("\\.", -1);
      for (int i = 0; i < parts.length; i++) {
        if (!isJavaIdentifier(parts[i])) {
          return false;
        }
      }
      return true;
    }

    public String getFailMessage() {
      return JReqTools.GRS("StringCheckers.JavaPackage.FailMessage");
    }
  };

  private StringCheckers() {
  }

  public static StringChecker getJavaIdentifierChecker() {
    return JAVA_IDENTIFIER;
  }

  public static StringChecker getJavaPackageChecker() {
    return JAVA_PACKAGE;
  }

  private static boolean isJavaIdentifier(String s) {
    if (s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0))) {
      return false;
    }
    for (int i = 1; i < s.length(); i++) {
      if (!Character.isJavaIdentifierPart(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }
}
