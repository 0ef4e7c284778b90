/*
 * Provides a Swing panel that drives a local JWSDP 1.1 installation: it finds web service
 * interfaces in the open project, fills build and deployment files from templates, and runs server
 * scripts or ant targets as external processes. The install directory in `path` is shared by all
 * of this. `checkConfiguration` guards every server action by looking for conf/server.xml beneath
 * it, and `execute` and `writeFile` build their paths from it. Each per-service action reads the
 * single selection in `list`, writes its files through `writeFile`, then hands a quoted command
 * line to `execute`. `execute` runs that command on a background thread and streams its output
 * into `output`.
 */
package de.melsatix.jedi.ws;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Also serves as its own `WSControl`: `getComponent` returns this panel, and `getID` supplies the
 * prefix for every preference key registered in the constructor.
 */
public class JWSDP_1_1 extends JPanel implements WSControl
{
    private static final boolean DEBUG = false;

    /**
     * Root of the generated per-service directories; `writeFile` creates one subdirectory below it
     * for each service name.
     */
    private static final File WSDIRECTORY = new File(JediPrefs.getHomeDirectory(), "webservices");
    /**
     * Source of the template files that `writeFile` reads by the same file name it writes, for
     * example build.xml, web.xml or jaxrpc-ri.xml.
     */
    private static final File WSDEFAULTS = new File(JediPrefs.getDataDirectory(), "webservices" + File.separator + "jwsdp-1.1");
    /**
     * The ant launcher name for the current platform, appended to the ant bin directory inside the
     * install in the deploy, undeploy, redeploy and list commands.
     */
    private static final String ANT = SwingUtils.isWindowsSystem()
        ? "ant.bat"
        : "ant";

    static
    {
        // Runs once when the class loads, so the output root exists before any service writes into
        // it; an existing directory is left as it is.
        WSDIRECTORY.mkdirs();
    }
    
    /**
     * Owner window for every error, exception and properties dialog this panel shows.
     */
    private       JFrame parent = null;
    /**
     * Set to true by execute and read by the log-reading thread, which opens the server log only
     * once it is true.
     */
    private       boolean showLogEntries = false;
    /**
     * A single dialog instance reused for every service. `action_properties` fills it from the
     * selected wrapper, and it is also registered with the preferences.
     */
    private final WSPropertiesRequester propertiesRequester
        = new WSPropertiesRequester(
            Helper.GRS("WSPropertiesRequester.Title"),
            Helper.GRS("WSPropertiesRequester.Message"));

    // Components
    private final JTabbedPane    tabbedPane      = new JTabbedPane();

    /**
     * Root of the JWSDP install. It defaults to jwsdp-1.1 in the user's home directory, and only
     * directories can be chosen. Commands, log and configuration paths are all resolved below it.
     */
    private final HFileString    path            = new HFileString(System.getProperty("user.home") + File.separator + "jwsdp-1.1", JFileChooser.DIRECTORIES_ONLY);
    /**
     * Read only in `writeFile`, where it replaces %WSMANAGERURL% in the templates; the browser URL
     * in `action_openWebService` does not use it.
     */
    private final JTextField     managerUrl      = new JTextField("http://localhost:8080/manager");
    /**
     * Like `password` below, only substituted into the generated files by `writeFile`.
     */
    private final HTextField     username        = new HTextField();
    private final JPasswordField password        = new JPasswordField();

    private final JButton        startTomcat     = new JButton(Helper.GRS("JWSDP_1_1.Button.StartTomcat"));
    private final JButton        stopTomcat      = new JButton(Helper.GRS("JWSDP_1_1.Button.StopTomcat"));
    private final JButton        listServices    = new JButton(Helper.GRS("JWSDP_1_1.Button.ListServices"));

    /**
     * Holds the `WSWrapper` objects built by `action_refreshList`. Single selection keeps exactly
     * one service, or none, as the target of every per-service action.
     */
    private final JList          list            = new JList();
    private final JButton        wsproperties    = new JButton(Helper.GRS("JWSDP_1_1.Button.Properties"));
    private final JButton        deploy          = new JButton(Helper.GRS("JWSDP_1_1.Button.Deploy"));
    private final JButton        undeploy        = new JButton(Helper.GRS("JWSDP_1_1.Button.Undeploy"));
    private final JButton        redeploy        = new JButton(Helper.GRS("JWSDP_1_1.Button.Redeploy"));
    private final JButton        export          = new JButton(Helper.GRS("JWSDP_1_1.Button.Export"));
    private final JButton        openWebService  = new JButton(Helper.GRS("JWSDP_1_1.Button.OpenWebService"));
    private final JButton        refresh         = new JButton(Helper.GRS("JWSDP_1_1.Button.Refresh"));

