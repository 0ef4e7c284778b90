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
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A java interface to run a user program within a JDK 1.1 environment. A JDK 1.1
 * must be installed to run this plugin.
 *
 */
public class Java11Runtime extends JPanel implements JavaRuntime
{
   /**
    * getID returns this as "0". The classpath always comes from compiler entry 0.
    */
   private static final int ID = 0;
   /**
    * Set only while runProgram waits for a launched process, so abortProgram can destroy it.
    */
   private volatile Process runProcess = null;

   /**
    * Platform dependent default. Jedi.addPrefs in the constructor stores it with the other
    * preferences.
    */
   private HFileString vm = new HFileString( SwingUtils.isWindowsSystem() ? "C:\\jdk1.1\\bin\\java.exe" : "/opt/jdk-1.1/bin/java" );

   private JTextField options = new JTextField();
   private JTextField arguments = new JTextField();
   /**
    * The selected index is stored in the project. Index 0 adds no language argument in runProgram.
    */
   private JComboBox<String> language = new JComboBox<String>( JediPackage.getSupportedLocalesAsDisplayNames() );

   /**
    * The class implements a thread to fetch the error output from a running program. Lines
    * belonging to a java exception stack trace are passed to the exception frame, all other
    * lines are written to the standard output.
    *
    */

   static final class ErrorFetcher extends Thread
   {
      private BufferedReader stream;
      private ExceptionFrame exceptionFrame;

      /**
       * The stream is read until its end, which comes when the process closes its error output.
       */
      public ErrorFetcher( BufferedReader stream , ExceptionFrame exceptionFrame )
      {
         super( "Jedi Error Fetcher" );
         // Lowest priority, below the OutputFetcher thread.
         setPriority( MIN_PRIORITY );

         this.stream = stream;
         this.exceptionFrame = exceptionFrame;
      }

      public void run()
      {
         int i;
         char c;
         String previousLine = null;
         String currentLine = "";

         try
         {
            // Reads one character at a time and collects it into a line until '\n'.
            while( ( i = stream.read() ) !=  -1 )
            {
               c = ( char )i;
               if( c == '\n' )
               {
                  // A line is complete, test whether it belongs to a java
                  // exception stack trace. A stack trace consists of the exception
                  // line followed by lines starting with "\tat".

			         if( currentLine.startsWith( "\tat" ) && previousLine != null && ( previousLine.indexOf( "Exception:" ) != -1 || previousLine.indexOf( "Error:" ) != -1 ) )
                  {
                     // Wow, we found a java exception, notify it to the exception
                     // frame.

                     exceptionFrame.addException( previousLine );
                     // This branch covers exception lines that carry a message, e.g.
                     // "java.lang.IllegalStateException: bad" followed by "\tat
                     // Foo.main(Foo.java:3)".
                     exceptionFrame.addAtLine( currentLine );
                  }
                  else if( currentLine.startsWith( "\tat" ) && previousLine != null && ( previousLine.indexOf( "Exception" ) != -1 || previousLine.indexOf( "Error" ) != -1 ) )
                  {
                     // Wow, we found a java exception, notify it to the exception
                     // frame.

                     exceptionFrame.addException( previousLine );
                     // This branch also covers exception lines without a colon, e.g. a bare
                     // "java.lang.NullPointerException" before its first "\tat" line.
                     exceptionFrame.addAtLine( currentLine );
                  }
                  else if( currentLine.startsWith( "\tat" ) && previousLine != null && previousLine.startsWith( "\tat" ) )
                  {
                     // Further stack frames after a frame belong to the same trace. A "Caused by:"
                     // line containing "Exception" starts a new exception entry.
                     exceptionFrame.addAtLine( currentLine );
                  }
                  else
                  {
                     // Any line outside a trace goes to System.out, mixed with the program's
                     // normal output.
                     System.out.println( currentLine );
                  }

                  // Remember the line before the current line, this may be necessary to
                  // format exception message outputs.

                  previousLine = currentLine;

                  // Reset the buffer with the current line

                  currentLine = "";
               }
               else
               {
                  currentLine += c;
               }
            }

            // The last line may not end with '\n', pass it on as well.
            if( currentLine.length() > 0 )
               System.out.println( currentLine );
         }
         catch( IOException e ) {}
      }
   }

