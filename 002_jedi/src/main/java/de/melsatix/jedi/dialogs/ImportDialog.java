/*
 * Imports Java source into the editor's current JediProject through a modal dialog with three
 * tabs: one .java file, a whole directory tree, or a .jpf archive. For source, JavaParser builds
 * an AST, and each top-level class or interface becomes a JediClass in the JediPackage named by
 * the file's package clause. The static add* helpers copy members into that class, using a
 * FileLocationResolver to fetch the raw source text behind each AST location and the makePretty*
 * helpers to strip braces, comment markers and indentation. A directory import runs as a
 * ProgressTask over the sorted list from readDirectory and also takes .properties files in as
 * package resources. A .jpf import replaces the chosen package directories, unpacks the archive
 * under the Jedi home directory and then loads the project.
 */
package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.misc.FileLocationResolver;
import de.melsatix.jedi.parser.ASTClassDeclaration;
import de.melsatix.jedi.parser.ASTCompilationUnit;
import de.melsatix.jedi.parser.ASTConstructorDeclaration;
import de.melsatix.jedi.parser.ASTInitializer;
import de.melsatix.jedi.parser.ASTInterfaceDeclaration;
import de.melsatix.jedi.parser.ASTMethodDeclaration;
import de.melsatix.jedi.parser.ASTNestedClassDeclaration;
import de.melsatix.jedi.parser.ASTNestedInterfaceDeclaration;
import de.melsatix.jedi.parser.FileLocation;
import de.melsatix.jedi.parser.JavaParser;
import de.melsatix.jedi.parser.Node;
import de.melsatix.jedi.parser.SimpleNode;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTask;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The dialog keeps no import state apart from its widgets; each import path reads the chosen file
 * or directory, and the replace mode, from them when the Import button fires.
 */
public class ImportDialog extends JDialog {
    private static final boolean DEBUG = false;
    /**
     * These are the replace modes for a class whose name already exists in the target package.
     * Their values 0, 1 and 2 must stay equal to the indices of the behaviour combo entries,
     * because doDirectoryImport passes getSelectedIndex() through unchanged as the mode.
     */
    final static int NO_REPLACE = 0;

    final static int DO_REPLACE = 1;

    final static int ASK_REPLACE = 2;
    private final JTabbedPane tabbedPane = new JTabbedPane();

    private final HFileString file = new HFileString();

    private final HFileString jpfFile = new HFileString();

    /**
     * This chooser accepts directories only; it feeds tab index 1.
     */
    private final HFileString directory = new HFileString("",
            JFileChooser.DIRECTORIES_ONLY);

    /**
     * The entry order must match NO_REPLACE, DO_REPLACE and ASK_REPLACE, since the selected index
     * is used directly as the replace mode.
     */
    private final JComboBox behaviour =
            new JComboBox(new String[] { Helper.GRS("ImportDialog.Tab2.Behaviour.0"),
                                         Helper.GRS("ImportDialog.Tab2.Behaviour.1"),
                                         Helper.GRS("ImportDialog.Tab2.Behaviour.2") });

    private final JButton iport =
            new JButton(Helper.GRS("ImportDialog.Button.Import"),
                        HIconFactory.getButtonIcon("ok"));

    private final JButton close =
            new JButton(JReqTools.getResourceString("Close"),
                        HIconFactory.getButtonIcon("close"));
    /**
     * These are entry-name prefixes inside a .jpf archive. The first sorted entry under
     * "projects/" supplies the project name, and the first path segment after "packages/" supplies
     * each package name.
     */
    private static final String PROJECT_STRING         = "projects/";
    private static final String PACKAGE_STRING         = "packages/";

