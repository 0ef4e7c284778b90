/*
 * Provides a Swing panel that drives a local JWSDP 1.2 installation. It starts and stops the
 * bundled Tomcat, deploys, undeploys and redeploys web services found in the current project, and
 * generates and imports client stubs from a WSDL. Most actions first check the configured
 * installation path. writeFile then fills templates from the data directory with values from the
 * selected service and the configuration fields and writes them into a per-service directory.
 * execute runs the resulting build.xml through the bundled Ant on a background thread and streams
 * the process output into the shared text area.
 */
package de.melsatix.jedi.ws;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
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
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class controls the deployment of webservices on the JWSDP 1.2 webserver.
 *
 * @see de.melsatix.jedi.ws.WSControl
 */
public class JWSDP_1_2 extends JPanel implements WSControl {
	private static final boolean DEBUG = false;

	/**
	 * Root for generated per-service directories. writeFile and action_importStubs both resolve
	 * WSDIRECTORY/<service name or _dummy_>, so generated stubs and the import dialog look in the
	 * same place.
	 */
	private static final File WSDIRECTORY = new File(JediPrefs.getHomeDirectory(), "webservices");
	/**
	 * Read-only template directory. writeFile loads each template here by its bare file name:
	 * build.xml, web.xml, jaxrpc-ri.xml or stubsconfig.xml.
	 */
	private static final File WSDEFAULTS = new File(JediPrefs.getDataDirectory(), "webservices" + File.separator + "jwsdp-1.2");

	static {
		// Make sure the directory exists
		WSDIRECTORY.mkdirs();
	}

	/**
	 * Launcher name for the bundled Ant, chosen per platform. It is joined to
	 * <path>/apache-ant/bin in every Ant invocation.
	 */
	private static final String ANT = SwingUtils.isWindowsSystem() ? "ant.bat" : "ant";

	/**
	 * Name used for the service directory and for every service placeholder when no service is
	 * selected. For example, stubs generated without a selection land in WSDIRECTORY/_dummy_.
	 */
	private static final String DUMMY_WSNAME = "_dummy_";

	/**
	 * Tab indices. They must match the order of the addTab calls in the constructor, because
	 * checkConfiguration and tabSelected select or compare tabs by these numbers.
	 */
	protected static final int TAB_CONFIGURATION = 0;
	protected static final int TAB_SERVER_ACTIONS = 1;
	protected static final int TAB_WEBSERVICE_ACTIONS = 2;
	protected static final int TAB_CLIENT_STUBS = 3;

	/**
	 * Owner window for the error, message and exception dialogs shown by the actions and by the
	 * execute thread.
	 */
	private JFrame parent = null;
	private boolean showLogEntries = false;

	/**
	 * One requester reused for every service. action_properties loads the selected service's
	 * values into it before each request, and it is also registered with the preferences.
	 */
	private final WSPropertiesRequester propertiesRequester = new WSPropertiesRequester(Helper.GRS("WSPropertiesRequester.Title"), Helper.GRS("WSPropertiesRequester.Message"));

	private final JTabbedPane tabbedPane = new JTabbedPane();

	// Configuration panel
	private final HFileString path = new HFileString(System.getProperty("user.home") + File.separator + "jwsdp-1.2", JFileChooser.DIRECTORIES_ONLY);
	/**
	 * Substituted into the templates as %WSMANAGERURL%. action_openWebService does not use it and
	 * always targets localhost:8080.
	 */
	private final HTextField managerUrl = new HTextField("http://localhost:8080/manager");
	/**
	 * Username and password are substituted as %WSUSERNAME% and %WSPASSWORD% into every file
	 * writeFile generates.
	 */
	private final HTextField username = new HTextField();
	private final JPasswordField password = new JPasswordField();

	// Server actions panel
	private final JButton startTomcat = new JButton(Helper.GRS("JWSDP_1_2.Button.StartTomcat"));
	private final JButton stopTomcat = new JButton(Helper.GRS("JWSDP_1_2.Button.StopTomcat"));
	private final JButton listServices = new JButton(Helper.GRS("JWSDP_1_2.Button.ListServices"));

