package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Lists every source wizard, grouped by category (Java, JavaGPE, Jedi, Swing), and starts the
 * chosen one. The frame is built while the actions are created, before the editor and the
 * project exist; the wizards are therefore created only when the frame is first shown.
 */
public class JediSourceWizardFrame extends HFrame {

	/**
	 * The categories in the order shown. The Wizard_* classes carry theirs in the name
	 * (Wizard_<category>_<name>); the wizards of JediSourceWizard are listed in CATEGORIES.
	 */
	private final static String[] CATEGORY_ORDER = { "Java", "JavaGPE", "Jedi", "Swing" };

	private final static Hashtable CATEGORIES = new Hashtable();

	static {
		String[][] categories = {
			{ "AppletWizard", "Java" },
			{ "JDBCWizard", "Java" },
			{ "ServletWizard", "Java" },
			{ "JediPluginWizard", "Jedi" },
			{ "JDialogWizard", "Swing" },
			{ "JFrameWizard", "Swing" },
			{ "HDialogWizard", "JavaGPE" },
			{ "HFrameWizard", "JavaGPE" },
			{ "HMenuWizard", "JavaGPE" },
			{ "HMenuItemWizard", "JavaGPE" },
			{ "JReqTools_OkCancelFrameWizard", "JavaGPE" },
			{ "JReqTools_OkCancelRequesterWizard", "JavaGPE" } };
		for (int i = 0; i < categories.length; i++) {
			CATEGORIES.put(categories[i][0], categories[i][1]);
		}
	}

	/**
	 * All wizards: the instances of JediSourceWizard (shared with its requester) and the Wizard_*
	 * classes. Built on first use.
	 */
	private static AbstractWizard[] wizards = null;

	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();

	private final JTree tree = new JTree(root);

	private final JButton start = new JButton(Helper.GRS("JediSourceWizardFrame.Button.Start"),
																						HIconFactory.getButtonIcon("ok"));

	private final JButton close = new JButton(Helper.GRS("JediSourceWizardFrame.Button.Close"),
																						HIconFactory.getButtonIcon("close"));

	public JediSourceWizardFrame() {
		super(Helper.GRS("JediSourceWizardFrame.Title"));

		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && getSelectedWizard() != null) {
					startWizard();
				}
			}
		});
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startWizard();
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

		// message
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JediSourceWizardFrame.Message")), gridBagConstraints);

		// wizards
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panel.add(new JScrollPane(tree), gridBagConstraints);

		// separator
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new HSeparator(), gridBagConstraints);

		// empty cell, start, close
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		panel.add(new JPanel(), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 0.0;
		panel.add(start, gridBagConstraints);
		gridBagConstraints.gridx = 2;
		panel.add(close, gridBagConstraints);

		setContentPane(panel);

		// Default position and size before the frame is registered under its preferences key.
		setBounds(100, 100, 360, 420);
		Jedi.addPrefs("JediSourceWizardFrame", this);
	}

	/**
	 * The category of a wizard: "Java", "JavaGPE", "Jedi" or "Swing".
	 */
	static String getCategory(AbstractWizard wizard) {
		String name = wizard.getClass().getName();
		name = name.substring(name.lastIndexOf('.') + 1);
		if (name.startsWith("Wizard_")) {
			return name.substring("Wizard_".length(), name.indexOf('_', "Wizard_".length()));
		}
		return (String)CATEGORIES.get(name);
	}

	/**
	 * Every source wizard; created on the first call, as dialogs over the editor.
	 */
	static synchronized AbstractWizard[] getWizards() {
		if (wizards == null) {
			AbstractWizard[] others = {
				new Wizard_JavaGPE_HIconFactoryIcon(),
				new Wizard_Java_WebService(),
				new Wizard_Java_WebService_StaticClient(),
				new Wizard_Jedi_Plugin(),
				new Wizard_Swing_ListCellRenderer(),
				new Wizard_Swing_TableCellRenderer(),
				new Wizard_Swing_TableModel() };
			wizards = new AbstractWizard[JediSourceWizard.wizards.length + others.length];
			System.arraycopy(JediSourceWizard.wizards, 0, wizards, 0, JediSourceWizard.wizards.length);
			System.arraycopy(others, 0, wizards, JediSourceWizard.wizards.length, others.length);
		}
		return wizards;
	}

	/**
	 * Fills the tree the first time: one node per category, its wizards sorted by display name.
	 */
	private void fillTree() {
		AbstractWizard[] all = (AbstractWizard[])getWizards().clone();
		Arrays.sort(all, new Comparator() {
			public int compare(Object o1, Object o2) {
				return o1.toString().compareToIgnoreCase(o2.toString());
			}
		});
		for (int c = 0; c < CATEGORY_ORDER.length; c++) {
			DefaultMutableTreeNode category = new DefaultMutableTreeNode(
				Helper.GRS("JediSourceWizardFrame.Category." + CATEGORY_ORDER[c]));
			for (int i = 0; i < all.length; i++) {
				if (CATEGORY_ORDER[c].equals(getCategory(all[i]))) {
					category.add(new DefaultMutableTreeNode(all[i], false));
				}
			}
			root.add(category);
		}
		((DefaultTreeModel)tree.getModel()).reload();
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}

	private AbstractWizard getSelectedWizard() {
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return null;
		}
		Object o = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
		return o instanceof AbstractWizard ? (AbstractWizard)o : null;
	}

	/**
	 * Shows the frame, creating the wizards on the first call.
	 */
	public void setVisible(boolean visible) {
		if (visible && root.getChildCount() == 0) {
			fillTree();
		}
		super.setVisible(visible);
	}

	/**
	 * Starts the selected wizard. Like JediSourceWizard.start() it needs a current package.
	 */
	private void startWizard() {
		AbstractWizard wizard = getSelectedWizard();
		if (wizard == null) {
			getToolkit().beep();
			return;
		}
		if (Jedi.getEditor().getCurrentPackage() == null) {
			JReqTools.showError(this, Helper.GRS("Error.03"));
			return;
		}
		wizard.start();
	}
}
