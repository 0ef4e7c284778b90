/*
 * Swing panel that lets the editor drive a local web-services installation: configure it, start
 * and stop its server, and deploy, undeploy or redeploy services found in the current project. The
 * Configuration tab holds the install directory, manager URL and credentials. These fields are
 * registered as preferences keyed by getID(). action_refreshList fills the list with project
 * interfaces that look like service endpoints, each wrapped in a WSWrapper. Deploy-style actions
 * first call writeFile, which fills templates from WSDEFAULTS into a per-service directory under
 * WSDIRECTORY. They then hand an Ant command line to execute, which runs it on a background thread
 * and streams its output into the shared text area.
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
 * Implements WSControl by serving as its own visual component; getComponent returns this panel.
 */
public class JWSDP_1_0_01 extends JPanel implements WSControl {

	private final static boolean DEBUG = false;
	
	/**
	 * Root for generated files: each web service gets a subdirectory here named after the service,
	 * filled by writeFile.
	 */
	private final static File WSDIRECTORY = new File(JediPrefs.getHomeDirectory(), "webservices");
	/**
	 * Template directory read by writeFile; it must contain build.xml, web.xml and jaxrpc-ri.xml
	 * for the actions to produce complete files.
	 */
	private final static File WSDEFAULTS = new File(JediPrefs.getDataDirectory(), "webservices" + File.separator + "jwsdp-1.0.01");

	static
	{
		// Created once when the class is loaded; mkdirs just returns false when the directory
		// already exists, and that result is ignored.
		WSDIRECTORY.mkdirs();
	}

	/**
	 * Script name only; the actions prefix it with the install directory's bin folder, so Ant is
	 * expected to live inside the configured installation.
	 */
	private final static String ANT = SwingUtils.isWindowsSystem() ? "ant.bat" : "ant";

	private JFrame parent = null;
	/**
	 * One dialog instance reused for every service: action_properties loads it from the selected
	 * wrapper before each request, and it is also stored as a preference.
	 */
	private final WSPropertiesRequester propertiesRequester = new WSPropertiesRequester(Helper.GRS("WSPropertiesRequester.Title"),
                                                                                        Helper.GRS("WSPropertiesRequester.Message"));

	private final JTabbedPane     tabbedPane   = new JTabbedPane();
	/**
	 * Install directory; checkConfiguration tests it and every command line and script path is
	 * built from it.
	 */
	private final HFileString     path         = new HFileString("", JFileChooser.DIRECTORIES_ONLY);
	/**
	 * Default value only; writeFile substitutes the current text for %WSMANAGERURL% in the
	 * templates.
	 */
	private final JTextField      managerUrl   = new JTextField("http://localhost:8080/manager");
	private final HTextField      username     = new HTextField();
	/**
	 * Read as a char array on each writeFile call and written into the generated files as plain
	 * text for %WSPASSWORD%.
	 */
	private final JPasswordField  password     = new JPasswordField();

	private final JButton          startTomcat      = new JButton(Helper.GRS("JWSDP_1_0_01.Button.StartTomcat"));
	private final JButton          stopTomcat       = new JButton(Helper.GRS("JWSDP_1_0_01.Button.StopTomcat"));
	private final JButton          listServices     = new JButton(Helper.GRS("JWSDP_1_0_01.Button.ListServices"));
	/**
	 * Holds WSWrapper objects only; every action casts getSelectedValue to WSWrapper, and single
	 * selection guarantees at most one target.
	 */
	private final JList            list             = new JList();
	private final JButton          wsproperties     = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Properties"));
	private final JButton          deploy           = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Deploy"));
	private final JButton          undeploy         = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Undeploy"));
	private final JButton          redeploy         = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Redeploy"));
	private final JButton          export           = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Export"));
    private final JButton          refresh          = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Refresh"));

    /**
     * Shared log for every command; execute and its stream redirector threads all append to it.
     */
    private final HTextArea        output           = new HTextArea();

