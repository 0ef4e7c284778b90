/*
 * STAND-IN for com.traxel.lumbermill.desk.MillDesktopControl of the Lumbermill log viewer, which
 * no package registry serves. Only the members de.melsatix.jedi.tools.LumbermillFrame calls.
 */
package com.traxel.lumbermill.desk;

import java.awt.Container;

import javax.swing.JDesktopPane;
import javax.swing.JMenu;

/**
 * A desktop holding mill frames, with a "Mill" and a "Window" menu.
 */
public class MillDesktopControl {

    private final JDesktopPane desktop = new JDesktopPane();

    private final JMenu millMenu = new JMenu("Mill");

    private final JMenu windowMenu = new JMenu("Window");

    /**
     * Adds the mill frame to the desktop and shows it.
     */
    public void add(MillFrame frame) {
        desktop.add(frame);
        frame.setVisible(true);
    }

    public Container getDesktop() {
        return desktop;
    }

    public JMenu getMillMenu() {
        return millMenu;
    }

    public JMenu getWindowMenu() {
        return windowMenu;
    }
}