	// Webservice actions panel
	private final JList list = new JList();
	private final JButton wsproperties = new JButton(Helper.GRS("JWSDP_1_2.Button.Properties"));
	private final JButton deploy = new JButton(Helper.GRS("JWSDP_1_2.Button.Deploy"));
	private final JButton undeploy = new JButton(Helper.GRS("JWSDP_1_2.Button.Undeploy"));
	private final JButton redeploy = new JButton(Helper.GRS("JWSDP_1_2.Button.Redeploy"));
	private final JButton export = new JButton(Helper.GRS("JWSDP_1_2.Button.Export"));
	private final JButton openWebService = new JButton(Helper.GRS("JWSDP_1_2.Button.OpenWebService"));
	private final JButton refresh = new JButton(Helper.GRS("JWSDP_1_2.Button.Refresh"));

	// Shared output textarea
	private final HTextArea output = new HTextArea();

	// Client stubs panel
	private final HTextField wsdl = new HTextField("http://www.xyz.com/test/test.wsdl");
	/**
	 * Editable so that a package not yet in the project can be typed. tabSelected refills its
	 * choices from the project's packages.
	 */
	private final HComboBox stubsPackage = new HComboBox(new String[]{"de.test.wsclient.stubs"});
	private final JButton generateStubs = new JButton(Helper.GRS("JWSDP_1_2.ClientStubs.Generate"));
	private final JButton importStubs = new JButton(Helper.GRS("JWSDP_1_2.ClientStubs.Import"));

