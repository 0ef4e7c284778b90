package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.misc.FetchDoc;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 *   Action showing the API documentation for the word at the caret.
 */
public class ShowAPIHelp
    extends TextAction {


    /** Debug flag */
    private final static boolean DEBUG = false;


    /** Hashtable defining the type of a single well known char */
    char[] type;


    /**
     * Inner class for building menu for Java API.
     */
    class URLMenuItem
	extends JMenuItem {

	/** Complete URL to refer to */
	URL url;

	public URLMenuItem(String urlAsString) {

	    super("");

	    try {
		url = new URL(urlAsString);
	    }
	    catch (MalformedURLException ex) {
		JReqTools.showError(Jedi.getEditor(),
				     "Malformed URL found in index.\n" +
				     "Please regenerate index.");
	    }
	    setText(url != null ? getTargetName(url, urlAsString) : urlAsString);
	}


	public String getTarget() {
	    return url.toString();
	}


	/**
	 * Try generating a nice name of the target file.
	 */
	protected String getTargetName(URL url, String urlAsString) {

	    String member = url.getRef();
	    String class_ = "Class ";

	    // With a '#' part, the label reads like "length() of Class java.lang.String".
	    if (member != null && member.length() != 0) {
		class_ = member + " of " + class_;
	    }

	    // Combine member and class name to make a readable name
	    String className = new File(url.getFile()).getName();

	    // check whether we can build a class name with package from index
	    int idx = urlAsString.lastIndexOf("index-files") ;

	    if (idx != -1) {
		int idx2 = urlAsString.lastIndexOf("#");

		if (idx2 < 0) {
		    idx2 = urlAsString.length();
		}

		// Skip "index-files" (11 chars) and the separator after it, and stop before '#'. For
		// ".../index-files/java/lang/String.html#length()" this gives "java.lang.String.html".
		className = urlAsString.substring(idx+12,idx2)
		    .replace('/','.');

		int start = 0;

		while (className.charAt(start) == '.') {
		    start++;
		}
		className = className.substring(start);
	    }

	    // Drop the file suffix, which is 4 or 5 characters long, so only the class name remains.
	    if (className.toLowerCase().endsWith(".htm")) {
		className = className.substring(0, className.length() - 4);
	    }
	    else if (className.toLowerCase().endsWith(".html")) {
		className = className.substring(0, className.length() - 5);
	    }
	    StringBuffer b = new StringBuffer();

	    b.append(class_);
	    b.append(className);

	    return b.toString();
	}


	public URL getURL() {
	    return url;
	}
    }


    /**
     * Create the menu action
     */
    public ShowAPIHelp() {
        super("jedi-show-api-help");
        putValue(SHORT_DESCRIPTION,  Helper.GRS("ShowAPIHelp.Description"));

	// One entry for each Latin-1 code point. Characters above 255 are checked against type.length
	// before this table is read.
	type = new char[256];
	buildTypeHash(type);
    }


    /**
     * Executed on menu invocation.
     */
    public void actionPerformed(ActionEvent ev) {
        doit(null);
    }


    /**
     * This method builds a has tabel for character translation, which      
     * makes it much Faster to identify the type of one character.         
     * for each char.                                                     
     */
    void buildTypeHash(char[] type) {

        /** Recognize letter, digits, dollars, underscores */
        insertTypeHash(type, 'i', '0', '9');
        insertTypeHash(type, 'i', '$', '$');
        insertTypeHash(type, 'i', 'A', 'Z');
        insertTypeHash(type, 'i', '_', '_');
        insertTypeHash(type, 'i', 'a', 'z');


        /** Latin-1 letters */
        insertTypeHash(type, 'i', '\u00c0', '\u00d6');
        insertTypeHash(type, 'i', '\u00d8', '\u00f6');
        insertTypeHash(type, 'i', '\u00f8', '\u00ff');
    }


    /**
     * Shared method for execution.
     * 
     * Get the keyword at the caret of the focused component and look it up
     * in the documentation index. With a button, all hits are offered in a
     * popup menu, otherwise the first hit is shown in the help browser.
     */
    void doit(final JButton button) {

	JTextComponent component = getFocusedComponent();

	if (component == null) {
	    SwingUtils.beep();
	    return;
	}
	String key = getKeyword(component);

	if (key == null) {
	    SwingUtils.beep();
	    return;
	}
	FetchDoc fetchDoc = new FetchDoc(JediPrefs.getSaveDirectory() +
					 File.separator + "fetchdoc_index") {

		public void error(int id, String text) {
		    if (id == NO_HITS_ERROR) {
			JReqTools.showError(Jedi.getEditor(),
					     Helper.GRS("ShowAPIHelp.Error1", 
							 key));
		    }
		    else {
			JReqTools.showError(Jedi.getEditor(),
					     text);
		    }
		}
	    };

	// Null means FetchDoc has already reported the problem through error().
	String url = fetchDoc.getFirstURL(key);

	// error
	if (url == null) {
	    return;
	}

	if (button != null) {
	    JPopupMenu popupMenu = new JPopupMenu(key);
	    URLMenuItem menuItem = new URLMenuItem(url);

	    // The first item goes back through actionPerformed, so choosing it looks up the word again
	    // and shows the first hit.
	    menuItem.addActionListener(this);
	    popupMenu.add(menuItem);

	    while (fetchDoc.hasMoreHits()) {
		final String url2 = fetchDoc.getNextURL();
		
		URLMenuItem menuItem2 = new URLMenuItem(url2);

		menuItem2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent tte) {

			    JediPrefs.getHelpBrowser().setURL(url2);
			}
		    });
		popupMenu.add(menuItem2);
	    }
	    popupMenu.show(button, 0 , 0);
	}
	else {
	    JediPrefs.getHelpBrowser().setURL(url);
	}
    }


    /**
     * Return the Button on the Toolbar, which shows the API help; its popup
     * trigger lists all hits.
     */
    public JButton getButton() {
	final JButton b = new JButton(HIconFactory.getToolbarIcon("apihelp"));

	b.addActionListener(this);

	// Windows reports the popup trigger on release, other systems on press. A plain click still
	// shows the first hit through the action listener.
	if (SwingUtils.isWindowsSystem()) {
	    b.addMouseListener(new MouseAdapter() {

		    public void mouseReleased(MouseEvent e) {
		
			if (e.isPopupTrigger()) {
			    doit(b);
			}
		    }
		});
	}
	else {
	    b.addMouseListener(new MouseAdapter() {

		    public void mousePressed(MouseEvent e) {
		
			if (e.isPopupTrigger()) {
			    doit(b);
			}
		    }
		});
	}
	return b;
    }


    /**
     * Return the Java keyword around the caret. This mehtod selects and then
     * returns the text, which represents a keyword.
     */
    String getKeyword(JTextComponent doc) {
	String input;

	String text = doc.getText();
	int start, end;
	
	end = start = doc.getCaretPosition();

	int length = text.length();

	// Extend forward from the caret over identifier characters. Entries that were never set stay
	// '\0' and so stop the scan.
	while ((end < length) && 
	       (text.charAt(end) < type.length) &&
	       (type[(int)text.charAt(end)] == 'i')) {
	    end++;
	}
	// Step back one position so the character just before the caret is also checked.
	start--;

	while ((start >= 0) && 
	       (text.charAt(start) < type.length) &&
	       (type[(int)text.charAt(start)] == 'i')) {
	    start--;
	}
	// The loop ends one position before the word, so move forward again. For "a.bcd" with the
	// caret at 3, the result is start 2 and end 5, which is "bcd".
	start++;

	// Selects even when start equals end, which leaves an empty selection at the caret.
	doc.select(start, end);

	if (start < end) {
	    input = text.substring(start, end);
	}
	else {
	    input = null;
	}
	return input;
    }


    /**
     * Insert character type into hash table.
     */
    void insertTypeHash(char[] type, char c,
			char start, char end) {

	for (int i=start; i<=end; i++) {
	    type[i] = c;
	}
    }
}
