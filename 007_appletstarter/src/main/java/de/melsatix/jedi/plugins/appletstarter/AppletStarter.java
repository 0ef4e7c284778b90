package de.melsatix.jedi.plugins.appletstarter;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPlugin;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *	This plugin is for showing Java applets directly in the Java IDE.
 */
public class AppletStarter implements JediPlugin 
{
	/**	The table with resources for this plugin.
	 */
	static final ResourceBundle resources 
			= ResourceBundle.getBundle(
				 "de.melsatix.jedi.plugins.appletstarter.resources.appletstarter");

	protected static final String APPLETVIEWER = "Appletviewer";
	protected static final String INSTALLATION_PATH = "InstallationPath";
	protected static final String DEFAULT_HTML_FILE = "DefaultHTMLFile";

	/**
	 * One table holds both the fixed keys below and the HTML tags keyed by each class's full name,
	 * so both share one key space.
	 */
	private
	Hashtable					prefs = new Hashtable();
	private
	PrefsFrame					prefsFrame = null;
	private
	ExecuteFrame				executeFrame = null;
	private
	File						saveDirectory = null;

	/**	The frame for executing the applets.
	 */
	public static class ExecuteFrame
	extends OkCancelFrame
	{
		private
		HSeparator					separator;
		private
		JTextArea					htmlTags;
		private
		JediClass						toRun;
		private
		AppletStarter				starter;

		public ExecuteFrame( AppletStarter starter )
		{
			super( GRS("ExecuteFrame.Title"), GRS("ExecuteFrame.Message") );
			this.starter = starter;
			separator = new HSeparator();
			htmlTags = new JTextArea();
			toRun = null;
			Jedi.addPrefs("Plugin.AppletStarter.ExecuteFrame", this );
		}
		
		/**	Called when the cancel button was pressed.
		 */
		protected
		void cancel()
		{
			setVisible( false );
		}

		/**	Creates the user panel of this frame.
		 */
		protected
		JPanel getUserPanel()
		{
			GridBagConstraints	gridBagConstraints = UIPreferences.getGridBagConstraints();
			JPanel 				panel = new JPanel( new GridBagLayout() );
			panel.setBorder(UIPreferences.getFrameBorder());
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add( separator, gridBagConstraints );

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			panel.add( new JScrollPane( htmlTags ), gridBagConstraints );

			return panel;
		}
		
		/**	Called when the OK button was pressed.
		 */
		protected
		void ok()
		{
			// The tags must be stored first because runApplet reads them back from the table by
			// class name.
			starter.setHTMLTagsFor( toRun.getFullName(), htmlTags.getText() );
			starter.runApplet( toRun.getFullName() );
			setVisible( false );
		}
		
		/**	Displays the frame for the given class.
		 */
		public
		void setClass( JediClass toRun )
		{
			// A null argument leaves the previously shown class in place.
			if ( toRun == null )
			{
				System.err.println( getClass().getName() + ".setClass(): argument was null");
				return;
			}
			this.toRun = toRun;
			String		fullName = toRun.getFullName();
			separator.setText( fullName );
			String		html = starter.getHTMLTagsFor( fullName );
			// An empty string means no tags are saved. For class "a.B" the default is
			// CODE="a.B.class" at 500 by 400 pixels.
			if ( html.equals("") )
				html = "<APPLET CODE=\"" + fullName + ".class\"\n"
					+ "\tWIDTH=500\n"
					+ "\tHEIGHT=400>\n"
					+ "</APPLET>";
			htmlTags.setText( html );
		}
	}

	/**	This thread uses a stream to get output from executed process 
	 * and passes it to System.out.
	 */
	static
	public final class OutputFetcher
	extends Thread
	{
		BufferedReader			stream;
		private
		AppletStarter		starter;

		public OutputFetcher( AppletStarter starter0, BufferedReader stream )
		{
			super("AppletStarter Output Fetcher");
			starter = starter0;
			// This gives the thread priority 4, one below normal, so copying output yields to the
			// editor.
			setPriority( Thread.NORM_PRIORITY - 1);
			this.stream = stream;
		}

		public void run()
		{
			int input = 0;
			try
			{
				// Output is copied one character at a time until end of stream. A read error ends
				// the thread without a message.
				while((input = stream.read()) != -1)
				{
					System.out.print((char)input);
				}
			}catch ( IOException ioexc ){}
		}
	}