	/**
	 * Builds the four tabs above a scrolling output area and wires each button to its action
	 * method. It then fills the service list once and registers the persistent fields with the
	 * preferences.
	 */
	public JWSDP_1_2(JFrame parent) {
		super(new GridBagLayout());

		this.parent = parent;

		// The output area only shows text written by execute and its stream redirectors.
		this.output.setEditable(false);

		this.stubsPackage.setEditable(true);

		// Single selection because every action works on getSelectedValue(), one service at a
		// time.
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.setCellRenderer(new WSListCellRenderer());

		this.setBorder(UIPreferences.getFrameBorder());

		// Add actions
		this.startTomcat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_startTomcat();
			}
		});
		this.stopTomcat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_stopTomcat();
			}
		});
		this.listServices.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_listServices();
			}
		});
		this.deploy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_deploy();
			}
		});
		this.undeploy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_undeploy();
			}
		});
		this.redeploy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_redeploy();
			}
		});
		this.openWebService.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_openWebService();
			}
		});
		this.export.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_export();
			}
		});
		this.wsproperties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_properties();
			}
		});
		this.refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_refreshList();
			}
		});
		this.generateStubs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_generateStubs();
			}
		});
		this.importStubs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JWSDP_1_2.this.action_importStubs();
			}
		});
		this.tabbedPane.addChangeListener(new ChangeListener() {
			// Fires on every tab switch. tabSelected only acts when the client stubs tab becomes
			// selected.
			public void stateChanged(ChangeEvent event) {
				JWSDP_1_2.this.tabSelected();
			}
		});

		// Create tabs
		this.tabbedPane.addTab(Helper.GRS("JWSDP_1_2.TabbedPane.Configuration"), this.createPanel_Configuration());
		// Together with the call above, tabs are added in the order Configuration, Server Actions,
		// Web Service Actions, Client Stubs, which is the order the TAB_ constants assume.
		this.tabbedPane.addTab(Helper.GRS("JWSDP_1_2.TabbedPane.ServerActions"), this.createPanel_ServerActions());
		this.tabbedPane.addTab(Helper.GRS("JWSDP_1_2.TabbedPane.WebServiceActions"), this.createPanel_WebServiceActions());
		this.tabbedPane.addTab(Helper.GRS("JWSDP_1_2.TabbedPane.ClientStubs"), this.createPanel_ClientStubs());

		// Add the tabs and the output textfield
		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();

		// Row 0 holds the tabs at their preferred height (weighty 0). Row 1 holds the output area,
		// which takes all extra vertical space (weighty 1, fill BOTH).
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		this.add(this.tabbedPane, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		this.add(new JScrollPane(this.output), constraints);

		// Fills the service list from the project as it stands at construction. Later project
		// changes appear only after the refresh button.
		this.action_refreshList();

		// Preference keys are getID() plus a suffix, for example "JWSDP 1.2.Path".
		Jedi.addPrefs(this.getID() + ".TabbedPane", this.tabbedPane);
		Jedi.addPrefs(this.getID() + ".Path", this.path);
		Jedi.addPrefs(this.getID() + ".ManagerUrl", this.managerUrl);
		Jedi.addPrefs(this.getID() + ".Username", this.username);
		Jedi.addPrefs(this.getID() + ".Password", this.password);
		Jedi.addPrefs(this.getID() + ".PropertiesRequester", this.propertiesRequester);
		Jedi.addPrefs(this.getID() + ".WSDL", this.wsdl);
		Jedi.addPrefs(this.getID() + ".StubsPackage", this.stubsPackage);
	}

	/**
	 * Regenerates build.xml, web.xml and jaxrpc-ri.xml for the selected service and runs the Ant
	 * target "deploy". Because the files are regenerated every time, changes made in the
	 * properties dialog reach the descriptors before deployment.
	 */
	protected void action_deploy() {
		if (!this.checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) this.list.getSelectedValue();

		if (wrapper == null) {
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		// Only build.xml's path is kept because Ant is given it as the build file. The other two
		// files are written beside it in the same service directory.
		String buildFile = this.writeFile(wrapper, "build.xml");
		this.writeFile(wrapper, "web.xml");
		this.writeFile(wrapper, "jaxrpc-ri.xml");

		// The ant and build file paths are quoted because they may lie under the home directory
		// and contain spaces.
		this.execute("\"" + this.path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" deploy");
	}

	protected void action_export() {
		if (!this.checkConfiguration()) {
			return;
		}

		JReqTools.showNotYetImplemented(this.parent);
	}

	/**
	 * Writes build.xml and stubsconfig.xml with the WSDL URL and target package, then runs the Ant
	 * target "generate-stubs". No service needs to be selected: with none, the files go to the
	 * _dummy_ directory, which action_importStubs then uses as well.
	 */
	protected void action_generateStubs() {
		if (!this.checkConfiguration()) {
			return;
		}

		String pkg = (String) this.stubsPackage.getSelectedItem();

		// Rejects anything that is not a valid Java package name before it is used as a project
		// package, a template value and, later, a directory path.
		if (!StringCheckers.getJavaPackageChecker().accept(pkg)) {
			JReqTools.showError(this.parent, StringCheckers.getJavaPackageChecker().getFailMessage());
			return;
		}

		// Make sure the package exists
		Jedi.getEditor().makeNewPackage(pkg, null);

		// May be null; writeFile then falls back to DUMMY_WSNAME.
		WSWrapper wrapper = (WSWrapper) this.list.getSelectedValue();

		// writeFile reads only these two keys. Any missing key becomes an empty string there.
		Properties defaults = new Properties();
		defaults.setProperty("WSDL", this.wsdl.getText());
		defaults.setProperty("STUBSPACKAGE", pkg);

		String buildFile = this.writeFile(wrapper, "build.xml");
		this.writeFile(wrapper, "stubsconfig.xml", defaults);

		this.execute("\"" + this.path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" generate-stubs");
	}

	/**
	 * Opens the import dialog on the directory that generate-stubs produced for the chosen
	 * package. Before that, it adds the installation's client JARs to the compiler classpath.
	 */
	protected void action_importStubs() {
		if (!this.checkConfiguration()) {
			return;
		}

		String pkg = (String) this.stubsPackage.getSelectedItem();

		if (!StringCheckers.getJavaPackageChecker().accept(pkg)) {
			JReqTools.showError(this.parent, StringCheckers.getJavaPackageChecker().getFailMessage());
			return;
		}

		WSWrapper wrapper = (WSWrapper) this.list.getSelectedValue();
		// Must resolve to the same directory name writeFile used when the stubs were generated.
		// For that reason the null case also maps to DUMMY_WSNAME.
		String wsName = (wrapper == null ? DUMMY_WSNAME : wrapper.getName());
		// Example: with no selection and package de.test.wsclient.stubs on a Unix system, this is
		// WSDIRECTORY/_dummy_/build/client/de/test/wsclient/stubs.
		File importDirectory = new File(new File(WSDIRECTORY, wsName), "build" + File.separator + "client" + File.separator + pkg.replace('.', File.separatorChar));

		// If the directory is missing, the user is told to generate the stubs first and the
		// classpath is left unchanged.
		if (importDirectory.exists() && importDirectory.isDirectory()) {
			// Extend the compilers classpath
			String[] files = this.getClientJARFiles();
			JavaCompiler compiler = Jedi.getCompiler();
			for (int i = 0; i < files.length; i++) {
				compiler.addToClasspath(files[i]);
			}

			Jedi.getImportDialog().setImportDirectory(importDirectory);
			Jedi.getImportDialog().setVisible(true);
		} else {
			JReqTools.showError(this.parent, Helper.GRS("Errors.GenerateStubsFirst"));
		}
	}

	/**
	 * Runs the Ant target "list" from a freshly written build.xml. A selected service is optional;
	 * with none, the file is written under _dummy_.
	 */
	protected void action_listServices() {
		if (!this.checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) this.list.getSelectedValue();

		String buildFile = this.writeFile(wrapper, "build.xml");
		this.execute("\"" + this.path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" list");
	}

	protected void action_openWebService() {
		if (!this.checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) this.list.getSelectedValue();

		if (wrapper == null) {
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		JediPrefs.getHelpBrowser().setURL("http://localhost:8080/" + wrapper.getName() + "-jaxrpc/" + wrapper.getName());
	}

	/**
	 * Needs no valid installation, only a selection. The wrapper's values are copied into the
	 * requester and copied back only when the request returns OK.
	 */
	protected void action_properties() {
		WSWrapper wrapper = (WSWrapper) this.list.getSelectedValue();

		if (wrapper == null) {
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		this.propertiesRequester.setName(wrapper.getName());
		this.propertiesRequester.setTitle(wrapper.getTitle());
		this.propertiesRequester.setDescription(wrapper.getDescription());
		this.propertiesRequester.setSessionTimeout(wrapper.getSessionTimeout());
		this.propertiesRequester.setTargetNamespace(wrapper.getTargetNamespace());
		this.propertiesRequester.setTypeNamespace(wrapper.getTypeNamespace());

		int result = this.propertiesRequester.request(this.parent);

		if (result != WSPropertiesRequester.OK) {
			return;
		}

		wrapper.setName(this.propertiesRequester.getName());
		wrapper.setTitle(this.propertiesRequester.getTitle());
		wrapper.setDescription(this.propertiesRequester.getDescription());
		wrapper.setSessionTimeout(this.propertiesRequester.getSessionTimeout());
		wrapper.setTargetNamespace(this.propertiesRequester.getTargetNamespace());
		wrapper.setTypeNamespace(this.propertiesRequester.getTypeNamespace());

		// The wrapper was changed in place, so the list is repainted to show the new values.
		this.list.repaint();
	}

	/**
	 * Same steps as action_deploy, with the Ant target "redeploy".
	 */
	protected void action_redeploy() {
		if (!this.checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) this.list.getSelectedValue();

		if (wrapper == null) {
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		String buildFile = this.writeFile(wrapper, "build.xml");
		this.writeFile(wrapper, "web.xml");
		this.writeFile(wrapper, "jaxrpc-ri.xml");

		this.execute("\"" + this.path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" redeploy");
	}

	/**
	 * Collects every top-level interface in the project whose getExtends() equals "Remote" exactly
	 * and whose name ends in IF. It wraps each one in a WSWrapper and selects the first. Example:
	 * interface CalculatorIF extending Remote is listed; a class Calculator or an interface
	 * CalculatorService is not.
	 */
	protected void action_refreshList() {
		Vector entries = new Vector();
		JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
		for (int i = 0; i < packages.length; i++) {
			Vector classes = packages[i].getClasses();
			for (Enumeration e = classes.elements(); e.hasMoreElements(); ) {
				JediClass jclass = (JediClass) e.nextElement();
				if (!jclass.isInnerClass() && jclass.isInterface() && jclass.getExtends().equals("Remote") && jclass.getName().endsWith("IF")) {
					entries.addElement(new WSWrapper(jclass));
				}
			}
		}
		this.list.setListData(entries);
		// With no matching interfaces, the list is left empty and nothing is selected. Actions
		// that need a selection then show an error.
		if (entries.size() > 0) {
			this.list.setSelectedIndex(0);
		}
	}

	/**
	 * Runs bin/startup.sh, or bin/startup.bat on Windows, under the configured path. The script
	 * path is quoted the same way as the Ant commands.
	 */
	protected void action_startTomcat() {
		if (!this.checkConfiguration()) {
			return;
		}

		String startup = this.path.getFile() + File.separator + "bin" + File.separator + "startup.sh";
		if (SwingUtils.isWindowsSystem()) {
			startup = this.path.getFile() + File.separator + "bin" + File.separator + "startup.bat";
		}

		this.execute("\"" + startup + "\"");
	}

	/**
	 * Mirror of action_startTomcat, using shutdown.sh or shutdown.bat.
	 */
	protected void action_stopTomcat() {
		if (!this.checkConfiguration()) {
			return;
		}

		String shutdown = this.path.getFile() + File.separator + "bin" + File.separator + "shutdown.sh";
		if (SwingUtils.isWindowsSystem()) {
			shutdown = this.path.getFile() + File.separator + "bin" + File.separator + "shutdown.bat";
		}

		this.execute("\"" + shutdown + "\"");
	}

	/**
	 * Same steps as action_deploy, with the Ant target "undeploy". The descriptors are rewritten
	 * even though only build.xml is passed to Ant.
	 */
	protected void action_undeploy() {
		if (!this.checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) this.list.getSelectedValue();

		if (wrapper == null) {
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		String buildFile = this.writeFile(wrapper, "build.xml");
		this.writeFile(wrapper, "web.xml");
		this.writeFile(wrapper, "jaxrpc-ri.xml");

		this.execute("\"" + this.path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" undeploy");
	}

	/**
	 * Treats the configured path as valid only if <path>/conf/server.xml exists. On failure it
	 * switches to the configuration tab and shows an error, and callers return at once.
	 */
	private boolean checkConfiguration() {
		File file = new File(this.path.getFile(), "conf" + File.separator + "server.xml");
		if (!file.exists()) {
			this.tabbedPane.setSelectedIndex(JWSDP_1_2.TAB_CONFIGURATION);
			JReqTools.showError(this.parent, Helper.GRS("Errors.NotConfigured"));
			return false;
		}

		return true;
	}

	/**
	 * Two label/field rows (WSDL URL, package) followed by the generate and import buttons in the
	 * field column.
	 */
	private JPanel createPanel_ClientStubs() {
		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());

		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

		// WSDL
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.ClientStubs.WSDL"), JLabel.LEFT), constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.wsdl, constraints);

		// Package
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.ClientStubs.Package"), JLabel.LEFT), constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.stubsPackage, constraints);

		// Actions
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		// Anchor EAST with fill NONE keeps the buttons at their natural width on the right edge.
		// The anchor stays set for the next button because the same constraints object is reused.
		constraints.anchor = GridBagConstraints.EAST;
		panel.add(this.generateStubs, constraints);

		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		panel.add(this.importStubs, constraints);

		return panel;
	}

	/**
	 * The label column has weightx 0 and the field column weightx 1, so only the fields widen with
	 * the panel.
	 */
	private JPanel createPanel_Configuration() {
		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());

		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

		// Path
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.Label.Path"), JLabel.LEFT), constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.path, constraints);

		// Manager URL
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.Label.ManagerUrl"), JLabel.LEFT), constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.managerUrl, constraints);

		// Username
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.Label.Username"), JLabel.LEFT), constraints);

		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.username, constraints);

		// Password
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.Label.Password"), JLabel.LEFT), constraints);

		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.password, constraints);

		return panel;
	}

	/**
	 * Stacks the three server buttons in one column at their preferred heights.
	 */
	private JPanel createPanel_ServerActions() {
		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());

		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.startTomcat, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.stopTomcat, constraints);

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.listServices, constraints);

		return panel;
	}

	/**
	 * Lays out three columns: the service list spanning five rows, then two button columns. Empty
	 * JPanels in rows 3–4 with weighty 1 absorb the extra height, so the buttons stay at the top
	 * and Export sits at the bottom of the right column.
	 */
	private JPanel createPanel_WebServiceActions() {
		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());

		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 5;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		panel.add(new JScrollPane(this.list), constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.wsproperties, constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.refresh, constraints);

		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.openWebService, constraints);

		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 2;
		constraints.weightx = 0.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		panel.add(new JPanel(), constraints);

		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.deploy, constraints);

		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.undeploy, constraints);

		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.redeploy, constraints);

		constraints.gridx = 2;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		panel.add(new JPanel(), constraints);

		constraints.gridx = 2;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(this.export, constraints);

		return panel;
	}

	/**
	 * Runs the command on a new thread so the window keeps responding, with the tabs disabled
	 * until the process ends. The configuration is checked again here, so direct callers are
	 * guarded as well.
	 */
	protected void execute(String command) {
		if (!this.checkConfiguration()) {
			return;
		}

		this.showLogEntries = true;

		new Thread() {
			public void run() {
				// Disabling every control in the tabs keeps a second command from being started
				// while this one runs.
				SwingUtils.setEnabledRecursively(JWSDP_1_2.this.tabbedPane, false);

				try {
					// setText replaces the output of any previous command with a header naming
					// this one.
					JWSDP_1_2.this.output.setText("### Executing: " + command + " ###\n");

					String[] cmdarray = JediUtils.toCommandArray(command);

					Process process = Runtime.getRuntime().exec(cmdarray);

					// Get all output written by the process
					InputStreamRedirector errRedirector = new InputStreamRedirector(process.getErrorStream(), JWSDP_1_2.this.output);
					// Both streams are drained on their own threads. A process whose unread output
					// fills the pipe buffer could otherwise block and never end.
					InputStreamRedirector outRedirector = new InputStreamRedirector(process.getInputStream(), JWSDP_1_2.this.output);
					errRedirector.start();
					outRedirector.start();

					// Wait for the process to finish
					int result = process.waitFor();
					// Joining the readers after waitFor makes sure all output is in the text area
					// before the status line is appended.
					errRedirector.join();
					outRedirector.join();

					// Scroll down
					JWSDP_1_2.this.output.setCaretPosition(JWSDP_1_2.this.output.getText().length() - 1);

					// A non-zero exit code is reported both in the output and in a message dialog.
					if (result != 0) {
						JWSDP_1_2.this.output.append("### Error while executing ###\n");
						JReqTools.showMessage(JWSDP_1_2.this.parent, Helper.GRS("Errors.ExecutingCommand"));
					} else {
						JWSDP_1_2.this.output.append("### Execution successful ###\n");
					}
				} catch (Exception exc) {
					JReqTools.showException(JWSDP_1_2.this.parent, exc);
				}
				// Runs after both the normal path and the catch, so the tabs are enabled again
				// even when starting the process fails.
				SwingUtils.setEnabledRecursively(JWSDP_1_2.this.tabbedPane, true);
			}
		}.start();
	}

	/**
	 * Lists the JAR files under the installation path, taken from the field text, that
	 * action_importStubs adds to the compiler classpath. The relative parts use '/', which
	 * java.io.File converts to the platform separator.
	 */
	public String[] getClientJARFiles() {
		String app_home = this.path.getText();

		return new String[]{
			new File(app_home, "common/lib/commons-dbcp.jar").toString(),
			new File(app_home, "common/lib/commons-el.jar").toString(),
			new File(app_home, "common/lib/commons-logging-api.jar").toString(),
			new File(app_home, "common/lib/commons-pool.jar").toString(),
			new File(app_home, "common/lib/jasper-compiler.jar").toString(),
			new File(app_home, "common/lib/jasper-runtime.jar").toString(),
			new File(app_home, "common/lib/jmx.jar").toString(),
			new File(app_home, "common/lib/jsp-api.jar").toString(),
			new File(app_home, "common/lib/naming-common.jar").toString(),
			new File(app_home, "common/lib/naming-factory.jar").toString(),
			new File(app_home, "common/lib/naming-java.jar").toString(),
			new File(app_home, "common/lib/naming-resources.jar").toString(),
			new File(app_home, "common/lib/servlet-api.jar").toString(),
			new File(app_home, "jaxb/lib/jaxb-api.jar").toString(),
			new File(app_home, "jaxb/lib/jaxb-impl.jar").toString(),
			new File(app_home, "jaxb/lib/jaxb-libs.jar").toString(),
			new File(app_home, "jaxb/lib/jaxb-xjc.jar").toString(),
			new File(app_home, "jaxp/lib/jaxp-api.jar").toString(),
			new File(app_home, "jaxr/lib/jaxr-api.jar").toString(),
			new File(app_home, "jaxr/lib/jaxr-impl.jar").toString(),
			new File(app_home, "jaxrpc/lib/jaxrpc-api.jar").toString(),
			new File(app_home, "jaxrpc/lib/jaxrpc-impl.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/activation.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/commons-beanutils.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/commons-collections.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/commons-digester.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/commons-logging.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/jaas.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/jax-qname.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/jta-spec1_0_1.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/mail.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/namespace.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/providerutil.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/relaxngDatatype.jar").toString(),
			new File(app_home, "jwsdp-shared/lib/xsdlib.jar").toString(),
			new File(app_home, "saaj/lib/saaj-api.jar").toString(),
			new File(app_home, "saaj/lib/saaj-impl.jar").toString()
		};
	}

	/**
	 * The panel itself is the component handed out through the WSControl interface.
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Also the prefix of every preference key registered in the constructor, so changing it
	 * changes those keys.
	 */
	public String getID() {
		return "JWSDP 1.2";
	}

	public String getName() {
		return "JWSDP 1.2";
	}

	/**
	 * Returns the field text as typed, whereas the actions build their paths from path.getFile().
	 */
	public String getPath() {
		return this.path.getText();
	}

	/**
	 * Refreshes the package choices whenever the client stubs tab is shown, keeping the user's
	 * current value.
	 */
	private void tabSelected() {
		// Client stubs tab?
		if (this.tabbedPane.getSelectedIndex() == JWSDP_1_2.TAB_CLIENT_STUBS) {
			JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
			String[] pkgnames = new String[packages.length];
			for (int i = 0; i < packages.length; i++) {
				pkgnames[i] = packages[i].getName();
			}
			// Saved before setModel replaces the choices and restored afterwards. Because the
			// combo box is editable, it keeps even a typed package that is not in the new list.
			String curpkg = (String) this.stubsPackage.getSelectedItem();
			this.stubsPackage.setModel(new DefaultComboBoxModel(pkgnames));
			this.stubsPackage.setSelectedItem(curpkg);
		}
	}

	/**
	 * Shortcut with no extra values, so %WSDL% and %STUBSPACKAGE% become empty strings.
	 */
	protected String writeFile(WSWrapper wrapper, String filename) {
		return this.writeFile(wrapper, filename, new Properties());
	}

	/**
	 * Reads the template WSDEFAULTS/<filename>, replaces each %...% placeholder and writes the
	 * result to WSDIRECTORY/<service>/<filename>. It returns that path for use as an Ant build
	 * file. Read and write errors are shown in a dialog, and the path is returned in every case.
	 */
	protected String writeFile(WSWrapper wrapper, String filename, Properties defaults) {
		File wsDir = new File(WSDIRECTORY, (wrapper == null ? DUMMY_WSNAME : wrapper.getName()));
		// Created before writing because FileWriter cannot create a file whose parent directory
		// does not exist.
		wsDir.mkdirs();

		StringBuffer buffer = new StringBuffer();
		String record;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(WSDEFAULTS, filename)));
			// Lines are rejoined with "\n", whatever line endings the template file uses.
			while ((record = reader.readLine()) != null) {
				buffer.append(record).append("\n");
			}
			reader.close();
		} catch (Exception exc) {
			JReqTools.showException(this.parent, exc);
		}

		String result = buffer.toString();
		// With no selection, each service placeholder is replaced by _dummy_, so the templates
		// still produce a complete file.
		result = StringUtils.replace(result, "%WSNAME%", (wrapper == null ? DUMMY_WSNAME : wrapper.getName()));
		result = StringUtils.replace(result, "%WSTITLE%", (wrapper == null ? DUMMY_WSNAME : wrapper.getTitle()));
		result = StringUtils.replace(result, "%WSDESCRIPTION%", (wrapper == null ? DUMMY_WSNAME : wrapper.getDescription()));
		result = StringUtils.replace(result, "%WSINTERFACE%", (wrapper == null ? DUMMY_WSNAME : wrapper.getInterfaceClassName()));
		result = StringUtils.replace(result, "%WSIMPLEMENTATION%", (wrapper == null ? DUMMY_WSNAME : wrapper.getImplementationClassName()));
		result = StringUtils.replace(result, "%WSTARGETNAMESPACE%", (wrapper == null ? DUMMY_WSNAME : wrapper.getTargetNamespace()));
		result = StringUtils.replace(result, "%WSTYPENAMESPACE%", (wrapper == null ? DUMMY_WSNAME : wrapper.getTypeNamespace()));
		// Example: a service named Calculator gets %WSBASEDIR% = WSDIRECTORY/Calculator, the
		// directory this file is written into.
		result = StringUtils.replace(result, "%WSBASEDIR%", wsDir.toString());
		result = StringUtils.replace(result, "%WSMANAGERURL%", this.managerUrl.getText());
		result = StringUtils.replace(result, "%WSUSERNAME%", this.username.getText());
		result = StringUtils.replace(result, "%WSPASSWORD%", new String(this.password.getPassword()));
		result = StringUtils.replace(result, "%WSSOURCEDIRECTORY%", JediProject.sourcesDir.toString());
		// The compiler's current classpath joined with the platform path separator, for example
		// a.jar:b.jar on Unix or a.jar;b.jar on Windows.
		result = StringUtils.replace(result, "%CLASSPATH%", Jedi.getCompiler().getClasspath(File.pathSeparator));

		result = StringUtils.replace(result, "%WSDL%", defaults.getProperty("WSDL", ""));
		result = StringUtils.replace(result, "%STUBSPACKAGE%", defaults.getProperty("STUBSPACKAGE", ""));

		// Get all class names and create an include list for the ant task
		StringBuffer include = new StringBuffer();
		// Each project class becomes an Ant include entry. For example, de.test.Foo gives <include
		// name="de/test/Foo.java" /> on Unix, followed by a newline and three tabs that indent the
		// next entry.
		String[] classes = Jedi.getEditor().getProject().getAllClassNames();
		for (int i = 0; i < classes.length; i++) {
			include.append("<include name=\"").append(classes[i].replace('.', File.separatorChar)).append(".java\" />\n\t\t\t");
		}
		result = StringUtils.replace(result, "%WSINCLUDEJAVA%", include.toString());

		// Write the result
		File file = new File(wsDir, filename);
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			writer.println(result);
			writer.close();
			// PrintWriter does not throw on write errors, so its error flag is checked and turned
			// into an IOException for the dialog below.
			if (writer.checkError()) {
				throw new IOException("Error writing " + file);
			}
		} catch (Exception exc) {
			JReqTools.showException(this.parent, exc);
		}

		// Returned even when writing failed; the callers pass it straight to Ant as the build
		// file.
		return file.toString();
	}
}
