/*
 * STAND-IN for com.traxel.lumbermill.desk.MillFrame of the Lumbermill log viewer, which no
 * package registry serves. Only the members de.melsatix.jedi.tools.LumbermillFrame calls.
 */
package com.traxel.lumbermill.desk;

import javax.swing.JInternalFrame;

/**
 * An internal frame of the mill desktop (getContentPane() is inherited).
 */
public class MillFrame extends JInternalFrame {
}