    public JWSDP_1_0_01(JFrame parent_)
    {
    	super(new GridBagLayout());
    	parent = parent_;
        output.setEditable(false);

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new WSListCellRenderer());

        setBorder(UIPreferences.getFrameBorder());

        startTomcat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) { action_startTomcat(); }
        });
        stopTomcat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) { action_stopTomcat(); }
        });
        listServices.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) { action_listServices(); }
        });
        deploy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) { action_deploy(); }
        });
        undeploy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) { action_undeploy(); }
        });
        redeploy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) { action_redeploy(); }
        });
        export.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) { action_export(); }
        });
        wsproperties.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) { action_properties(); }
        });
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) { action_refreshList(); }
        });

        // Tab order matters: checkConfiguration selects index 0 to bring the Configuration tab
        // forward.
        tabbedPane.addTab(Helper.GRS("JWSDP_1_0_01.TabbedPane.Configuration"),     createPanel_Configuration());
        tabbedPane.addTab(Helper.GRS("JWSDP_1_0_01.TabbedPane.ServerActions"),     createPanel_ServerActions());
        tabbedPane.addTab(Helper.GRS("JWSDP_1_0_01.TabbedPane.WebServiceActions"), createPanel_WebServiceActions());

        // One constraints object is reused for both cells, so every field is reset before each
        // add.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

        gridBagConstraints.gridx      = 0;
        gridBagConstraints.gridy      = 0;
        gridBagConstraints.gridwidth  = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
        add(tabbedPane, gridBagConstraints);

        gridBagConstraints.gridx      = 0;
        gridBagConstraints.gridy      = 1;
        gridBagConstraints.gridwidth  = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 1.0;
        gridBagConstraints.fill       = GridBagConstraints.BOTH;
        // Only the output area has vertical weight, so it takes all extra height while the tabs
        // keep their preferred height.
        add(new JScrollPane(output), gridBagConstraints);

        // Runs during construction, so Jedi.getEditor().getProject() must already be available
        // when this panel is created.
        action_refreshList();

        // Keys are the ID plus a suffix, e.g. "JWSDP 1.0_01.Path".
        Jedi.addPrefs(getID() + ".TabbedPane",            tabbedPane);
        Jedi.addPrefs(getID() + ".Path",                  path);
        Jedi.addPrefs(getID() + ".ManagerUrl",            managerUrl);
        Jedi.addPrefs(getID() + ".Username",              username);
        Jedi.addPrefs(getID() + ".Password",              password);
        Jedi.addPrefs(getID() + ".PropertiesRequester",   propertiesRequester);
    }

