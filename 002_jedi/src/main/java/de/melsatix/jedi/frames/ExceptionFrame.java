/*
 * Collects exceptions reported one line at a time and lets the user jump to where they were
 * thrown. Each addException call creates a new ExceptionData, adds it to the list and makes it
 * current, so the addAtLine calls that follow attach their stack lines to it; clear resets both
 * the list and the current entry. The Show button fills the shared StackFrame with the selected or
 * current exception. Selecting an entry, or double-clicking it, parses its first stack line, finds
 * the matching package, class and method in the editor's project, and passes a CompileError to the
 * editor.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Frame for displaying an exception.
 *
 */
public 
class ExceptionFrame 
extends HFrame
{
    /**
     * The DEBUG-Flag used by this class.
     */
    private static final boolean DEBUG = false;
    
    /**
     * One reported exception: its heading text plus its stack lines in arrival order; toString
     * returns the heading, which is what the JList displays.
     */
    static final class ExceptionData
    {
        String description;
        /**
         * Holds Strings; selected() treats element 0 as the frame to navigate to.
         */
        Vector atLines = new Vector();
        
        public ExceptionData( final String description )
        { this.description = description; }
        
        public void addAtLine( final String atLine )
        { this.atLines.addElement( atLine ); }
        
        public String toString()
        { return this.description; }
    }
    
    /**
     * Read-only window showing the full text of one ExceptionData; the outer frame creates one and
     * reuses it for every Show request.
     */
    static final class StackFrame
    extends HFrame
    {
        private JTextArea text = new JTextArea();
        private JButton 
            close = new JButton( JReqTools.getResourceString( "Close" ), 
                HIconFactory.getButtonIcon( "close" ) );
        
        public StackFrame()
        {
            super( Helper.GRS( "ExceptionFrame.StackTitle" ) );
            this.text.setEditable( false );
            
            this.close.addActionListener( 
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent a )
                    { StackFrame.this.setVisible( false ); }
                } );
                
            // Setting up the content
            final GridBagConstraints con = UIPreferences.getGridBagConstraints();
            JPanel content = new JPanel( new GridBagLayout() );
            content.setBorder( UIPreferences.getFrameBorder() );
            con.gridx = 0; con.gridy = 0;
            con.gridwidth = 2; con.gridheight = 1;
            con.weightx = 1; con.weighty = 1; con.fill = con.BOTH;
            // The scroll pane takes all extra space; below it an empty filler panel absorbs the
            // row's width so the Close button stays at its preferred size on the right.
            content.add( new JScrollPane( this.text ), con );
            con.gridx = 0; con.gridy = 1;
            con.gridwidth = 1; con.gridheight = 1;
            con.weightx = 1; con.weighty = 0; con.fill = con.HORIZONTAL;
            content.add( new JPanel(), con );
            con.gridx = 1; con.gridy = 1;
            con.gridwidth = 1; con.gridheight = 1;
            con.weightx = 0; con.weighty = 0; con.fill = con.HORIZONTAL;
            content.add( this.close, con );
                   
            this.setContentPane( content );
            // pack afterwards replaces the size with the preferred size, so these bounds chiefly
            // fix the position at 100,100.
            this.setBounds( 100, 100, 400, 300 );
            this.pack();
            
            // Settings
            Jedi.addPrefs( "ExceptionFrame.StackFrame", this );
        }
        
        /**
         * A null argument is replaced by a placeholder entry. The text is the heading, a blank
         * line, then one stack line per line; a heading with two stack lines yields four lines.
         */
        public void setStack( final ExceptionData e )
        {
            final ExceptionData exc;
            if( e == null )
                exc = new ExceptionData( 
                    "Could not find exception: internal error" );
            else exc = e;
            String content = exc.toString() + "\n\n";
            for( int i = 0; i < exc.atLines.size(); i++ )
                content += exc.atLines.elementAt( i ) + "\n";
            this.text.setText( content );
        }
    }
    
    /**
     * The exception that addAtLine appends to; null before the first addException and after clear.
     */
    private ExceptionData data = null;
    private StackFrame stackFrame = new StackFrame();
    private JList list = new JList( new DefaultListModel() );
    private JButton 
        close = new JButton( JReqTools.getResourceString( "Close" ), 
            HIconFactory.getButtonIcon( "close" ) ),
        show = new JButton( Helper.GRS( "ExceptionFrame.ShowStack" ), 
            HIconFactory.getButtonIcon( "ok" ) );
    
    /**
     * Constructor-
     *
     */
    public ExceptionFrame()
    {
        super( Helper.GRS( "ExceptionFrame.Title" ) );
        this.close.addActionListener( 
            new ActionListener()
            {
                public void actionPerformed( ActionEvent a )
                { 
                    ExceptionFrame.this.stackFrame.setVisible( false ); 
                    ExceptionFrame.this.setVisible( false ); 
                }
            } );
        this.show.addActionListener( 
            new ActionListener()
            {
                public void actionPerformed( ActionEvent a )
                { 
                    // This shows the exception selected in the list, or the most recently added
                    // one when nothing is selected.
                    final ExceptionData sel = 
                        ( ExceptionData ) ExceptionFrame.this.list.getSelectedValue();
                    ExceptionFrame.this.stackFrame.setStack( sel != null ? sel : data );
                    ExceptionFrame.this.stackFrame.setVisible( true ); 
                }
            } );
        this.list.addListSelectionListener( 
            new ListSelectionListener()
            {
                public void valueChanged( ListSelectionEvent e )
                {
                    // Acts only once the selection settles, so a drag through the list triggers
                    // one lookup rather than one per intermediate row.
                    if( !e.getValueIsAdjusting() ) 
                        ExceptionFrame.this.selected();
                }
            } );
        this.list.addMouseListener( 
            new MouseAdapter()
            {
                public void mouseClicked( MouseEvent e )
                {
                    // The selection listener fires only when the selection changes, so a
                    // double-click is the way to repeat the lookup on the entry already selected.
                    if( e.getClickCount() > 1 )
                        ExceptionFrame.this.selected();
                }
            } );
    
        // Setting up the content
        final GridBagConstraints con = UIPreferences.getGridBagConstraints();
        JPanel content = new JPanel( new GridBagLayout() );
        content.setBorder( UIPreferences.getFrameBorder() );
        con.gridx = 0; con.gridy = 0;
        con.gridwidth = 3; con.gridheight = 1;
        con.weightx = 1; con.weighty = 1; con.fill = con.BOTH;
        // Same layout as the stack window: list on top taking the spare space, then filler, Show
        // and Close in one row.
        content.add( new JScrollPane( this.list ), con );
        con.gridx = 0; con.gridy = 1;
        con.gridwidth = 1; con.gridheight = 1;
        con.weightx = 1; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( new JPanel(), con );
        con.gridx = 1; con.gridy = 1;
        con.gridwidth = 1; con.gridheight = 1;
        con.weightx = 0; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( this.show, con );
        con.gridx = 2; con.gridy = 1;
        con.gridwidth = 1; con.gridheight = 1;
        con.weightx = 0; con.weighty = 0; con.fill = con.HORIZONTAL;
        content.add( this.close, con );
               
        this.setContentPane( content );
        
        this.setBounds( 100, 100, 640, 200 );
        this.pack();
        
        // Settings
        Jedi.addPrefs( "ExceptionFrame", this );
    }
    
    /**
     * Adds an "at"-Line to the current exception.
     *
     * @param atLine a String passed from the VM.
     */
    public void addAtLine( final String atLine )
    {
        // Stack lines arriving before any exception, or after clear, are dropped.
        if( this.data == null ) return;
        this.data.addAtLine( atLine );
    }
    
    /**
     * Adds an exception.
     *
     * @param description the main exception description.
     */
    public void addException( final String description )
    {
        // Every new exception brings the frame to the front, and the new entry becomes current so
        // subsequent stack lines attach to it.
        this.setVisible( true );
        this.data = new ExceptionData( description );
        ( ( DefaultListModel ) this.list.getModel() ).addElement( 
            this.data );
        this.list.repaint();
    }
    
    /**
     * Clears the content.
     *
     */
    public void clear()
    { ( ( DefaultListModel ) this.list.getModel() ).clear(); 
      this.data = null; }
    
    /**
     * Selected an exception.
     *
     */
    private void selected()
    {
        // All parsing sits inside the try, so a line without the expected shape, such as one with
        // no colon or a non-numeric line number, ends in showException instead of propagating.
        try { final ExceptionData exc = 
                ( ExceptionData ) this.list.getSelectedValue();
        if( exc == null ) return;
        // Without stack lines there is no location to navigate to.
        if( exc.atLines.size() == 0 ) return;
        final String atLine = 
            ( ( String ) exc.atLines.elementAt( 0 ) ).trim();
        // After trim the line starts with "at ", which these three characters remove.
        String atMethod = atLine.substring( 3 );
        // Example: "at pkg.Outer$Inner.run(Outer.java:42)" gives method "pkg.Outer$Inner.run",
        // file "Outer.java:42)", line "42)" and lineNumber "42"; the final character dropped is
        // the closing parenthesis.
        final String 
            method = atMethod.substring( 
                0, atMethod.indexOf( '(' ) ),
            file = atMethod.substring( method.length() + 1 ),
            line = file.substring( file.substring( 0, file.indexOf( ':' ) )
                .length() + 1 ),
            lineNumber = line.substring( 0, line.length() - 1 );
        final int number = Integer.parseInt( lineNumber );
        // Continuing the example: methodName "run", and className "pkg.Outer$Inner", cut one
        // character earlier to drop the separating dot.
        final String 
            methodName = method.substring( method.lastIndexOf( '.' ) + 1 ),
            className = 
                method.substring( 0, 
                    method.length() - 1 - methodName.length() );
        // Continuing: innerClass "Outer$Inner" and packageName "pkg", again dropping the
        // separating dot.
        String 
            innerClass = className.substring( className.lastIndexOf( '.' ) + 1 ),
            packageName = 
                className.substring( 0, 
                    className.length() - 1 - innerClass.length() );
        // Getting the method
        final JediPackage[] packs = 
            Jedi.getEditor().getProject().getPackages();
        // The package must match the parsed name exactly; every matching package's classes are
        // searched.
        for( int i = 0; i < packs.length; i++ )
            if( packs[ i ].getName().equals( packageName ) )
            {
                final Enumeration e = packs[ i ].getClasses().elements();
                while( e.hasMoreElements() )
                {
                    // A one-element array, so the inner loop runs once per class taken from the
                    // enumeration.
                    final JediClass jcs[] = { 
                        ( JediClass ) e.nextElement() };
                    for( int j = 0; j < jcs.length; j++ )
                    {
                        // Cutting at the first '$' maps nested and anonymous classes to their
                        // top-level class, whose source holds the line; "Outer$Inner" becomes
                        // "Outer". Repeating the cut on later classes leaves the name unchanged.
                        if( innerClass.indexOf( '$' ) != -1 )
                            innerClass = innerClass.substring( 
                                0, innerClass.indexOf( '$' ) );
                        if( jcs[ j ].getName().equals( innerClass ) )
                        {    
                            // The class's line resolver maps the source line number to the object
                            // containing it, here cast to a method; null means the line lies in no
                            // method.
                            final JediMethod 
                                jm = ( JediMethod ) jcs[ j ]
                                .getLineResolver().getObject( number );
                            if( jm == null )
                            {
                                JReqTools.showError( this, 
                                    Helper.GRS( "ExceptionFrame.MethodNotFound" ) );
                                return;
                            }
                            // The package, the method's parent, the method and the resolver's line
                            // for that number are packed into a CompileError, which the editor
                            // receives via setCompileError.
                            final CompileError error = 
                                new CompileError( packs[ i ], 
                                        jm.getParent(), 
                                        jm, 
                                        null, null, 
                                        jcs[ j ].getLineResolver()
                                            .getObjectLine( number ), -1, 
                                        4,
                                        null );
                            Jedi.getEditor().setCompileError( error );
                        // This only leaves the one-element loop; the enumeration over the
                        // package's remaining classes continues.
                        break;
                        }
                    }
                } // End loop over classes
            }
        } catch( final Exception exc ) { JReqTools.showException( this, exc ); }
    }
}
