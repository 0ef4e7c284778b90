/*
 * Shows ten WSControl instances as tabs of one window, each tab tied to a check box in an Options
 * menu. The constructor builds the menu first, which fills menuItems, then adds a tab for every
 * checked box and selects the last one. Later, the check box listeners add or remove single tabs.
 * Closing only hides the window.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ws.Axis_1_1;
import de.melsatix.jedi.ws.Axis_1_2;
import de.melsatix.jedi.ws.Axis_1_3;
import de.melsatix.jedi.ws.JWSDP_1_0_01;
import de.melsatix.jedi.ws.JWSDP_1_1;
import de.melsatix.jedi.ws.JWSDP_1_2;
import de.melsatix.jedi.ws.JWSDP_1_3;
import de.melsatix.jedi.ws.JWSDP_1_4;
import de.melsatix.jedi.ws.JWSDP_1_5;
import de.melsatix.jedi.ws.JWSDP_1_6;
import de.melsatix.jedi.ws.WSControl;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuBar;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * Diese Klasse stellt ein Frame bereit, das das WS-Control enthält.
 *
 *
 */
public class WebServiceFrame extends HFrame {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.frames.WebServiceFrame");

    /**
     * TabbedPane mit den angezeigten WSControls
     */
    private final JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Liste mit allen WSControls
     */
    private final WSControl[] tabs = {new JWSDP_1_0_01(this), new JWSDP_1_1(this),
                                      new JWSDP_1_2(this), new JWSDP_1_3(this),
                                      new JWSDP_1_4(this), new JWSDP_1_5(this),
                                      new JWSDP_1_6(this), new Axis_1_1(this),
                                      new Axis_1_2(this), new Axis_1_3(this)};

    /**
     * CheckboxMenuItems, die in das Optionenmenü aufgenommen werden. Erstellt
     * in createJMenuBar()
     */
    private final JCheckBoxMenuItem[] menuItems = new JCheckBoxMenuItem[tabs.length];

    /**
     * Each check box is created checked, so unless its state changes before the loop, every
     * control gets a tab.
     */
    public WebServiceFrame() {
        super(Helper.GRS("WebServiceFrame.Title"));
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        // Must run before the loop below, which reads menuItems[i]; those entries stay null until
        // createJMenuBar fills them.
        setJMenuBar(createJMenuBar());

        // Wenn Eintrag im Menü angehakt, dann Tab zeigen
        for (int i = 0; i < tabs.length; i++) {
            if (menuItems[i].isSelected()) {
                tabbedPane.addTab(tabs[i].getName(),
                    HIconFactory.getMenuIcon("domtreeviewer"),
                    tabs[i].getComponent());
            }
        }
        // Selecting tabCount - 1 shows the last tab added: with all ten boxes checked that is
        // index 9, the last control in tabs. With none checked the pane stays empty and nothing is
        // selected.
        final int tabCount = tabbedPane.getTabCount();

        if (tabCount > 0) {
            tabbedPane.setSelectedIndex(tabCount - 1);
        }
        setContentPane(createPanel());
        setBounds(100, 100, 640, 480);
        Jedi.addPrefs("WebServiceFrame", this);
        Jedi.addPrefs("WebServiceFrame.TabbedPane", tabbedPane);
        Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
    }

    /**
     * Creates one check box per entry of tabs, in the same order, plus a close item, and fills
     * menuItems as a side effect.
     */
    private JMenuBar createJMenuBar() {
        HMenuBar menuBar = null;

        menuBar = new HMenuBar();

        JMenu optionsMenu = new JMenu(Helper.GRS("WebServicesFrame.Menu.Options"));
        menuBar.add(optionsMenu);

                // Menü für Frame
        for (int index = 0; index < tabs.length; index++) {
            // Java lets the anonymous listener capture only a final or effectively final local,
            // and index changes on each round.
            final int i = index;
            menuItems[i] = new JCheckBoxMenuItem(Helper.GRS("WebServicesFrame.Menu.Options.Show", tabs[i].getName()), true);
            menuItems[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A re-checked control is appended at the end of the pane, not at its former
                    // place, then selected by the index of its component. Unchecking removes the
                    // tab by component, so it does not depend on tab positions.
                    if (menuItems[i].isSelected()) {
                        // Kopf für aktuellen Eintrag erzeugen und Tab hinzufügen
                        tabbedPane.addTab(tabs[i].getName(), HIconFactory.getMenuIcon("domtreeviewer"),
                                          tabs[i].getComponent());
                        // Anschliessend den Eintrag im TabbedPane aktivieren
                        tabbedPane.setSelectedIndex(tabbedPane.indexOfComponent(tabs[i].getComponent()));
                    } else {
                        // ganzen Tab aus dem TabbedPane entfernen
                        tabbedPane.remove(tabs[i].getComponent());
                    }
                }
            });
            menuItems[i].setIcon(HIconFactory.getMenuIcon("view_detailed"));
            optionsMenu.add(menuItems[i]);
            // The key is built from getID(), so the check boxes get separate keys only as long as
            // the IDs differ.
            Jedi.addPrefs("WebServiceFrame.Menu.Show." + tabs[i].getID(), menuItems[i]);
        } // Ende für i < tabs.length

        optionsMenu.addSeparator();

        // Menüeintrag "Fenster schliessen"
        JMenuItem closeWebServicesPanelItem = new JMenuItem(Helper.GRS("WebServicesFrame.Menu.Options.Close"));
        closeWebServicesPanelItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Like HIDE_ON_CLOSE in the constructor, this keeps the frame, its controls and
                // tabs for the next time it is shown.
                WebServiceFrame.this.setVisible(false);
            }
        });
        closeWebServicesPanelItem.setIcon(HIconFactory.getMenuIcon("exit"));
        optionsMenu.add(closeWebServicesPanelItem);
        return menuBar;
    } // Ende createJMenuBar()

    /**
     * Weight 1 on both axes with fill BOTH lets the tab pane take all the space the panel gets
     * when resized.
     */
    private JPanel createPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(UIPreferences.getFrameBorder());
        panel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(tabbedPane, constraints);
        return panel;
    }

    /**
     * Gibt die Komponente zurück, die in diesem Moment angezeigt wird.
     */
    public WSControl getCurrentWSControl() {
        // Returns null when no tab is shown, because the pane then has no selected component.
        return (WSControl) tabbedPane.getSelectedComponent();
    }

    /**
     * Gibt ein Array mit allen WSControls zurück.
     */
    public WSControl[] getWSControls() {
        // Returns the frame's own array, not a copy, in the same fixed order used for the menu.
        return tabs;
    }
} // Ende class WebServiceFrame
