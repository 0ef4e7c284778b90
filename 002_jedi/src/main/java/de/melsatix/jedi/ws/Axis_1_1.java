package de.melsatix.jedi.ws;

import de.melsatix.jedi.Jedi;
import de.melsatix.swing.HFileString;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Axis 1.1 tab: it only holds the installation directory, whose lib/*.jar files feed the
 * classpath menus, the JarFinder and the static-client wizard. No program is run. Axis_1_2 and
 * Axis_1_3 are the same tab for their version.
 *
 * @see de.melsatix.jedi.ws.WSControl
 */
public class Axis_1_1 extends JPanel implements WSControl {

	private final HFileString path = new HFileString("", JFileChooser.DIRECTORIES_ONLY);

	/** e.g. "1.1" */
	private final String version;

	public Axis_1_1(JFrame parent) {
		this("1.1");
	}

	Axis_1_1(String version) {
		super(new GridBagLayout());
		this.version = version;
		this.setBorder(UIPreferences.getFrameBorder());

		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		this.add(new JLabel(Helper.GRS("Axis_" + version.replace('.', '_') + ".Label.Path"), JLabel.LEFT), constraints);

		constraints.gridx = 1;
		constraints.weightx = 1.0;
		this.add(this.path, constraints);

		// Fills the rest of the tab so the path row stays at the top.
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		this.add(new JPanel(), constraints);

		Jedi.addPrefs(this.getID() + ".Path", this.path);
	}

	/**
	 * The *.jar files directly under <path>/lib, sorted by name; none when the directory is
	 * missing.
	 */
	public String[] getClientJARFiles() {
		File[] jars = new File(this.path.getText(), "lib").listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});
		if (jars == null) {
			return new String[0];
		}
		Arrays.sort(jars);
		String[] result = new String[jars.length];
		for (int i = 0; i < jars.length; i++) {
			result[i] = jars[i].toString();
		}
		return result;
	}

	public JComponent getComponent() {
		return this;
	}

	/**
	 * Also the prefix of the preference key of the path.
	 */
	public String getID() {
		return "Axis " + version;
	}

	public String getName() {
		return "Axis " + version;
	}

	public String getPath() {
		return this.path.getText();
	}
}
