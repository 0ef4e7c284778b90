/*
 * Runs compilation and program execution for the project open in the editor, and shows what
 * happened in a Swing window. compile() picks the outer classes that need compiling and hands them
 * to the compiler on a worker thread. The compiler's errors go through addError into a table, and
 * compilationDone then reports the outcome and decides whether Run is enabled. run() picks a main
 * method and hands it to the runtime on another worker thread, with runDone ending that phase. The
 * mode field is changed in synchronized methods and acts as a small state machine: compile and run
 * start only from IDLE, and abort acts only while compiling or running. Worker threads queue
 * error-list and button updates on the event thread with invokeLater, so the order of those queued
 * tasks decides what the user sees. A static log file records the start and end of every compile
 * and run, and old log files are pruned when the class loads.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.compiler.UnprocessableCompileError;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.PrefsChangedEvent;
import de.melsatix.jedi.event.PrefsChangedListener;
import de.melsatix.jedi.misc.JediClassTableCellRenderer;
import de.melsatix.jedi.misc.JediMethodTableCellRenderer;
import de.melsatix.jedi.misc.JediPackageTableCellRenderer;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.NiceThread;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class CompilerFrame extends HFrame {

  private static final boolean DEBUG = false;

  // Operation modes of the frame.
  public static final int IDLE = 0;
  public static final int COMPILING = 1;
  public static final int RUNNING = 2;
  public static final int ABORTING = 3;

  /**
   * Logfile for compilation and run logs.
   */
  private static FileWriter logfile = null;

  static {

    // Get number of old compiler and runtime log files in the temp directory.
    String dirname = JediPrefs.getTmpDirectory();
    File dir = new File(dirname);
    // File.list returns null when the temp directory is missing or cannot be read, which the null
    // check below handles.
    String files[] = dir.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.startsWith("compilerlog-");
      }
    });

    // If the count is greater than 50, delete all but the newest 25 files.
    if(files != null && files.length > 50) {
      // Log names are "compilerlog-" followed by a zero-padded year-month-day (see log), so
      // sorting the names alphabetically puts them in date order, oldest first.
      Arrays.sort(files);
      // With 60 log files this deletes indexes 0 to 34 and keeps the 25 newest. With 50 or fewer
      // files nothing is deleted.
      for(int i = 0; i <files.length - 25; i++) {
        File file = new File(dirname, files[i]);
        file.delete();
      }
    }
  }

  /**
   * Rows of the error table, in order. Elements are added only by tasks that addError queues on
   * the event thread. TableModel and selected() read them by row index.
   */
  private Vector errors = new Vector(10);

  // Last error reported to this compiler frame
  private CompileError lastError = null;

  /**
   * One of IDLE, COMPILING, RUNNING or ABORTING. The compile worker also reads it between classes,
   * so that an abort stops class selection early. compilationDone, runDone and the failure path in
   * run() set it back to IDLE.
   */
  private int mode = IDLE;

  /**
   * Main method used by run(). It is kept between runs and dropped when the project no longer
   * lists it.
   */
  private JediMethod runMethod = null;

  /**
   * Passed to the runtime for each run and cleared before the run starts.
   */
  private ExceptionFrame exceptions = new ExceptionFrame();

  // ====================================================================
  // Here starts the definition of the swing widgets on the frame:
  // ====================================================================

  // The frame's action buttons
  private JButton close = new JButton(Helper.GRS
      ("CompilerFrame.Button1"), HIconFactory.getButtonIcon("close"));
  /**
   * The label includes the short description of the selected compiler. A prefs listener in the
   * constructor keeps it current.
   */
  private JButton compile = new JButton(getCompilerButtonText(),
                                        Jedi.getIcon("compile.gif"));
  private JButton run = new JButton(getRuntimeButtonText(),
                                    Jedi.getIcon("run.gif"));
  private JButton abort = new JButton(Helper.GRS
      ("CompilerFrame.Button4"), HIconFactory.getButtonIcon("cancel"));

  // The errors table, showing short info about the compilation errors.
  private TableModel model = new TableModel();
  /**
   * Columns are package, class, method and message text, as TableModel defines them.
   */
  private JTable table = new JTable(model);

  // More detailed error output information.
  private JTextArea errorMsg = new JTextArea();

  /**
   * Read-only, centered status line above the error table. It shows progress and the outcome of
   * compiles and runs.
   */
  private JTextField message = new JTextField();

  /**
   * Shows the source line of the selected error, with the error position marked in red.
   */
  private ColorizedText error = new ColorizedText("", Color.red);


  public CompilerFrame() {
    super(Helper.GRS("CompilerFrame.Title"));

    message.setEditable(false);
    message.setHorizontalAlignment(JTextField.CENTER);

    table.getSelectionModel().setSelectionMode
      (ListSelectionModel.SINGLE_SELECTION);

    // Column 3 holds the message text, so it gets most of the width. The other three columns only
    // need room for names.
    table.getColumnModel().getColumn(0).setMinWidth(80);
    table.getColumnModel().getColumn(1).setMinWidth(80);
    table.getColumnModel().getColumn(2).setMinWidth(80);
    table.getColumnModel().getColumn(3).setPreferredWidth(500);
    // JTable looks up renderers by the class returned from getColumnClass. These registrations
    // share the same cached Class objects, so the package, class and method columns use the Jedi
    // renderers.
    table.setDefaultRenderer(jediPackageClass == null ?
        (jediPackageClass =
        classForName("de.melsatix.jedi.ds.JediPackage")):
        jediPackageClass, new JediPackageTableCellRenderer());
    table.setDefaultRenderer(jediClassClass == null ?
        (jediClassClass = classForName("de.melsatix.jedi.ds.JediClass")) :
        jediClassClass, new JediClassTableCellRenderer());
    table.setDefaultRenderer(jediMethodClass == null ?
        (jediMethodClass = classForName("de.melsatix.jedi.ds.JediMethod")) :
        jediMethodClass, new JediMethodTableCellRenderer());

    errorMsg.setEditable(false);
    errorMsg.setFont(UIPreferences.getFixedWidthFont());
    errorMsg.setMinimumSize(new Dimension(100, 30));

    // Run stays disabled until a compilation finishes without real errors. Abort is enabled only
    // while a compile or run is active.
    run.setEnabled(false);
    abort.setEnabled(false);

    // Add a listener to react to mouse presses on the table.
    table.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            selected();
          }
        });

    // Listener to close the frame
    close.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Closing only hides the frame. Its state, errors and worker threads go on.
            setVisible(false);
          }
        });

    // Listener to start compilation.
    compile.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            compile();
          }
        });

    // Listener to start runtime.
    run.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            run();
          }
        });

    // Listener to abort runtime or compilation.
    abort.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            abort();
          }
        });

    // Update runtime button text
    de.melsatix.jedi.Jedi.getRuntimePrefsFrame().addPrefsChangedListener(
        new PrefsChangedListener() {
          // Keeps the Run label in step with the runtime chosen in the runtime preferences.
          public void prefsChanged(PrefsChangedEvent e) {
            (run).setText(getRuntimeButtonText());
          }
        });

    // Update compile button text
    de.melsatix.jedi.Jedi.getCompilerPrefsFrame().addPrefsChangedListener(
        new PrefsChangedListener() {
          // Keeps the Compile label in step with the compiler chosen in the compiler preferences.
          public void prefsChanged(PrefsChangedEvent e) {
            (compile).setText(getCompilerButtonText());
          }
        });


    setJMenuBar(new MenuBar());

    setContentPane(createContentPanel());

    // pack sizes the frame to the content panel set just above, so it has to come after
    // setContentPane.
    pack();

    de.melsatix.jedi.Jedi.addPrefs("CompilerFrame", this);
  }

  /**
   * Asks the active task to stop and switches to ABORTING. The mode stays ABORTING until
   * compilationDone, runDone or the run failure path sets it back to IDLE, so compile and run only
   * beep in the meantime.
   */
  public synchronized  void abort() {
    if(mode == RUNNING) {
      de.melsatix.jedi.Jedi.getRuntime().abortProgram();
      mode = ABORTING;
    }
    else if(mode == COMPILING) {
      de.melsatix.jedi.Jedi.getCompiler().abortCompilation();
      mode = ABORTING;
    }
    else
      // No compilation or run task active, just send a beep
      getToolkit().beep();
  }

  /**
   * Called from the compile worker once per compiler error, before compilationDone. Null and
   * UnprocessableCompileError values are ignored entirely. All other errors are filtered by the
   * report mode and may delete the outputs of their class.
   */
  public synchronized void addError(final CompileError err) {
    if(err == null || err instanceof UnprocessableCompileError)
      return;

    // Add the error to the table depending on the configured report mode:
    // only the first error, one error per class, or all errors.
    switch(de.melsatix.jedi.Jedi.getCompilerPrefsFrame().getErrorReportMode()) {

    case CompilerPrefsFrame.ONLY_ONE_ERROR: {
      if(lastError == null) {
        try {
          // The add is queued because the table reads errors on the event thread. lastError is set
          // right away on the calling thread, so the next call already filters against it before
          // the queued add runs.
          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                errors.addElement(err);
                model.fire();
              }});
        }
        catch(Exception ex) {
          System.err.println(ex);
        }
        lastError = err;
      }
    } break;
    case CompilerPrefsFrame.ONE_ERROR_PER_CLASS: {
      // Only compared with the last error that was added, not with every earlier class. For errors
      // in classes A, A, B, A the rows are A, B, A: the second A is skipped, and the last A
      // differs from B.
      if((lastError == null) || (lastError.errClass != err.errClass)) {
        try {
          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                errors.addElement(err);
                model.fire();
              }
            });
        }
        catch(Exception ex) {
          System.err.println(ex);
        }
        lastError = err;
      }
    } break;
    case CompilerPrefsFrame.ALL_ERRORS: {
      try {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              errors.addElement(err);
              model.fire();
            }
          });
      }
      catch(Exception ex) {
        System.err.println(ex);
      }
    } break;
    }

    // Notes and warnings may still become rows above, but they do not remove any files.
    if(err.errText.startsWith("Note:"))
      return;

    if(err.errText.startsWith("warning:"))
      return;

    // Delete class file and source file
    // if a compile error has occurred.
    JediClass clas = err.errClass;

    // Inner classes share their outer class's files, so the loop walks up to the outermost class
    // first. For Outer.Inner in package a.b this deletes a/b/Outer.class under compileDir and
    // a/b/Outer.java under sourcesDir.
    if(clas != null) {
      while(clas.isInnerClass())
        clas = clas.getParentClass();

      String classText = clas.getParent().getName().
          replace('.', File.separatorChar) + File.separator + clas.getName();
      (new File(JediProject.compileDir + File.separator + classText +
              ".class")).delete();
      (new File(JediProject.sourcesDir + File.separator + classText +
              ".java")).delete();

    }
  }


  /**
   * Clear all compile errors in the errors table.
   */
  public void clearErrors() {
    // Not synchronized, and it touches widgets directly. Resetting lastError restarts the
    // report-mode filter, so the next error is always shown.
    errors.setSize(0);
    lastError = null;
    model.fire();
    errorMsg.setText("");
  }

  /**
   * Called by the compile worker after all errors have gone through addError, including after an
   * exception. Each widget change is queued on the event thread in a set order.
   */
  synchronized void compilationDone(boolean success) {
    log("--- Compilation finished: " + new Date() + " ---");

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        compile.setEnabled(true);
        abort.setEnabled(false);
      }
      });

    // addError queues each row on the event thread, so the rows are counted there, after the
    // queued adds.
    final boolean aborting = (mode == ABORTING);
    // The queued task reads the aborting snapshot and not mode, because mode is set to IDLE below
    // before this task runs.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Count real errors separately from notes and warnings
        int errs = 0;
        int warnings = 0;
        // Only non-note, non-warning rows count as errors. Rows "Note: x", "warning: y" and "';'
        // expected" give errs 1, so the result is Message4 with Run disabled. Only notes and
        // warnings gives errs 0 and enables Run.
        for(Enumeration e = errors.elements() ; e.hasMoreElements() ;) {
          CompileError ce = (CompileError) e.nextElement();
          if(ce.errText.startsWith("Note:") || ce.errText.startsWith("warning:"))
            warnings++;
          else
            errs++;
        }

        if(aborting) {
          // Regardless of the success of the compilation above,
          // we consider the compilation cancelled by the user to be the
          // most important event and disable the run button.
          message.setText(Helper.GRS("CompilerFrame.Message10"));
          run.setEnabled(false);
        }
        else if(errs == 0) {
          message.setText(Helper.GRS("CompilerFrame.Message3"));
          run.setEnabled(true);
        }
        else {
          message.setText(Helper.GRS("CompilerFrame.Message4"));
          run.setEnabled(false);
        }
      }
      });
    // Set right away, not in the queued task, so compile or run may start again before the queued
    // button updates have run.
    mode = IDLE;

    // This runs after the message update queued above because invokeLater keeps order, so a failed
    // compilation leaves Run disabled even when no error row was added.
    if(!success) {
      // Compilation did not succeed
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          compile.setEnabled(true);
          run.setEnabled(false);
        }
        });
    }
  }

  /**
   * Starts a compilation unless one is already running. The button and message setup here runs on
   * the calling thread, and the work runs on a worker thread.
   */
  public synchronized  void compile() {
    if(mode != IDLE) {
      getToolkit().beep();
      return;
    }

    log("--- Compilation started: " + new Date() + " ---");

    // The project is read once here, and the worker uses this same reference throughout.
    final JediProject project = (de.melsatix.jedi.Jedi.getEditor().
                                 getProject());
    // Clears the rows and the lastError filter of the previous compilation before any new error
    // arrives.
    clearErrors();

    compile.setEnabled(false);
    run.setEnabled(false);
    abort.setEnabled(true);
    error.setText("");
    message.setText(Helper.GRS("CompilerFrame.Message8"));

    // Set this before the thread is starting, so that immediate abort
    // state is reliable right after this method.
    mode = COMPILING;

    // runNice runs on the started thread, so saving, compiling and collecting errors do not block
    // the caller.
    new NiceThread() {
      public void runNice() {
        try {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              message.setText(Helper.GRS("CompilerFrame.Message5"));
            }
            });

          // Save all changes done in Jedi so that compile
          // is operating with up-to-date source files
          project.saveChanges();

          // Get all classes that need to be recompiled.
          // Inner classes are skipped; they are compiled with their
          // outer class.
          Vector selection = new Vector();

          JediPackage packages[] = project.getPackages();
          // mode is checked on every package and every class, so an abort stops the selection
          // between classes. Anything already selected is then not compiled.
          for(int i = 0 ; (mode != ABORTING) && (i < packages.length) ; i++) {
            // Save changes for one package only
            packages[i].saveSource();

            Vector classes = packages[i].getClasses();
            for(int j = 0 ; (mode != ABORTING) && (j < classes.size()) ; j++) {
              JediClass clas = (JediClass) classes.elementAt(j);
              if(!clas.isInnerClass() && clas.getNeedsCompilation())
                selection.addElement(clas);
            }
          }

          // An empty selection counts as success: with nothing to compile, the compiler is not
          // called and Run becomes enabled.
          boolean success = selection.size() == 0;

          // After an abort the compiler is not called, and success stays false unless nothing was
          // selected.
          if((mode != ABORTING) && (selection.size() > 0)) {
            final JediClass toCompile[] = new JediClass[selection.size()];
            selection.copyInto(toCompile);

            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                // Message9a is the singular text for one class. Message9 gets the count, for
                // example "3" for three classes.
                message.setText(toCompile.length == 1 ?
                                Helper.GRS("CompilerFrame.Message9a") :
                                Helper.GRS("CompilerFrame.Message9",
                                     toCompile.length + ""));
              }
              });

            // The compiler's return value becomes the success flag passed to compilationDone.
            success = de.melsatix.jedi.Jedi.getCompiler().
                startCompilation(toCompile);
          }

          // Errors are read back from the compiler and fed through addError on this thread. Their
          // queued adds therefore sit ahead of the counting task that compilationDone queues.
          CompileError[] compileErrors = de.melsatix.jedi.Jedi.
                                         getCompiler().getErrors();
          for(int i = 0 ; i < compileErrors.length ; i++) {
            addError(compileErrors[i]);
          }

          compilationDone(success);
        }
        catch(Exception ex) {
          // Even on an exception, compilationDone(false) resets mode to IDLE and turns the buttons
          // back on.
          JReqTools.showException(CompilerFrame.this, ex);
          compilationDone(false);
        }
      }
    }
    .start();
  }

  private JPanel createContentPanel() {
    JPanel content = new JPanel();

    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    splitPane.setTopComponent(new JScrollPane(table));
    splitPane.setBottomComponent(new JScrollPane(errorMsg));
    // Registers the split pane with Jedi's prefs under its own key, separate from the frame's key.
    de.melsatix.jedi.Jedi.addPrefs("CompilerFrame.SplitPanel", splitPane);

    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    content.setLayout(new GridBagLayout());

    content.setBorder(UIPreferences.getFrameBorder());

    // The grid has six rows: separator, status line, split pane, source line, separator, buttons.
    // All rows except the button row span the seven columns.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 7;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(new HSeparator(Helper.GRS("CompilerFrame.Separator1")), gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 7;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(message, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 7;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    // Only the split pane has a vertical weight, so it gets all extra height when the frame grows.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    content.add(splitPane, gbc);

    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 7;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(error, gbc);

    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 7;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(new HSeparator(), gbc);

    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(close, gbc);

    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The empty panels with horizontal weight 1 sit between the four buttons. They share the spare
    // width, so the buttons are spread across the row.
    content.add(new JPanel(), gbc);

    gbc.gridx = 2;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(compile, gbc);

    gbc.gridx = 3;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(new JPanel(), gbc);

    gbc.gridx = 4;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(run, gbc);

    gbc.gridx = 5;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(new JPanel(), gbc);

    gbc.gridx = 6;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(abort, gbc);
    return content;
  }

  /**
   * Also used by the compile field initializer, so it runs before the constructor body. The
   * compiler prefs frame must already be available at that point.
   */
  String getCompilerButtonText() {
    // Find short description of the compiler used.
    String cdesc = de.melsatix.jedi.Jedi.getCompilerPrefsFrame().
                   getCompiler().getShortDescription();

    return(Helper.GRS("CompilerFrame.Button2") + " [" + cdesc + "]");
  }

  /**
   * Get operation state constant.
   */
  public int getMode() {
    return mode;
  }

  /**
   * Get runtime method of choice.
   */
  public JediMethod getRunMethod() {
    return runMethod;
  }

  /**
   * Used for the initial Run label and by the runtime prefs listener.
   */
  String getRuntimeButtonText() {
    // Find short description of the runtime used.
    String rdesc = de.melsatix.jedi.Jedi.getRuntimePrefsFrame().
                   getRuntime().getShortDescription();
    return(Helper.GRS("CompilerFrame.Button3") + " [" + rdesc + "]");
  }

  /**
   * Logs a text string into the log file.
   */
  public static final void log(String text) {
    // The log file is opened on first use and then kept open, in append mode. Its name uses the
    // date when it was opened, so later calls keep writing to that same file. An IOException is
    // printed and not thrown. If opening fails, logfile stays null and the next call tries again.
    try {
      if(logfile == null) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. Month 3 and day 7 become "03" and "07",
        // which keeps the names sortable in the static initializer.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String logfilename = year + "-" +
          (month < 10 ? "0" + month : month + "" ) + "-" +
          (day < 10 ? "0" + day : day + "" );
        logfile = new FileWriter(JediPrefs.getTmpDirectory() + File.separator +
                                 "compilerlog-" + logfilename, true);
      }
      logfile.write(text);
      logfile.write('\n');
      // Flushed after every line, so the file is complete even if the program ends without closing
      // it.
      logfile.flush();
    }
    catch(IOException ex) {
      System.err.println(ex);
    }
  }

  /**
   * Starts the chosen main method unless a task is already active. It hides the frame, runs the
   * program on a worker thread, and leaves runDone to restore the buttons.
   */
  public synchronized void run() {
    if(mode != IDLE) {
      getToolkit().beep();
      return;
    }

    log("--- Run started: " + new Date() + " ---");

    // check if no or multiple main methods are available
    JediMethod[] m = de.melsatix.jedi.Jedi.getEditor().
                     getProject().getMainMethods();

    // If a main method is already defined, check if it is still defined
    // in the current project
    if(runMethod != null) {
      // Compares by identity, so the main method has to be the same object the project returns
      // now.
      boolean found = false;
      for(int i = 0 ; i < m.length ; i++) {
        if(m[i] == runMethod)
          found = true;
      }
      if(!found) {
        // Reset main method if it is not defined anymore
        runMethod = null;
      }
    }

    // No main method: this returns with mode still IDLE and the buttons unchanged.
    if(m.length == 0) {
      // no main method available. Do not start run
      JReqTools.showError(this, "No method main found in project");
      return;
    }
    else if(runMethod == null) {
      // runMethod is checked right after the action returns, so only a choice made during that
      // call counts. If the project has exactly one main method, it is taken without asking.
      if(m.length > 1) {
        // Let the user select the main method to run.
        de.melsatix.jedi.Jedi.invokeAction("jedi-select-main-method");
        // Stop if no main method was chosen.
        if(runMethod == null)
          return;
      }
      else
        // take first one for run
        runMethod = m[0];
    }

    run.setEnabled(false);
    abort.setEnabled(true);
    compile.setEnabled(false);
    message.setText(Helper.GRS("CompilerFrame.Message6"));
    // The frame is hidden while the program runs. Mode is set after this, still under the frame
    // lock.
    this.setVisible(false);

    // Set this before the thread is starting, so that immediate abort
    // state is reliable right after this method.
    mode = RUNNING;

    // Clear exception frame messages
    exceptions.clear();
    new NiceThread() {
      public void runNice() {
        try {
          // A non-zero result also gets its own message box, in addition to the status text that
          // runDone sets.
          int result = de.melsatix.jedi.Jedi.getRuntime().runProgram
                       (runMethod, exceptions);
          if(result != 0)
            JReqTools.showMessage(de.melsatix.jedi.Jedi.getEditor(),
                                  Helper.GRS("CompilerFrame.Message7", result + ""));
          System.gc();
          runDone(result);
        } catch(Exception ex) {
          JReqTools.showException(CompilerFrame.this, ex);
          // The failure path does what runDone does, resetting mode and the buttons, but it writes
          // no finish line to the log.
          synchronized(CompilerFrame.this) {
            mode = IDLE;
          }
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              compile.setEnabled(true);
              run.setEnabled(true);
              abort.setEnabled(false);
            }
            });
        }
      }
    }
    .start();
  }
  /**
   * Called on the run worker. Mode becomes IDLE right away, and the queued task enables Run again
   * so the same main method can run again without recompiling.
   */
  synchronized void runDone(int result) {
    log("--- Run finished: " + new Date() + " ---");
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        compile.setEnabled(true);
        run.setEnabled(true);
        abort.setEnabled(false);
        message.setText(Helper.GRS("CompilerFrame.Message7", result + ""));
      }
      });
    mode = IDLE;
  }

  /**
   * Shows the clicked error in detail. It jumps the editor to the error only while idle and beeps
   * otherwise.
   */
  private synchronized void selected() {
    try {
      int row = table.getSelectedRow();
      if(row == -1)
        return;

      // Guards against a selected row that errors does not hold, since rows are added and cleared
      // separately from the table's selection.
      if(row >= errors.size())
        return;

      CompileError err = (CompileError) errors.elementAt(row);
      error.setText(err.sourceText);
      // Marks from the error column to the end of the line. For sourceText "int x = y;" (length
      // 10) and errColumn 8, "y;" is highlighted. setText must come first because it clears any
      // earlier highlight.
      error.colorize(err.errColumn, err.sourceText.length());
      errorMsg.setText(err.errText);
      if(err.additionalInfo != null)
        errorMsg.append(err.additionalInfo);

      if(mode == IDLE)
        de.melsatix.jedi.Jedi.getEditor().setCompileError(err);
      else
        getToolkit().beep();
    }
    catch(Exception ex) {
      JReqTools.showException(this, ex);
    }
  }

  /**
   * Set status message to be shown above error messages.
   */
  public void setMessage(String msg) {
    message.setText(msg);
  }

  /**
   * Set runtime method of choice.
   */
  public void setRunMethod(JediMethod m) {
    runMethod = m;
  }

  // Cached class objects, looked up on first use
  private static Class jediPackageClass;
  private static Class jediClassClass;
  private static Class jediMethodClass;
  private static Class stringClass;
  private static Class objectClass;

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError. That lets the lazy Class
   * caches above be filled inside plain expressions in the constructor and in getColumnClass.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Table view over the frame's errors vector. Each row is one CompileError, shown as package,
   * class, method and message text.
   */
  final class TableModel extends AbstractTableModel {

    private final String notAvailable = Helper.GRS
                                        ("CompilerFrame.Table.NotAvailable");

    private final String[] columnNames = {
      Helper.GRS("CompilerFrame.Table.Column1"),
      Helper.GRS("CompilerFrame.Table.Column2"),
      Helper.GRS("CompilerFrame.Table.Column3"),
      Helper.GRS("CompilerFrame.Table.Column4")
    };

    public void fire() {
      fireTableDataChanged();
    }

    /**
     * Returns the same cached Class objects that the constructor used to register renderers, so
     * the lookups match. Any index other than 0 to 3 prints a message and falls back to Object.
     */
    public Class getColumnClass(int columnIndex) {
      switch(columnIndex) {
      case 0:
        return jediPackageClass == null ?
            (jediPackageClass =
                classForName("de.melsatix.jedi.ds.JediPackage")) :
            jediPackageClass;
      case 1:
        return jediClassClass == null ?
            (jediClassClass =
                classForName("de.melsatix.jedi.ds.JediClass")) :
            jediClassClass;
      case 2:
        return jediMethodClass == null ?
            (jediMethodClass =
                classForName("de.melsatix.jedi.ds.JediMethod")) :
            jediMethodClass;
      case 3:
        return stringClass == null ?
            (stringClass = classForName("java.lang.String")) :
            stringClass;
      default:
        System.err.println("CompilerFrame"
                           + ".TableMode.getColumnClass("
                           + columnIndex
                           + "): internal error, please report");
        return objectClass == null ?
            (objectClass = classForName("java.lang.Object")) :
            objectClass;
      }
    }

    public int getColumnCount() {
      return 4;
    }

    public String getColumnName(int columnIndex) {
      return columnNames[columnIndex];
    }

    public synchronized int getRowCount() {
      return errors.size();
    }

    /**
     * Columns 0 to 2 return the Jedi objects themselves, which the registered renderers draw. Any
     * other column returns null.
     */
    public Object getValueAt(int row, int column) {
      CompileError o = (CompileError) errors.elementAt(row);
      switch(column) {
      case 0:
        return o.errPackage;
      case 1:
        return o.errClass;
      case 2:
        return o.errMethod;
      case 3:
        return o.errText;
      }
      return null;
    }
  }

  /**
   * Builds the frame's menu. Three items reuse actions registered with Jedi, while delete and
   * close are handled here.
   */
  class MenuBar extends JMenuBar {
    JMenu menu = new JMenu(Helper.GRS("CompilerFrame.Menu"));

    JMenuItem cPrefs = new JMenuItem(Helper.GRS("CompilerFrame.MenuItem1"));
    JMenuItem rPrefs = new JMenuItem(Helper.GRS("CompilerFrame.MenuItem2"));
    JMenuItem mainMethod = new JMenuItem(Helper.GRS("CompilerFrame.MenuItem3"));
    JMenuItem delete = new JMenuItem(Helper.GRS("CompilerFrame.MenuItem4"));
    JMenuItem close = new JMenuItem(Helper.GRS("CompilerFrame.MenuItem5"));

    public MenuBar() {
      cPrefs.addActionListener(de.melsatix.jedi.Jedi.getAction(
          "jedi-open-compiler-prefs-window"));
      rPrefs.addActionListener(de.melsatix.jedi.Jedi.getAction(
          "jedi-open-runtime-prefs-window"));

      mainMethod.addActionListener(de.melsatix.jedi.Jedi.getAction(
          "jedi-select-main-method"));

      delete.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          delete();
        }});
      close.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          CompilerFrame.this.setVisible(false);
        }});

      menu.add(cPrefs);
      menu.add(rPrefs);
      menu.addSeparator();
      menu.add(mainMethod);
      menu.addSeparator();
      menu.add(delete);
      menu.addSeparator();
      menu.add(close);

      this.add(menu);
    }

    /**
     * Refuses while a compile or run is active. After removing the compiled classes it disables
     * Run, since nothing is left to run until the next compile.
     */
    void delete() {
      if(mode != IDLE) {
        JReqTools.showError
        (CompilerFrame.this, Helper.GRS("CompilerFrame.Error1"));
        return;
      }
      message.setText(Helper.GRS("CompilerFrame.Message1"));
      run.setEnabled(false);

      de.melsatix.jedi.Jedi.getEditor().getProject().
      deleteAllCompiledClasses();
      message.setText(Helper.GRS("CompilerFrame.Message2"));
    }
  }

  /**
   * Read-only text field that can mark a character range by drawing an XOR rectangle over it. It
   * keeps its own copy of the text, because paint measures substrings of it to place the mark.
   */
  class ColorizedText extends JTextField {
    public Object userData;
    Color color;
    String text;
    int colorizeFrom = -1;
    int colorizeTo = -1;

    public ColorizedText(String s, Color c) {
      super(s);
      text = s;
      color = c;
      setEditable(false);
      setFont(UIPreferences.getFixedWidthFont());
    }

    /**
     * A range whose end is before its start shrinks to the start position. paint still draws such
     * a range as a narrow mark.
     */
    public void colorize(int from, int to) {
      if(to < from)
        to = from;
      colorizeFrom = from;
      colorizeTo = to;
      repaint();
    }

    public void paint(Graphics g) {
      super.paint(g);
      try {
        // Highlight the marked text range with an XOR rectangle.
        if(colorizeFrom > -1) {
          Insets insets = getInsets();
          FontMetrics m = getFontMetrics(getFont());

          // The mark's left edge is the pixel width of the text before colorizeFrom. This lines up
          // with the characters because the field uses a fixed-width font.
          int maxWidth = getWidth();
          int height = getHeight() - insets.top - insets.bottom;

          int x = insets.left + m.stringWidth(text.substring(0, colorizeFrom));
          // The width is at least 5 pixels, so an empty range, such as an error at the end of the
          // line, still shows a mark.
          int width = Math.max(5, m.stringWidth(text.
                                                substring(colorizeFrom, colorizeTo)));

          // For a field 200 wide, a mark at x 180 with width 30 is cut to 17, so it stops 3 pixels
          // before the right edge.
          if(x + width > maxWidth - 3) {
            // some safety area to the right border
            width = maxWidth - 3 - x;
          }

          // XOR mode combines the fill with the pixels already drawn, instead of painting over the
          // text with plain red.
          g.setXORMode(color);
          g.fillRect(x, insets.top, width, height);
        }
      }
      catch(Exception ex) {
        // A column past the end of the text makes substring throw. The error is printed, and the
        // field keeps its normal painting without a mark.
        System.err.println(ex);
      }
    }

    /**
     * Replacing the text clears the highlight, since the old range may not fit the new text.
     * colorize therefore has to be called after setText.
     */
    public void setText(String s) {
      text = s;
      colorizeFrom = -1;
      colorizeTo = -1;
      super.setText(s);
    }
  }
}
