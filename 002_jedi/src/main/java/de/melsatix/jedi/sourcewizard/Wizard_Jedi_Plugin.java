package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

// Wizard that generates the skeleton of a JEDI plugin class
class Wizard_Jedi_Plugin extends AbstractWizard {

    //--- Data needed for this wizard
    protected final HTextField pluginname = new HTextField();

    //--- The following two variables are set in the check() method,
    //--- and then used in the generate() method, so that we do not have
    //--- to rebuild or recheck here.
    //---
    //--- The idea behind this: If you use their names with the prefix
    //--- "generated", you can check at a glance which things are involved
    //--- with the generation process :-)
    //---
    protected JediClass    generatedClass   = null;
    /**
     * Both fields stay null until check() succeeds; generate() and generateMethods() dereference
     * generatedClass, so they must only run after check() has returned true.
     */
    protected JediPackage  generatedPackage = null;

    //---
    //--- Constructor
    //---
    public Wizard_Jedi_Plugin() {
        // The panel title doubles as the card key; check() uses the same resource key to bring
        // this panel back, so both must stay the same.
        addWizardPanel( Helper.GRS( "Wizard_Jedi_Plugin.Panel_01.Title" ), createPluginPropertiesPanel() );
    }

    //---
    //--- Checks if the user has set all parameters correctly
    //--- If yes, return true, else false.
    //---
    protected boolean check() {

        //--- Check if the plugin name is valid. Show an error message and return false if not.
        //--- Return true if we are fine.
        if( StringCheckers.getJavaPackageChecker().accept( pluginname.getText() ) == false
            || pluginname.getText().indexOf( '.' ) >= 0 ) {
            // Switch to the card holding the plugin name before the error box appears, so the user
            // sees the field that failed.
            cardPanel.showCard( Helper.GRS( "Wizard_Jedi_Plugin.Panel_01.Title" ) );
            JReqTools.showError( Jedi.getEditor(), Helper.GRS( "Error.04" ) );
            // Returning here leaves the project untouched; nothing is added for a rejected name.
            return false;
        }

        //--- Check OK
        generatedPackage = Jedi.getEditor().getProject().add( "jedi.plugins." + pluginname.getText().toLowerCase() );

        //--- Create a new class within the package of the generated sources ...
        generatedClass = generatedPackage.add( pluginname.getText(), 1 );

        // By now the package and class already exist in the project. The package is the lowercased
        // name under jedi.plugins, and the class keeps its case: "MyTool" gives
        // jedi.plugins.mytool.MyTool.
        return true;
    }

    //---
    //--- Creates the GUI panel to enter the wizard parameters
    //---
    private JPanel createPluginPropertiesPanel() {

        //--- Retrieve preconfigured grid bag constraints
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

        //--- Create panel
        JPanel panel = new JPanel( new GridBagLayout() );

        //--- Install components on panel using a grid bag layout
        //--- Name of the plugin

        gridBagConstraints.gridx      = 0;
        // The constraints object is reused for both components, so every field is set again each
        // time; GridBagLayout copies the constraints when a component is added.
        gridBagConstraints.gridy      = 0;
        gridBagConstraints.gridwidth  = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 0.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;

        panel.add( new JLabel( Helper.GRS( "Wizard_Jedi_Plugin.Panel_01.PluginName" ), JLabel.LEFT ), gridBagConstraints );

        // The field sits right of the label, spans three columns and takes all extra width
        // (weightx 1.0), while the label keeps weightx 0.0 and stays at its preferred width.
        gridBagConstraints.gridx      = 1;
        gridBagConstraints.gridy      = 0;
        gridBagConstraints.gridwidth  = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;

        panel.add( pluginname, gridBagConstraints );

        return panel;
    }

    //---
    //--- Generate the source code for this wizard and inform JEDI
    //--- about changes in the project or in the source code.
    //---
    protected void generate() {
        generatedClass.setExtends( "AbstractJediPlugin" );

        // The stubs below rely on these imports, e.g. the JComponent and Icon result types come
        // from javax.swing.
        generatedClass.addImport( "java.awt.event.*"       );
        generatedClass.addImport( "java.text.*"            );
        generatedClass.addImport( "java.util.*"            );
        generatedClass.addImport( "javax.swing.*"          );
        generatedClass.addImport( "de.melsatix.jedi.*" );
        generatedClass.addImport( "de.melsatix.jedi.ds.*"  );
        generatedClass.addImport( "de.melsatix.jreqtools.*" );
        generatedClass.addImport( "de.melsatix.swing.*"     );

        //--- Create methods of the plugin
        generateMethods();

        //--- Notify the editor about changes to the project. These changes
        //--- may need an update of the project tree.
        Jedi.getEditor().refreshProject();

        //--- We want to show the newly created package
        Jedi.getEditor().setPackage( generatedPackage );
    }