    /**
     * Shared by `execute` for the command header, both process streams and the result line; it
     * sits below the tabs in the main panel.
     */
    private final HTextArea      output          = new HTextArea();
    /**
     * Written only by the thread started in `createPanel_ServerLog`, which appends the server log
     * to it.
     */
    private final HTextArea      wslog           = new HTextArea();


    /**
     * Wires every button to its action method, builds the three tabs, fills the service list from
     * the current project and finally registers the fields with the preferences. Because of the
     * list refresh, the editor returned by `Jedi.getEditor()` must already have a project when
     * this panel is built.
     */
    public JWSDP_1_1(JFrame parent)
    {
        super(new GridBagLayout());

        this.parent = parent;

        // Properties
        output.setEditable(false);
        wslog.setEditable(false);

        // List
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Display of each `WSWrapper` entry is left to this renderer, and `action_properties`
        // repaints the list after edits so the renderer picks them up.
        list.setCellRenderer(new WSListCellRenderer());

        // Panel
        setBorder(UIPreferences.getFrameBorder());

        // Button: Tomcat / Start
        startTomcat.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_startTomcat();
             }
           });

        // Button: Tomcat / Stop
        stopTomcat.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_stopTomcat();
             }
           });

        // Button: Tomcat / List
        listServices.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_listServices();
             }
           });

        // Button: Deploy
        deploy.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_deploy();
             }
           });

        // Button: Undeploy
        undeploy.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_undeploy();
             }
           });

        // Button: Redeploy
        redeploy.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_redeploy();
             }
           });

        // Button: OpenWebService
        openWebService.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_openWebService();
             }
           });

        // Button: Export
        export.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_export();
             }
           });

        // Button: WSProperties
        wsproperties.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_properties();
             }
           });

        // Button: Refresh
        refresh.addActionListener(new ActionListener()
           {
             public void actionPerformed(ActionEvent event)
             {
                action_refreshList();
             }
           });

        // Tabs
        tabbedPane.addTab(Helper.GRS("JWSDP_1_1.TabbedPane.Configuration"),     createPanel_Configuration());
        // Configuration must stay the first tab, because `checkConfiguration` switches to index 0
        // when the install is missing.
        tabbedPane.addTab(Helper.GRS("JWSDP_1_1.TabbedPane.ServerActions"),     createPanel_ServerActions());
        tabbedPane.addTab(Helper.GRS("JWSDP_1_1.TabbedPane.WebServiceActions"), createPanel_WebServiceActions());

        // One constraints object is reused for both children, so every field is set again before
        // each add.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The tabs only stretch across; with weighty 0 they keep their preferred height.
        add(tabbedPane, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The output area takes all extra vertical space (weighty 1.0) and fills both ways.
        add(new JScrollPane(output), gridBagConstraints);

        // List
        action_refreshList();

        // PrefManager
        Jedi.addPrefs(getID() + ".TabbedPane", tabbedPane);
        // Keys are formed from `getID`, for example "JWSDP 1.1.Path" and "JWSDP 1.1.Password".
        Jedi.addPrefs(getID() + ".Path", path);
        Jedi.addPrefs(getID() + ".ManagerUrl", managerUrl);
        Jedi.addPrefs(getID() + ".Username", username);
        Jedi.addPrefs(getID() + ".Password", password);
        Jedi.addPrefs(getID() + ".PropertiesRequester", propertiesRequester);
    }

    
    /**
     * Validates the install, takes the selected service and regenerates all three files into its
     * directory, then runs the ant target "deploy" against the generated build.xml.
     */
    protected void action_deploy()
    {
        if (!checkConfiguration())
        {
            return;
        }
        
        WSWrapper ws = (WSWrapper)list.getSelectedValue();
        if (ws == null)
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        // Only the build.xml path is kept, because the ant command needs it; the other two files
        // are written into the same service directory beside it.
        String buildfile = writeFile(ws, "build.xml");

        writeFile(ws, "web.xml");
        writeFile(ws, "jaxrpc-ri.xml");

        // For install /home/u/jwsdp-1.1 and service Calc on a non-Windows system this yields:
        // "/home/u/jwsdp-1.1/jakarta-ant-1.5.1/bin/ant" -buildfile
        // "<home>/webservices/Calc/build.xml" deploy. Both paths are quoted before `execute`
        // splits the string.
        execute(
            "\"" + path.getFile() + File.separator +
            "jakarta-ant-1.5.1" + File.separator +
            "bin" + File.separator + ANT +
            "\" -buildfile \"" + buildfile + "\" deploy");
    }


    protected void action_export()
    {
        if (!checkConfiguration())
        {
            return;
        }
        
        JReqTools.showNotYetImplemented(parent);
    }


    /**
     * Runs the ant target "list". A selection is still required because the build file is
     * generated per service, but only build.xml is regenerated here.
     */
    protected void action_listServices()
    {
        if (!checkConfiguration())
        {
            return;
        }

        WSWrapper ws = (WSWrapper)list.getSelectedValue();
        if (ws == null)
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        String buildfile = writeFile(ws, "build.xml");

        execute(
            "\"" + path.getFile() + File.separator +
            "jakarta-ant-1.5.1" + File.separator +
            "bin" + File.separator + ANT +
            "\" -buildfile \"" + buildfile + "\" list");
    }


    /**
     * Opens the deployed endpoint of the selected service in the help browser. The host and port
     * are fixed here and do not depend on the manager URL field.
     */
    protected void action_openWebService()
    {
        if (!checkConfiguration())
        {
            return;
        }

        WSWrapper ws = (WSWrapper)list.getSelectedValue();
        if (ws == null)
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        JediPrefs.getHelpBrowser().setURL(
            "http://localhost:8080/" + ws.getName() +
            "-jaxrpc/" + ws.getName());
    }


    /**
     * Edits the name, title, description and session timeout of the selected wrapper. It needs no
     * configured install, and it changes the wrapper only when the dialog returns OK; cancelling
     * leaves it untouched.
     */
    protected void action_properties()
    {
        WSWrapper ws = (WSWrapper)list.getSelectedValue();
        if (ws == null)
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }
        
        propertiesRequester.setName(ws.getName());
        propertiesRequester.setTitle(ws.getTitle());
        propertiesRequester.setDescription(ws.getDescription());
        propertiesRequester.setSessionTimeout(ws.getSessionTimeout());

        if (propertiesRequester.request(parent) != JOptionPane.OK_OPTION)
        {
            return;
        }

        ws.setName(propertiesRequester.getName());
        ws.setTitle(propertiesRequester.getTitle());
        ws.setDescription(propertiesRequester.getDescription());
        ws.setSessionTimeout(propertiesRequester.getSessionTimeout());
        // The list shows the wrapper objects themselves, so a repaint is enough to show the edited
        // values.
        list.repaint();
    }
    

    /**
     * Same steps as `action_deploy`, all three files regenerated, but with the ant target
     * "redeploy".
     */
    protected void action_redeploy()
    {
        if (!checkConfiguration())
        {
            return;
        }
        
        WSWrapper ws = (WSWrapper)list.getSelectedValue();
        if (ws == null)
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        String buildfile = writeFile(ws, "build.xml");

        writeFile(ws, "web.xml");
        writeFile(ws, "jaxrpc-ri.xml");

        execute(
            "\"" + path.getFile() + File.separator +
            "jakarta-ant-1.5.1" + File.separator +
            "bin" + File.separator + ANT +
            "\" -buildfile \"" + buildfile + "\" redeploy");
    }


    /**
     * Rebuilds the service list from every package of the current project, replacing all previous
     * wrappers and any edits held in them.
     */
    protected void action_refreshList()
    {
        // Sammelobjekt
        Vector v = new Vector();

        // Aufnehmen
        JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
        for (int f = 0; f < packages.length; f++)
        {
            Iterator i = packages[f].getClasses().iterator();
            while (i.hasNext())
            {
                JediClass jc = (JediClass)i.next();
                // Inner classes are never offered as services.
                if (jc.isInnerClass() == true)
                {
                    continue;
                }

                // Only interfaces whose extends text equals "Remote" exactly pass this test; a
                // class, or an interface extending anything else, is skipped.
                if ((!jc.isInterface()) || (!jc.getExtends().equals("Remote")))
                {
                    continue;
                }
                // The name must also end in "IF". For example, CalcIF is kept, while Calc and
                // CalcInterface are skipped.
                if (!jc.getName().endsWith("IF"))
                {
                    continue;
                }
                
                v.addElement(new WSWrapper(jc));
            }
        }

        // List
        list.setListData(v);
        // Selecting the first entry gives the actions a target right away. With no matching
        // interfaces the list is empty, nothing is selected, and every per-service action reports
        // the select-a-service error.
        if (v.size() > 0)
        {
            list.setSelectedIndex(0);
        }
    }


    /**
     * Runs the install's startup script from its bin directory: startup.bat on Windows, startup.sh
     * otherwise.
     */
    protected void action_startTomcat()
    {
        if (!checkConfiguration())
        {
            return;
        }

        String jwsdp = path.getFile() + File.separator + "bin" + File.separator + "startup.sh";
        if (SwingUtils.isWindowsSystem() == true)
        {
            jwsdp = path.getFile() + File.separator + "bin" + File.separator + "startup.bat";
        }
        // The path is quoted so it is passed as one piece even when the install directory contains
        // spaces.
        execute("\"" + jwsdp + "\"");
    }


    /**
     * Mirror of `action_startTomcat` using shutdown.sh or shutdown.bat.
     */
    protected void action_stopTomcat()
    {
        if (!checkConfiguration())
        {
            return;
        }
        
        String jwsdp = path.getFile() + File.separator + "bin" + File.separator + "shutdown.sh";
        if (SwingUtils.isWindowsSystem() == true)
        {
            jwsdp = path.getFile() + File.separator + "bin" + File.separator + "shutdown.bat";
        }
        execute("\"" + jwsdp + "\"");
    }


    /**
     * Regenerates all three files, as deploy does, before running the ant target "undeploy".
     */
    protected void action_undeploy()
    {
        if (!checkConfiguration())
        {
            return;
        }

        WSWrapper ws = (WSWrapper)list.getSelectedValue();
        if (ws == null)
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        String buildfile = writeFile(ws, "build.xml");

        writeFile(ws, "web.xml");
        writeFile(ws, "jaxrpc-ri.xml");

        execute(
            "\"" + path.getFile() + File.separator +
            "jakarta-ant-1.5.1" + File.separator +
            "bin" + File.separator + ANT +
            "\" -buildfile \"" + buildfile + "\" undeploy");
    }


    /**
     * Checks that the configured path contains conf/server.xml.
     */
    private boolean checkConfiguration()
    {
        File file = new File(path.getFile(), "conf" + File.separator + "server.xml");

        if (file.exists() == true)
        {
            return true;
        }
        else
        {
            // Configuration
            tabbedPane.setSelectedIndex(0);
            JReqTools.showError(parent, Helper.GRS("Errors.NotConfigured"));
            return false;
        }
    }


    /**
     * - Configuration -
     */
    private JPanel createPanel_Configuration()
    {
        // Two-column grid with one row per setting. Labels sit in column 0 with weightx 0, so the
        // fields in column 1 with weightx 1.0 take all extra width.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel result = new JPanel(new GridBagLayout());
        result.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        // Path
        // ##############

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(new JLabel(Helper.GRS("JWSDP_1_1.Label.Path"), JLabel.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(path, gridBagConstraints);

        // Manager URL
        // ###################

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(new JLabel(Helper.GRS("JWSDP_1_1.Label.ManagerUrl"), JLabel.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(managerUrl, gridBagConstraints);

        // Username
        // ##############

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(new JLabel(Helper.GRS("JWSDP_1_1.Label.Username"), JLabel.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(username, gridBagConstraints);

        // Password
        // ##############

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(new JLabel(Helper.GRS("JWSDP_1_1.Label.Password"), JLabel.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(password, gridBagConstraints);

        return result;
    }


    /**
     * - ServerActions -
     */
    private JPanel createPanel_ServerActions()
    {
        // Stacks the start, stop and list buttons in one column, rows 0 to 2, none of them
        // growing.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel result = new JPanel(new GridBagLayout());
        result.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        // Tomcat/Start
        // ################

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(startTomcat, gridBagConstraints);

        // Tomcat/Stop
        // ###############

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(stopTomcat, gridBagConstraints);

        // List
        // ########

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(listServices, gridBagConstraints);

        return result;
    }


    /**
     * - ServerLog -
     */
    private JPanel createPanel_ServerLog()
    {
        // Builds a panel showing the server log and starts a thread that tails that log into
        // `wslog`.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel result = new JPanel(new GridBagLayout());
        result.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        // Log
        // ######

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        result.add(new JScrollPane(wslog), gridBagConstraints);

        // The thread polls `showLogEntries` once a second until `execute` sets it. It then opens
        // logs/launcher.server.log below the install path as it is at that moment, and a later
        // change to the path is not followed.
        new Thread()
        {
            public void run()
            {
                try
                {
                    // The log is opened once a command has run, so the path restored from the
                    // preferences after this thread started is the one read.
                    while (showLogEntries == false)
                    {
                        sleep(1000);
                    }
                    BufferedReader reader = new BufferedReader(
                        new FileReader(new File(path.getFile(), "logs" + File.separator + "launcher.server.log")));

                    // Tail loop: it appends each available line and sleeps one second whenever it
                    // reaches the current end of the file, then tries again. It ends only by an
                    // exception, such as a missing log file, which is printed to standard error.
                    while (true)
                    {
                        String line = reader.readLine();
                        if (line != null)
                        {
                            wslog.append(line + "\n");
                            continue;
                        }
                        sleep(1000);
                    }
                }
                catch (Exception ex)
                {
                    System.err.println(ex);
                }
            }
        }.start();

        return result;
    }


    /**
     * - WebServiceActions -
     */
    private JPanel createPanel_WebServiceActions()
    {
        // Column 0 holds the service list, spanning rows 0 to 4 and taking all extra space. Column
        // 1 holds properties, refresh and open, with a filler below; column 2 holds deploy,
        // undeploy and redeploy, a filler, then export in row 4.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel result = new JPanel(new GridBagLayout());
        result.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        // List
        // ########

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        result.add(new JScrollPane(list), gridBagConstraints);

        // Properties
        // ##################

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(wsproperties, gridBagConstraints);

        // Refresh
        // #############

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(refresh, gridBagConstraints);

        // OpenWebService
        // ##################

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(openWebService, gridBagConstraints);

        // <empty>
        // #######

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Empty filler that absorbs vertical space under the column 1 buttons so they stay at the
        // top.
        result.add(new JPanel(), gridBagConstraints);

        // Deploy
        // ##########

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(deploy, gridBagConstraints);

        // Undeploy
        // ############

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(undeploy, gridBagConstraints);

        // Redeploy
        // ############

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(redeploy, gridBagConstraints);

        // <empty>
        // #######

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Filler that pushes the export button down to the bottom row of column 2.
        result.add(new JPanel(), gridBagConstraints);

        // Export
        // ##########

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        result.add(export, gridBagConstraints);

        return result;
    }


    /**
     * execute
     */
    protected void execute(final String command)
    {
        if (!checkConfiguration())
        {
            return;
        }
        
        // From here on, the log thread may open the server log file.
        showLogEntries = true;
        
        new Thread()
        {
            public void run()
            {
                // Disable GUI
                SwingUtils.setEnabledRecursively(tabbedPane, false);

                try
                {
                    // Output
                    output.setText("### Executing: " + command + " ###\n");

                    // Start
                    Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));

                    // Redirect streams
                    InputStreamRedirector errRedirector = new InputStreamRedirector(process.getErrorStream(), output);
                    errRedirector.start();
                    InputStreamRedirector outRedirector = new InputStreamRedirector(process.getInputStream(), output);
                    outRedirector.start();

                    // Wait until the process is complete
                    int exitValue = process.waitFor();
                    // Joining the redirectors after `waitFor` ensures every remaining line has
                    // been appended before the result line.
                    errRedirector.join();
                    outRedirector.join();
                    // Exit code 0 counts as success; any other value, for example 1 from a failed
                    // ant build, prints the error line.
                    if (exitValue == 0)
                    {
                        output.append("### Execution successful ###\n");
                    }
                    else
                    {
                        output.append("### Error while executing ###\n");
                    }
                }
                catch (Exception ex)
                {
                    // Failures such as an unstartable command are shown in a dialog, but the
                    // result line is then skipped.
                    JReqTools.showException(parent, ex);
                }

                // Enable GUI
                SwingUtils.setEnabledRecursively(tabbedPane, true);
            }
        }.start();
    }


    /**
     * Reports no client JAR files for this server type.
     */
    public String[] getClientJARFiles()
    {
        return new String[0];
    }


    public JComponent getComponent()
    {
        return this;
    }


    /**
     * Also the preference key prefix, so changing this text would lose the stored settings;
     * `getName` returns the same text.
     */
    public String getID()
    {
        return "JWSDP 1.1";
    }


    public String getName()
    {
        return "JWSDP 1.1";
    }


    /**
     * Returns the raw text of the path field, while the rest of the class resolves paths through
     * `path.getFile()`.
     */
    public String getPath()
    {
        return path.getText();
    }


    /**
     * writeFile
     */
    protected String writeFile(WSWrapper ws, String filename)
    {
        File wsdirectory = new File(WSDIRECTORY, ws.getName());
        // Created on every call, so a service renamed in the properties dialog gets a fresh
        // directory of its own.
        wsdirectory.mkdirs();

        // Read in
        StringBuffer buffer = new StringBuffer();
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(new File(WSDEFAULTS, filename)));
            while (true)
            {
                String line = reader.readLine();
                if (line == null)
                {
                    break;
                }
                // Lines are joined again with "\n" whatever line endings the template used.
                buffer.append(line);
                buffer.append("\n");
            }
            reader.close();
        }
        catch (Exception ex)
        {
            JReqTools.showException(parent, ex);
        }

        // Replace
        String replaced = buffer.toString();
        // Each placeholder in the template text is replaced with the matching current value.
        // Values such as the title and description are inserted as they are, without any escaping.
        replaced = StringUtils.replace(replaced, "%WSNAME%", ws.getName());
        replaced = StringUtils.replace(replaced, "%WSTITLE%", ws.getTitle());
        replaced = StringUtils.replace(replaced, "%WSDESCRIPTION%", ws.getDescription());
        replaced = StringUtils.replace(replaced, "%WSINTERFACE%", ws.getInterfaceClassName());
        replaced = StringUtils.replace(replaced, "%WSIMPLEMENTATION%", ws.getImplementationClassName());
        replaced = StringUtils.replace(replaced, "%WSBASEDIR%", wsdirectory.toString());
        replaced = StringUtils.replace(replaced, "%WSMANAGERURL%", managerUrl.getText());
        replaced = StringUtils.replace(replaced, "%WSUSERNAME%", username.getText());
        // The password field's characters are turned into a String so they can be substituted like
        // the other values.
        replaced = StringUtils.replace(replaced, "%WSPASSWORD%", new String(password.getPassword()));
        replaced = StringUtils.replace(replaced, "%WSSOURCEDIRECTORY%", JediProject.sourcesDir.toString());
        // The classpath is joined with the platform path separator, for example ":" on Unix and
        // ";" on Windows.
        replaced = StringUtils.replace(replaced, "%CLASSPATH%", Jedi.getCompiler().getClasspath(File.pathSeparator));

        // Java
        StringBuffer include = new StringBuffer();
        // Builds one ant include element for every class in the project, not only the service's
        // own classes.
        String[] classNames = Jedi.getEditor().getProject().getAllClassNames();
        for (int f = 0; f < classNames.length; f++)
        {
            // The class a.b.Calc becomes <include name="a/b/Calc.java" /> on Unix. The trailing
            // newline and three tabs indent the next element in the template.
            include.append("<include name=\"" + classNames[f].replace('.', File.separatorChar) + ".java\" />\n\t\t\t");
        }
        replaced = StringUtils.replace(replaced, "%WSINCLUDEJAVA%", include.toString());

        // Write
        File file = new File(wsdirectory, filename);
        try
        {
            PrintWriter writer = new PrintWriter(new FileWriter(file));
            // `println` adds one line separator after the last template line.
            writer.println(replaced);
            writer.close();
            // `PrintWriter` does not throw on write errors, so `checkError` after `close` is the
            // only way to see that the write failed; an error here is raised and shown like a read
            // failure.
            if (writer.checkError())
                throw new IOException("Error writing " + file);
        }
        catch (Exception ex)
        {
            JReqTools.showException(parent, ex);
        }

        // The path is returned in every case, even after a shown read or write error, and callers
        // pass it straight to the ant command.
        return file.toString();
    }


}
