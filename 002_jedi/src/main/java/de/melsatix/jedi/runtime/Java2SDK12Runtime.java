package de.melsatix.jedi.runtime;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jedi.frames.ExceptionFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A java interface to run a user program within a JDK 1.2 environment. A JDK 1.2
 * must be installed to run this plugin.
 *
 */
public class Java2SDK12Runtime extends JPanel implements JavaRuntime
{
   /**
    * getID returns this as "1". The classpath always comes from compiler entry 1.
    */
   private static final int ID = 1;
   /**
    * Set only while runProgram waits for a launched process, so abortProgram can destroy it.
    */
   private volatile Process runProcess = null;

   /**
    * Platform dependent default. Jedi.addPrefs in the constructor stores it with the other
    * preferences.
    */
   private HFileString vm = new HFileString( SwingUtils.isWindowsSystem() ? "C:\\jdk1.2\\bin\\java.exe" : "/opt/jdk-1.2/bin/java" );

   private JTextField options = new JTextField();
   private JTextField arguments = new JTextField();

   /**
    * Create an object from the class and initializes the UI components. Don't forget to call
    * setValues() after creation of the object but before the object is really used.
    *
    */

   public Java2SDK12Runtime()
   {
      super( new GridBagLayout() );
      // One constraints object is reused for every add. GridBagLayout copies it on add, so each
      // cell resets all fields.
      GridBagConstraints constraints = UIPreferences.getGridBagConstraints();

      // The panel consists of three rows and two columns. The first column
      // contains the labels, the second column the edit items for the VM binary,
      // the options and the arguments.

      // Row 1, column 1: label of the VM binary

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  0.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( new JLabel( Helper.GRS( "Java2SDK12Runtime.Label1" ) , JLabel.LEFT ) , constraints );

      // Row 1, column 2: VM binary

      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      // Editors get weight 1 and labels weight 0, so only the edit column takes extra width.
      constraints.weightx =  1.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( vm , constraints );

      // Row 2, column 1: label of the options

      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  0.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( new JLabel( Helper.GRS( "Java2SDK12Runtime.Label2" ) , JLabel.LEFT ) , constraints );

      // Row 2, column 2: options

      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  1.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( options , constraints );

      // Row 3, column 1: label of the arguments

      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  0.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( new JLabel( Helper.GRS( "Java2SDK12Runtime.Label3" ) , JLabel.LEFT ) , constraints );

      // Row 3, column 2: arguments

      constraints.gridx = 1;
      constraints.gridy = 2;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  1.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( arguments , constraints );

      // Now add the VM binary item to the Jedi preferences management
      // system. This guarantee that it will act like the other
      // preference items.

      Jedi.addPrefs( "Java2SDK12Runtime.VM" , vm );
   }

   /**
    * Implements the abort request, i.e. interrupt a runned program forcefully.
    *
    */

   public void abortProgram()
   {
      // stop the running program process

      Process process = runProcess;
      if( process != null )
         process.destroy();
   }

   /**
    * Changes all data values held by the encapsulating object to match the data
    * values edited by the UI of the implementing class.
    *
    */

   public void changeValues()
   {
      // This holds all information about the current project the user
      // is working on. If we change something, this something will only
      // be applied to the current project.

      JediProject prj = Jedi.getEditor().getProject();

      prj.putProperty( "Java2SDK12Runtime.Options" , options.getText() );
      // Only options and arguments are stored. This class writes no language key.
      prj.putProperty( "Java2SDK12Runtime.Arguments" , arguments.getText() );
   }

   /**
    * @return Returns the arguments.
    */

   public String getArguments()
   {
      return arguments.getText();
   }

   /**
    * @return Returns the binary.
    */

   public String getBinary()
   {
      return vm.getText();
   }

   /**
    * Returns the classpath of the compiler configuration belonging to this
    * runtime.
    *
    */

   public String getClasspath()
   {
      // Entry 1 matches this runtime's ID.
      return( Jedi.getCompilerPrefsFrame().getCompiler( 1 ).getClasspath() );
   }

   /**
    * Return a unique string ID for this runtime component.
    *
    */

   public String getID()
   {
      // Convert the number into a string

      return( "" + ID );
   }

   /**
    * Return the name of the object.
    *
    */

   public String getName()
   {
      // return the classes GUI name

      return( Helper.GRS( "Java2SDK12Runtime.Name" ) );
   }

   /**
    * If the implementing class has additional dialog provided panel
    * to change preferences, this is the panel provided to the
    * user.
    *
    */

   public JPanel getOptionPanel()
   {
      // The runtime is its own option panel.
      return( this );
   }

   /**
    * @return Returns the options.
    */
   public String getOptions()
   {
      return options.getText();
   }

