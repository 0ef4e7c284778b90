/*
 * Looks up localized strings from the compiler resource bundle and builds classpath menu entries
 * that let the user pick a jar file. addClasspathMenus adds one menu item for the given compiler
 * and one for each web service control, and each item calls selectJar with its own source.
 * selectJar works out the directory to search, lists its jars in a selection dialog and adds the
 * chosen name to the list.
 */
package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ws.WSControl;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.SwingUtils;
import de.melsatix.util.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;

/**
 * Shared helpers of the compiler package.
 */
final class Helper {


    /** Flag for debug output */
    private final static boolean DEBUG = false;


    static final ResourceBundle resources = 
	ResourceBundle.getBundle("de.melsatix.jedi.compiler.resources.compiler");


    /**
     * Fetch resource.
     */
    static String GRS(String resourceName) {
        
        try {

            return resources.getString(resourceName);
        }
        catch (MissingResourceException ex) {
            
            System.err.println(ex.getLocalizedMessage() + 
                               ": '" + resourceName + "'");
        }
        // Reached only when the key is absent, so callers still get a non-null text that names the
        // missing key.
        return "MISSING RESOURCE: " + resourceName;
    }


    /**
     * Fetch resource and add parameter.
     */
    static String GRS(String resourceName, String param) {

        String message = GRS(resourceName);

        try {
            // Fills {0} in the pattern with param, e.g. "Jars of {0}" with "javac" gives "Jars of
            // javac"; if formatting fails, the unformatted text is returned.
            message = MessageFormat.format(message, param);
        }
        catch (Exception e) {
            System.err.println(e);
        }
        return message;
    }


    /**
     * Add selection menu for class jars.
     */
    static void addClasspathMenus(final JavaCompiler jc, 
				  final HEditableList list) {

	JMenuItem menuItem = 
	    new JMenuItem(Helper.GRS("JarRequester.MenuItem", jc.getName()));

	menuItem.addActionListener(new ActionListener() {
		
		public void actionPerformed(ActionEvent ev) {
		    selectJar(list, jc);
		}
	    });
	list.add(menuItem);

        WSControl[] ctrls = Jedi.getWebServiceFrame().getWSControls();
        
	for (int i = 0; i < ctrls.length; i++) {

	    // A final copy is needed so the anonymous listener captures this loop's control.
	    final WSControl ctrl = ctrls[i];
	    menuItem = 
		new JMenuItem(Helper.GRS("JarRequester.MenuItem", ctrl.getName()));
	    menuItem.addActionListener(new ActionListener() {
		
		    public void actionPerformed(ActionEvent ev) {
			selectJar(list, ctrl);
		    }
		});
	    list.add(menuItem);
	}
    }


    /**
     * Let the user select a jar file from the directory of the given
     * compiler or web service and add it to the list.
     */
    private static final void selectJar(HEditableList list, 
					Object fromWhere) {

	// fallback for unknown sources, normally not an existing directory
	String jarDirectory = "30051972";
	
	if (fromWhere instanceof WSControl) {
	    jarDirectory = ((WSControl)fromWhere).getPath();
        }
	else if (fromWhere instanceof JavaCompiler) {

	    // For a compiler, jars are searched two levels above its binary, e.g. /opt/jdk/bin/javac
	    // gives /opt/jdk.
	    File file = new File(((JavaCompiler)fromWhere).getBinary());

	    File parent = file.getParentFile();
	    // A binary path with fewer than two parent levels leaves the fallback directory in place.
	    String grandParent = (parent == null) ? null : parent.getParent();

	    if (grandParent != null) {
		jarDirectory = grandParent;
	    }
	}

	File sourceDir = new File(jarDirectory);

	// A missing directory or an unknown source type ends here with an error dialog instead of an
	// empty selection.
	if (!sourceDir.exists() || !sourceDir.isDirectory()) {

	    JReqTools.showError(SwingUtils.getJFrame(list),
				 GRS("JarRequester.Error.NoDirectory", 
				     sourceDir.toString()));
	    return;
	}
	String[] jars = FileUtils.getFiles(jarDirectory, "jar");
        SelectRequester requester = 
	    new SelectRequester(GRS("JarRequester.Title"),
				  GRS("JarRequester.Message"),
				  jars);
        // The requester is registered with the preferences before it is shown, and a snapshot is
        // taken only after a confirmed choice.
        Jedi.addPrefs("de.melsatix.jedi.compiler.JarRequester", requester);

        int answer = requester.request(SwingUtils.getJFrame(list));

        // Only answer 0 goes on; any other answer leaves the list unchanged.
        if (answer != 0) {
            return;
        }
        Jedi.getApplicationPreferences().snapshot();
        String jar = (String)requester.getSelectedValue();

        if (jar != null) {
            list.addItem(jar);
        }
    }
}
