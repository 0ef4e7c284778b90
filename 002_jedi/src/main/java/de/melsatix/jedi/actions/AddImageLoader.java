/*
 * Action that adds to the current class a package-private method getIcon(String iconName)
 * returning an ImageIcon, with a fixed body held in the static text field. It reports an error if
 * there is no current class or the method cannot be added. Otherwise it adds the imports the body
 * uses and then shows the new method in the editor.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Add a new method to the current class that returns an icon. The only
 * parameter is the iconname (String) without directory. The icon image is
 * loaded from a resource.
 */

public class AddImageLoader extends AbstractAction {


  /**
   * Debugging flag.
   */
  private static final boolean DEBUG = false;


  //*************************************************************************
  //	Static Variables
  //*************************************************************************


  private static final String text = getText();


  //*************************************************************************
  //	Constructors
  //*************************************************************************


  public AddImageLoader() {

    super("jedi-add-image-loader");

    putValue(SHORT_DESCRIPTION, Helper.GRS("AddImageLoader.Description"));
  }


  //*************************************************************************
  //	Methoden
  //*************************************************************************


  public void actionPerformed(ActionEvent e) {

    final JediClass c = Jedi.getEditor().getCurrentClass();
    if (c == null) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddImageLoader.Error1"));
      return;
    }

    // 1 selects a method node
    final JediMethod m = c.add("getIcon", JediMethod.METHOD);
    // A null from add is reported, and the class gets no imports.
    if (m == null) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddImageLoader.Error2"));
      return;
    }

    // These imports match the types the inserted body names.
    c.addImport("javax.swing.ImageIcon");
    c.addImport("java.io.BufferedInputStream");
    c.addImport("java.io.ByteArrayOutputStream");
    c.addImport("java.io.InputStream");

    // Clearing all three access flags leaves the method package-private.
    m.setPublic(false);
    m.setProtected(false);
    m.setPrivate(false);
    m.setResultType("ImageIcon");
    // The parameter must be called iconName because the body text refers to that name.
    m.setParameters(new String[]{"String iconName"});
    m.setText(text);

    // The class is set first, then the method, so the new method appears in the editor.
    Jedi.getEditor().setClass(c);
    Jedi.getEditor().setMethod(m);
  }


  //*************************************************************************
  //	Statische Methoden
  //*************************************************************************


  static final String getText() {

    // The body loads icons/ plus iconName relative to the class's package, so iconName save.png
    // reads icons/save.png there. It copies the stream in 1024-byte chunks into a byte array for
    // the ImageIcon, and a missing resource or any exception prints to standard error and returns
    // null.
    return
            "try\n" +
                    "\t{\n" +
                    "\tfinal InputStream resource = getClass().getResourceAsStream(\"icons/\" + iconName);\n" +
                    "\tif (resource == null) \n" +
                    "\t\t{\n" +
                    "\t\tSystem.err.println(\"[ERROR in method \"+getClass().getName()+\".getIcon(): Can't load icon '\" + iconName + \"']\");\n" +
                    "\t\treturn null;\n" +
                    "\t\t}\n" +
                    "\tfinal BufferedInputStream in = new BufferedInputStream(resource);\n" +
                    "\tfinal ByteArrayOutputStream out = new ByteArrayOutputStream(1024);\n" +
                    "\tbyte [] buffer = new byte[1024];\n" +
                    "\tint n;\n" +
                    "\twhile ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);\n" +
                    "\tin.close();\n" +
                    "\tout.flush();\n" +
                    "\tbuffer = out.toByteArray();\n" +
                    "\treturn new ImageIcon(buffer);\n" +
                    "\t}\n" +
                    "catch (Exception x ) { System.err.println(x); return null; }\n";
  }
}
