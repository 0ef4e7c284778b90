/*
 * Provides a plain-text notepad window: an editor pane whose default toolbar gets three extra
 * actions for clearing, loading from a file and saving to a file, plus a Close button that only
 * hides the frame. Load and save share one file requester, and each sets its title and mode before
 * asking, so neither depends on what the other left behind. Loading replaces the editor's text
 * with the file read line by line; saving writes the text out, after confirmation if the file
 * already exists. Read and write errors are shown in a dialog and not thrown.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Notepad frame.
 */
public class NotepadFrame
    extends HFrame
{
    private static final boolean      DEBUG           = false;

    private HEditorPane               editor          = new HEditorPane();

    private JButton                   close           = new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));

    private FileRequester             fileRequester   = new FileRequester();


    /**
     * Toolbar action that empties the editor; the string given to super becomes the action's name,
     * and SHORT_DESCRIPTION holds its tooltip text.
     */
    class ClearAction
        extends AbstractAction
    {
        public ClearAction()
        {
            super("jedi-notepad-clear");
            putValue(SHORT_DESCRIPTION, Helper.GRS("NotepadFrame.ClearAction.Description"));
        }

        public void actionPerformed(ActionEvent event)
        {
            clear();
        }
    }


    /**
     * Toolbar action that runs load().
     */
    class LoadAction
        extends AbstractAction
    {
        public LoadAction()
        {
            super("jedi-notepad-load");
            putValue(SHORT_DESCRIPTION, Helper.GRS("NotepadFrame.LoadAction.Description"));
        }

        public void actionPerformed(ActionEvent event)
        {
            load();
        }
    }


    /**
     * Toolbar action that runs save().
     */
    class SaveAction
        extends AbstractAction
    {
        public SaveAction()
        {
            super("jedi-notepad-save");
            putValue(SHORT_DESCRIPTION, Helper.GRS("NotepadFrame.SaveAction.Description"));
        }

        public void actionPerformed(ActionEvent event)
        {
            save();
        }
    }


    /**
     * Create the notepad frame.
     */
    public NotepadFrame()
    {
        super(Helper.GRS("NotepadFrame.Title"));

        // Starts from the editor's default toolbar and adds the three file actions to it.
        HToolBar toolBar = editor.createDefaultToolBar();
        toolBar.add(new SaveAction(),  HIconFactory.getToolbarIcon("save-as"), 0);
        toolBar.add(new LoadAction(),  HIconFactory.getToolbarIcon("open"),    0);
        toolBar.add(new ClearAction(), HIconFactory.getToolbarIcon("new"),     0);

        close.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // Hiding keeps the text in the editor for the next time the frame is shown.
                    setVisible(false);
                }
            }
        );

        JPanel panel                = null;
        GridBagConstraints c        = null;

        c = UIPreferences.getGridBagConstraints();
        panel = new JPanel(new GridBagLayout());
        panel.setBorder(UIPreferences.getFrameBorder());

        c.gridx         = 0;
        c.gridy         = 0;
        c.gridwidth     = 2;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 0.0d;
        c.fill          = GridBagConstraints.HORIZONTAL;
        panel.add(toolBar, c);

        c.gridx         = 0;
        c.gridy         = 1;
        c.gridwidth     = 2;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 1.0d;
        c.fill          = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(editor), c);

        c.gridx         = 0;
        c.gridy         = 2;
        c.gridwidth     = 2;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 0.0d;
        c.fill          = GridBagConstraints.HORIZONTAL;
        panel.add(new HSeparator(), c);

        c.gridx         = 0;
        c.gridy         = 3;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.weightx       = 1.0d;
        c.weighty       = 0.0d;
        c.fill          = GridBagConstraints.HORIZONTAL;
        // The empty panel takes all extra width in the bottom row, which pushes the Close button
        // to the right edge.
        panel.add(new JPanel(), c);

        c.gridx         = 1;
        c.gridy         = 3;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.weightx       = 0.0d;
        c.weighty       = 0.0d;
        c.fill          = GridBagConstraints.HORIZONTAL;
        panel.add(close, c);

        setContentPane(panel);

        // The frame takes its size from the preferred sizes of its contents.
        pack();


        Jedi.addPrefs("NotepadFrame", this);
        Jedi.addPrefs("NotepadFrame.Editor", editor);
        Jedi.addPrefs("NotepadFrame.FileRequester", fileRequester);
    }


    /**
     * Clear the notepad content.
     */
    public void clear()
    {
        editor.setText("");
    }


    /**
     * Load a file into the notepad, replacing its content.
     */
    public void load()
    {
        fileRequester.setTitle(Helper.GRS("NotepadFrame.FileRequester.Load.Title"));
        fileRequester.setLoadMode();
        // Any result other than 0 ends the action and leaves the editor unchanged.
        if (fileRequester.request(Jedi.getNotepad()) != 0)
        {
            return;
        }

        try
        {
            BufferedReader br = new BufferedReader(new FileReader(fileRequester.getFile()));

            String line;
            String text = "";

            try
            {
                // Every line is appended with "\n", so CR LF endings become LF, and the text ends
                // with a newline even when the file's last line has none; an empty file gives "".
                while ((line = br.readLine()) != null)
                {
                    text = text + line + "\n";
                }
            }
            finally
            {
                // Closes the reader even if reading fails; the editor is only replaced after the
                // whole file has been read.
                br.close();
            }

            editor.setText(text.toString());
        }
        catch (IOException e)
        {
            // On failure the editor keeps its previous text.
            JReqTools.showException(Jedi.getNotepad(), e);
        }
    }


    /**
     * Save the notepad content to a file.
     */
    public void save()
    {
        fileRequester.setTitle(Helper.GRS("NotepadFrame.FileRequester.Save.Title"));
        fileRequester.setSaveMode();
        if (fileRequester.request(Jedi.getNotepad()) != 0)
        {
            return;
        }

        File file = fileRequester.getFile();

        // Overwriting an existing file needs confirmation; declining returns before anything is
        // written.
        if (file.exists())
        {
            if (!JReqTools.showQuestion(this, Helper.GRS("NotepadFrame.Question.Override", file.getAbsolutePath())))
            {
              return;
            }
        }

        try
        {
            // FileWriter uses the platform default encoding. Opening the file can raise
            // IOException here. PrintWriter reports write errors through checkError() and does
            // not throw them, so they are turned into an IOException after closing.
            PrintWriter out = new PrintWriter(new FileWriter(file));
            out.write(editor.getText());
            out.close();
            if (out.checkError())
            {
                throw new IOException(file.getAbsolutePath());
            }
        }
        catch (IOException ioe)
        {
            JReqTools.showException(Jedi.getNotepad(), ioe);
        }
    }
}