// -----------------------
// Actions ---------------------------------------------------------------------
// -----------------------

	protected void action_deploy()
	{
		// Configuration is checked before the selection, so an unconfigured panel reports that
		// first even when nothing is selected.
		if ( !checkConfiguration() ) { return; }
        WSWrapper ws = (WSWrapper)list.getSelectedValue();

        if ( ws == null )
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        // All three files go into the same per-service directory; only build.xml's path is kept
        // because it is the one passed to Ant.
        String buildFileLocation = writeFile(ws, "build.xml");
        writeFile(ws, "web.xml");
        writeFile(ws, "jaxrpc-ri.xml");

        // Example: with install path /opt/ws on a non-Windows system and a service named Hello,
        // this runs "/opt/ws/bin/ant" -buildfile "<home>/webservices/Hello/build.xml" deploy.
        execute("\"" + path.getFile() + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFileLocation + "\" deploy");
	}

	protected void action_export()
	{
		if ( !checkConfiguration() ) { return; }
        JReqTools.showNotYetImplemented(parent);
	}

	protected void action_listServices()
	{
		if ( !checkConfiguration() ) { return; }
        WSWrapper ws = (WSWrapper)list.getSelectedValue();

        if ( ws == null )
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        // Only build.xml is regenerated here; web.xml and jaxrpc-ri.xml in the service directory
        // stay as an earlier deploy wrote them, or absent.
        String buildFileLocation = writeFile(ws, "build.xml");

        execute("\"" + path.getFile() + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFileLocation + "\" list");
	}

	protected void action_properties()
	{
		// No configuration check: editing properties only changes the in-memory wrapper and runs
		// nothing.
		WSWrapper ws = (WSWrapper)list.getSelectedValue();

        if ( ws == null )
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        propertiesRequester.setName(ws.getName());
        propertiesRequester.setTitle(ws.getTitle());
        propertiesRequester.setDescription(ws.getDescription());
        propertiesRequester.setSessionTimeout(ws.getSessionTimeout());

        // Cancelling leaves the wrapper untouched, because values are copied back only on OK.
        if ( propertiesRequester.request(parent) != JOptionPane.OK_OPTION ) { return; }

        ws.setName(propertiesRequester.getName());
        ws.setTitle(propertiesRequester.getTitle());
        ws.setDescription(propertiesRequester.getDescription());
        ws.setSessionTimeout(propertiesRequester.getSessionTimeout());

        // The list still holds the same wrapper object, so a repaint is enough to show the changed
        // values.
        list.repaint();
	}

	protected void action_redeploy()
	{
		if ( !checkConfiguration() ) { return; }
        WSWrapper ws = (WSWrapper)list.getSelectedValue();

        if ( ws == null )
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        String buildFileLocation = writeFile(ws, "build.xml");
        writeFile(ws, "web.xml");
        writeFile(ws, "jaxrpc-ri.xml");

        execute("\"" + path.getFile() + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFileLocation + "\" redeploy");
	}

    protected void action_refreshList()
	{
    	// The list is rebuilt from scratch, so wrappers from the previous refresh, and any
    	// properties edited on them, are discarded.
    	Vector v = new Vector();

	    JediPackage[] jps = Jedi.getEditor().getProject().getPackages();
	    for ( int i = 0 ; i < jps.length ; i++ )
	    {
	        Iterator iterator = jps[i].getClasses().iterator();
	        while ( iterator.hasNext() )
	        {
                JediClass jc = (JediClass)iterator.next();
	        	// All four tests must hold. A top-level interface HelloIF whose extends text is
	        	// exactly "Remote" is listed. A class, an inner interface, a name not ending in
	        	// IF, or an extends text such as "java.rmi.Remote" is skipped.
	        	if ( !jc.isInnerClass() && jc.isInterface() && jc.getExtends().equals("Remote") && jc.getName().endsWith("IF") )
	        	{
	        		v.addElement(new WSWrapper(jc));
	        	}
	        }
	    }
	    list.setListData(v);

        // Preselecting the first entry gives the action buttons a target; with an empty list
        // nothing is selected and those actions report Errors.SelectWebService.
        if ( v.size() > 0 ) { list.setSelectedIndex(0); }
	}

	protected void action_startTomcat()
	{
		if ( !checkConfiguration() ) { return; }

		// Shell script by default, replaced by the batch file on Windows; both live in the
		// installation's bin folder.
		String command = path.getFile() + File.separator + "bin" + File.separator + "startup.sh";
		if ( SwingUtils.isWindowsSystem() )
		{
	        command = path.getFile() + File.separator + "bin" + File.separator + "startup.bat";
		}

		execute("\"" + command + "\"");
	}

	protected void action_stopTomcat()
	{
		if ( !checkConfiguration() ) { return; }

		String command = path.getFile() + File.separator + "bin" + File.separator + "shutdown.sh";
        if ( SwingUtils.isWindowsSystem() )
        {
            command = path.getFile() + File.separator + "bin" + File.separator + "shutdown.bat";
        }

        execute("\"" + command + "\"");
	}

    protected void action_undeploy()
    {
        if ( !checkConfiguration() ) { return; }
        WSWrapper ws = (WSWrapper)list.getSelectedValue();

        if ( ws == null )
        {
            JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
            return;
        }

        String buildFileLocation = writeFile(ws, "build.xml");
        writeFile(ws, "web.xml");
        writeFile(ws, "jaxrpc-ri.xml");

        execute("\"" + path.getFile() + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFileLocation + "\" undeploy");
    }