    //---
    //--- Generates the methods of the plugin class
    //---
    protected void generateMethods() {
        JediMethod editPrefs = generatedClass.addMethod( "editPrefs" ); //$NON-NLS-1$
        editPrefs.appendBodyText( "// If your plugin supports user preferences, then you will have to" );
        editPrefs.appendBodyText( "// pop up the prefs frame at this point, see hasPreferencesFrame()" );

        JediMethod execute = generatedClass.addMethod( "execute" );
        execute.appendBodyText( "// This method is called when the plugin has to be executed" );

        JediMethod getAuthor = generatedClass.addMethod( "getAuthor" ); //$NON-NLS-1$
        getAuthor.setResultType( "String" );
        getAuthor.appendBodyText( "// Return your Name and email address here" );
        // Body text is Java source, so the quotes of the returned literal are escaped.
        getAuthor.appendBodyText( "return \"Your Name (your@email.address)\";" );

        JediMethod getComponent = generatedClass.addMethod( "getComponent" ); //$NON-NLS-1$
        getComponent.setResultType( "JComponent" );
        getComponent.appendBodyText( "// If your plugin needs a (small) swing component in the toolbar" );
        getComponent.appendBodyText( "// instead of a button with an icon, then you should return a" );
        getComponent.appendBodyText( "// reference to this component here, else return null" );
        getComponent.appendBodyText( "return null;" );

        JediMethod getDescription = generatedClass.addMethod( "getDescription" ); //$NON-NLS-1$
        getDescription.setResultType( "String" );
        getDescription.appendBodyText( "// Return a one line description of your plugin." );
        getDescription.appendBodyText( "return \"Description of the plugin.\";" );

        JediMethod getDocumentation = generatedClass.addMethod( "getDocumentation" ); //$NON-NLS-1$
        getDocumentation.setResultType( "String" );
        getDocumentation.appendBodyText( "// Return a HTML String containing the plugin's documentation" );
        getDocumentation.appendBodyText( "return null;" );

        JediMethod getIcon = generatedClass.addMethod( "getIcon" ); //$NON-NLS-1$
        getIcon.setResultType( "Icon" );
        getIcon.appendBodyText( "// Return an icon here for the toolbar button of this plugin." );
        getIcon.appendBodyText( "// If the plugin should nor be placed in the toolbar, return null" );
        getIcon.appendBodyText( "return null;" );

        // With getVersion returning 0 and getRevision returning 1, a new plugin starts at major 0,
        // minor 1.
        JediMethod getRevision = generatedClass.addMethod( "getRevision" ); //$NON-NLS-1$
        getRevision.setResultType( "int" );
        getRevision.appendBodyText( "// Return the minor program version here" );
        getRevision.appendBodyText( "return 1;" );

        JediMethod getVersion = generatedClass.addMethod( "getVersion" ); //$NON-NLS-1$
        getVersion.setResultType( "int" );
        getVersion.appendBodyText( "// Return the major program version here" );
        getVersion.appendBodyText( "return 0;" );

        JediMethod hasPreferencesFrame = generatedClass.addMethod( "hasPreferencesFrame" ); //$NON-NLS-1$
        hasPreferencesFrame.setResultType( "boolean" );
        hasPreferencesFrame.appendBodyText( "// Tell whether or not your plugin supports user preferences, see editPrefs()" );
        hasPreferencesFrame.appendBodyText( "return false;" );
    }

    //---
    //--- You only have to respond with the correct per wizard strings
    //--- as shown below.
    //---
    protected String getDisplayName() {
        return Helper.GRS( "Wizard_Jedi_Plugin.DisplayName" );
    }

    protected String getFrameTitle() {
        return Helper.GRS( "Wizard_Jedi_Plugin.Title" );
    }

    protected String getWizardName() {
        // Matches the class name and the prefix of this wizard's resource keys; unlike the two
        // methods above, it is not looked up in resources.
        return "Wizard_Jedi_Plugin";
    }
}