	/**	The frame for preferences. 
	 * For more information see the descriptions of the parent class.
	 * @see de.melsatix.jreqtools.OkCancelFrame
	 */
	public static class PrefsFrame
	extends OkCancelFrame
	{
		private
		HFileString				appletviewer;
		private
		AppletStarter	starter;

		public PrefsFrame( AppletStarter starter )
		{
			super( GRS("PrefsFrame.Title"), GRS("PrefsFrame.Message") );
			this.starter = starter;
			appletviewer = new HFileString( starter.getAppletviewer() );
			Jedi.addPrefs("Plugin.AppletStarter.PrefsFrame", this );
		}
		
		/**	Called when the cancel button was pressed.
		 */
		protected
		void cancel()
		{
			// Discards unsaved edits by reloading the stored path.
			appletviewer.setFile(starter.getAppletviewer());
			setVisible( false );
		}

		/**	Creates the user panel of this frame.
		 */
		protected
		JPanel getUserPanel()
		{
			GridBagConstraints	gridBagConstraints = UIPreferences.getGridBagConstraints();
			JPanel 				panel = new JPanel( new GridBagLayout() );
			panel.setBorder( UIPreferences.getFrameBorder() );
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			panel.add( appletviewer, gridBagConstraints );

			return panel;
		}
		
		/**	Called when the OK button was pressed.
		 */
		protected
		void ok()
		{
			starter.setAppletviewer( appletviewer.getFile().toString() );
			setVisible( false );
		}
	}

	public AppletStarter()
	{
		// The result of mkdirs is not checked, so a missing directory only shows up when runApplet
		// writes its file.
		saveDirectory = new File( JediPrefs.getHomeDirectory(), "tmp");
		saveDirectory.mkdirs();
	}

	/**	Returns the string named with 'index'. The method returns the resource with method 
	 * 'getString(index)' from the resources-bundle;
	 */
	static
	String GRS(String index)
	{
		String string = null;
		try
		{
			string = resources.getString(index);
		}catch ( MissingResourceException mre )
			{
				// A missing key yields a visible placeholder instead of an exception, so the UI
				// still shows text.
				System.err.println( mre.getLocalizedMessage() + ": '" + index + "'" );
				return "MISSING RESOURCE: " + index;
			};
		return string;
	}
	
	/**	Returns the string named with 'index'. The method returns the resource with method 
	 * 'getString(index)' from the resources-bundle;
	 * Additionally the method formats the String using the MessageFormat.format( .. )
	 * method, wherein the text field will be filled with the given String.
	 *
	 * @see java.text.MessageFormat
	 */
	static
	String GRS(String index, String s )
	{
		String string = GRS( index );
		try
		{
			// The argument fills placeholder {0}. If formatting fails, the unformatted resource
			// string is returned.
			string = MessageFormat.format( string, s );
		}catch( Exception e )
		{
			System.err.println( e );
		}
		return string;
	}

	public void editPrefs()
	{
		if ( prefsFrame == null )
			prefsFrame = new PrefsFrame( this );
		prefsFrame.setVisible(true );
	}
	
	public void execute()
	{
		if ( executeFrame == null )
			executeFrame = new ExecuteFrame( this );
		// The frame is created once and reused. Only the first matching class in package order is
		// offered.
		JediClass jc = findSubClassOfAppletIn( Jedi.getEditor().getProject() );
		if ( jc == null )
		{
			JReqTools.showError( Jedi.getEditor(), GRS("Error.01") );
			return;
		}
		executeFrame.setClass( jc );
		executeFrame.setVisible( true );
	}

	/**	Tries to find a subclass of class 'Applet' in the given JediPackage.
	 * @param	jp	the package to analyze.
	 * @return	a class if the package contains a class which's supertype is 'Applet'. 
	 * Null otherwise. 
	 */
	private
	JediClass findSubClassOfAppletIn( JediPackage jp )
	{
		Enumeration	e = jp.getClasses().elements();
		while ( e.hasMoreElements() )
		{
			JediClass jc =(JediClass) e.nextElement();
			String	superName = jc.getExtends();
			// Only a literal extends clause of "Applet" or "java.applet.Applet" matches, so
			// indirect subclasses are not found.
			if ( superName.equals("Applet") )
				return jc;
			if ( superName.equals("java.applet.Applet") )
				return jc;
		}
		return null;
	}

	/**	Tries to find a subclass of class 'Applet' in the package hierarchy of the given
	 * JediProject. Returns the first occurance found.
	 * @param	project	the project to analyze.
	 * @return	a class if the project contains a package that contains a class 
	 * which's supertype is 'Applet'. Null otherwise. 
	 */
	private
	JediClass findSubClassOfAppletIn( JediProject project )
	{
		JediPackage[]			packages = project.getPackages();
		for ( int i = 0; i < packages.length; i++ )
		{
			JediClass	jc = findSubClassOfAppletIn( packages[i] );
			if ( jc != null )
				return jc;
		}
		return null;
	}

