package de.melsatix.jedi;

import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.misc.LineResolver;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

/**
 * This class collects some methods to help working with strings.
 */

public final class JediUtils {

  /**
   * Debugging flag.
   */
  private static final boolean DEBUG = false;


  /**
   * This class is never instantiated.
   */
  private JediUtils() {
  }


  /**
   * Converts an array of classes (e.g. an argument list of a constructor) into
   * a textual representation and returns this representation in an array of
   * strings.
   *
   * @param parameters   items to be converted.
   * @param appendArgNum if set to true, " arg<n>" is appended to each
   *                     converted type.
   * @return textual representation of the class array.
   */
  public static final String[] convertClassArrayToArgumentString(final Class[] parameters, final boolean appendArgNum) {
    final String strings[] = new String[parameters.length];
    for (int i = 0; i < parameters.length; i++) {
      final String className = parameters[i].getName();
      // Class.getName prefixes one '[' per array dimension, so dim is the dimension count and
      // charAt(dim) is the element type code. Example: "[[I" gives lastIndexOf 1, dim 2, 'I',
      // result "int [][]".
      final int dim = className.lastIndexOf('[') + 1;

      // convert to pretty print if array
      if (dim > 0) {
        switch (className.charAt(dim)) {
          case 'B': {
            strings[i] = "byte ";
            break;
          }
          case 'C': {
            strings[i] = "char ";
            break;
          }
          case 'D': {
            strings[i] = "double ";
            break;
          }
          case 'F': {
            strings[i] = "float ";
            break;
          }
          case 'I': {
            strings[i] = "int ";
            break;
          }
          case 'J': {
            strings[i] = "long ";
            break;
          }
          case 'L': {
            // Object arrays carry "L<name>;", e.g. "[Ljava.lang.String;" becomes
            // "java.lang.String[]" (no space before the brackets here).
            strings[i] = className.substring(dim + 1, className.indexOf(';', dim));
            break;
          }
          case 'S': {
            strings[i] = "short ";
            break;
          }
          case 'Z': {
            strings[i] = "boolean ";
            break;
          }
          default: {
            strings[i] = "UnknownDatatype";
            break;
          }
        }
        for (int j = 0; j < dim; j++) {
          strings[i] += "[]";
        }

      } else {
        strings[i] = className;
      }
      // The number is the parameter's position, e.g. "int arg0".
      if (appendArgNum)
        strings[i] += " arg" + i;
    }
    return strings;
  }


  /**
   * Returns the number of occurences of a character within a string.
   */
  public static final int countCharInString(final char c, final String s) {
    int num = 0;
    int pos = 0;

    while ((pos = s.indexOf(c, pos)) != -1) {
      num++;
      // Step past the match so the same position is not found again; an empty s gives 0.
      pos++;
    }

    return num;
  }


  /**
   * Returns a translated URL for an existing HTML file.
   *
   * @param dir      directory where the translated URL resides.
   * @param basename name of the file without the extension  e.g.: "README"
   * @return URL of the HTML file (e.g.: file://...)
   */

  public static String createLocalizedURL(final String dir, final String basename) {

    // Only the language code is used, e.g. "de" looks for README_de.html first, then README.html.
    final String lang = Locale.getDefault().getLanguage();

    File f;

    f = new File(dir, basename + "_" + lang + ".html");

    if (f.exists()) return "file://" + f.toString();

    f = new File(dir, basename + ".html");

    if (f.exists()) return "file://" + f.toString();

    // f now holds the unlocalized path, so only that name is reported.
    System.err.println("JediUtils.createLocalizedURL(): '" + f + "' not found");

    return null;
  }


  /**
   * Shows a source code position in the main window: selects package, class and method and
   * marks the line in the method editor. The location has the form of a stack trace line or a
   * log4j location, "package.Class.method(Class.java:LINE)". The class's line numbers are known
   * once its source has been written (compile, run). An unknown location only beeps.
   *
   * @param location source code position.
   */
  public static void jumpToSourceCodePosition(final String location) {
    final CompileError position = findSourceCodePosition(Jedi.getEditor().getProject(), location);
    if (position == null) {
      Jedi.getEditor().getToolkit().beep();
      return;
    }
    Jedi.getEditor().setCompileError(position);
  }


