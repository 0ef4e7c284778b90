/*
 * Shows help pages in its own window, with a URL field at the top, the page in the centre and a
 * status line below. Entering a URL, clicking a link, setFilename and setURL(String) all lead to
 * setURL(URL). That method shows the window and then either loads HTML into the editor pane on a
 * background thread or, for .gif and .jpg addresses, puts the image into a label. setText skips
 * loading and shows the given HTML directly.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.NiceThread;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Help browser window that shows HTML pages and images itself.
 */
public class InternalHelpBrowser extends HFrame
    implements HelpBrowser, HyperlinkListener {

    /**
     * The centre slot holds either sp_html or sp_label, and setURL swaps between them.
     */
    private final JPanel contentPane = new JPanel(new BorderLayout());

    private final JTextField url = new JTextField();

    private final JEditorPane html = new JEditorPane();

    private final JScrollPane sp_html = new JScrollPane(html);

    private final JLabel label = new JLabel();

    private final JScrollPane sp_label = new JScrollPane(label);

    private final JLabel message = 
        new JLabel(Helper.GRS("JediHelpBrowser.Message2"), JLabel.LEFT);
    
    public InternalHelpBrowser() {

        super(Helper.GRS("JediHelpBrowser.Title"));
        

        // Closing the window only hides it, so the frame and its current page stay available for
        // reuse.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        html.setFont(UIPreferences.getFont());
        html.setEditable(false);
        html.setContentType("text/html");

        url.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setURL(url.getText());
                }
            });

        html.addHyperlinkListener(this);

        contentPane.add(url, BorderLayout.NORTH);
        contentPane.add(sp_html, BorderLayout.CENTER);
        contentPane.add(message, BorderLayout.SOUTH);

        setContentPane(contentPane);

        setBounds(100, 100, 300, 600);

        Jedi.addPrefs("InternalHelpBrowser", this);
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Reacts only to clicks; the ENTERED and EXITED events from hovering are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            setURL(e.getURL());
        }
    }


    public void setFilename(String filename) {
        try {
            if (File.separatorChar == '\\') {
                filename = filename.replace('\\', '/');
                setURL("file://localhost/" + filename);
            } else {
                setURL(new URL("file://" + filename));
            }
        } catch (Exception e) {
            JReqTools.showException(this, e);
        }
    }
    
    public void setText(String text) {
        url.setText("");
        html.setText(text);
        setVisible(true);
    }
    
    public void setURL(String urlString) {
        try {
            setURL(new URL(urlString));
        } catch(Exception e) {
            JReqTools.showException(this, e);
        }
    }
    
    public void setURL(final URL url) {
        
        // The window is shown before the null check, so a null URL still opens it.
        setVisible(true);

        if (url == null) {
            System.err.println(getClass().getName()+".setURL(): URL was null ?!?");
            return;
        }

        // The wait cursor is set here and is reset only at the end of the background load.
        html.setCursor(SwingUtils.WAIT_CURSOR);
        this.url.setText(url.toString());

        // Chooses the branch by a case-sensitive suffix check, so an address ending in ".GIF"
        // takes the HTML branch.
        if (!url.toString().endsWith(".gif") && !url.toString().endsWith(".jpg")) {

            contentPane.remove(sp_label);
            contentPane.add(sp_html, BorderLayout.CENTER);
        
            // Loads the page off the calling thread. The status line shows the URL while loading
            // and the idle message afterwards; on failure it shows an error text and an exception
            // dialog.
            new NiceThread() {
                public void runNice() {
                    try {
                        message.setText(Helper.GRS("JediHelpBrowser.Message1", url.toString()));
                        html.setPage(url);
                        message.setText(Helper.GRS("JediHelpBrowser.Message2"));
                    } catch (Exception e) {
                        message.setText(Helper.GRS("JediHelpBrowser.Error1"));
                        JReqTools.showException(InternalHelpBrowser.this, e);
                    }
                    html.setCursor(SwingUtils.NORMAL_CURSOR);
                }
            }.start();
            
        } else {

            contentPane.remove(sp_html);
            contentPane.add(sp_label, BorderLayout.CENTER);
	
            label.setIcon(new ImageIcon(url));
            
        }
        
    }

}