	/**	Gets the full path name of the system's Appletviewer.
	 */
	public
	String getAppletviewer()
	{
		// Never returns null. An unset path yields an empty string.
		String	applvwr = (String) prefs.get(APPLETVIEWER);
		if ( applvwr == null )
			applvwr = "";
		return applvwr;
	}

	public
	String getAuthor()
	{
		return "Plugin Author (author@mail.example)";
	}

	public
	JComponent getComponent()
	{
		return null;
	}
		
	public
	String getDescription()
	{
		return GRS("AppletStarter.Description");
	}

	public
	String getDocumentation()
	{
		return null;
	}

	/**	Returns the html tags for the class with the given name.
	 * @param	className	the name of the class.
	 * @return	the html tags or an empty string if no tags for this
	 * applet are saved.
	 */
	public
	String getHTMLTagsFor( String className )
	{
		String	value = (String) prefs.get( className );
		if ( value == null )
			value = "";
		return value;
	}

	public
	Icon getIcon()
	{
		return HIconFactory.getToolbarIcon("frameimage");
	}

	public
	Object getPrefs()
	{
		return prefs;
	}

	public
	int getRevision()
	{
		return 2;
	}
	
	public
	int getVersion()
	{
		return 3;
	}

	public
	boolean hasPreferencesFrame()
	{
		return true;
	}

	/**	Main method. The plugin can't be started on its own.
	 */
	public static void main( String[] args )
	{
		System.out.println("I am a plugin ... I can't be started ;-)");
		System.exit( 0 );
	}

	/**	Runs the applet of the passed name.
	 */
	public
	void runApplet( final String appletName )
	{
		try
		{
			String		htmlTags = getHTMLTagsFor(appletName);
			String		filename = saveDirectory + File.separator + "AppletStarter.html";
			final String[]	args = new String[4];
			args[0] = getAppletviewer();
			// Each array element reaches the process as one argument. The compile directory is
			// placed ahead of the compiler's classpath.
			args[1] = "-J-classpath";
			args[2] = "-J" + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar + Jedi.getCompiler().getClasspath(File.pathSeparator);
			args[3] = filename;
			BufferedWriter	bw = new BufferedWriter( new FileWriter( filename ) );
			try
			{
				bw.write( htmlTags );
			}
			finally
			{
				bw.close();
			}
			// The HTML file is written and closed before the viewer starts, so the viewer reads
			// complete tags. Every run reuses the same file name, so each run overwrites the
			// previous page.
			Thread			t = new Thread()
			{
				public
				void run()
				{
					try
					{
						Process				process = Runtime.getRuntime().exec( args );
						System.out.println( GRS("AppletStarter.Output") );
						// Standard output and standard error are each drained by their own thread,
						// started before waitFor, so the child process does not stall on a full
						// pipe.
						OutputFetcher		of = new OutputFetcher( AppletStarter.this, new BufferedReader( new InputStreamReader( process.getInputStream() ) ) );
						of.start();
						of = new OutputFetcher( AppletStarter.this, new BufferedReader( new InputStreamReader( process.getErrorStream() ) ) );
						of.start();
						process.waitFor();
						// A non-zero exit code is reported with the code filled into the message's
						// first placeholder.
						if ( process.exitValue() != 0 )
							JReqTools.showError( Jedi.getEditor(), GRS("AppletStarter.ExitValue", ""+process.exitValue()) );
					}
					catch ( Exception exc )
					{
						// This runs off the calling thread, so failures to start or wait are
						// reported here rather than to the caller of runApplet.
						JReqTools.showException( Jedi.getEditor(), exc );
					}
				}
			};
			t.start();
		}
		catch ( IOException exc )
		{
				JReqTools.showException(Jedi.getEditor(), exc );
		}
	}
	
	/**	Sets or resets the full path name of the system's Appletviewer.
	 */
	public
	void setAppletviewer( String filename )
	{
		// Null is stored as an empty string because a Hashtable cannot hold null.
		if ( filename == null )
			filename = "";
		prefs.put(APPLETVIEWER, filename );
	}
	
	/**	Stores the HTML tags in the hashtable using the class name as key.
	 */
	public
	void setHTMLTagsFor( String name, String tags )
	{
		// Null names or tags are ignored because a Hashtable accepts neither null keys nor null
		// values.
		if ( name == null )
			return;
		if ( tags == null )
			return;
		prefs.put( name, tags );
	}

	/**	Sets the installation path.
	 */
	public
	void setInstallationPath( String filename )
	{
		// The filename must not be null, since a Hashtable rejects null values.
		prefs.put(INSTALLATION_PATH, filename );
	}

	public
	void setPrefs( Object prefs )
	{
		// Replaces the whole table, so all stored tags and paths come from the given object.
		// Anything other than a Hashtable throws ClassCastException.
		this.prefs = (Hashtable) prefs;
	}
}