  /**
   * Finds the package, class, method and method line of a location
   * "package.Class.method(Class.java:LINE)" in the project. A line inside a method gives error
   * type 4 (method body at that line), any other line of the class only its class (type 0).
   *
   * @return the position, or null if the location names no line of a class of the project.
   */
  static CompileError findSourceCodePosition(final JediProject project, final String location) {
    if (location == null) return null;
    final int open = location.indexOf('(');
    final int colon = location.lastIndexOf(':');
    final int close = location.lastIndexOf(')');
    // "?" or "Unknown Source" carry no line number.
    if (open == -1 || colon < open || close < colon) return null;
    final int line;
    try {
      line = Integer.parseInt(location.substring(colon + 1, close).trim());
    } catch (final NumberFormatException e) {
      return null;
    }
    final String method = location.substring(0, open).trim();
    if (method.lastIndexOf('.') == -1) return null;
    String className = method.substring(0, method.lastIndexOf('.'));
    // Inner and anonymous classes ("Outer$Inner") are written into the source of the outer class,
    // whose line resolver maps their lines too.
    if (className.indexOf('$') != -1) className = className.substring(0, className.indexOf('$'));
    final int dot = className.lastIndexOf('.');
    if (dot == -1) return null;
    final JediPackage jpackage = project.get(className.substring(0, dot));
    if (jpackage == null) return null;
    final JediClass jclass = jpackage.get(className.substring(dot + 1));
    if (jclass == null) return null;
    final LineResolver resolver = jclass.getLineResolver();
    final Object scope = resolver.getObject(line);
    if (scope instanceof JediMethod) {
      final JediMethod jmethod = (JediMethod) scope;
      return new CompileError(jpackage, jmethod.getParent(), jmethod, null, null,
                              resolver.getObjectLine(line), -1, LineResolver.METHOD_BODY, null);
    }
    return new CompileError(jpackage, scope instanceof JediClass ? (JediClass) scope : jclass,
                            null, null, null, -1, -1, 0, null);
  }


  /**
   * Replaces substrings within a string by another substring.
   */
  public static final String replaceInString(final String target, final String what, final String with) {
    String result = "";
    int pos = 0;
    int finder;

    // Matches are replaced left to right without overlap: "aaa" with "aa" replaced by "b" gives
    // "ba".
    while ((finder = target.indexOf(what, pos)) != -1) {
      result = result + target.substring(pos, finder) + with;
      pos = finder + what.length();
    }

    result = result + target.substring(pos);

    return result;
  }


  /**
   * Converts a command string into an array of strings, as {@link #toCommandArray(StringBuffer)}.
   */
  public static final String[] toCommandArray(final String command) {
    return toCommandArray(new StringBuffer(command));
  }


  /**
   * Converts a command string into an array of strings (e.g. "two parts" -
   * {"two", "parts"} or "this is \"one part\"" -> {"this", "is","one part"})
   *
   * @param command command string to convert to array.
   * @return array of strings.
   */
  public static final String[] toCommandArray(final StringBuffer command) {
    final Vector vector = new Vector(10, 10);
    char last_char = '\0', this_char;
    String finished_substring = "";
    boolean quoted_section = false;


    for (int i = 0; i < command.length(); i++) {

      this_char = command.charAt(i);

      // Quote characters only toggle quoting and never become part of a token.
      if (this_char == '"') {
        quoted_section = !quoted_section;

      } else if (!quoted_section) {

        // Only the first space of a run ends a token, so "a  b" gives {"a", "b"}; a leading space
        // adds an empty first element.
        if (this_char == ' ' && last_char != this_char) {
          vector.addElement(finished_substring);
          finished_substring = "";

        } else if (this_char != ' ') {
          finished_substring += this_char;
        }
      } else {
        finished_substring += this_char;
      }

      last_char = this_char;
    }

    // The last token is added only if non-empty, so trailing spaces add nothing.
    if (!finished_substring.equals("")) vector.addElement(finished_substring);

    final String[] array = new String[vector.size()];
    vector.copyInto(array);

    return array;
  }
}
