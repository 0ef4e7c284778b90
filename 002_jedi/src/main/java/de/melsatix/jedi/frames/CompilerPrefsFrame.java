package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.compiler.Java11Compiler;
import de.melsatix.jedi.compiler.Java2SDK12Compiler;
import de.melsatix.jedi.compiler.Java2SDK13Compiler;
import de.melsatix.jedi.compiler.Java2SDK14Compiler;
import de.melsatix.jedi.compiler.Java2SDK15Compiler;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.PrefsChangedEvent;
import de.melsatix.jedi.event.PrefsChangedListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Frame to choose a compiler.
 *
 */
public 
class CompilerPrefsFrame 
extends HFrame
implements ProjectListener
{
    /**
     * The DEBUG-Flag used by this class.
     */
    private static final boolean DEBUG = false;
    
    /**
     * These values must stay equal to the item positions in the errors combo box, because
     * getErrorReportMode returns the selected index unchanged.
     */
    public static final int ONLY_ONE_ERROR = 0;
    public static final int ONE_ERROR_PER_CLASS = 1;
    public static final int ALL_ERRORS = 2;

    private Vector listeners = new Vector();
    /**
     * The array order fixes the tab order: tab i shows compilers[i]. getCompiler, ok and selectTab
     * all map a tab index straight to this array.
     */
    private JavaCompiler[] compilers = {
        new Java11Compiler(),
        new Java2SDK12Compiler(),
        new Java2SDK13Compiler(),
        new Java2SDK14Compiler(),
        new Java2SDK15Compiler()
    };
    private JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * The item order must match ONLY_ONE_ERROR, ONE_ERROR_PER_CLASS and ALL_ERRORS (0, 1, 2).
     */
    private JComboBox errors = new JComboBox(new String[]{
        Helper.GRS( "CompilerPrefsFrame.Errors.OnlyOne" ),
        Helper.GRS( "CompilerPrefsFrame.Errors.OnePerClass" ),
        Helper.GRS( "CompilerPrefsFrame.Errors.All" )});
    private JButton 
        ok = new JButton( JReqTools.getResourceString( "Ok" ), 
            HIconFactory.getButtonIcon( "ok" ) ),
        cancel = new JButton( JReqTools.getResourceString( "Cancel" ),
            HIconFactory.getButtonIcon( "cancel" ) );
    
    /**
     * Constructor.
     *
     */
    public CompilerPrefsFrame()
    {
        super( Helper.GRS( "CompilerPrefsFrame.Title" ) );
        // Tabs are added in array order so that a tab index can be used directly as a compilers
        // index.
        for( int i = 0; i < this.compilers.length; i++ )
        {
            final JPanel optionPanel = this.compilers[ i ].getOptionPanel();
            optionPanel.setBorder( UIPreferences.getInnerTabbedPaneBorder() );
            this.tabbedPane.addTab( 
                this.compilers[ i ].getName(), optionPanel );
        }
        // The default report mode.
        this.errors.setSelectedIndex( ALL_ERRORS );
        // Registers for project switches so projectChanged can reload the tab and option panels.
        Jedi.getEditor().addProjectListener( this );
        this.ok.addActionListener( 
            new ActionListener()
            {
                public void actionPerformed( ActionEvent a ) 
                { ok(); }
            }
            );
        this.cancel.addActionListener( 
            new ActionListener()
            {
                public void actionPerformed( ActionEvent a ) 
                { cancel(); }
            }
            );
        this.addWindowListener( 
            new WindowAdapter()
            { public void windowClosing( WindowEvent e ) { cancel(); } }
            );
        
        // Setting up the content
        final GridBagConstraints con = UIPreferences.getGridBagConstraints();
        JPanel content = new JPanel( new GridBagLayout() );
        content.setBorder( UIPreferences.getFrameBorder() );
        con.gridx = 0; con.gridy = 0;
        con.gridwidth = 3; con.gridheight = 1;
        con.weightx = 1; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( new HSeparator( Helper.GRS( 
            "CompilerPrefsFrame.Separator.ErrorReport" ) ), con );
        con.gridx = 0; con.gridy = 1;
        con.gridwidth = 3; con.gridheight = 1;
        con.weightx = 1; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( this.errors, con );
        con.gridx = 0; con.gridy = 2;
        con.gridwidth = 3; con.gridheight = 1;
        con.weightx = 1; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( new HSeparator( Helper.GRS( 
            "CompilerPrefsFrame.Separator.CompilerSettings" ) ), con );
        con.gridx = 0; con.gridy = 3;
        con.gridwidth = 3; con.gridheight = 1;
        con.weightx = 1; con.weighty = 1; con.fill = con.BOTH;
        content.add( this.tabbedPane, con );
        con.gridx = 0; con.gridy = 4;
        con.gridwidth = 3; con.gridheight = 1;
        con.weightx = 1; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( new HSeparator(), con );
        con.gridx = 0; con.gridy = 5;
        con.gridwidth = 1; con.gridheight = 1;
        con.weightx = 1; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( new JPanel(), con );
        con.gridx = 1; con.gridy = 5;
        con.gridwidth = 1; con.gridheight = 1;
        con.weightx = 0; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( this.ok, con );
        con.gridx = 2; con.gridy = 5;
        con.gridwidth = 1; con.gridheight = 1;
        con.weightx = 0; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( this.cancel, con );
               
        this.setContentPane( content );
        
        this.pack();
        
        // Settings
        Jedi.addPrefs( "CompilerPrefsFrame", this );
        Jedi.addPrefs( "CompilerPrefsFrame.TabbedPane", this.tabbedPane );
        // The tab and combo selections are registered under their own keys, separate from the
        // frame itself.
        Jedi.addPrefs( "CompilerPrefsFrame.ErrorOptions", this.errors );
        
        // Setting the initial values
        this.projectChanged( null );
    }
    
    /**
     * Adds a de.melsatix.jedi.event.PrefsChangedListener to the list.
     *
     * @param listener a de.melsatix.jedi.event.PrefsChangedListener.
     */
    public void addPrefsChangedListener( 
        final PrefsChangedListener listener )
    {
        this.listeners.addElement( listener );
    }
    
    /**
     * Handles when this frame was cancelled.
     *
     */
    private void cancel()
    {
        // Cancel discards edits: each compiler reloads its panel values and the tab goes back to
        // the project's stored compiler.
        final JediProject proj = Jedi.getEditor().getProject();
        for( int i = 0; i < this.compilers.length; i++ )
            this.compilers[ i ].setValues();
        this.selectTab( proj.getProperty( "Compiler" ) );
        this.setVisible( false );
    }
    
    /**
     * Gets an array of all available compilers.
     *
     * @return An array of all available compilers.
     */
    public JavaCompiler[] getAvailableCompilers()
    {
        return this.compilers;
    }
    
    /**
     * Gets an array of all compilers, the same as getAvailableCompilers().
     *
     * @return An array of all compilers.
     */
    public JavaCompiler[] getAllCompilers()
    {
        return this.compilers;
    }
    
    /**
     * Get's the currently selected compiler.
     *
     * @return A de.melsatix.jedi.compiler.JavaCompiler.
     */
    public JavaCompiler getCompiler()
    {
        return this.getCompiler( this.tabbedPane.getSelectedIndex() );
    }
    
    /**
     * Gets a compiler.
     *
     * @param index the index of the compiler 
     * @return A de.melsatix.jedi.compiler.JavaCompiler.
     */
    public JavaCompiler getCompiler( final int index )
    {
        // Only an index past the end is caught. It reports an error and falls back to the first
        // compiler instead of throwing.
        if( index < this.compilers.length )
            return this.compilers[ index ];
        JReqTools.showError( this, this.getClass().getName() + 
            ".getCompiler(): internal error." );
        return this.compilers[ 0 ];
    }
    
    /**
     * Gets a compiler by its ID.
     *
     * @param id the ID of the compiler
     * @return A de.melsatix.jedi.compiler.JavaCompiler.
     */
    public JavaCompiler getCompiler( final String id )
    {
        for( int i = 0; i < this.compilers.length; i++ )
            if( this.compilers[ i ].getID().equals( id ) )
                return this.compilers[ i ];
        // An unknown ID is handled like an index past the end: error, then the first compiler.
        return this.getCompiler( this.compilers.length );
    }
    
    /**
     * Returns error-report-mode. Use the constants ONLY_ONE_ERROR,
     * ONE_ERROR_PER_CLASS and ALL_ERRORS to check the return value.
     *
     * @return an int indicating in what mode errors should be reported.
     */
    public int getErrorReportMode()
    {
        // The return value equals one of the error-mode constants only while the combo items keep
        // their order.
        return this.errors.getSelectedIndex();
    }
    
    /**
     * Handles when this frame was ok'd.
     *
     */
    private void ok()
    {
        final JediProject proj = Jedi.getEditor().getProject();
        // Nothing is committed while the compiler frame's mode is non-zero. The early return
        // leaves the panels and project unchanged.
        if( Jedi.getCompilerFrame().getMode() != CompilerFrame.IDLE )
        {
            JReqTools.showError( this, 
                Helper.GRS( "RuntimePrefsFrame.Error1" ) );
            return;
        }
        // Every compiler's settings are committed, not just the selected one, so edits made on
        // other tabs are kept too.
        for( int i = 0; i < this.compilers.length; i++ )
            this.compilers[ i ].changeValues();
        // This check must run before putProperty below, because afterwards the IDs would always
        // match. The compiler property is switched whether or not the user agrees to delete the
        // compiled classes.
        if( !this.compilers[ this.tabbedPane.getSelectedIndex() ]
            .getID().equals( proj.getProperty( "Compiler" ) ) )
        {
            if( JReqTools.showQuestion( this, 
                Helper.GRS( "CompilerPrefsFrame.Question1" ) ) )
                proj.deleteAllCompiledClasses();
        }
        proj.putProperty( "Compiler", compilers[ 
            this.tabbedPane.getSelectedIndex() ].getID() );
        // Listeners are notified only after the new compiler ID is stored, so they read the
        // updated property.
        this.sendPrefsChangedEvent();
        this.setVisible( false );
    }
    
    /**
     * Reloads the compiler settings from the current project.
     *
     * @param e a de.melsatix.jedi.event.ProjectEvent.
     */
    public void projectChanged( final ProjectEvent e )
    {
        // A project with no compiler property gets the ID of the currently selected tab, which is
        // the first tab on a fresh frame. This keeps the later selectTab calls from cancel from
        // hitting an unknown ID.
        final JediProject proj = Jedi.getEditor().getProject();
        final String 
            compiler = proj.getProperty( "Compiler" );
        if( compiler != null ) this.selectTab( compiler );
        else 
            proj.putProperty( "Compiler", compilers[ 
                this.tabbedPane.getSelectedIndex() ].getID() );
        // Panels are reloaded after the tab is chosen so they show the new project's values.
        for( int i = 0; i < this.compilers.length; i++ )
            this.compilers[ i ].setValues();
        // This also fires from the constructor, when no listeners have been added yet.
        this.sendPrefsChangedEvent();
    }
    
    /**
     * Removes a de.melsatix.jedi.event.PrefsChangedListener from the list.
     *
     * @param listener a de.melsatix.jedi.event.PrefsChangedListener.
     */
    public void removePrefsChangedListener( 
        final PrefsChangedListener listener )
    {
        this.listeners.removeElement( listener );
    }
    
    /**
     * Selects a tab by the compiler-ID. If none of the tabs has that ID,
     * this function fails.
     *
     * @param compiler the compiler-ID which must be unique in the
     *                 installed compilers.
     */
    void selectTab( final String compiler )
    {
        // The first compiler with a matching ID wins. An unknown ID leaves the current tab
        // selected and only shows an error.
        for( int i = 0; i < this.compilers.length; i++ )
            if( compilers[ i ].getID().equals( compiler ) )
            { this.tabbedPane.setSelectedIndex( i ); return; }
        JReqTools.showError( this, "Trying to selected an unkown compiler ?!?" );
    }
        
    /**
     * Sends a de.melsatix.jedi.event.PrefsChangedEvent.
     *
     */
    void sendPrefsChangedEvent()
    {
        // Each listener receives its own event object, and they are notified in the order they
        // were added.
        for( int i = 0; i < this.listeners.size(); i++ )
            ( ( PrefsChangedListener ) this.listeners.elementAt( i ) )
                .prefsChanged( new PrefsChangedEvent( this, "CompilerPrefs" ) );
    }
    
    /**
     * Selects the given compiler.
     *
     * @param compiler a de.melsatix.jedi.compiler.JavaCompiler, which
     *        must be one of those returned by getAvailableCompilers();
     */
    public void setCompiler( final JavaCompiler compiler )
    {
        // The compiler must not be null, because its ID is read straight away.
        this.selectTab( compiler.getID() );
    }
}
