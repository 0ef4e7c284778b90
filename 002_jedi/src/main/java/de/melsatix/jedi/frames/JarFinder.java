/*
 * Collects jar paths from the compiler classpath, the jars beneath the compiler's home directory
 * and the current web-service directory, and lets the user look through their class names, either
 * by a case-insensitive substring search or by browsing one jar at a time. Both views share one
 * cache from jar path to its sorted class names; entries are filled on first use, and refresh()
 * empties the cache whenever it rebuilds the sorted jar set. Selected results feed three actions:
 * adding a class or its package to the imports of the editor's current class, or adding a jar to
 * the compiler classpath. Those actions pick their source by the selected tab index, so the Search
 * tab must stay at index 0 and Browse at index 1.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuBar;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The JarFinder.
 */
public class JarFinder
    extends HFrame
{
    private static final boolean      DEBUG         = false;


    /**
     * The set of jar files.
     */
    private TreeSet                   jarFiles      = new TreeSet();

    /**
     * The jars to classes hashtable.
     */
    private Hashtable                 jar2classes   = new Hashtable();

    /**
     * The classes to jars hashtable.
     */
    private Hashtable                 class2jars    = new Hashtable();

    private JTabbedPane               tabbedPane    = new JTabbedPane();

    /**
     * The list of jar files.
     */
    private JList                     jars          = new JList();

    /**
     * The list of classes.
     */
    private JList                     classes       = new JList();

    /**
     * The search text field.
     */
    private HTextField                search        = new HTextField();

    /**
     * The search result.
     */
    private JTable                    searchResult  = new JTable();

    private JButton                   addClassToImport   = new JButton(Helper.GRS("JarFinder.Button.Class"));
    private JButton                   addPackageToImport = new JButton(Helper.GRS("JarFinder.Button.Package"));
    private JButton                   addJarToClasspath  = new JButton(Helper.GRS("JarFinder.Button.Jar"));


    /**
     * The constructor of the JarFinder class.
     */
    public JarFinder()
    {
        super(Helper.GRS("JarFinder.Title"));

        // The order of these two calls fixes the tab indices that addClassToImport(),
        // addPackageToImport() and addJarToClasspath() test, 0 for Search and 1 for Browse.
        tabbedPane.addTab(Helper.GRS("JarFinder.Search"), HIconFactory.getMenuIcon("viewmag"),        createPanel_Search());
        tabbedPane.addTab(Helper.GRS("JarFinder.Browse"), HIconFactory.getMenuIcon("kbearsitemanager"), createPanel_Browse());


        // One jar at a time, so the class list always shows a single jar's contents and the Browse
        // branch of addJarToClasspath() reads a single value.
        jars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


        search.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    search(search.getText());
                }
            }
        );


        // The three buttons call the same methods as the matching popup menu items.
        addClassToImport.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    addClassToImport();
                }
            }
        );

        addPackageToImport.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    addPackageToImport();
                }
            }
        );

        addJarToClasspath.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    addJarToClasspath();
                }
            }
        );


        // Closing only hides the frame, so the jar set, the cache and the last search results are
        // kept for the next time it is shown.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setContentPane(createPanel());
        setJMenuBar(createJMenuBar());
        createJPopupMenus();


        // Add a selection listener to the jar list,
        // so that the class list will be refreshed, if a new jar is selected.
        jars.addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent event)
                {
                    // Skips the intermediate events of a mouse drag, so a jar is read once when
                    // the selection settles, not for every row passed.
                    if (event.getValueIsAdjusting())
                    {
                        return;
                    }
                    // The listener is registered before refresh() below selects index 0, so
                    // construction already loads the first jar's classes.
                    refreshClassList();
                }
            }
        );


        // Fill the jars list.
        refresh();

        setBounds(100,100,800,600);


        Jedi.addPrefs("JarFinder",       this);
        Jedi.addPrefs("JarFinder.TabbedPane", tabbedPane);
        Jedi.addPrefs("JarFinder.Search",     search);
    }


    /**
     * Add the class selected in the JarFinder table to the import statements of the current class.
     * The current class will be changed.
     */
    private void addClassToImport()
    {
        // Imports need a target class; with none open in the editor the action only beeps and
        // changes nothing.
        JediClass currentClass = Jedi.getEditor().getCurrentClass();
        if (currentClass == null)
        {
            // Make a beep...
            SwingUtils.beep();
            return;
        }

        // Search tab: the class names come from the selected rows of the result table, not from
        // the Browse list.
        if (tabbedPane.getSelectedIndex() == 0)
        // Search
        {
            int[] selectedRows = searchResult.getSelectedRows();
            for (int i=0; i< selectedRows.length; i++)
            {
                // Column 0 of the search model is the class name, for example "java.util.Vector",
                // and is passed unchanged as the import.
                currentClass.addImport((String)searchResult.getModel().getValueAt(selectedRows[i],0));
            }
        }
        else
        if (tabbedPane.getSelectedIndex() == 1)
        // Browse
        {
            // Browse tab: every selected name in the class list of the current jar is imported.
            Object[] selectedValues = classes.getSelectedValues();
            for (int i=0; i< selectedValues.length; i++)
            {
                currentClass.addImport((String)selectedValues[i]);
            }
        }
    }


    /**
     * Add the jar file selected in the JarFinder to the classpath of the current compiler.
     */
    private void addJarToClasspath()
    {
        // Unlike the import actions, this one needs no current class, because the target is the
        // compiler.
        if (tabbedPane.getSelectedIndex() == 0)
        // Search
        {
            int[] selectedRows = searchResult.getSelectedRows();
            // Each selected row contributes the jar path from its column 1, so selecting hits from
            // two different jars adds both jars.
            for (int i=0; i< selectedRows.length; i++)
            {
                // jar file
                String jarFile = (String)searchResult.getModel().getValueAt(selectedRows[i],1);
                if (jarFile != null)
                {
                    Jedi.getCompiler().addToClasspath(jarFile);
                }
            }
        }
        else
        if (tabbedPane.getSelectedIndex() == 1)
        // Browse
        {
            // In Browse the jar comes from the jar list, whatever classes are selected; null means
            // no jar is selected and nothing is added.
            String jarFile = (String)jars.getSelectedValue();
            if (jarFile != null)
            {
                Jedi.getCompiler().addToClasspath(jarFile);
            }
        }
    }


    /**
     * Add the class packages selected in the JarFinder table to the import statements of the current class.
     * The current class will be changed.
     */
    private void addPackageToImport()
    {
        JediClass currentClass = Jedi.getEditor().getCurrentClass();
        if (currentClass == null)
        {
            // Make a beep...
            SwingUtils.beep();
            return;
        }

        if (tabbedPane.getSelectedIndex() == 0)
        // Search
        {
            int[] selectedRows = searchResult.getSelectedRows();
            for (int i=0; i< selectedRows.length; i++)
            {
                // The import is the package plus ".*": "java.util.Vector" gives "java.util.*", and
                // since inner classes are listed with dots, "java.util.Map.Entry" gives
                // "java.util.Map.*".
                currentClass.addImport(getPackageName((String)searchResult.getModel().getValueAt(selectedRows[i],0))+".*");
            }
        }
        else
        if (tabbedPane.getSelectedIndex() == 1)
        // Browse
        {
            Object[] selectedValues = classes.getSelectedValues();
            for (int i=0; i< selectedValues.length; i++)
            {
                // Same derivation as the Search branch, applied to each selected name in the
                // Browse class list.
                currentClass.addImport(getPackageName((String)selectedValues[i])+".*");
            }
        }
    }


    /**
     * Create the JMenuBar.
     *
     * @return the JMenuBar
     */
    private JMenuBar createJMenuBar()
    {
        JMenuBar      menuBar   = null;
        JMenu         menu      = null;
        JMenuItem     menuItem  = null;

        // Menu options
        menuBar = new HMenuBar();
        // A single Options menu whose only item rebuilds the jar set and empties the class cache
        // through refresh().
        menu = new JMenu(Helper.GRS("JarFinder.Menu.Options"));
        menuBar.add(menu);
        // MenuItem refresh
        menuItem = new JMenuItem(Helper.GRS("JarFinder.MenuItem.Refresh"));
        menuItem.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    refresh();
                }
            }
        );
        menuItem.setIcon(HIconFactory.getMenuIcon("filefind"));
        menuItem.setAccelerator(KeyStroke.getKeyStroke("r"));
        menu.add(menuItem);

        return menuBar;
    }


    /**
     * Create the JPopupMenus used in various parts of the user interface.
     */
    private void createJPopupMenus()
    {
        // Builds one popup per component and reuses the variable, with each braced block filling
        // the popup created just before it. The actions choose their source by the selected tab;
        // the jar and class lists sit on Browse (index 1) and the result table on Search (index
        // 0), so each popup acts on the component it was opened from.
        JPopupMenu   popupMenu = null;
        JMenuItem    menuItem  = null;

        popupMenu = new JPopupMenu();
        // The jar list popup offers only the classpath action.
        jars.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(jars, popupMenu));
        {
            menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddJarToClasspath"));
            menuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        addJarToClasspath();
                    }
                }
            );
            menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
            popupMenu.add(menuItem);
        }

        popupMenu = new JPopupMenu();
        // The class list popup offers both import actions, applied to the selected class names.
        classes.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(classes, popupMenu));
        {
            menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddPackageToImport"));
            menuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        addPackageToImport();
                    }
                }
            );
            menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
            popupMenu.add(menuItem);

            menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddClassToImport"));
            menuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        addClassToImport();
                    }
                }
            );
            menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
            popupMenu.add(menuItem);
        }

        popupMenu = new JPopupMenu();
        // The result table popup offers all three actions, each applied to the selected rows.
        searchResult.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(searchResult, popupMenu));
        {
            menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddJarToClasspath"));
            menuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        addJarToClasspath();
                    }
                }
            );
            menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
            popupMenu.add(menuItem);

            menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddPackageToImport"));
            menuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        addPackageToImport();
                    }
                }
            );
            menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
            popupMenu.add(menuItem);

            menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddClassToImport"));
            menuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        addClassToImport();
                    }
                }
            );
            menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
            popupMenu.add(menuItem);
        }
    }


    /**
     * Create the content of the JarFinder frame.
     *
     * @return the content
     */
    private JPanel createPanel()
    {
        // A single cell holding the tabbed pane, with full weights and BOTH fill so it takes the
        // whole frame.
        JPanel                panel   = new JPanel();
        GridBagConstraints    c       = UIPreferences.getGridBagConstraints();

        panel.setBorder(UIPreferences.getFrameBorder());
        panel.setLayout(new GridBagLayout());

        c.gridx         = 0;
        c.gridy         = 0;
        c.gridwidth     = 4;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 1.0d;
        c.fill          = GridBagConstraints.BOTH;
        panel.add(tabbedPane, c);

        return panel;
    }
    /**
     * Create the Browse panel of the tabbed pane.
     *
     * @return the panel
     */
    private JPanel createPanel_Browse()
    {
        JPanel                panel   = new JPanel();
        GridBagConstraints    c       = UIPreferences.getGridBagConstraints();

        panel.setBorder(UIPreferences.getFrameBorder());
        panel.setLayout(new GridBagLayout());

        // Four stacked rows: a separator, the jar list, a separator and the class list.
        c.gridx         = 0;
        c.gridy         = 0;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 0.0d;
        c.fill          = GridBagConstraints.HORIZONTAL;
        panel.add(new HSeparator(Helper.GRS("JarFinder.HSeparator.Jars")), c);

        c.gridx         = 0;
        c.gridy         = 1;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 1.0d;
        c.fill          = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(jars), c);

        c.gridx         = 0;
        c.gridy         = 2;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 0.0d;
        c.fill          = GridBagConstraints.HORIZONTAL;
        panel.add(new HSeparator(Helper.GRS("JarFinder.HSeparator.Classes")), c);

        c.gridx         = 0;
        c.gridy         = 3;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        // Extra height is split 1:2 between the jar list and the class list, while the separators
        // have weight 0 and keep their preferred height; with 300 spare pixels the jar list gets
        // 100 and the class list 200.
        c.weighty       = 2.0d;
        c.fill          = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(classes), c);

        return panel;
    }


    /**
     * Create the Search panel of the tabbed pane.
     *
     * @return the panel
     */
    private JPanel createPanel_Search()
    {
        JPanel                panel   = new JPanel();
        GridBagConstraints    c       = UIPreferences.getGridBagConstraints();

        panel.setBorder(UIPreferences.getFrameBorder());
        panel.setLayout(new GridBagLayout());

        c.gridx         = 0;
        c.gridy         = 0;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        // The label has no horizontal weight and keeps its width, while the field beside it takes
        // all extra width.
        c.weightx       = 0.0d;
        c.weighty       = 0.0d;
        c.fill          = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JarFinder.Label.Search"), SwingConstants.LEFT), c);

        c.gridx         = 1;
        c.gridy         = 0;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 0.0d;
        c.fill          = GridBagConstraints.HORIZONTAL;
        panel.add(search, c);

        c.gridx         = 0;
        c.gridy         = 1;
        // The result table spans both columns and is the only row with vertical weight, so it
        // absorbs all extra height.
        c.gridwidth     = 2;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 1.0d;
        c.fill          = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(searchResult), c);

        return panel;
    }


    /**
     * Return the package name of a fully qualified name.
     *
     * @param name The full qualified name
     */
    private String getPackageName(String name)
    {
        // Cuts at the last dot: "java.util.Vector" gives "java.util", and a name without a dot
        // gives the empty string.
        int idx = name.lastIndexOf(".");
        if (idx == -1)
        {
            return "";
        }
        else
        {
            return name.substring(0, idx);
        }
    }


   /**
    * Read the class list of a jar file.
    *
    * @param filename The full qualified path name of the jar file.
    * @return the set of class names
    */
    private TreeSet readClassList(String filename)
    {
        // Stays empty when the path is missing, names a directory or cannot be read.
        TreeSet jarClasses = new TreeSet();

        File file = new File(filename);

        // Only regular files are opened as zip archives; a directory is reported on standard error
        // and yields an empty set.
        if (file.exists() && file.isFile())
        {
            ZipFile zipFile = null;
            try
            {
                zipFile = new ZipFile(file);
                Enumeration entries = zipFile.entries();

                while (entries.hasMoreElements())
                {
                    ZipEntry zipEntry = (ZipEntry)entries.nextElement();
                    String   entryName = zipEntry.getName();

                    // Skips manifests, resources and directory entries, none of which end in
                    // ".class".
                    if (! entryName.endsWith(".class"))
                    {
                        continue;
                    }

                    boolean excludeEntry = false;

                    // Tests the suffixes "$0.class" through "$49.class"; "a/B$3.class" is excluded
                    // while "a/B$Inner.class" stays, and "a/B$12.class" is caught by i = 12 but
                    // not by i = 2, because the character before "2" is "1", not "$".
                    for (int i=0; i<50; i++)
                    {
                        if (entryName.endsWith("$"+i+".class"))
                        {
                            excludeEntry = true;
                        }
                    }

                    // Exclude anonymous inner classes
                    if (excludeEntry)
                    {
                        continue;
                    }

                    // Turns the entry path into a dotted name and writes nested classes like
                    // packages: "java/util/Map$Entry.class" becomes "java.util.Map.Entry.class".
                    entryName = entryName.replace('/','.').replace('$','.');

                    // Removes the six characters of ".class", leaving "java.util.Map.Entry".
                    entryName = entryName.substring(0, entryName.length() - 6);

                    // The TreeSet keeps the names sorted and stores each name once.
                    jarClasses.add(entryName);
                }
            }
            catch (Exception e)
            {
                // A failure while opening or scanning is only printed; names collected before it
                // remain in the returned set.
                System.err.println(e);
            }
            finally
            {
                // Closes the archive on both the normal and the failing path; zipFile is still
                // null only if the ZipFile constructor failed.
                if (zipFile != null)
                {
                    try { zipFile.close(); } catch (Exception e) { System.err.println(e); }
                }
            }
        }
        else
        if (file.exists() && file.isDirectory())
        {
            System.err.println("JarFinder.refreshClassList(): directories not yet supported");
        }

        return jarClasses;
    }


    /**
     * Refresh the list of jars.
     */
    public void refresh()
    {
        // The classpath is requested with the platform separator so that the tokenizer below can
        // split it by that same separator.
        String classpath = Jedi.getCompiler().getClasspath(File.pathSeparator);

        // Both are cleared, so jars no longer found disappear and every jar's classes are read
        // afresh on next use.
        jarFiles.clear();
        jar2classes.clear();

        // StringTokenizer drops empty tokens, so doubled or trailing separators add no blank path.
        StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
        while (st.hasMoreTokens())
        {
            jarFiles.add(st.nextToken());
        }

        String binary    = Jedi.getCompiler().getBinary();
        // The compiler home is two levels above the binary: for "/opt/jdk/bin/javac", binDir is
        // "/opt/jdk/bin" and parentDir is "/opt/jdk". A plain command name such as "javac" has
        // no home, and adds no jars.
        File binDir    = new File(binary).getParentFile();
        File parentDir = binDir == null ? null : binDir.getParentFile();
        String[] jarFileList = parentDir == null ? new String[0] : FileUtils.getFiles(parentDir.getPath(),"jar");
        for (int i=0; i<jarFileList.length; i++)
        {
            // Adding to the TreeSet keeps a path string that already came from the classpath only
            // once.
            jarFiles.add(jarFileList[i]);
        }

        // Jars under the current web-service directory join the same set.
        String webDir = Jedi.getWebServiceFrame().getCurrentWSControl().getPath();
        jarFileList = FileUtils.getFiles(webDir,"jar");
        for (int i=0; i<jarFileList.length; i++)
        {
            jarFiles.add(jarFileList[i]);
        }

        // Replacing the list data clears the selection, which the listener answers by emptying the
        // class list.
        jars.setListData(jarFiles.toArray());
        // Selecting the first entry fires the jar list listener, which loads that jar's classes
        // into the Browse tab.
        jars.setSelectedIndex(0);
    }


   /**
    * Refresh the class list of the selected jar file.
    */
    private void refreshClassList()
    {
        // When nothing is selected, for example right after the list data is replaced, the class
        // list is emptied.
        String jar = (String)jars.getSelectedValue();
        if (jar == null)
        {
            // Clear the class list
            classes.setListData(new String[] {});
            return;
        }

        // The jar is read only on first use; later selections of the same jar reuse the cached set
        // until the next refresh().
        TreeSet jarClasses = (TreeSet)jar2classes.get(jar);
        if (jarClasses == null)
        {
            jarClasses = readClassList(jar);
            jar2classes.put(jar, jarClasses);
        }

        classes.setListData(jarClasses.toArray());
    }


    /**
     * Search for the string s.
     *
     * @param s the search text
     */
    public void search(String s)
    {
        // Parallel vectors: entry i of classVec and entry i of jarVec together form result row i.
        Vector classVec = new Vector();
        Vector jarVec   = new Vector();

        // Lower-casing both sides makes the substring match case-insensitive, so "vec" matches
        // "java.util.Vector"; an empty text matches every class, because indexOf("") returns 0.
        String str = s.toLowerCase();

        // Iterate through jar file set...
        String[] jarArray = (String[])jarFiles.toArray(new String[0]);

        // Every jar in the set is scanned, and any jar not yet cached is read now, so the first
        // search reads all of them.
        for (int i=0; i<jarArray.length; i++)
        {
            TreeSet jarClasses = (TreeSet)jar2classes.get(jarArray[i]);
            if (jarClasses == null)
            {
                jarClasses = readClassList(jarArray[i]);
                jar2classes.put(jarArray[i], jarClasses);
            }

            // Iterate through the classes in the jar file...
            String[] classArray = (String[])jarClasses.toArray(new String[0]);

            for (int j=0; j<classArray.length; j++)
            {
                // Does this class contain the search term?
                if (classArray[j].toLowerCase().indexOf(str) != -1)
                {
                    // A class found in several jars yields one row per jar.
                    classVec.addElement(classArray[j]);
                    jarVec.addElement(jarArray[i]);
                }
            }
        }

        Object[][] data = new Object[classVec.size()][2];
        for (int i=0; i<data.length; i++)
        {
            data[i] = new Object[] {classVec.elementAt(i), jarVec.elementAt(i)};
        }

        // A fresh model replaces the old results; its column order is the one the add actions read
        // by index.
        searchResult.setModel(new DefaultTableModel(data, new String[] {Helper.GRS("JarFinder.Table.Class"), Helper.GRS("JarFinder.Table.Jarfile")}));
    }
}
