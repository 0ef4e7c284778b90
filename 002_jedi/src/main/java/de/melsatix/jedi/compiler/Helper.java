package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.ws.WSControl;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.SwingUtils;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Set of utility methods shared by the Java compilers.
 *
 */
final class Helper {

    private static final Logger LOGGER = Logger.getLogger(Helper.class.getName());
    /**
     * ResourceBundle.getBundle("de.melsatix.jedi.compiler.resources.compiler")
     */
    final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.compiler.resources.compiler");
    private static SelectRequester selectRequester = null;

    /**
     * get resource string
     *
     * @param key resources key
     * @return the string associated with the resource key
     */
    static String GRS(final String key) {
        try {
            return Helper.resources.getString(key);
        } catch (MissingResourceException e) {
            System.err.println(e.getLocalizedMessage() + ": '" + key + "'");
            // A missing key returns a visible placeholder instead of throwing, so a gap in the
            // bundle shows up in menus and dialogs without breaking them.
            return "MISSING RESOURCE: " + key;
        }
    }

    /**
     * get resource string and replace all parameters
     *
     * @param key resources key
     * @param parameter parameter of key
     * @return the string associated with the resource key
     */
    static String GRS(final String key, final String parameter) {
        String text = Helper.GRS(key);

        try {
            // The single parameter fills placeholder {0}. If formatting fails, the raw resource
            // text is returned unchanged and the exception goes only to stderr.
            text = MessageFormat.format(text, parameter);
        } catch (Exception e) {
            System.err.println(e);
        }

        return text;
    }

