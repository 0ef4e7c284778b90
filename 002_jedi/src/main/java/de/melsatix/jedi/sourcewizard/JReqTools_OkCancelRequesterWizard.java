/*
 * Swing wizard that collects settings for a subclass of OkCancelRequester and writes its source
 * into the editor. The constructor builds one properties page of two text fields and six Yes/No
 * combo boxes, and registers every control with Jedi.addPrefs under a key prefixed by
 * getWizardName(). generate() first calls the parent's generate(), then sets the superclass and
 * imports. It always adds the constructor, the text field and getUserPanel, and adds each optional
 * method only when its combo box shows Yes. The finished class is handed to the editor with
 * setClass.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Uses the generatedClass field and generate() inherited from DefaultWizard; super.generate() is
 * called before anything here touches generatedClass.
 */
class JReqTools_OkCancelRequesterWizard extends DefaultWizard {

    /**
     * Its text, escaped, becomes the first string argument of the generated constructor's super
     * call.
     */
    protected final JTextField title = new JTextField();

    /**
     * Its text, escaped, becomes the second string argument of the generated constructor's super
     * call.
     */
    protected final JTextField message = new JTextField();

    /**
     * Each Yes/No combo box lists Yes at index 0, and generate() tests getSelectedIndex() == 0, so
     * swapping the two choices would invert every option. This one decides whether a main method
     * is generated.
     */
    protected final JComboBox main = new JComboBox(new String[]{
        JReqTools.getResourceString("Yes"),
        JReqTools.getResourceString("No")
    });

    /**
     * Yes adds a protected ok() that only prints "Ok".
     */
    protected final JComboBox createOk = new JComboBox(new String[]{
        JReqTools.getResourceString("Yes"),
        JReqTools.getResourceString("No")
    });

    /**
     * Yes adds a protected cancel() that only prints "Cancel".
     */
    protected final JComboBox createCancel = new JComboBox(new String[]{
        JReqTools.getResourceString("Yes"),
        JReqTools.getResourceString("No")
    });

    /**
     * Yes adds getOkTriggerComponent, which returns the generated text field.
     */
    protected final JComboBox createTrigger = new JComboBox(new String[]{
        JReqTools.getResourceString("Yes"),
        JReqTools.getResourceString("No")
    });

    /**
     * Yes adds a protected prepareForRequest that only prints a marker line.
     */
    protected final JComboBox createPrepare = new JComboBox(new String[]{
        JReqTools.getResourceString("Yes"),
        JReqTools.getResourceString("No")
    });

    /**
     * Yes adds validateData, which checks that the generated text field is not empty.
     */
    protected final JComboBox createValidate = new JComboBox(new String[]{
        JReqTools.getResourceString("Yes"),
        JReqTools.getResourceString("No")
    });

    /**
     * The single page is added before pack() is called.
     */
    public JReqTools_OkCancelRequesterWizard() {
		super();

		// panel 01

        addWizardPanel(Helper.GRS("JReqTools_OkCancelRequesterWizard.Properties"), createPropertiesPanel());

		pack();
	}