// -----------------------
// Private ---------------------------------------------------------------------
// -----------------------

	private boolean checkConfiguration()
	{
        // The installation counts as configured when conf/server.xml exists under the path, e.g.
        // /opt/ws/conf/server.xml; an empty path resolves relative to the working directory.
        if ( new File(path.getFile(), "conf" + File.separator + "server.xml").exists() )
        {
            return true;
        }
        else
        {
            // Switches to the Configuration tab before the error so the fields that need filling
            // in are visible.
            tabbedPane.setSelectedIndex(0);
            JReqTools.showError(parent, Helper.GRS("Errors.NotConfigured"));
            return false;
        }
	}

    /**
     * Label column has zero weight and the field column weight 1.0, so the fields absorb all extra
     * width.
     */
    private JPanel createPanel_Configuration()
    {
    	GridBagConstraints g = UIPreferences.getGridBagConstraints();

        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        g.gridx = 0; g.gridy = 0; g.gridwidth = 1; g.gridheight = 1; g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
    		p.add(new JLabel(Helper.GRS("JWSDP_1_0_01.Label.Path"), JLabel.LEFT), g);
        g.gridx = 1; g.gridy = 0; g.gridwidth = 1; g.gridheight = 1; g.weightx = 1.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
        	p.add(path, g);

        g.gridx = 0; g.gridy = 1; g.gridwidth = 1; g.gridheight = 1; g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
        	p.add(new JLabel(Helper.GRS("JWSDP_1_0_01.Label.ManagerUrl"), JLabel.LEFT), g);
        g.gridx = 1; g.gridy = 1; g.gridwidth = 1; g.gridheight = 1; g.weightx = 1.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
        	p.add(managerUrl, g);

        g.gridx = 0; g.gridy = 2; g.gridwidth = 1; g.gridheight = 1; g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
        	p.add(new JLabel(Helper.GRS("JWSDP_1_0_01.Label.Username"), JLabel.LEFT), g);
        g.gridx = 1; g.gridy = 2; g.gridwidth = 1; g.gridheight = 1; g.weightx = 1.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
        	p.add(username, g);

        g.gridx = 0; g.gridy = 3; g.gridwidth = 1; g.gridheight = 1; g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
        	p.add(new JLabel(Helper.GRS("JWSDP_1_0_01.Label.Password"), JLabel.LEFT), g);
        g.gridx = 1; g.gridy = 3; g.gridwidth = 1; g.gridheight = 1; g.weightx = 1.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
        	p.add(password, g);

        return p;
    }

    private JPanel createPanel_ServerActions()
    {
    	GridBagConstraints g = UIPreferences.getGridBagConstraints();

        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        g.gridx = 0; g.gridy = 0; g.gridwidth = 1; g.gridheight = 1; g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
            p.add(startTomcat, g);

        g.gridx = 0; g.gridy = 1; g.gridwidth = 1; g.gridheight = 1; g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
            p.add(stopTomcat, g);

        g.gridx = 0; g.gridy = 2; g.gridwidth = 1; g.gridheight = 1; g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
            p.add(listServices, g);

        return p;
    }

    private JPanel createPanel_WebServiceActions()
    {
        GridBagConstraints g = UIPreferences.getGridBagConstraints();

        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        // The list spans all five rows of column 0 and takes the panel's extra width and height.
        g.gridx = 0; g.gridy = 0; g.gridwidth = 1; g.gridheight = 5;
        g.weightx = 1.0; g.weighty = 1.0; g.fill = GridBagConstraints.BOTH;
        	p.add(new JScrollPane(list), g);

        g.gridx = 1; g.gridy = 0; g.gridwidth = 1; g.gridheight = 1;
        g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
            p.add(wsproperties, g);

        g.gridx = 1; g.gridy = 1; g.gridwidth = 1; g.gridheight = 1;
        g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
            p.add(refresh, g);

        g.gridx = 1; g.gridy = 2; g.gridwidth = 1; g.gridheight = 2;
        g.weightx = 0.0; g.weighty = 1.0; g.fill = GridBagConstraints.BOTH;
            // Empty filler panels carry vertical weight so the buttons above them stay at the top,
            // and export sits at the bottom in row 4.
            p.add(new JPanel(), g);

        g.gridx = 2; g.gridy = 0; g.gridwidth = 1; g.gridheight = 1;
        g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
            p.add(deploy, g);

        g.gridx = 2; g.gridy = 1; g.gridwidth = 1; g.gridheight = 1;
        g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
            p.add(undeploy, g);

        g.gridx = 2; g.gridy = 2; g.gridwidth = 1; g.gridheight = 1;
        g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
            p.add(redeploy, g);

        g.gridx = 2; g.gridy = 3; g.gridwidth = 1; g.gridheight = 1;
        g.weightx = 0.0; g.weighty = 1.0; g.fill = GridBagConstraints.BOTH;
            p.add(new JPanel(), g);

        g.gridx = 2; g.gridy = 4; g.gridwidth = 1; g.gridheight = 1;
        g.weightx = 0.0; g.weighty = 0.0; g.fill = GridBagConstraints.HORIZONTAL;
            p.add(export, g);

        return p;
    }

