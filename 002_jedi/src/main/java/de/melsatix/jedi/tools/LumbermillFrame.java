package de.melsatix.jedi.tools;

import com.traxel.lumbermill.desk.MillDesktopControl;
import com.traxel.lumbermill.desk.MillFrame;
import com.traxel.lumbermill.event.Event;
import com.traxel.lumbermill.event.TableView;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.swing.HFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * Frame hosting the Lumbermill log viewer.
 * Clicking a log event in one of its tables jumps to the event's source location.
 *
 */
public class LumbermillFrame extends HFrame {

	/** Logger for this class */
	private static final Logger LOGGER = Logger.getLogger(LumbermillFrame.class.getName());

	/**
	 * Default constructor.
	 */
	public LumbermillFrame() {
		super("Jedi: Lumbermill");
		// Closing only hides the frame, so it can be shown again with its mills intact.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		// build lumbermill 
		LOGGER.debug("creating lumbermill desktop");
		// Overriding add routes every mill frame added to the desktop through millAdded, after the
		// desktop has taken it.
		MillDesktopControl desktop = new MillDesktopControl() {
			public void add(MillFrame frame) {
				super.add(frame);
				LumbermillFrame.this.millAdded(frame);
			}
		};

		// build menubar
		LOGGER.debug("creating lumbermill menus");
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(desktop.getMillMenu());
		menuBar.add(desktop.getWindowMenu());
		setJMenuBar(menuBar);

		// build frame
		LOGGER.debug("initializing and opening frame");
		setContentPane(desktop.getDesktop());
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		pack();

		LOGGER.debug("adding frame to prefs");
		Jedi.addPrefs("Tools.Lumbermill.Frame", this);
		Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
	}
	
	/**
	 * Attaches a click listener to every table of the added mill frame and
	 * registers its split panes and tabbed panes with the preferences.
	 * @param frame the mill frame that was added
	 */
	protected void millAdded(MillFrame frame) {
		// Keys are numbered in traversal order, so changing the walk changes which pane gets which
		// key.
		int n = 0;
		Vector containers = new Vector();
		containers.add(frame.getContentPane());
		// Breadth-first walk: the vector serves as a queue, taking from the front and appending
		// children at the end.
		while (containers.size() > 0) {
			Container c = (Container) containers.remove(0);
			Component cc[] = c.getComponents();
			for (int i = 0; i < cc.length; i++) {

				// find all tables
				if (cc[i] instanceof TableView) {
					LOGGER.debug("found a lumbermill table");
					final TableView tv = (TableView) cc[i];
					tv.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							Event event = tv.getFirstSelectedEvent();
							LOGGER.debug("catching event " + event);
							String source = event.getLocation();
							LOGGER.debug("processing location " + source);
							JediUtils.jumpToSourceCodePosition(source);
						}
					});
				} else
					
					if (cc[i] instanceof Container) {
						containers.add(cc[i]);
					}
					
				// add a preferences listener for all splitpanes and tabbedpanes
				if ((cc[i] instanceof JSplitPane) || (cc[i] instanceof JTabbedPane)) {
					Jedi.addPrefs("Lumbermill." + cc[i].getClass().getName() + "-" + n, cc[i]);
					n++;
				}
			}
		}
	}

}
