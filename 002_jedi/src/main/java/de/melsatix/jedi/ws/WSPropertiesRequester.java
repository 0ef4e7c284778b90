package de.melsatix.jedi.ws;

import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Requests the properties of one web service: name, title, description, session timeout and,
 * for JWSDP 1.2 and later, the target and type namespaces.
 * <p>
 * getName/setName and getTitle/setTitle stand for the web service's name and title and so
 * override the members of Component and Dialog. Until the fields exist (while a super constructor
 * runs) and while the window peer is created, they fall back to the dialog's own name and title.
 */
class WSPropertiesRequester extends OkCancelRequester {

	private HTextField name;
	private HTextField title;
	private HTextField description;
	private HTextField sessionTimeout;
	private HTextField targetNamespace;
	private HTextField typeNamespace;

	/**
	 * True while addNotify creates the peer, which reads the window title through getTitle().
	 */
	private boolean creatingPeer;

	WSPropertiesRequester(String title, String message) {
		super(title, message);
		this.name = new HTextField();
		this.title = new HTextField();
		this.description = new HTextField();
		this.sessionTimeout = new HTextField();
		this.targetNamespace = new HTextField();
		this.typeNamespace = new HTextField();
	}

	public void addNotify() {
		creatingPeer = true;
		try {
			super.addNotify();
		} finally {
			creatingPeer = false;
		}
	}

	protected JPanel getUserPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getFrameBorder());
		addRow(panel, 0, "WSPropertiesRequester.Label.Name", name);
		addRow(panel, 1, "WSPropertiesRequester.Label.Title", title);
		addRow(panel, 2, "WSPropertiesRequester.Label.Description", description);
		addRow(panel, 3, "WSPropertiesRequester.Label.SessionTimeout", sessionTimeout);
		addRow(panel, 4, "WSPropertiesRequester.Label.TargetNamespace", targetNamespace);
		addRow(panel, 5, "WSPropertiesRequester.Label.TypeNamespace", typeNamespace);
		return panel;
	}

	private void addRow(JPanel panel, int row, String labelKey, HTextField field) {
		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = row;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS(labelKey), JLabel.LEFT), constraints);

		constraints = UIPreferences.getGridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = row;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(field, constraints);
	}

	public String getName() {
		return (name == null) ? super.getName() : name.getText();
	}

	public void setName(String name) {
		if (this.name == null) {
			super.setName(name);
		} else {
			this.name.setText(name);
		}
	}

	public String getTitle() {
		return (title == null || creatingPeer) ? super.getTitle() : title.getText();
	}

	public void setTitle(String title) {
		if (this.title == null) {
			super.setTitle(title);
		} else {
			this.title.setText(title);
		}
	}

	public String getDescription() {
		return description.getText();
	}

	public void setDescription(String description) {
		this.description.setText(description);
	}

	public String getSessionTimeout() {
		return sessionTimeout.getText();
	}

	public void setSessionTimeout(String timeout) {
		this.sessionTimeout.setText(timeout);
	}

	public String getTargetNamespace() {
		return targetNamespace.getText();
	}

	public void setTargetNamespace(String ns) {
		this.targetNamespace.setText(ns);
	}

	public String getTypeNamespace() {
		return typeNamespace.getText();
	}

	public void setTypeNamespace(String ns) {
		this.typeNamespace.setText(ns);
	}
}