// -----------------------
// Helper ----------------------------------------------------------------------
// -----------------------

    protected void execute(final String command)
    {
        // Checked here as well, so any caller of execute gets the configuration check even if it
        // skipped its own.
        if ( !checkConfiguration() ) { return; }
        // The process is run and awaited on a new thread so the event thread stays responsive
        // while waitFor blocks.
        new Thread() { public void run()
        {
            // Disabling every tab stops a second command from starting while one runs. The
            // re-enable after the try runs whether the command succeeded, failed or threw, because
            // every Exception is caught.
            SwingUtils.setEnabledRecursively(tabbedPane, false);
            try
            {
                output.append("### Executing: " + command + " ###\n");
                Process p = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
                // Both streams are drained at once. A process that fills its output or error pipe
                // can block, and then waitFor would never return.
                InputStreamRedirector redirector_ErrorStream =
                        new InputStreamRedirector(p.getErrorStream(), output);
                InputStreamRedirector redirector_InputStream =
                        new InputStreamRedirector(p.getInputStream(), output);
                redirector_ErrorStream.start();
                redirector_InputStream.start();


                // Joining the redirectors after waitFor makes all of the process output appear
                // before the status line.
                int returnValue = p.waitFor();
                redirector_ErrorStream.join();
                redirector_InputStream.join();
                // Only exit code zero counts as success; any other code gets the error line.
                if ( returnValue == 0 )
                {
                    output.append("### Execution successful ###\n");
                }
                else
                {
                    output.append("### Error while executing ###\n");
                }
            }
            catch ( Exception e )
            {
                JReqTools.showException(parent, e);
            }
            SwingUtils.setEnabledRecursively(tabbedPane, true);
        }}.start();
    }

// -----------------------
// WSControl.java --------------------------------------------------------------
// -----------------------

    /**
     *  Returns the client JAR files of this WSControl.
     *
     *  @return an empty array of length zero ({@code new String[0]}).
     */
    public String[] getClientJARFiles()
    {
        // No client JARs: the array is always empty.
        return new String[0];
    }

    /**
     *  Return the visual component of this WSControl.
     *
     *  @return the visual component of this WSControl.
     */
    public JComponent getComponent()
    {
        return this;
    }

    /**
     *  Return an identifier for this WSControl.
     *  It is used as prefix of the preference keys that make the state of this WSControl permanent.
     *
     *  @return an identifier for this WSControl.
     */
    public String getID()
    {
        // Prefix of every preference key registered in the constructor; changing this string
        // changes all those keys.
        return "JWSDP 1.0_01";
    }

    /**
     *  Return the name of this WSControl.
     *
     *  @return the name of this WSControl.
     */
    public String getName()
    {
        return "JWSDP 1.0_01";
    }

    /**
     *  Returns the path of this WSControl.
     *
     *  @return the path of this WSControl.
     */
    public String getPath()
    {
        // Returns the field's raw text, not a File, so an unchosen path gives an empty string.
        return this.path.getText();
    }

