/*
 * Static helpers for wizards that emit Java source: one escapes text for a string literal, one
 * adds a complete menu-building method to a JediClass, and two return source snippets for a single
 * menu or menu item. generateMenus writes the method body line by line through appendBodyText. The
 * fragment methods instead return self-contained text that ends in a blank line, so that several
 * results can be concatenated. No state is shared between the helpers.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;

/**
 * The class is final and its only constructor is private, so it holds static members only.
 */
final class Utils {
  // defining private constructor to prevent creating instances
  private Utils() { super(); }


  /**
   * Escapes backslashes and double quotes, so the text can stand inside a Java string literal.
   */
  static String escapeJavaString(String text) {
    // Backslashes are doubled before quotes are escaped; doing it the other way round would double
    // the backslash added for each quote. Example: a"b\c becomes a\"b\\c.
    return text.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * This method adds a private createJMenuBar() method to the given class.
   */
  static void generateMenus(JediClass jc, boolean hMenu) {
    // The emitted code uses JMenu, JMenuItem, ActionListener, ActionEvent and KeyStroke, and this
    // method adds no imports, so the target class must already import them.
    final JediMethod method = jc.addMethod("createJMenuBar");
    method.setPublic(false);
    method.setPrivate(true);
    method.setResultType("JMenuBar");
    method.appendBodyText("// variables");
    // menu and item are declared once and reassigned for each menu and item further down, which is
    // why the fragment methods can also assign to them.
    method.appendBodyText("JMenu menu = null;");
    method.appendBodyText("JMenuItem item = null;");
    // The leading newline inside the text separates each section of the emitted body with an empty
    // line.
    method.appendBodyText("\n// menu bar");
    // hMenu selects HMenuBar, adds a setIcon line to every item and registers the help menu with
    // setHelpMenu; false emits a plain JMenuBar without icons.
    method.appendBodyText(hMenu ? "final HMenuBar menubar = new HMenuBar();" : "final JMenuBar menubar = new JMenuBar();");
    method.appendBodyText("\n// menu: file");
    method.appendBodyText("menu = new JMenu(\"File\");");
    method.appendBodyText("menubar.add(menu);");
    method.appendBodyText("\n// item: file");
    method.appendBodyText("item = new JMenuItem(\"New\");");
    method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"New\"); }});");
    if (hMenu) { method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"filenew\"));"); }
    method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control N\"));");
    method.appendBodyText("menu.add(item);");
    method.appendBodyText("\n// item: open");
    method.appendBodyText("item = new JMenuItem(\"Open\");");
    method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Open\"); }});");
    if (hMenu) { method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"fileopen\"));"); }
    method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control O\"));");
    method.appendBodyText("menu.add(item);");
    method.appendBodyText("\n// item: close");
    method.appendBodyText("item = new JMenuItem(\"Close\");");
    method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Close\"); }});");
    if (hMenu) { method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"fileclose\"));"); }
    method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control W\"));");
    method.appendBodyText("menu.add(item);");
    method.appendBodyText("\n// item: quit");
    method.appendBodyText("item = new JMenuItem(\"Quit\");");
    // Unlike the other items, which print their label, Quit ends the JVM with status 0.
    method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.exit(0); }});");
    if (hMenu) { method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"quit\"));"); }
    method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control Q\"));");
    // The separator is added just before Quit, so Quit sits apart at the bottom of the File menu.
    method.appendBodyText("menu.addSeparator();");
    method.appendBodyText("menu.add(item);");

    method.appendBodyText("\n// menu: edit");
    method.appendBodyText("menu = new JMenu(\"Edit\");");
    method.appendBodyText("menubar.add(menu);");
    method.appendBodyText("\n// item: cut");
    method.appendBodyText("item = new JMenuItem(\"Cut\");");
    method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Cut\"); }});");
    if (hMenu) { method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"cut\"));"); }
    method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control X\"));");
    method.appendBodyText("menu.add(item);");
    method.appendBodyText("\n// item: copy");
    method.appendBodyText("item = new JMenuItem(\"Copy\");");
    method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Copy\"); }});");
    if (hMenu) { method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"copy\"));"); }
    method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control C\"));");
    method.appendBodyText("menu.add(item);");
    method.appendBodyText("\n// item: paste");
    method.appendBodyText("item = new JMenuItem(\"Paste\");");
    method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Paste\"); }});");
    if (hMenu) { method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"paste\"));"); }
    method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control V\"));");
    method.appendBodyText("menu.add(item);");

    method.appendBodyText("\n// menu: help");
    method.appendBodyText("menu = new JMenu(\"Help\");");
    // A plain JMenuBar gets add() because Swing's JMenuBar.setHelpMenu is not implemented.
    method.appendBodyText(hMenu ? "menubar.setHelpMenu(menu);" : "menubar.add(menu);");
    method.appendBodyText("\n// item: help");
    method.appendBodyText("item = new JMenuItem(\"Help\");");
    method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Help\"); }});");
    if (hMenu) { method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"help\"));"); }
    // The Help item is the only item without an accelerator.
    method.appendBodyText("menu.add(item);");

    method.appendBodyText("\n// return result");
    method.appendBodyText("return menubar;");
  } // generateMenus
  

  /**
   * This method returns the code fragment: HMenu.
   *
   * @return The String containing the code fragment.
   */
  static String getCodeFragment_HMenu(String menuname) {
    // The snippet assigns to menu and menubar, so it only compiles where those variables already
    // exist, as in createJMenuBar. For example, "View" yields a comment line, a JMenu line, an add
    // line and a blank line.
    final StringBuffer buffer = new StringBuffer();
    buffer.append("// menu: " + menuname + "\n");
    buffer.append("menu = new JMenu(\"" + menuname + "\");\n");
    buffer.append("menubar.add(menu);\n\n");

    return buffer.toString();
  }


  /**
   * This method returns the code fragment: HMenuItem.
   *
   * @return The String containing the code fragment.
   */
  static String getCodeFragment_HMenuItem(String menuname, String icon, String accelerator) {
    // The icon and accelerator lines are emitted only for non-null, non-empty values. For example,
    // ("Save", null, "control S") yields a comment, a constructor, a listener, an accelerator line
    // and menu.add, with no setIcon.
    final StringBuffer buffer = new StringBuffer();
    buffer.append("// menu item: " + menuname + "\n");
    buffer.append("item = new JMenuItem(\"" + menuname + "\");\n");
    buffer.append("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"MenuItem selected: " + menuname + "\"); }});\n");
    if (icon!=null && icon.length()>0) { buffer.append("item.setIcon(HIconFactory.getMenuIcon(\"" + icon + "\"));\n"); }
    if (accelerator!=null && accelerator.length()>0) { buffer.append("item.setAccelerator(KeyStroke.getKeyStroke(\"" + accelerator + "\"));\n"); }
    buffer.append("menu.add(item);\n\n");

    return buffer.toString();
  }


}