    /**
     * Lays out eight rows of label plus control in the order Title, Message, CreatePrepare,
     * CreateValidate, CreateTrigger, CreateOk, CreateCancel, Main, so the on-screen order differs
     * from the field order. Labels sit in column 0 with weightx 0 and controls in column 1 with
     * weightx 1, so any extra width goes to the controls.
     */
    private JPanel createPropertiesPanel() {
        final GridBagConstraints c = UIPreferences.getGridBagConstraints();
        final JPanel panel = new JPanel(new GridBagLayout());
        // One constraints object serves every cell: GridBagLayout copies the constraints when a
        // component is added. Each block resets all values, so no setting carries over from the
        // row before.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JReqTools_OkCancelRequesterWizard.Properties.Title"), JLabel.LEFT), c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(title, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JReqTools_OkCancelRequesterWizard.Properties.Message"), JLabel.LEFT), c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(message, c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JReqTools_OkCancelRequesterWizard.Properties.CreatePrepare"), JLabel.LEFT), c);

        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(createPrepare, c);

        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JReqTools_OkCancelRequesterWizard.Properties.CreateValidate"), JLabel.LEFT), c);

        c.gridx = 1;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(createValidate, c);

        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JReqTools_OkCancelRequesterWizard.Properties.CreateTrigger"), JLabel.LEFT), c);

        c.gridx = 1;
        c.gridy = 4;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(createTrigger, c);

        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JReqTools_OkCancelRequesterWizard.Properties.CreateOk"), JLabel.LEFT), c);

        c.gridx = 1;
        c.gridy = 5;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(createOk, c);

        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JReqTools_OkCancelRequesterWizard.Properties.CreateCancel"), JLabel.LEFT), c);

        c.gridx = 1;
        c.gridy = 6;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(createCancel, c);

        c.gridx = 0;
        c.gridy = 7;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JReqTools_OkCancelRequesterWizard.Properties.Main"), JLabel.LEFT), c);

        c.gridx = 1;
        c.gridy = 7;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(main, c);

        // Keys are the wizard name plus a suffix, for example "JReqTools:
        // OkCancelRequesterWizard.Title". Renaming getWizardName() or a suffix changes the key
        // each control is registered under.
        Jedi.addPrefs(getWizardName() + ".Title", title);
        Jedi.addPrefs(getWizardName() + ".Message", message);
        Jedi.addPrefs(getWizardName() + ".Main", main);
        Jedi.addPrefs(getWizardName() + ".CreateOk", createOk);
        Jedi.addPrefs(getWizardName() + ".CreateCancel", createCancel);
        Jedi.addPrefs(getWizardName() + ".CreateTrigger", createTrigger);
        Jedi.addPrefs(getWizardName() + ".CreatePrepare", createPrepare);
        Jedi.addPrefs(getWizardName() + ".CreateValidate", createValidate);

        return panel;
    }

