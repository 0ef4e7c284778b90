/*
 * Writes a resource-lookup helper into the class open in the editor: it prepends a static
 * ResourceBundle field to the class variables, adds the needed imports, then creates two static
 * GRS overloads whose bodies come from getText0 and getText1, selecting each in the editor once it
 * is created. The two-argument overload calls the one-argument one and formats its result.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * The <i>AddResourceLoader</i> action inserts into the current class two
 * methods that perform an internationalized message lookup.
 */
public class AddResourceLoader extends AbstractAction {
    private static final boolean DEBUG = false;

    public AddResourceLoader() {
        super("jedi-add-resource-loader");
        putValue(SHORT_DESCRIPTION, Helper.GRS("AddResourceLoader.Description"));
    }

    /**
     * With no open class an error is shown and nothing changes; once past that check, the field
     * and imports are written before either method is tried.
     */
    public void actionPerformed(ActionEvent e) {
        JediClass klasse = Jedi.getEditor().getCurrentClass();

        if (klasse == null) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddResourceLoader.Error1"));
            return;
        }

        String vars = klasse.getVariablesAsPlainText();

        // The bundle field goes in front of the existing variables, which follow after a newline.
        vars = getVariablesText(klasse) +
               "\n" +
               vars;

        klasse.setVariables(vars);

        klasse.addImport("java.text.MessageFormat");
        klasse.addImport("java.util.MissingResourceException");
        klasse.addImport("java.util.ResourceBundle");

        JediMethod method = klasse.add("GRS", JediMethod.METHOD);

        if (method != null) {
            // All three access flags are cleared, so the generated methods carry no access
            // modifier.
            method.setPublic(false);
            method.setProtected(false);
            method.setPrivate(false);
            method.setParameters(new String[] { "String id" });
            method.setResultType("String");
            method.setStatic(true);
            method.setText(getText0());

            Jedi.getEditor().setClass(klasse);
            Jedi.getEditor().setMethod(method);
        } else {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddResourceLoader.Error2"));
            return;
        }

        // Reusing the name with a different parameter list makes this an overload of the first
        // GRS.
        method = klasse.add("GRS", JediMethod.METHOD);

        if (method != null) {
            method.setPublic(false);
            method.setProtected(false);
            method.setPrivate(false);
            method.setParameters(new String[] { "String id", "String arg1" });
            method.setResultType("String");
            method.setStatic(true);
            method.setText(getText1());

            Jedi.getEditor().setClass(klasse);
            Jedi.getEditor().setMethod(method);
        } else {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddResourceLoader.Error2"));
            return;
        }
    }


    /**
     * Body for GRS(String id): a key missing from the bundle is reported on standard error and
     * yields the key behind a marker text instead of an exception.
     */
    static final String getText0() {
        String tmp = "";

        tmp += "try\n";
        tmp += "\t{\n";
        tmp += "\treturn resources.getString(id);\n";
        tmp += "\t}\n";
        tmp += "catch (MissingResourceException x) \n";
        tmp += "\t{\n";
        tmp += "\tSystem.err.println(x.getLocalizedMessage() + \": '\" + id + \"'\" );\n";
        tmp += "\treturn \"MISSING RESOURCE: \" + id;\n";
        tmp += "\t}\n";

        return tmp;
    }


    /**
     * Body for GRS(String id, String arg1): arg1 fills placeholder {0}, so a value "File {0}
     * saved" with "a.txt" gives "File a.txt saved"; if formatting throws, the unformatted text is
     * returned.
     */
    static final String getText1() {
        String tmp = "";

        tmp += "String res = GRS(id);\n";
        tmp += "\n";
        tmp += "try\n";
        tmp += "\t{\n";
        tmp += "\tres = MessageFormat.format(res, new Object [] { arg1 });\n";
        tmp += "\t}\n";
        tmp += "catch (Exception x) { System.err.println(x); }\n";
        tmp += "\n";
        tmp += "return res;\n";

        return tmp;
    }

    /**
     * The bundle name comes from the resource name of the class's parent, so that parent must be
     * set when this runs.
     */
    static final String getVariablesText(JediClass jc) {
        String tmp = "";

        tmp += "// Ressourcen\n";
        tmp += "final static ResourceBundle resources = ResourceBundle.getBundle(\"" + jc.getParent().getResourceName() + "\");\n";

        return tmp;
    }
}
