package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPlugin;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Loads the plugins of the plugin directory and lists them with their preferences and
 * documentation.
 * <p>
 * The plugin definition {@value #DEFINITION} in the plugin directory names the class of each
 * plugin jar, one line per jar: <code>&lt;jar name&gt;=&lt;class implementing JediPlugin&gt;</code>,
 * for example <code>textwizard.jar=de.melsatix.jedi.plugins.textwizard.TextWizard</code>. Jars
 * without a line are not loaded. Each jar gets a class loader of its own, so a plugin finds its
 * bundle and icons in its jar.
 * <p>
 * The preferences of a plugin are kept as a Hashtable under "Plugin.&lt;class name&gt;".
 */
public class PluginManagerFrame extends HFrame {

  private final static boolean DEBUG = false;

  /** name of the plugin definition file in the plugin directory */
  public final static String DEFINITION = "plugins.properties";

  /**
   * The loaded plugins. start() and stop() are static, so the plugins live here, and the window
   * shows this list.
   */
  private final static Vector plugins = new Vector();

  private final JList list = new JList();

  private final JButton preferences = new JButton(
                   Helper.GRS("PluginManagerFrame.Button.Preferences"));

  private final JButton documentation = new JButton(
                   Helper.GRS("PluginManagerFrame.Button.Documentation"));

  private final JButton close = new JButton(
                   JReqTools.getResourceString("Close"),
                   HIconFactory.getButtonIcon("close"));

  /**
   * One loaded plugin with its jar, its preference table and its action.
   */
  private final static class Entry {
    final JediPlugin plugin;
    final File jar;
    final Hashtable prefs = new Hashtable();
    Action action;

    Entry(final JediPlugin plugin, final File jar) {
      this.plugin = plugin;
      this.jar = jar;
    }
  }

  public PluginManagerFrame() {
    super(Helper.GRS("PluginManagerFrame.Title"));

    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(final JList l, final Object value,
          final int index, final boolean isSelected, final boolean cellHasFocus) {
        super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
        final JediPlugin plugin = ((Entry)value).plugin;
        setIcon(plugin.getIcon());
        setText("<html><b>" + plugin.getDescription() + "</b><br>"
                + Helper.GRS("PluginManagerFrame.Version",
                             plugin.getVersion() + "." + plugin.getRevision())
                + "<br>" + Helper.GRS("PluginManagerFrame.Author", plugin.getAuthor().replace("<", "&lt;"))
                + "</html>");
        return this;
      }
    });
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        updateButtons();
      }
    });

    preferences.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        getSelectedPlugin().editPrefs();
      }
    });
    documentation.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showDocumentation(getSelectedPlugin().getDocumentation());
      }
    });
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });

    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getFrameBorder());

    //
    //  list
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(list), gridBagConstraints);

    //
    //  separator
    //
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new HSeparator(), gridBagConstraints);

    //
    //  buttons
    //
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.gridx = 0;
    panel.add(preferences, gridBagConstraints);
    gridBagConstraints.gridx = 1;
    panel.add(documentation, gridBagConstraints);
    gridBagConstraints.gridx = 2;
    gridBagConstraints.weightx = 1.0;
    panel.add(new JPanel(), gridBagConstraints);
    gridBagConstraints.gridx = 3;
    gridBagConstraints.weightx = 0.0;
    panel.add(close, gridBagConstraints);

    setContentPane(panel);
    fillList();

    setBounds(100, 100, 480, 360);
    Jedi.addPrefs("PluginManagerFrame", this);
  }

  /**
   * Loads every plugin named by the plugin definition, hands it its preferences and its jar's
   * path, and puts it into the Plugins menu and the toolbar of the main window.
   */
  public static void start() {
    final File directory = new File(JediPrefs.getPluginDirectory());
    final Properties definition = new Properties();
    try {
      final InputStream in = new FileInputStream(new File(directory, DEFINITION));
      try {
        definition.load(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      System.err.println("PluginManagerFrame.start(): " + e);
    }

    final File[] jars = directory.listFiles();
    if (jars == null) {
      return;
    }
    Arrays.sort(jars);

    for (int i = 0; i < jars.length; i++) {
      final String className = definition.getProperty(jars[i].getName());
      if (className == null) {
        continue;
      }
      final JediPlugin plugin;
      try {
        final URLClassLoader loader = new URLClassLoader(new URL[] {jars[i].toURI().toURL()},
                                                         PluginManagerFrame.class.getClassLoader());
        plugin = (JediPlugin)loader.loadClass(className.trim()).getDeclaredConstructor().newInstance();
      } catch (Throwable t) {
        JReqTools.showError(Jedi.getEditor(),
                            Helper.GRS("PluginManagerFrame.Error.Load", jars[i].getName()) + "\n\n" + t);
        continue;
      }
      install(new Entry(plugin, jars[i]));
    }

    Jedi.getPluginManagerFrame().fillList();
  }

  /**
   * Sets the plugin up: preferences (the plugin's defaults overlaid by the stored ones),
   * installation path, action, menu entry and toolbar part.
   */
  private static void install(final Entry entry) {
    final JediPlugin plugin = entry.plugin;

    final Object defaults = plugin.getPrefs();
    if (defaults instanceof Hashtable) {
      entry.prefs.putAll((Hashtable)defaults);
    }
    Jedi.addPrefs("Plugin." + plugin.getClass().getName(), entry.prefs);
    plugin.setPrefs(entry.prefs);
    plugin.setInstallationPath(entry.jar.getPath());

    entry.action = new AbstractAction(plugin.getDescription(), plugin.getIcon()) {
      public void actionPerformed(ActionEvent e) {
        plugin.execute();
      }
    };
    entry.action.putValue(Action.SHORT_DESCRIPTION, plugin.getDescription());
    plugins.addElement(entry);

    // The Plugins menu ends with the separator below the plugin manager entry.
    Jedi.getEditor().getPluginMenu().add(new JMenuItem(entry.action));

    final HToolBar toolBar = Jedi.getEditor().getToolBar();
    final JComponent component = plugin.getComponent();
    if (component != null) {
      toolBar.add(component);
    } else if (plugin.getIcon() != null) {
      toolBar.add(entry.action, plugin.getIcon());
    }
  }

  /**
   * Hands each plugin's preferences to storage and saves it. Jedi.exit saves the preferences
   * before it calls this.
   */
  public static void stop() {
    for (int i = 0; i < plugins.size(); i++) {
      final Entry entry = (Entry)plugins.elementAt(i);
      final Object prefs = entry.plugin.getPrefs();
      if (prefs instanceof Hashtable && prefs != entry.prefs) {
        entry.prefs.clear();
        entry.prefs.putAll((Hashtable)prefs);
      }
    }
    Jedi.getApplicationPreferences().save();
  }

  /**
   * Returns one action per plugin: name and tool tip are its description, the icon its icon, and
   * performing it executes the plugin.
   */
  public Action[] getPluginsAsActions() {
    final Action[] actions = new Action[plugins.size()];
    for (int i = 0; i < actions.length; i++) {
      actions[i] = ((Entry)plugins.elementAt(i)).action;
    }
    return actions;
  }

  private void fillList() {
    list.setListData(plugins);
    if (plugins.size() > 0) {
      list.setSelectedIndex(0);
    }
    updateButtons();
  }

  private JediPlugin getSelectedPlugin() {
    return ((Entry)list.getSelectedValue()).plugin;
  }

  private void updateButtons() {
    final Entry entry = (Entry)list.getSelectedValue();
    preferences.setEnabled(entry != null && entry.plugin.hasPreferencesFrame());
    documentation.setEnabled(entry != null && entry.plugin.getDocumentation() != null);
  }

  /**
   * Shows the documentation file in the help browser; a relative name lies in the help directory.
   */
  private void showDocumentation(final String name) {
    File file = new File(name);
    if (!file.isAbsolute()) {
      file = new File(JediPrefs.getHelpDirectory(), name);
    }
    try {
      JediPrefs.getHelpBrowser().setURL(file.toURI().toURL());
      JediPrefs.getHelpBrowser().setVisible(true);
    } catch (IOException e) {
      JReqTools.showException(this, e);
    }
  }
}