	/**
	 * Builds the class in a fixed order: parent setup, superclass and imports, constructor, the
	 * text field, getUserPanel, then the optional methods chosen on the page.
	 */
	protected void generate() {
		super.generate();

		// The superclass name is written unqualified, so it has to resolve through the wildcard
		// imports added below.
		generatedClass.setExtends("OkCancelRequester");
		generatedClass.addImport("java.awt.*");
		generatedClass.addImport("java.awt.event.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		generatedClass.addImport("javax.swing.*");
		generatedClass.addImport("javax.swing.event.*");
		generatedClass.addImport("de.melsatix.jreqtools.*");
		generatedClass.addImport("de.melsatix.swing.*");
		generatedClass.addImport("de.melsatix.system.*");

        generateConstructor();

        // generateVariables always runs because getUserPanel, and the optional trigger and
        // validate methods, all refer to the generated text field.
        generateVariables();
        generatePanel();

        // Each of the six blocks adds its method only when Yes is selected. With all six set to No
        // the class still has its constructor, its text field and getUserPanel.
        if (main.getSelectedIndex() == 0) {
            generateMainMethod();
        }

        if (createOk.getSelectedIndex() == 0) {
            generateOk();
        }

        if (createCancel.getSelectedIndex() == 0) {
            generateCancel();
        }

        if (createTrigger.getSelectedIndex() == 0) {
            generateTrigger();
        }

        if (createPrepare.getSelectedIndex() == 0) {
            generatePrepare();
        }

        if (createValidate.getSelectedIndex() == 0) {
            generateValidate();
        }


		// The class is passed to the editor only after every chosen method has been added.
		Jedi.getEditor().setClass(generatedClass);
	}

    protected void generateCancel() {
        JediMethod m = generatedClass.addMethod("cancel");
        m.setPublic(false);
        m.setProtected(true);
        m.appendBodyText("System.out.println(\"Cancel\");");
    }

    /**
     * Title and message are escaped and copied into string literals, e.g. "Login" and "Enter name"
     * give super("Login", "Enter name");. The leading "\n" on the later comments leaves a blank
     * line before each section in the generated body.
     */
    protected void generateConstructor() {
        JediMethod c = generatedClass.addConstructor();
        c.appendBodyText("super(\"" + Utils.escapeJavaString(title.getText()) + "\", \"" + Utils.escapeJavaString(message.getText()) + "\");");
        c.appendBodyText("\n// init components");
        c.appendBodyText("\n// listeners");
    }

    /**
     * Emits a main that initialises UIPreferences, opens the requester over a new JFrame, prints a
     * line when the result equals OK, and exits. For a class named LoginRequester the second
     * statement reads final LoginRequester test = new LoginRequester();.
     */
    protected void generateMainMethod() {
        JediMethod m = generatedClass.addMethod("main");
        m.appendBodyText("// init UI preferences");
        m.appendBodyText("UIPreferences.init();");
        m.appendBodyText("\n// create requester");
        m.appendBodyText("final " + generatedClass.getName() + " test = new " + generatedClass.getName() + "();");
        m.appendBodyText("if (test.request(new JFrame()) == " + generatedClass.getName() + ".OK) System.out.println(\"Result is OK\");");
        m.appendBodyText("\n// quit");
        m.appendBodyText("System.exit(0);");
    }

    protected void generateOk() {
        JediMethod m = generatedClass.addMethod("ok");
        m.setPublic(false);
        m.setProtected(true);
        m.appendBodyText("System.out.println(\"Ok\");");
    }

    /**
     * Emits a protected getUserPanel that returns a JPanel with one row: a fixed "Text:" label in
     * column 0 and the generated text field in column 1 with weightx 1. The title and message
     * entered in the wizard are not used here.
     */
    protected void generatePanel() {
        JediMethod p = generatedClass.addMethod("getUserPanel");
        p.setPublic(false);
        p.setProtected(true);
        p.setResultType("JPanel");
        p.appendBodyText("// create panel");
        p.appendBodyText("final JPanel panel = new JPanel(new GridBagLayout());");
        p.appendBodyText("final GridBagConstraints c = UIPreferences.getGridBagConstraints();");
        p.appendBodyText("\n// add components");
        p.appendBodyText("c.gridx = 0; c.gridy=0; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
        p.appendBodyText("panel.add(new JLabel(\"Text:\", JLabel.LEFT), c);");
        p.appendBodyText("c.gridx = 1; c.gridy=0; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
        p.appendBodyText("panel.add(text, c);");
        p.appendBodyText("\n// return panel");
        p.appendBodyText("return panel;");        
    }

    protected void generatePrepare() {
        JediMethod m = generatedClass.addMethod("prepareForRequest");
        m.setPublic(false);
        m.setProtected(true);
        m.appendBodyText("System.out.println(\"PrepareForRequest\");");
    }

    /**
     * The generated method returns the text field as a JComponent, so that field is the component
     * named as the OK trigger.
     */
    protected void generateTrigger() {
        JediMethod t = generatedClass.addMethod("getOkTriggerComponent");
        t.setPublic(false);
        t.setProtected(true);
        t.setResultType("JComponent");
        t.appendBodyText("return text;");
    }

    protected void generateValidate() {
        JediMethod v = generatedClass.addMethod("validateData");
        v.setPublic(false);
        v.setProtected(true);
        v.setResultType("String");
        // The generated check returns null when the field holds at least one character and an
        // error text when it is empty.
        v.appendBodyText("return text.getText().length() > 0 ? null : \"Please enter some text.\";");
    }

    /**
     * Declares the text field that getUserPanel, getOkTriggerComponent and validateData refer to
     * in the generated code.
     */
    protected void generateVariables() {
        generatedClass.appendVariablesText("// components");
        generatedClass.appendVariablesText("protected final JTextField text = new JTextField();");
    }

    protected String getDisplayName() {
        return Helper.GRS("JReqTools_OkCancelRequesterWizard.DisplayName");
    }

    protected String getFrameTitle() {
		return Helper.GRS("JReqTools_OkCancelRequesterWizard.Title");
	}

	/**
	 * A fixed name, unlike the display name and frame title, which come from Helper.GRS. It is
	 * also the prefix of every Jedi.addPrefs key registered in createPropertiesPanel.
	 */
	protected String getWizardName() {
		return "JReqTools: OkCancelRequesterWizard";
	}
}