    /**
     * Builds a modal dialog owned by parent, with the tab pane on top, a separator, and the Import
     * and Close buttons right-aligned in the bottom row.
     */
    public ImportDialog(JFrame parent) {
        super(parent,
              Helper.GRS("ImportDialog.Title"),
              true);
        // The order in which the tabs are added fixes the indices that doImport() dispatches on: 0
        // is a single file, 1 is a directory, 2 is a .jpf archive.
        tabbedPane.addTab(Helper.GRS("ImportDialog.Tab1.Name"),
                          createPanel_File());
        tabbedPane.addTab(Helper.GRS("ImportDialog.Tab2.Name"),
                          createPanel_Directory());
        tabbedPane.addTab(Helper.GRS("ImportDialog.Tab3.Name"),
                          createPanel_JpfFile());

        // These suffix filters only shape what the choosers offer. doFileImport and
        // doJpfFileImport still check only that the path is a regular file.
        jpfFile.addChoosableFileFilter(new FileFilter.SuffixFileFilter(".jpf",
                "Jedi Project Files (*.jpf)"));
        file.addChoosableFileFilter(new FileFilter.SuffixFileFilter(".java",
                Helper.GRS("ImportDialog.FilterDescription")));

        iport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doImport();
            }
        });
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hiding rather than disposing keeps the chosen paths and the behaviour selection
                // in place for the next time the dialog is shown.
                setVisible(false);
            }
        });

        GridBagConstraints gb = UIPreferences.getGridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(UIPreferences.getFrameBorder());
        gb.gridx = 0;
        gb.gridy = 0;
        gb.gridwidth = 3;
        gb.gridheight = 1;
        gb.weightx = 1.0;
        gb.weighty = 1.0;
        gb.fill = GridBagConstraints.BOTH;
        panel.add(tabbedPane,
                  gb);

        gb.gridx = 0;
        gb.gridy = 1;
        gb.gridwidth = 3;
        gb.gridheight = 1;
        gb.weightx = 1.0;
        gb.weighty = 0.0;
        gb.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new HSeparator(),
                  gb);

        // This empty panel takes all the spare width (weightx 1.0) in the bottom row, which pushes
        // the two buttons in columns 1 and 2 to the right edge.
        gb.gridx = 0;
        gb.gridy = 2;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 1.0;
        gb.weighty = 0.0;
        gb.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JPanel(),
                  gb);

        gb.gridx = 1;
        gb.gridy = 2;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 0.0;
        gb.weighty = 0.0;
        gb.fill = GridBagConstraints.HORIZONTAL;
        panel.add(iport,
                  gb);

        gb.gridx = 2;
        gb.gridy = 2;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 0.0;
        gb.weighty = 0.0;
        gb.fill = GridBagConstraints.HORIZONTAL;
        panel.add(close,
                  gb);

        setContentPane(panel);
        pack();

        // Registers the dialog and its input widgets with Jedi.addPrefs, each under its own
        // "ImportDialog..." key.
        Jedi.addPrefs("ImportDialog",
                      this);
        Jedi.addPrefs("ImportDialog.TabbedPane",
                      tabbedPane);
        Jedi.addPrefs("ImportDialog.File",
                      file);
        Jedi.addPrefs("ImportDialog.JpfFile",
                      jpfFile);
        Jedi.addPrefs("ImportDialog.Directory",
                      directory);
        Jedi.addPrefs("ImportDialog.Behaviour",
                      behaviour);
    }

    /**
     * Adds one CONSTRUCTOR entry to pjc for each ASTConstructorDeclaration in v, copying access
     * flags, parameters, throws clause, body text and Javadoc. Every element of v must be an
     * ASTConstructorDeclaration, or the cast throws ClassCastException.
     */
    static final void addConstructors(FileLocationResolver r,
                                      JediClass pjc,
                                      Vector v) {
        for (int i = 0;
             i < v.size();
             i++) {
            ASTConstructorDeclaration cd = (ASTConstructorDeclaration)v.elementAt(i);
            // Every constructor is added under the same name ".Constructor", so overloads differ
            // only in the parameters set below.
            JediMethod jm = pjc.add(".Constructor",
                                    JediMethod.CONSTRUCTOR);
            jm.setPublic(cd.isPublic());
            jm.setProtected(cd.isProtected());
            jm.setPrivate(cd.isPrivate());
            Vector param = cd.getParameters();
            Vector thro = cd.getThrows();
            // toArray(new String[0]) needs every element of the parameter and throws Vectors to be
            // a String; any other element makes it throw ArrayStoreException.
            jm.setParameters((String[])param.toArray(new String[0]));
            jm.setThrows((String[])thro.toArray(new String[0]));
            // The resolver turns the block's location into source text, and makePrettyBlock
            // removes the outer braces and common indentation. A null text becomes "".
            jm.setText(makePrettyBlock(r.get(cd.getBlock())));
            jm.setJavaDoc(makePrettyJavaDoc(r.get(cd.getJavaDoc())));
        }
    }

    /**
     * Copies the import Vector into a String[] in the same order and stores it on pjc. A
     * non-String element causes ClassCastException, and an empty Vector stores an empty array.
     */
    static final void addImports(FileLocationResolver r,
                                 JediClass pjc,
                                 Vector v) {
        String[] s = new String[v.size()];
        for (int i = 0;
             i < s.length;
             i++) {
            s[i] = (String)v.elementAt(i);
        }
        pjc.setImports(s);
    }

    /**
     * Adds one STATIC_INITIALIZER entry named ".StaticInitializer" for each ASTInitializer in v,
     * holding its body text and Javadoc. Initializers get no flags, parameters or throws.
     */
    static final void addInitializers(FileLocationResolver r,
                                       JediClass pjc,
                                       Vector v) {
        for (int i = 0;
             i < v.size();
             i++) {
            ASTInitializer id = (ASTInitializer)v.elementAt(i);
            JediMethod jm = pjc.add(".StaticInitializer",
                                    JediMethod.STATIC_INITIALIZER);
            jm.setText(makePrettyBlock(r.get(id.getBlock())));
            jm.setJavaDoc(makePrettyJavaDoc(r.get(id.getJavaDoc())));
        }
    }

    /**
     * Turns each nested declaration in v into an inner JediClass of pjc. Nested classes are
     * handled in full, and their own inner classes recurse through this method, so any nesting
     * depth is copied. Nested interfaces get only flags, extends, Javadoc, variables and methods.
     */
    static final void addInnerClasses(FileLocationResolver r,
                                      JediClass pjc,
                                      Vector v) {
        for (int i = 0;
             i < v.size();
             i++) {
            Node node = (Node)v.elementAt(i);
            JediClass jc;
            // Any node that is not an ASTNestedClassDeclaration is taken as an
            // ASTNestedInterfaceDeclaration in the else branch; another node type would fail that
            // cast.
            if (node instanceof ASTNestedClassDeclaration) {
                ASTNestedClassDeclaration cd = (ASTNestedClassDeclaration)node;
                jc = pjc.addInnerClass(cd.getName(),
                                       JediClass.CLASS);
                jc.setPublic(cd.isPublic());
                jc.setProtected(cd.isProtected());
                jc.setPrivate(cd.isPrivate());
                jc.setStatic(cd.isStatic());
                jc.setFinal(cd.isFinal());
                jc.setAbstract(cd.isAbstract());
                jc.setExtends(cd.getExtends());
                jc.setImplements(cd.getImplements());
                jc.setJavaDoc(makePrettyJavaDoc(r.get(cd.getJavaDoc())));
                Vector vars = cd.getVariables();
                Vector ic = cd.getInnerClasses();
                Vector meth = cd.getMethods();
                Vector init = cd.getInitializers();
                Vector cons = cd.getConstructors();
                // Members are added in a fixed order: variables, inner classes, methods,
                // initializers, constructors. This is the same order doImport uses for top-level
                // classes.
                addVariables(r,
                             jc,
                             vars);
                addInnerClasses(r,
                                jc,
                                ic);
                addMethods(r,
                           jc,
                           meth);
                addInitializers(r,
                                jc,
                                init);
                addConstructors(r,
                                jc,
                                cons);
            } else {
                ASTNestedInterfaceDeclaration cd = (ASTNestedInterfaceDeclaration)node;
                jc = pjc.addInnerClass(cd.getName(),
                                       JediClass.INTERFACE);
                jc.setPublic(cd.isPublic());
                jc.setProtected(cd.isProtected());
                jc.setPrivate(cd.isPrivate());
                jc.setStatic(cd.isStatic());
                jc.setFinal(cd.isFinal());
                jc.setAbstract(cd.isAbstract());
                jc.setExtends(cd.getExtends());
                jc.setJavaDoc(makePrettyJavaDoc(r.get(cd.getJavaDoc())));
                Vector vars = cd.getVariables();
                Vector meth = cd.getMethods();
                addVariables(r,
                             jc,
                             vars);
                addMethods(r,
                           jc,
                           meth);
            }
        }
    }

    /**
     * Adds one METHOD entry per ASTMethodDeclaration in v, under the method's own name. It copies
     * all eight modifier flags, result type, parameters, throws clause, body and Javadoc.
     */
    static final void addMethods(FileLocationResolver r,
                                 JediClass pjc,
                                 Vector v) {
        for (int i = 0;
             i < v.size();
             i++) {
            ASTMethodDeclaration md = (ASTMethodDeclaration)v.elementAt(i);
            JediMethod jm = pjc.add(md.getName(),
                                    JediMethod.METHOD);
            jm.setPublic(md.isPublic());
            jm.setProtected(md.isProtected());
            jm.setPrivate(md.isPrivate());
            jm.setStatic(md.isStatic());
            jm.setFinal(md.isFinal());
            jm.setAbstract(md.isAbstract());
            jm.setNative(md.isNative());
            jm.setSynchronized(md.isSynchronized());
            jm.setResultType(md.getResultType());
            Vector param = md.getParameters();
            Vector thro = md.getThrows();
            jm.setParameters((String[])param.toArray(new String[0]));
            jm.setThrows((String[])thro.toArray(new String[0]));
            // When the resolver yields null for the block, makePrettyBlock returns "", so the
            // method's text is empty.
            jm.setText(makePrettyBlock(r.get(md.getBlock())));
            jm.setJavaDoc(makePrettyJavaDoc(r.get(md.getJavaDoc())));
        }
    }

    /**
     * Joins the reindented text of every field declaration in v into one string and stores it with
     * a single setVariables call. An empty v stores "".
     */
    static final void addVariables(FileLocationResolver r,
                                   JediClass pjc,
                                   Vector v) {
        String s = "";
        for (int i = 0;
             i < v.size();
             i++) {
            // The text is appended before the check below, and the check looks only at the start
            // of the accumulated string. So only a DEBUG declaration at the very beginning of the
            // block is dropped.
            s = s + makePrettyVarBlock(r.get((FileLocation)v.elementAt(i)));
            // a leading DEBUG declaration is dropped when the project has a debug level
            if (s.startsWith("private static final boolean DEBUG = true;\n") &&
                pjc.getParent()
                   .getDebugLevel() > 0) {
                // 43 is the length of "private static final boolean DEBUG = true;\n": 42
                // characters of declaration plus the newline.
                s = s.substring(43);
            } else if (s.startsWith("private static final boolean DEBUG = false;\n") &&
                       pjc.getParent()
                          .getDebugLevel() > 0) {
                // 44 is the length of the "false" form, one character longer than the "true" form
                // because "false" has five letters.
                s = s.substring(44);
            }
        }
        pjc.setVariables(s);
    }

    /**
     * Lays out two label/control rows, directory then behaviour. Only the control column takes
     * extra width (weightx 1.0).
     */
    private JPanel createPanel_Directory() {
        GridBagConstraints gb = UIPreferences.getGridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(UIPreferences.getFrameBorder());
        gb.gridx = 0;
        gb.gridy = 0;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 0.0;
        gb.weighty = 0.0;
        panel.add(new JLabel(Helper.GRS("ImportDialog.Tab2.Directory"),
                             JLabel.LEFT),
                  gb);

        gb.gridx = 1;
        gb.gridy = 0;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 1.0;
        gb.weighty = 0.0;
        panel.add(directory,
                  gb);

        gb.gridx = 0;
        gb.gridy = 1;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 0.0;
        gb.weighty = 0.0;
        panel.add(new JLabel(Helper.GRS("ImportDialog.Tab2.Behaviour"),
                             JLabel.LEFT),
                  gb);

        gb.gridx = 1;
        gb.gridy = 1;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 1.0;
        gb.weighty = 0.0;
        panel.add(behaviour,
                  gb);

        return panel;
    }

    /**
     * A single row: a label and the file chooser for a single .java file.
     */
    private JPanel createPanel_File() {
        GridBagConstraints gb = UIPreferences.getGridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(UIPreferences.getFrameBorder());
        gb.gridx = 0;
        gb.gridy = 0;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 0.0;
        gb.weighty = 0.0;
        panel.add(new JLabel(Helper.GRS("ImportDialog.Tab1.File"),
                             JLabel.LEFT),
                  gb);

        gb.gridx = 1;
        gb.gridy = 0;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 1.0;
        gb.weighty = 0.0;
        panel.add(file,
                  gb);

        return panel;
    }

    /**
     * A single row: a label and the chooser for a .jpf archive.
     */
    private JPanel createPanel_JpfFile() {
        GridBagConstraints gb = UIPreferences.getGridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(UIPreferences.getFrameBorder());
        gb.gridx = 0;
        gb.gridy = 0;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 0.0;
        gb.weighty = 0.0;
        panel.add(new JLabel(Helper.GRS("ImportDialog.Tab3.File"),
                             JLabel.LEFT),
                  gb);

        gb.gridx = 1;
        gb.gridy = 0;
        gb.gridwidth = 1;
        gb.gridheight = 1;
        gb.weightx = 1.0;
        gb.weighty = 0.0;
        panel.add(jpfFile,
                  gb);

        return panel;
    }

    /**
     * Imports every .java file under d, using the replace mode chosen in the behaviour combo. It
     * also offers to import the .properties files of each directory that holds them. Work runs
     * inside a ProgressTask driven by a ProgressTracker; the dialog is hidden meanwhile and shown
     * again after start returns.
     */
    void doDirectoryImport(final File d) {
        if (!d.isDirectory()) {
            JReqTools.showError(this,
                                Helper.GRS("ImportDialog.Error2",
                                           d.toString()));
            return;
        }
        setVisible(false);
        final ImportDialog parent = this;
        // The tracker polls these fields. maximum starts at 100 only as a placeholder until the
        // file list is known, and cancel() only sets abort.
        final ProgressTask pt = new ProgressTask() {
            String currentText = "-";
            int current = 0;
            int maximum = 100;
            boolean abort = false;

            public void cancel() {
                abort = true;
            }

            public String getCurrentText() {
                return currentText;
            }

            public int getCurrent() {
                return current;
            }

            public int getMaximum() {
                return maximum;
            }

            public int getMinimum() {
                return 0;
            }

            public void run() {
                currentText = Helper.GRS("ImportDialog.ProgressTracker.Reading");
                // readDirectory returns .java paths and the paths of directories that contain
                // .properties files, sorted. A directory therefore comes just before the files
                // inside it.
                String[] files = readDirectory(d);
                maximum = files.length;
                current = 0;
                // abort is checked only between entries, so a cancel takes effect after the
                // current file finishes.
                while (!abort &&
                       current < maximum) {
                    File f = new File(files[current]);
                    currentText = Helper.GRS("ImportDialog.ProgressTracker.Converting",
                                             f.getName());
                    // Entries ending in ".java" are parsed as sources. Any other entry that is a
                    // directory is treated as a holder of .properties files.
                    if (files[current].endsWith(".java")) {
                        parent.doImport(this,
                                        f,
                                        behaviour.getSelectedIndex());
                    } else if (f.isDirectory()) {
                        parent.doImportProperties(this,
                                                  f);
                    }
                    current++;
                }
                try {
                    // setProject is called with the project already open, on the Swing thread, so
                    // the editor redisplays everything the loop added. invokeAndWait keeps the
                    // task alive until that is done.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            Jedi.getEditor()
                                .setProject(Jedi.getEditor()
                                                .getProject());
                        }
                    });
                } catch (Exception e) {
                    JReqTools.showException(getDialog(),
                                            e);
                }
            }
        };
        ProgressTracker pt2 = new ProgressTracker(Helper.GRS("ImportDialog.ProgressTracker.Title"),
                                                  Helper.GRS("ImportDialog.ProgressTracker.Message",
                                                             d.toString()),
                                                  pt);
        pt2.addCancelButton(true);
        pt2.start(Jedi.getEditor());
        setVisible(true);
    }

    /**
     * Imports a single .java file and always asks before replacing an existing class. The Import
     * button and file chooser stay disabled while it runs on the calling thread.
     */
    void doFileImport(File f) {
        if (!f.isFile()) {
            JReqTools.showError(this,
                                Helper.GRS("ImportDialog.Error3",
                                           f.toString()));
            return;
        }
        iport.setEnabled(false);
        file.setEnabled(false);
        // With no ProgressTask, every error and question in doImport is shown as a dialog parented
        // to this one.
        doImport(null,
                 f,
                 ASK_REPLACE);
        // Setting the same project again makes the editor redisplay it with the newly added
        // classes.
        Jedi.getEditor()
            .setProject(Jedi.getEditor()
                            .getProject());
        iport.setEnabled(true);
        file.setEnabled(true);
    }

    /**
     * Puts the directory into the directory tab and selects that tab, ready for an import.
     */
    public void setImportDirectory(File dir) {
        directory.setFile(dir.getPath());
        tabbedPane.setSelectedIndex(1);
    }

    /**
     * Dispatches on the selected tab and its chooser. If the chosen path is null, or the tab index
     * is none of 0 to 2, it shows an error instead of importing.
     */
    void doImport() {
        if (tabbedPane.getSelectedIndex() == 0 &&
            file.getFile() != null) {
            doFileImport(file.getFile());
        } else if (tabbedPane.getSelectedIndex() == 1 &&
                   directory.getFile() != null) {
            doDirectoryImport(directory.getFile());
        } else if (tabbedPane.getSelectedIndex() == 2 &&
                   jpfFile.getFile() != null) {
            doJpfFileImport(jpfFile.getFile());
        } else {
            JReqTools.showError(this,
                                Helper.GRS("ImportDialog.Error1"));
        }
    }

    /**
     * Parses f and adds its top-level classes and interfaces to the current project in the package
     * named by its package clause. pt, when non-null, receives all messages; otherwise they appear
     * as dialogs. If parsing or import throws an Exception, the user can answer yes to retry the
     * whole file. A thrown Error is reported once and not retried.
     */
    void doImport(ProgressTask pt,
                  File f,
                  int replace) {
        boolean again = false;
        do {

            try {
                // again is cleared at the start of each pass, so only an Exception answered with
                // yes leads to another pass.
                again = false;
                FileInputStream in = new FileInputStream(f);
                ASTCompilationUnit acu;
                // The stream is closed in finally, so it is released even when the parser throws.
                try {
                    JavaParser jp = new JavaParser(in);
                    acu = jp.CompilationUnit();
                } finally {
                    in.close();
                }
                acu.setFilename(f.getAbsolutePath());
                // A file with no package clause yields "" here. It is reported and skipped,
                // because every class must belong to a named package.
                if (acu.getPackagename()
                       .equals("")) {
                    if (pt != null) {
                        pt.showError(Helper.GRS("ImportDialog.Error4",
                                                f.getName()));
                    } else {
                        JReqTools.showError(this,
                                            Helper.GRS("ImportDialog.Error4",
                                                       f.getName()));
                    }
                    return;
                }
                final JediProject pro = Jedi.getEditor()
                                            .getProject();
                // The package is obtained through the project's add for the parsed name, and every
                // class in the file goes into it.
                final JediPackage pack = pro.add(acu.getPackagename());
                Vector cls = acu.getClasses();
                // All classes are imported first, then all interfaces. Each is checked against
                // existing names separately.
                for (int i = 0;
                     i < cls.size();
                     i++) {
                    doImport(pt,
                             pro,
                             pack,
                             (SimpleNode)cls.elementAt(i),
                             replace);
                }
                Vector ins = acu.getInterfaces();
                for (int i = 0;
                     i < ins.size();
                     i++) {
                    doImport(pt,
                             pro,
                             pack,
                             (SimpleNode)ins.elementAt(i),
                             replace);
                }
            } catch (Exception e) {
                if (pt != null) {
                    again = pt.showQuestion(Helper.GRS("ImportDialog.Error5",
                                                       f.getName(),
                                                       e.toString()));
                } else {
                    again = (JReqTools.showQuestion(this,
                                                    Helper.GRS("ImportDialog.Error5",
                                                               f.getName(),
                                                               e.toString())));
                }
            } catch (Error e) {
                if (pt != null) {
                    pt.showError(Helper.GRS("ImportDialog.Error6",
                                            f.getName(),
                                            e.toString()));
                } else {
                    JReqTools.showError(this,
                                        Helper.GRS("ImportDialog.Error6",
                                                   f.getName(),
                                                   e.toString()));
                }
            }
        } while (again);
    }

    /**
     * Adds one top-level class or interface node to pack, after resolving a name clash according
     * to replace. If the user declines under ASK_REPLACE, or the mode is NO_REPLACE, the existing
     * class is left untouched and nothing is added.
     */
    void doImport(ProgressTask pt,
                  final JediProject pro,
                  final JediPackage pack,
                  final SimpleNode node,
                  int replace) {
        Object del = null;
        final JediClass old;
        if (node instanceof ASTClassDeclaration) {
            old = pack.get(((ASTClassDeclaration)node).getName());
        } else {
            old = pack.get(((ASTInterfaceDeclaration)node).getName());
        }
        // Under ASK_REPLACE, answering no returns at once; answering yes deletes the old class
        // before the new one is built. DO_REPLACE deletes without asking. Any other value,
        // including NO_REPLACE, keeps the old class and skips this node.
        if (old != null &&
            replace == ASK_REPLACE) {
            if (pt != null ? !pt.showQuestion(Helper.GRS("ImportDialog.Question1",
                                                         old.getName(),
                                                         pack.getName())) :
                !JReqTools.showQuestion(this,
                                        Helper.GRS("ImportDialog.Question1",
                                                   old.getName(),
                                                   pack.getName()))) {
                return;
            }
            pack.delete(old);
        } else if (old != null &&
                   replace == DO_REPLACE) {
            pack.delete(old);
        } else if (old != null) {
            return;
        }
        if (node instanceof ASTClassDeclaration) {
            ASTClassDeclaration node2 = (ASTClassDeclaration)node;
            // The resolver is built from the node's own file name. Every later location on this
            // node, and its members, is read from that file.
            FileLocationResolver r = new FileLocationResolver(node2.getFilename());
            JediClass jc = pack.add(node2.getName(),
                                    JediClass.CLASS);
            jc.setPublic(node2.isPublic());
            jc.setFinal(node2.isFinal());
            jc.setAbstract(node2.isAbstract());
            jc.setExtends(node2.getExtends());
            jc.setImplements(node2.getImplements());
            jc.setJavaDoc(makePrettyJavaDoc(r.get(node2.getJavaDoc())));
            Vector imports = node2.getImports();
            Vector vars = node2.getVariables();
            Vector ic = node2.getInnerClasses();
            Vector meth = node2.getMethods();
            Vector init = node2.getInitializers();
            Vector cons = node2.getConstructors();
            // Imports come first, then the members, in the same order addInnerClasses uses for
            // nested classes.
            addImports(r,
                       jc,
                       imports);
            addVariables(r,
                         jc,
                         vars);
            addInnerClasses(r,
                            jc,
                            ic);
            addMethods(r,
                       jc,
                       meth);
            addInitializers(r,
                            jc,
                            init);
            addConstructors(r,
                            jc,
                            cons);
        } else {
            // Interfaces get no final flag, no implements list, no initializers and no
            // constructors. Only imports, variables and methods are copied.
            ASTInterfaceDeclaration node2 = (ASTInterfaceDeclaration)node;
            FileLocationResolver r = new FileLocationResolver(node2.getFilename());
            JediClass jc = pack.add(node2.getName(),
                                    JediClass.INTERFACE);
            jc.setPublic(node2.isPublic());
            jc.setAbstract(node2.isAbstract());
            jc.setExtends(node2.getExtends());
            jc.setJavaDoc(makePrettyJavaDoc(r.get(node2.getJavaDoc())));
            Vector imports = node2.getImports();
            Vector vars = node2.getVariables();
            Vector meth = node2.getMethods();
            addImports(r,
                       jc,
                       imports);
            addVariables(r,
                         jc,
                         vars);
            addMethods(r,
                       jc,
                       meth);
        }
    }

    /**
     * Offers to load the .properties files in directory d as resources of a package the user
     * names. It must be called with a non-null pt, because pt.getDialog() is called before any
     * null check.
     */
    void doImportProperties(ProgressTask pt,
                            File d) {
        // The default name is d's parent path with separators turned into dots. For example, d =
        // "src/de/app/res" gives a default of "src.de.app".
        StringRequester req = new StringRequester(Helper.GRS("ImportDialog.PropertiesRequester.Title"),
                                                  Helper.GRS("ImportDialog.PropertiesRequester.Message",
                                                             d.toString()),
                                                  d.getParent()
                                                   .replace(File.separatorChar,
                                                            '.'));
        req.setStringChecker(StringCheckers.getJavaPackageChecker());
        // Any result other than 0 from the requester ends the method without importing; so does an
        // empty name below.
        if (req.request(pt.getDialog() != null ? pt.getDialog() :
                        this) != 0) {
            return;
        }
        if (req.getString()
               .equals("")) {
            return;
        }
        String st1 = req.getString();
        // st2 is the last segment of the package name, or the whole name if it has no dot. For
        // example, "de.app.texts" gives "texts", which is the base name of the files looked for.
        String st2 = st1.substring(st1.lastIndexOf(".") + 1);
        final JediPackage pack = Jedi.getEditor()
                                     .getProject()
                                     .add(st1);
        // Locale index 0 maps to "<base>.properties" and each later index i to
        // "<base>_<locale>.properties". Locales with no such file are skipped.
        String[] sar = JediPackage.getSupportedLocales();
        for (int i = 0;
             i < sar.length;
             i++) {
            File file;
            if (i > 0) {
                file = new File(d,
                                st2 + "_" + sar[i] + ".properties");
            } else {
                file = new File(d,
                                st2 + ".properties");
            }
            if (!file.exists()) {
                continue;
            }
            // A resource that is already non-empty is replaced only if the user agrees. A null or
            // empty resource is overwritten without asking.
            if (pack.getResourceAsPlainText(i) != null &&
                !pack.getResourceAsPlainText(i)
                     .equals("") &&
                !(pt != null ? pt.showQuestion(Helper.GRS("ImportDialog.Question2",
                                                           JediPackage.getResourceDescription(i))) :
                  JReqTools.showQuestion(this,
                                         Helper.GRS("ImportDialog.Question2",
                                                    JediPackage.getResourceDescription(i))))) {
                continue;
            }
            try {
                StringBuffer sb = new StringBuffer();
                // The file is read line by line and each line gets "\n", so the stored text always
                // uses \n line ends and ends with one.
                BufferedReader in = new BufferedReader(new FileReader(file));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line + "\n");
                }
                in.close();
                pack.setResource(i,
                                 sb.toString());
            } catch (Exception e) {
                if (pt != null) {
                    pt.showException(e);
                } else {
                    JReqTools.showException(this,
                                            e);
                }
            }
        }
    }

    /**
     * Reads a .jpf archive, works out its project name and package list, asks the user to confirm,
     * and then extracts it with the overload below. It returns the project name on success, or
     * null after any error or refusal. The jar is closed in finally on every path.
     */
    public String doImport_JPF(File file) {
        JarFile jf = null;
        try {
            jf = new JarFile(file);
            int i = 0;
            // The array is sized from jf.size(), and the loop fills it with the name of every
            // entry.
            String[] sa = new String[ jf.size() ];
            for (Enumeration e = jf.entries();
                 e.hasMoreElements();) {
                JarEntry je = (JarEntry)e.nextElement();
                sa[ i++ ] = je.getName();
            }
            // Names are sorted so that the project chosen below is the first "projects/" entry in
            // lexical order.
            Arrays.sort(sa);
            String project = null;
            // The project name is whatever follows "projects/". For example, "projects/Demo" gives
            // "Demo".
            for (i = 0;
                 i < sa.length &&
                 project == null;
                 i++) {
                if (sa[ i ].startsWith(PROJECT_STRING)) {
                    project = sa[ i ].substring(PROJECT_STRING.length());
                }
            }
            if (project == null) {
                JReqTools.showError(this,
                                    Helper.GRS("ImportDialog.Error7"));
                return null;
            }
            // A TreeSet removes duplicates and keeps the package names sorted. For example,
            // "packages/de.app/A.java" and "packages/de.app/B.java" both give "de.app".
            TreeSet packages = new TreeSet();
            for (i = 0;
                 i < sa.length;
                 i++) {
                if (sa[ i ].startsWith(PACKAGE_STRING)) {
                    String s = sa[ i ].substring(PACKAGE_STRING.length());
                    // An entry under "packages/" with no further "/" makes indexOf return -1, so
                    // substring throws. That ends in the error message of the catch below.
                    packages.add(s.substring(0,
                                             s.indexOf("/")));
                }
            }
            if (packages.size() == 0) {
                JReqTools.showError(this,
                                    Helper.GRS("ImportDialog.Error7"));
                return null;
            }
            String packagestr = "";
            for (Iterator i2 = packages.iterator();
                 i2.hasNext();) {
                packagestr += "- " + i2.next() + "\n";
            }
            // The question lists the packages one per line as "- name", after the archive path and
            // the project name.
            if (!JReqTools.showQuestion(this,
                                        Helper.GRS("ImportDialog.Question3",
                                                   file.toString(),
                                                   project,
                                                   packagestr))) {
                return null;
            }
            // A non-null return from the inner overload is an error text. It is shown and the
            // method returns null.
            String ret = doImport_JPF(jf,
                                      project,
                                      (String[])packages.toArray(new String[0]));
            if (ret != null) {
                JReqTools.showError(this,
                                    ret);
                return null;
            }
            return project;
        } catch (Exception e) {
            JReqTools.showError(this,
                                Helper.GRS("ImportDialog.Error5",
                                           file.getName(),
                                           e.toString()));
        } catch (Error e) {
            JReqTools.showError(this,
                                Helper.GRS("ImportDialog.Error6",
                                           file.getName(),
                                           e.toString()));
        } finally {
            if (jf != null) {
                try {
                    jf.close();
                } catch (IOException e) {}
            }
        }
        return null;
    }

    /**
     * Extracts jf under the Jedi home directory. It first deletes and recreates the directory of
     * each selected package, then writes out every entry of the archive, not only those of the
     * listed packages. It returns null on success or a message naming the first failing path or
     * entry. An IOException propagates to the caller.
     */
    String doImport_JPF(JarFile jf,
                        String selectedPro,
                        String[] selectedPac) throws IOException {
        // Pending project changes are saved before any package directory is deleted below.
        Jedi.getEditor()
            .getProject()
            .saveChanges();
        for (int i = 0;
             i < selectedPac.length;
             i++) {
            String s = JediProject.packageDir + File.separator + selectedPac[i];
            File pd = new File(JediProject.packageDir + File.separator);
            File sd = new File(s);
            // Each package directory must lie strictly inside the package root. A name that
            // resolves to the root itself, such as "." or "", or to a path outside it, such as
            // "../x", is rejected before anything is deleted.
            if (!isInsideDirectory(pd,
                                   sd) ||
                sd.getCanonicalPath().equals(pd.getCanonicalPath())) {
                return "Invalid entry " + selectedPac[i];
            }
            // The directory is deleted and then created again, so the package starts empty before
            // the archive's files are written into it.
            if (!FileUtils.deleteDirectory(s)) {
                return "Cannot delete directory " + s;
            }
            if (!new File(s).mkdirs()) {
                return "Cannot create directory " + s;
            }
        }
        File home = new File(JediPrefs.getHomeDirectory(),
                             ".");
        // Every entry path is resolved against the home directory and must stay inside it. The
        // first entry that escapes stops the extraction and returns its name.
        for (Enumeration e = jf.entries();
             e.hasMoreElements();) {
            JarEntry je = (JarEntry)e.nextElement();
            String s2 = je.getName().replace('/',
                                             File.separatorChar);
            if (je.isDirectory()) {
                File dir = new File(JediPrefs.getHomeDirectory(),
                                    je.getName());
                if (!isInsideDirectory(home,
                                       dir)) {
                    return "Invalid entry " + je.getName();
                }
                dir.mkdirs();
                continue;
            }
            File f = new File(JediPrefs.getHomeDirectory(),
                              je.getName());
            if (!isInsideDirectory(home,
                                   f)) {
                return "Invalid entry " + je.getName();
            }
            BufferedInputStream is = new BufferedInputStream(jf.getInputStream(je));
            try {
                // Parent directories are created first, because the archive need not hold
                // directory entries before the files inside them.
                new File(f.getParent()).mkdirs();
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));
                try {
                    // Bytes are copied one at a time through the buffered streams. Both streams
                    // are closed by the nested finally blocks, even when writing fails.
                    for (int i = 0,
                         c;
                         (c = is.read()) != -1;) {
                        os.write(c);
                    }
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the test.
     * The base itself counts as inside.
     */
    private static boolean isInsideDirectory(File base,
                                             File f) throws IOException {
        String b = base.getCanonicalPath();
        String p = f.getCanonicalPath();
        // Adding a separator stops a sibling with a longer name from matching. For example, with
        // base "/data/a", "/data/a/x" is inside but "/data/ab" is not.
        String prefix = b.endsWith(File.separator) ? b : b + File.separator;
        return p.equals(b) || p.startsWith(prefix);
    }

    /**
     * Runs the .jpf import on a new low-priority thread after a 100 ms pause. The Import button
     * and chooser are disabled until it finishes.
     */
    void doJpfFileImport(final File jpf) {
        if (!jpf.isFile()) {
            JReqTools.showError(this,
                                Helper.GRS("ImportDialog.Error3",
                                           jpf.toString()));
            return;
        }
        iport.setEnabled(false);
        jpfFile.setEnabled(false);
        new Thread() {
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {}
                setPriority(2);
                String ret = doImport_JPF(jpf);
                // doImport_JPF returns null on failure or refusal, and then the current project is
                // simply redisplayed. Otherwise the returned name is opened as a new JediProject.
                if (ret == null) {
                    Jedi.getEditor()
                        .setProject(Jedi.getEditor()
                                        .getProject());
                } else {
                    Jedi.getEditor()
                        .setProject(new JediProject(ret));
                }
                iport.setEnabled(true);
                jpfFile.setEnabled(true);
            }
        }.start();
    }

    /**
     * Turns the source of a braces block into editor text. It trims the text, drops one leading
     * "{" and one trailing "}", skips leading spaces and then leading newlines, and removes from
     * every line up to as many tabs or spaces as the first line starts with. For example, "{\n
     * int a;\n    b();\n}" becomes "int a;\nb();\n".
     */
    final static String makePrettyBlock(String s) {
        try {
            if (s == null) {
                return "";
            }
            s = s.trim();
            // Anything shorter than two characters after trimming, such as "" or a lone "{", gives
            // "". The block "{}" passes this check and is emptied by the two strips below.
            if (s.length() < 2) {
                return "";
            }
            if (s.startsWith("{")) {
                s = s.substring(1);
            }
            if (s.endsWith("}")) {
                s = s.substring(0,
                                s.length() - 1);
            }
            // Spaces are skipped before newlines, and each only once. So " \n    x" loses both,
            // but "\n \n x" keeps " \n x" after this step.
            while (s.length() > 0 &&
                   s.charAt(0) == ' ') {
                s = s.substring(1);
            }
            while (s.length() > 0 &&
                   s.charAt(0) == '\n') {
                s = s.substring(1);
            }
            // remove is the count of tabs and spaces that start the first line, each counting as
            // one. When it is 0, the text is returned without reindenting.
            int remove = 0;
            for (int len = s.length();
                 remove < len &&
                 (s.charAt(remove) == '\t' || s.charAt(remove) == ' ');
                 remove++) {
                ;
            }
            if (remove == 0) {
                return s;
            }
            StringBuffer sb = new StringBuffer(s.length());
            // With returnDelims true, each "\n" comes back as its own token. It is appended
            // unchanged, so line breaks survive the rebuild.
            StringTokenizer st = new StringTokenizer(s,
                                                     "\n",
                                                     true);
            while (st.hasMoreTokens()) {
                String s2 = st.nextToken();
                int i = 0;
                while (s2.length() > 0 &&
                       (s2.charAt(0) == '\t' || s2.charAt(0) == ' ')) {
                    s2 = s2.substring(1);
                    i++;
                    // A line loses at most remove leading blanks. A line with fewer loses only
                    // what it has; for example, with remove 4, "  x" becomes "x" and "      y"
                    // becomes "  y".
                    if (i == remove) {
                        break;
                    }
                }
                sb.append(s2);
            }
            return sb.toString();
        } catch (Exception e) {
            System.err.println(e);
        }
        return s;
    }

    final static String makePrettyJavaDoc(String s) {
        if (s == null ||
            s.length() < 5) {
            return "";
        }
        s = s.replace('\t',
                      ' ');
        // Without returned delimiters, StringTokenizer merges consecutive newlines, so blank lines
        // inside the comment are dropped.
        StringTokenizer st = new StringTokenizer(s,
                                                 "\n");
        String[] sar = new String[st.countTokens()];
        int i = -1;
        while (st.hasMoreElements()) {
            i++;
            sar[i] = st.nextToken().trim();
        }
        if (sar[0].startsWith("/*")) {
            sar[0] = sar[0].substring(2);
        }
        if (sar[sar.length - 1].endsWith("*/")) {
            sar[sar.length - 1] = sar[sar.length - 1].substring(0,
                                  sar[sar.length - 1].length() - 2);
        }
        for (i = 0;
             i < sar.length;
             i++) {
            while (sar[i].startsWith("*")) {
                sar[i] = sar[i].substring(1);
            }
            sar[i] = sar[i].trim();
        }
        String ret = (sar[0].equals("") ? "" : sar[0] + "\n");
        for (i = 1;
             i < sar.length;
             i++) {
            ret += sar[i] + "\n";
        }
        return ret;
    }

    /**
     * Reindents a field declaration that spans several lines. The first line is kept as is, and
     * every later line loses the smallest amount of leading whitespace found among those later
     * lines. Each line ends with "\n". For example, "int[] a = {\n        1,\n        2};" gives
     * "int[] a = {\n1,\n2};\n".
     */
    final static String makePrettyVarBlock(String s) {
            String ret = "";
        try {
            if (s == null) {
                return "";
            }
            int minBlanks = -1;
            int i0 = 0;
            StringTokenizer st = new StringTokenizer(s,
                                                     "\n");
            while (st.hasMoreTokens()) {
                String s0 = st.nextToken();
                i0++;
                // The first line is skipped when measuring, because its indentation was cut off by
                // the source location and would force a minimum of 0.
                if (i0 == 1) {
                    continue;
                }
                int cntBlanks = 0;
                for (int i = 0;
                     i < s0.length() &&
                     Character.isWhitespace(s0.charAt(i));
                     i++) {
                     
                    cntBlanks++;
                }
                // -1 means no later line has been measured yet. With a single-line declaration it
                // stays -1, and nothing is removed below.
                if (cntBlanks < minBlanks || minBlanks == -1) {
                    minBlanks = cntBlanks;
                }
            }
            st = new StringTokenizer(s,
                                     "\n");
            i0 = 0;
            while (st.hasMoreTokens()) {
                String s2 = st.nextToken();
                i0++;
                // minBlanks is the smallest leading-whitespace count among these lines, so
                // substring never exceeds a line's length.
                ret += (i0 > 1 ? s2.substring(minBlanks == -1 ? 0 :
                                              minBlanks) :
                        s2) + '\n';
            }
            return ret;
        } catch (Exception e) {
            System.err.println(e);
        }
        return s;
    }

    /**
     * Recursively collects, under dir, the full path of every .java file, plus the path of each
     * directory that holds at least one .properties file. The result is sorted. If a listing fails
     * and dir.list returns null, that part of the tree is skipped and an empty array may result.
     */
    final static String[] readDirectory(File dir) {
        Vector v = new Vector();
        String[] sar = dir.list(new FilenameFilter() {
            public boolean accept(File dir,
                                  String name) {
                return new File(dir,
                                name).isDirectory();
            }
        });
        // Subdirectories are walked first and their results appended. The final sort sets the
        // order, not the order of collection.
        for (int i = 0;
             sar != null &&
             i < sar.length;
             i++) {
            String[] s2 = readDirectory(new File(dir,
                                                 sar[i]));
            for (int i2 = 0;
                 i2 < s2.length;
                 i2++) {
                v.addElement(s2[i2]);
            }
        }
        sar = dir.list(new FilenameFilter() {
            public boolean accept(File dir,
                                  String name) {
                return name.endsWith(".java");
            }
        });
        for (int i = 0;
             sar != null &&
             i < sar.length;
             i++) {
            v.addElement(dir.toString() + File.separator + sar[i]);
        }
        // A directory is listed once if it has any .properties file, however many it has. Its own
        // path stands for all of them and is later handed to doImportProperties.
        sar = dir.list(new FilenameFilter() {
            public boolean accept(File dir,
                                  String name) {
                return name.endsWith(".properties");
            }
        });
        if (sar != null &&
            sar.length > 0) {
            v.addElement(dir.toString());
        }
        String[] ret = new String[v.size()];
        v.copyInto(ret);
        // Lexical sorting puts each directory path before the paths of files inside it, since it
        // is their prefix.
        Arrays.sort(ret);
        return ret;
    }
}