// -----------
// Files -------------------------------------------------------------------
// -----------

    // Fills the template of the same name from WSDEFAULTS with the values of the web service
    // and writes it into the web service's own directory; returns the path of the written file.
	protected String writeFile(final WSWrapper ws, final String filename)
    {
        // Named by the service name, so renaming a service in the properties dialog makes the next
        // write go to a new directory.
        File BASEDIR = new File(WSDIRECTORY, ws.getName());

        BASEDIR.mkdirs();

        StringBuffer sb = new StringBuffer();
        try
        {
            // Each line is re-terminated with a newline, so the template's original line endings
            // are normalised to \n.
            BufferedReader br = new BufferedReader(new FileReader(new File(WSDEFAULTS, filename)));

            String line = null;

            while ( (line = br.readLine()) != null )
            {
                sb.append(line);
                sb.append("\n");
            }

            br.close();
        }
        catch ( Exception e )
        {
            // On a read failure the exception is shown and processing continues with whatever text
            // was read so far, possibly none.
            JReqTools.showException(parent, e);
        }

        String s = sb.toString();

        // Placeholders are replaced one after another with the values inserted literally, so a
        // value that itself contains a later placeholder would be replaced again.
        s = StringUtils.replace(s, "%WSNAME%",           ws.getName());
        s = StringUtils.replace(s, "%WSTITLE%",          ws.getTitle());
        s = StringUtils.replace(s, "%WSDESCRIPTION%",    ws.getDescription());
        s = StringUtils.replace(s, "%WSINTERFACE%",      ws.getInterfaceClassName());
        s = StringUtils.replace(s, "%WSIMPLEMENTATION%", ws.getImplementationClassName());
        s = StringUtils.replace(s, "%WSBASEDIR%",        BASEDIR.toString());
        s = StringUtils.replace(s, "%WSMANAGERURL%",     managerUrl.getText());
        s = StringUtils.replace(s, "%WSUSERNAME%",       username.getText());
        s = StringUtils.replace(s, "%WSPASSWORD%",       new String(password.getPassword()));
        // Points the build at the project's source directory.
        s = StringUtils.replace(s, "%WSSOURCEDIRECTORY%", JediProject.sourcesDir.toString());

        StringBuffer includes = new StringBuffer();
        // Example: class de.x.Hello becomes <include name="de/x/Hello.java" /> with '/' as
        // separator. Each entry ends with a newline and three tabs to indent the next one.
        String[] classnames = Jedi.getEditor().getProject().getAllClassNames();
        for (int i = 0; i < classnames.length; i++) {
            includes.append("<include name=\"").append(classnames[i].replace('.', File.separatorChar)).append(".java\" />\n\t\t\t");
        }
        s = StringUtils.replace(s, "%WSINCLUDEJAVA%", includes.toString());

        File outputFilename = new File(BASEDIR, filename);
        try
        {
            PrintWriter pw = new PrintWriter(new FileWriter(outputFilename));
            // println appends one more line end after the text, which already ends with \n.
            pw.println(s);
            pw.close();
            // PrintWriter swallows IOExceptions, so checkError is the only way a failed write
            // surfaces; the thrown exception is caught below and shown.
            if (pw.checkError())
                throw new IOException("Error writing " + outputFilename);
        }
        catch ( Exception e )
        {
            JReqTools.showException(parent, e);
        }

        // The path is returned even when writing failed, so callers still pass it to Ant.
        return outputFilename.toString();
	}
}