   /**
    * Return a very short description about the object.
    *
    */

   public String getShortDescription()
   {
      // return a description about the class

      return( Helper.GRS( "Java2SDK12Runtime.Short" ) );
   }

   /**
    * The most important object to use this interface. It implements the execution of a
    * JediMethod. May store additional data inside the specified ExcpetionFrame.
    *
    */

   public int runProgram( JediMethod method , ExceptionFrame frame )
   {
      // A missing VM returns 0 without launching. A failed launch or wait returns -1.
      if( !FileUtils.doesExist( vm.getText() ) )
      {
         // The VM binary does not exist, tell the user about it

         JReqTools.showError( Jedi.getEditor() , Helper.GRS( "Java2SDK12Runtime.Error1" , vm.getText() ) );
         return( 0 );
      }

      // This holds all information about the current project the user
      // is working on.

      JediProject prj = Jedi.getEditor().getProject();
      String op = prj.getProperty( "Java2SDK12Runtime.Options" );
      String arg = prj.getProperty( "Java2SDK12Runtime.Arguments" );
      // This class never writes this key, so it is usually null. The null check below then skips
      // the language argument.
      String lang = prj.getProperty( "Java2SDK12Runtime.Language" );

      int errorcode = -1;

      // We need a stringbuffer to hold the command string for the program
      // startup.

      StringBuffer command = new StringBuffer( 2000 );

      command.append( "\"" + vm.getText() + "\"" );
      // Every appended part begins with its own space separator.
      command.append( " -Djedi.runfrom=1 -Djedi.directory=\"" + JediPrefs.getHomeDirectory() + "\"" );

      // Now handle the user selected user language for this java run

      if( lang != null && !lang.equals( "0" ) )
         command.append( Java11Runtime.makeLanguageArgument( JediPackage.getSupportedLocales()[ Integer.parseInt( lang ) ] ) );

      command.append( " -classpath " );
      // The compile directory comes before the classpath of compiler entry 1 and is joined with
      // File.pathSeparatorChar.
      command.append( "\"" + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar + Jedi.getCompilerPrefsFrame().getCompiler( 1 ).getClasspath() + "\"" );
      // VM options must stay before the class name. Everything after the class name is passed to
      // the program.
      command.append( " " + op );

      // Append the full name of the class containing the method to start.

      command.append( " \"" + method.getParent().getFullName() + "\"" );
      command.append( " " + arg );

      try
      {
         // Log the command string, then execute the program and launch
         // threads to read the Output and Error streams.

         CompilerFrame.log( "Executing '" + command + "'" );

         // Output goes to System.out, and stack traces go to the exception frame through the
         // Java11Runtime fetcher threads.
         runProcess = Runtime.getRuntime().exec( JediUtils.toCommandArray( command ) );

         ( new Java11Runtime.OutputFetcher( new BufferedReader( new InputStreamReader( runProcess.getInputStream() ) ) ) ).start();
         ( new Java11Runtime.ErrorFetcher( new BufferedReader( new InputStreamReader( runProcess.getErrorStream() ) ) , frame ) ).start();

         // Wait for the program to finish and fetch its exit value.

         runProcess.waitFor();
         // The fetcher threads are not joined, so their last output can appear after this method
         // returns.
         errorcode = runProcess.exitValue();
         // Cleared so that a later abortProgram does not act on a finished process.
         runProcess = null;
      }
      catch( Exception ee )
      {
         // errorcode stays -1 when exec or waitFor throws.
         JReqTools.showException( Jedi.getEditor() , ee );
      }

      return( errorcode );
   }

   /**
    * Initializes all panel UI components with the values stored in the encapsulating
    * object. You must always call this routine at least once to initialize the
    * UI components.
    *
    */

   public void setValues()
   {
      // This holds all information about the current project the user
      // is working on.

      JediProject prj = Jedi.getEditor().getProject();

      // get values from project and put it inside the edit
      // items initialiazed in the constructor.

      String readVal = prj.getProperty( "Java2SDK12Runtime.Options" );

      // A missing key is written back with the editor's current value, so the project holds the
      // key afterwards.
      if( readVal != null )
         options.setText( readVal );
      else
         prj.putProperty( "Java2SDK12Runtime.Options" , options.getText() );

      // get values from project and put it inside the edit
      // items initialiazed in the constructor.

      readVal = prj.getProperty( "Java2SDK12Runtime.Arguments" );

      if( readVal != null )
         arguments.setText( readVal );
      else
         prj.putProperty( "Java2SDK12Runtime.Arguments" , arguments.getText() );
   }

   /**
    * The Default toString() routine. It just returns the name
    * of the current object in a printable manner.
    *
    */

   public String toString()
   {
      // The localized name doubles as the display text.
      return( getName() );
   }
}
