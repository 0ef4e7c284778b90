/*
 * Builds a window with one tab per javadoc compiler in a fixed array, a directory chooser for
 * output, a read-only message area, and Generate and Close buttons. Tab index i always corresponds
 * to compilers[i], because tabs are added in array order, so the selected tab is the current
 * compiler for compile, getJavaDocCompiler and selectTab. compile runs the selected compiler on a
 * NiceThread, writes its output into the message area, and disables both buttons until the run
 * ends. The constructor registers the frame, the directory field and the tabbed pane with
 * Jedi.addPrefs under separate keys.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.compiler.JavaDoc11Compiler;
import de.melsatix.jedi.compiler.JavaDoc2SDK12Compiler;
import de.melsatix.jedi.compiler.JavaDoc2SDK13Compiler;
import de.melsatix.jedi.compiler.JavaDoc2SDK14Compiler;
import de.melsatix.jedi.compiler.JavaDocCompiler;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.NiceThread;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Frame showing javadoc compilers and their properties.
 */


public class JavaDocCompilerFrame extends HFrame{

	/* class properties */

	private static final boolean DEBUG = false;

	/* properties */

	private final JavaDocCompiler[] compilers = {
		new JavaDoc11Compiler(),
		new JavaDoc2SDK12Compiler(),
		new JavaDoc2SDK13Compiler(),
		new JavaDoc2SDK14Compiler()};

	/**
	 * Holds one tab per entry of compilers in the same order, so reordering or inserting tabs
	 * elsewhere would break the index mapping used by every lookup.
	 */
	private final JTabbedPane tabbedPane = new JTabbedPane();

	// mode 1: select a directory
	private final HFileString outdir
		= new HFileString(JediPrefs.getHomeDirectory(),
				  1);

	/**
	 * Receives compiler output and is cleared at the start of each run, so it only shows the most
	 * recent run.
	 */
	private final JTextArea messages = new JTextArea();

	/**
	 * Starts compile(); it is disabled together with close while a run is in progress.
	 */
	private final JButton compile = new JButton(Helper.GRS("JavaDocCompilerFrame.Generate"), HIconFactory.getButtonIcon("ok"));
	private final JButton close   = new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));

	/* Constructor */

	/**
	 *  Construct a JavaDocCompilerFrame.
	 */

	public JavaDocCompilerFrame(){
		super(Helper.GRS("JavaDocCompilerFrame.Title"));

		int i;

		/* final initialisations */

		messages.setEditable(false);
		compile.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event){
				compile();
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event){
				// Only hides the frame, so the same instance keeps its tabs, directory and
				// messages when shown again.
				JavaDocCompilerFrame.this.setVisible(false);
			}
		});

		/* build tabbed pane */

		for(i=0; i < compilers.length; i++){
			// Each compiler supplies its own option panel; addTab appends, so the loop order fixes
			// the tab indices.
			JPanel optionPanel = compilers[i].getOptionPanel();
			optionPanel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
			tabbedPane.addTab( compilers[i].getName(), optionPanel );
		}

		/* build gui */

		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getFrameBorder());

		// Rows 0 to 6 each span all three columns, and row 7 splits into three cells for a filler
		// and the two buttons.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new HSeparator(Helper.GRS("JavaDocCompilerFrame.Separator1")), gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(tabbedPane, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new HSeparator(Helper.GRS("JavaDocCompilerFrame.Separator2")), gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(outdir, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new HSeparator(Helper.GRS("JavaDocCompilerFrame.Separator3")), gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		// This is the only row with a nonzero weighty, so the message area takes all extra height
		// when the frame is resized.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panel.add(new JScrollPane(messages), gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new HSeparator(), gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Empty filler with weightx 1.0 takes the spare width, pushing the two buttons (weightx
		// 0.0) to the right.
		panel.add(new JPanel(), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(compile, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(close, gridBagConstraints);

		setContentPane(panel);
		pack();

		/* transfer preferences */

		Jedi.addPrefs("JavaDocCompilerFrame", this);
		Jedi.addPrefs("JavaDocCompilerFrame.OutputDirectory", outdir);
		Jedi.addPrefs("JavaDocCompilerFrame.TabbedPane", tabbedPane);
	}

	/**
	 *  Compile javadoc for selected source files.
	 */

	public void compile(){
		// Disabling both buttons before the thread starts prevents a second run or closing the
		// frame while a compile is running.
		compile.setEnabled(false);
		close.setEnabled(false);
		(new NiceThread() {
			public void runNice(){
				messages.setText("");
				try{
					// The selected index is read when the thread runs, so it is the tab selected
					// at that moment that decides the compiler.
					compilers[tabbedPane.getSelectedIndex()]
						.compile(messages, outdir.getFile());
				}catch(final Exception e){
					// A failing compile is reported in a dialog owned by this frame, and execution
					// continues so the buttons are enabled again.
					JReqTools.showException(JavaDocCompilerFrame.this, e);
				}
				compile.setEnabled(true);
				close.setEnabled(true);
			}
		}).start();
	}

	/**
	 *  Get a list of supported JavaDocCompilers.
	 */

	public JavaDocCompiler[] getAvailableJavaDocCompilers(){
		// Returns the frame's own array rather than a copy, so a caller changing its entries
		// changes what the tabs map to.
		return compilers;
	}

	/**
	 *  Get current JavaDocCompiler.
	 */

	public JavaDocCompiler getJavaDocCompiler(){
		// Maps the selected tab straight to the array entry at the same index.
		return (compilers[tabbedPane.getSelectedIndex()]);
	}

	/**
	 *  Select a tab by ID.
	 */

	void selectTab(final String id){
		// Linear search by ID; the first compiler with a matching ID wins, and its tab index
		// equals its array index.
		for(int i=0; i < compilers.length; i++){
			if( compilers[i].getID().equals(id) ){
				tabbedPane.setSelectedIndex(i);
				return;
			}
		}
		// should never reach this code
		JReqTools.showError(this, "Trying to selected an unkown javadoc compiler ?!?");
	}

	/**
	 *  Set current JavaDocCompiler.
	 */

	public void setJavaDocCompiler(final JavaDocCompiler compiler){
		// Matches only by ID, so passing another instance with the same ID selects the frame's own
		// compiler, not the one passed; a null compiler throws here.
		selectTab( compiler.getID() );
	}	
}

/* end of source */