   /**
    * The class OutputFetcher implements a thread to fetch the output of a running program. It streams
    * all output to the standard output.
    *
    */

   static final class OutputFetcher extends Thread
   {
      private BufferedReader stream;

      /**
       * Priority just below normal, but above the ErrorFetcher thread.
       */
      public OutputFetcher( BufferedReader stream )
      {
         super( "Jedi Output Fetcher" );
         setPriority( NORM_PRIORITY - 1 );

         this.stream = stream;
      }

      public void run()
      {
         int i;
         char c;

         // The header is printed before the first character of program output.
         System.out.println( Helper.GRS( "RunThread.Output" ) );

         try
         {
            while( ( i = stream.read() ) !=  -1 )
            {
               c = ( char )i;
               // Copies output per character, so text without a trailing newline, such as a
               // prompt, is passed on.
               System.out.print( c );
            }
         }
         catch( IOException e ) {}
      }
   }

   /**
    * Create an object from the class and initializes the UI components. Don't forget to call
    * setValues() after creation of the object but before the object is really used.
    *
    */

   public Java11Runtime()
   {
      super( new GridBagLayout() );
      // One constraints object is reused for every add. GridBagLayout copies it on add, so each
      // cell resets all fields.
      GridBagConstraints constraints = UIPreferences.getGridBagConstraints();

      // The panel consists of four rows and two columns. The first column
      // contains the labels, the second column the edit items for the VM binary,
      // the language, the options and the arguments.

      // Row 1, column 1: label of the VM binary

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  0.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( new JLabel( Helper.GRS( "Java11Runtime.Label1" ) , JLabel.LEFT ) , constraints );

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

      // Row 2, column 1: label of the language

      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  0.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( new JLabel( Helper.GRS( "Java11Runtime.Label4" ) , JLabel.LEFT ) , constraints );

      // Row 2, column 2: language

      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  1.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( language , constraints );

      // Row 3, column 1: label of the options

      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  0.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( new JLabel( Helper.GRS( "Java11Runtime.Label2" ) , JLabel.LEFT ) , constraints );

      // Row 3, column 2: options

      constraints.gridx = 1;
      constraints.gridy = 2;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  1.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( options , constraints );

      // Row 4, column 1: label of the arguments

      constraints.gridx = 0;
      constraints.gridy = 3;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  0.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( new JLabel( Helper.GRS( "Java11Runtime.Label3" ) , JLabel.LEFT ) , constraints );

      // Row 4, column 2: arguments

      constraints.gridx = 1;
      constraints.gridy = 3;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx =  1.0;
      constraints.weighty =  0.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add( arguments , constraints );

      // Now add the VM binary item to the Jedi preferences management
      // system. This guarantee that it will act like the other
      // preference items.

      Jedi.addPrefs( "Java11Runtime.VM" , vm );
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
    *
    */

   public void changeValues()
   {
      // This holds all information about the current project the user
      // is working on. If we change something, this something will only
      // be applied to the current project.

      JediProject prj = Jedi.getEditor().getProject();

      prj.putProperty( "Java11Runtime.Options" , options.getText() );
      prj.putProperty( "Java11Runtime.Arguments" , arguments.getText() );
      // Stored as the decimal combo index. runProgram uses it to index getSupportedLocales, so
      // that array must keep the same order as the display names.
      prj.putProperty( "Java11Runtime.Language" , "" + language.getSelectedIndex() );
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
      // Entry 0 matches this runtime's ID.
      return( Jedi.getCompilerPrefsFrame().getCompiler( 0 ).getClasspath() );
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

      return( Helper.GRS( "Java11Runtime.Name" ) );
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

      return( Helper.GRS( "Java11Runtime.Short" ) );
   }

   /**
    * Builds the VM arguments selecting the given locale, e.g. "de_DE" or "de".
    *
    */

   static String makeLanguageArgument( String locale )
   {
      // "de_DE" gives " -Duser.language=de -Duser.region=DE", and "de" gives "
      // -Duser.language=de". Any token after the second is ignored. The leading space is needed
      // because the result is appended directly.
      if( locale.indexOf( "_" ) != -1 )
      {
         StringTokenizer st = new StringTokenizer( locale , "_" );
         return( " -Duser.language=" + st.nextToken() + " -Duser.region=" + st.nextToken() );
      }
      else
      {
         return( " -Duser.language=" + locale );
      }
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

         JReqTools.showError( Jedi.getEditor() , Helper.GRS( "Java11Runtime.Error1" , vm.getText() ) );
         return( 0 );
      }

      // This holds all information about the current project the user
      // is working on.

      JediProject prj = Jedi.getEditor().getProject();

      String op = prj.getProperty( "Java11Runtime.Options" );
      String arg = prj.getProperty( "Java11Runtime.Arguments" );
      // The index text written by setValues or changeValues.
      String lang = prj.getProperty( "Java11Runtime.Language" );

      int errorcode = -1;

      // We need a stringbuffer to hold the command string for the program
      // startup.

      StringBuffer command = new StringBuffer( 2000 );

      command.append( "\"" + vm.getText() + "\"" );
      // Every appended part begins with its own space separator.
      command.append( " -Djedi.runfrom=1 -Djedi.directory=\"" + JediPrefs.getHomeDirectory() + "\"" );

      // Now handle the user selected user language for this java run

      if( !lang.equals( "0" ) )
         command.append( makeLanguageArgument( JediPackage.getSupportedLocales()[ Integer.parseInt( lang ) ] ) );

      command.append( " -classpath " );
      // The compile directory comes before the compiler classpath and is joined with
      // File.pathSeparatorChar. For example "/p/classes" and "lib.jar" give "/p/classes:lib.jar"
      // on Unix and use ';' on Windows.
      command.append( "\"" + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar + Jedi.getCompilerPrefsFrame().getCompiler( 0 ).getClasspath() + "\"" );
      // VM options must stay before the class name. Everything after the class name is passed to
      // the program.
      command.append( " " + op );

      // Append the full name of the class containing the method to start.

      command.append( " \"" + method.getParent().getFullName() + "\"" );
      command.append( " " + arg );

      try
      {
         // We should first log the command string to the log stream allowing examination
         // in offline cases.

         CompilerFrame.log( "Executing '" + command + "'" );

         // Now execute the program with the created command line and
         // launch a thread to read the Output and Error streams.

         runProcess = Runtime.getRuntime().exec( JediUtils.toCommandArray( command ) );

         ( new OutputFetcher( new BufferedReader( new InputStreamReader( runProcess.getInputStream() ) ) ) ).start();
         ( new ErrorFetcher( new BufferedReader( new InputStreamReader( runProcess.getErrorStream() ) ) , frame ) ).start();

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
    *
    */

   public void setValues()
   {
      // This holds all information about the current project the user
      // is working on.

      JediProject prj = Jedi.getEditor().getProject();

      // get values from project and put it inside the edit
      // items initialiazed in the constructor.

      String readVal = prj.getProperty( "Java11Runtime.Options" );

      // A missing key is written back with the editor's current value, so the project holds every
      // key afterwards.
      if( readVal != null )
         options.setText( readVal );
      else
         prj.putProperty( "Java11Runtime.Options" , options.getText() );

      // get values from project and put it inside the edit
      // items initialiazed in the constructor.

      readVal = prj.getProperty( "Java11Runtime.Arguments" );

      if( readVal != null )
         arguments.setText( readVal );
      else
         prj.putProperty( "Java11Runtime.Arguments" , arguments.getText() );

      // get values from project and put it inside the edit
      // items initialiazed in the constructor.

      readVal = prj.getProperty( "Java11Runtime.Language" );

      // The default "0" means no language argument.
      if( readVal != null )
         language.setSelectedIndex( Integer.parseInt( readVal ) );
      else
         prj.putProperty( "Java11Runtime.Language" , "0" );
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