    /**
     * Adds a set of context menus to the classpath HEditableList.
     *
     * @param compiler compiler
     * @param list list
     */
    static void addClasspathMenus(final JavaCompiler compiler, final HEditableList list) {

        LOGGER.debug("creating context menu for classpath's HEditableList");
        // JMenuItem: select jar form compilers home
        JMenuItem jarRequesterItem = new JMenuItem(Helper.GRS("JarRequester.MenuItem.ChooseFrom", compiler.getName()));
        jarRequesterItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Helper.selectJar(list, compiler);
            }
        });
        list.add(jarRequesterItem);
        // JMenuItem: select jar from jedis lib directory
        final File jedilibs = new File(JediPrefs.getRootDirectory(), "lib");
        JMenuItem jediRequesterItem = new JMenuItem(Helper.GRS("JarRequester.MenuItem.ChooseFrom", jedilibs.toString()));
        jediRequesterItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Helper.selectJar(list, jedilibs);
            }
        });
        list.add(jediRequesterItem);
        // JMenuItem: copy classpath from project >
        JMenuItem copyFrom = new JMenuItem(Helper.GRS("JarRequester.MenuItem.CopyFrom"));
        copyFrom.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Helper.copyFrom(list);
            }
        });
        list.add(copyFrom);
        /**
         * JMenuItem: new menu entries for all web service controls
         */
        WSControl[] wsControls = Jedi.getWebServiceFrame().getWSControls();
        // One menu item per web service control that exists when the menus are built. Controls
        // added afterwards get no item in this list.
        for (int i = 0; i < wsControls.length; i++) {
            // Copied into a final local so the anonymous listener can capture it.
            final WSControl current = wsControls[i];
            LOGGER.debug("creating context menu for classpath's HEditableList: " + current.getName());
            JMenuItem item = new JMenuItem(Helper.GRS("JarRequester.MenuItem.ChooseFrom", current.getName()));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Helper.selectJar(list, current);
                }
            });
            list.add(item);
        }
    }

    /**
     * copy classpath from <code>compiler</code> to <code>list</code>.
     *
     * @param list the list which receives the compiler's classpath
     * @param compiler the JavaCompiler whose classpath is copied into
     * <code>list</code>
     */
    private static final void copyClasspath(final HEditableList list, final JavaCompiler compiler) {

        list.removeAllItems();
        final String classpath = compiler.getClasspath(File.pathSeparator);
        final StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
        while (st.hasMoreTokens()) {
            list.addItem(st.nextToken());
        }

    }

    /**
     * copy a classpath from one project's JavaCompiler to the current
     * JavaCompiler.
     *
     * @param list the current compiler's classpath
     */
    private static final void copyFrom(final HEditableList list) {

        // Created once and reused across calls. It is registered with the preferences only on
        // first use, under this class's name.
        if (Helper.selectRequester == null) {
            Helper.selectRequester = new SelectRequester(
                    Helper.GRS("CopyFromRequester.Title"),
                    Helper.GRS("CopyFromRequester.Message"),
                    new String[]{});
            Jedi.addPrefs(Helper.class.getName() + ".CopyFromRequester", Helper.selectRequester);
        }

        // store all valid classpathes in the hashtable
        final Hashtable<String, String> classpathes = new Hashtable<>();

        /**
         * go through all projects and store compilers that have got a
         * classpath entry into the hashtable
         */
        final File projectsDir = new File(JediPrefs.getHomeDirectory(), "projects");
        // create list of all compilers
        final JavaCompiler[] compilers = Jedi.getCompilerPrefsFrame().getAllCompilers();
        // Each project name is opened as a properties file in the projects directory.
        final String[] projectNames = JediProject.getProjectList();
        for (int project = 0; project < projectNames.length; project++) {
            try {
                // open project.properties
                InputStream is = new FileInputStream(new File(projectsDir, projectNames[project]));
                Properties props = new Properties();
                try {
                    props.load(is);
                } finally {
                    is.close();
                }
                // check every compiler if there has been a project/compiler
                // classpath entry
                for (int compiler = 0; compiler < compilers.length; compiler++) {
                    // Each compiler stores its classpath under its class name, e.g.
                    // "Java2SDK14Compiler.Classpath".
                    String classpathValue = props.getProperty(compilers[compiler].getClass().getSimpleName() + ".Classpath");
                    // Empty or absent entries are skipped. The key combines project and compiler
                    // ID, e.g. project demo with compiler ID sun gives "demo [sun]".
                    if (classpathValue != null && classpathValue.length() != 0) {
                        // hashtable key: sun [javax]
                        classpathes.put(
                                projectNames[project]
                                + " ["
                                + compilers[compiler].getID()
                                + "]",
                                classpathValue);
                    }
                }
            } catch (IOException ignore) {
                // A project file that cannot be read is logged and skipped, so the remaining
                // projects are still offered.
                LOGGER.warn(ignore);
            }
        }

        /**
         * keys in the hashtable are project/compiler hints. request
         * selectrequester with those hints
         */
        final String[] hashValues = (String[]) classpathes.keySet().toArray(new String[]{});
        // Hashtable key order is unspecified, so the hints are sorted before being shown.
        Arrays.sort(hashValues);
        // open SelectRequester
        Helper.selectRequester.setValues(hashValues);
        // Cancelling leaves the list untouched.
        if (Helper.selectRequester.request(Jedi.getCompilerPrefsFrame()) != JOptionPane.OK_OPTION) {
            return;
        }

        // copy key's value (= project/compiler classpath entry) to the
        // current list
        final String result = classpathes.get(Helper.selectRequester.getSelectedValue());
        // Replaces the whole list with the chosen project's classpath entries rather than
        // appending to it.
        list.set(StringUtils.parseArrayFromString(result));
    }

    /**
     * Select a jar archive from anywhere within the filesystem.
     *
     * @param list HEditableList of current compiler's classpath
     * @param srcObject source of the directory to search for jars
     */
    private static final void selectJar(final HEditableList list, final Object srcObject) {
        // FIXME: hack to handle directory
        String srcDir = "30051972";
        // get source dir
        if (srcObject instanceof WSControl) {
            // e.g. Axis source
            srcDir = ((WSControl) srcObject).getPath();
        } else if (srcObject instanceof JavaCompiler) {
            // classpath for current compiler
            File packageFile = new File(((JavaCompiler) srcObject).getBinary());
            // The compiler home is two levels above the binary, e.g. /opt/jdk/bin/javac gives bin
            // /opt/jdk/bin and base /opt/jdk.
            File bin = packageFile.getParentFile();
            File base = bin == null ? null : bin.getParentFile(); // may be null!
            if (base != null) {
                srcDir = base.toString();
            }
        } else if (srcObject instanceof File) {
            srcDir = ((File) srcObject).toString();
        } else {
            LOGGER.error("unsupported object type: " + srcObject.getClass().getName());
        }

        File checkDir = new File(srcDir);
        // A source that is missing or is not a directory shows an error and adds nothing.
        if (!checkDir.exists() || !checkDir.isDirectory()) {
            JReqTools.showError(
                    SwingUtils.getJFrame(list),
                    Helper.GRS("JarRequester.Error.NoDirectory", checkDir.toString()));
            return;
        }

        // search for all jars
        String[] jars = FileUtils.getFiles(srcDir, "jar");
        // select requester
        SelectRequester selectRequester =
                new SelectRequester(
                        Helper.GRS("JarRequester.Title"),
                        Helper.GRS("JarRequester.Message"),
                        jars);
        // A new requester is built on every call, but it is always registered under the same
        // preferences key.
        Jedi.addPrefs("de.melsatix.jedi.compiler.JarRequester", selectRequester);
        // open selectrequester
        if (selectRequester.request(SwingUtils.getJFrame(list))
                != JOptionPane.OK_OPTION) {
            return;
        }
        // A preferences snapshot is taken only after the user confirms, before the jar is added.
        Jedi.getApplicationPreferences().snapshot();
        final String result = (String) selectRequester.getSelectedValue();
        // With no selection, nothing is added even though OK was pressed.
        if (result != null) {
            list.addItem(result);
        }
    }
}
