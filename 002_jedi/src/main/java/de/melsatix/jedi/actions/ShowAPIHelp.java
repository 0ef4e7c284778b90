/*
 * Looks up the identifier around the caret of the focused text component in an API documentation
 * index and opens the hit in the help browser. Run as an action, it opens the first hit directly;
 * from the toolbar button, a popup trigger instead lists all hits as menu items. A 256-entry
 * character table, filled at construction, decides which characters belong to the word that is
 * extracted and selected.
 */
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

public class ShowAPIHelp extends TextAction
{
	private static final boolean DEBUG = false;

	/**
	 * Indexed by character code; entries marked 'i' are identifier characters and all others stay
	 * '\0'. Characters at code 256 or above fall outside the table and end a word.
	 */
	char[] type;

	/**
	 * A menu entry with a readable label for a documentation URL. If the URL cannot be parsed, an
	 * error is shown, url stays null and the raw target becomes the label.
	 */
	class URLMenuItem extends JMenuItem
	{
		URL url;

		public URLMenuItem(String target)
		{
			super("");
			
            try {
                url = new URL(target);
            } catch( MalformedURLException ex) {
                JReqTools.showError(Jedi.getEditor(), "Malformed URL found in index.\nPlease regenerate index.");
            }
			setText(url != null ? getTargetName(url, target) : target);
		}
        
		public String getTarget()
		{
			return url.toString();
		}
        
		/**
		 * Builds "<anchor> of Class <name>" or "Class <name>". For
		 * "file:/api/java/util/List.html#add", the ref is "add" and the file name "List.html"
		 * loses ".html", giving "add of Class List".
		 */
		protected String getTargetName(URL url, String target)
		{
			String anchor;
			
			if( url.getRef() != null && url.getRef().length() != 0 ) {
				anchor = url.getRef() + " of Class ";
			} else {
				anchor = "Class ";
			}
			
			String fn = new File(url.getFile()).getName();

			// for targets in "index-files", take the class name from the path
			int i, j;
			i = target.lastIndexOf("index-files");
			if( i != -1 ) {
				j = target.lastIndexOf("#");
				if( j < 0 ) {
					j = target.length();
				}
				// i+12 skips "index-files" (11 characters) plus one separator. For
				// "index-files/java/util/List.html", pk is "java.util.List.html".
				String pk = target.substring(i+12, j).replace('/', '.');
				// Leading dots, which come from extra separators after "index-files", are skipped.
				for(j=0; pk.charAt(j) == '.'; j++)
					;
				fn = pk.substring(j);
			}

			if( fn.toLowerCase().endsWith(".htm") ) {
				fn = fn.substring(0, fn.length()-4);
			} else if( fn.toLowerCase().endsWith(".html") ) {
				fn = fn.substring(0, fn.length()-5);
			}
			return anchor + fn;
		}

		public URL getURL()
		{
			return url;
		}
	}
	
	public ShowAPIHelp()
	{
		super("jedi-show-api-help");
		putValue(SHORT_DESCRIPTION, Helper.GRS("ShowAPIHelp.Description"));
		
		type = new char[256];
		buildTypeHash(type);
	}
	
	public void actionPerformed(ActionEvent e)
	{
	    doit(null);
	}
    
	void buildTypeHash(char[] type)
	{
		insertTypeHash(type, 'i', '0', '9');				//number
		insertTypeHash(type, 'i', '$', '$');				//allowed
		insertTypeHash(type, 'i', 'A', 'Z');				//upper case ascii
		insertTypeHash(type, 'i', '_', '_');				//allowed
		insertTypeHash(type, 'i', 'a', 'z');				//lower case ascii
		insertTypeHash(type, 'i', '\u00C0', '\u00D6');		//upper case Latin-1
		// These Latin-1 ranges leave out U+00D7 and U+00F7, the multiplication and division signs,
		// so those characters end a word.
		insertTypeHash(type, 'i', '\u00D8', '\u00F6');		//Latin-1 letters
		insertTypeHash(type, 'i', '\u00F8', '\u00FF');		//lower case Latin-1
	}

	void doit(JButton b)
	{
        final JTextComponent c = getFocusedComponent();
		if( c == null ) {
			Jedi.getEditor().getToolkit().beep();
			return;
		}
		String key = getKeyword(c);
		if( key == null ) {
			Jedi.getEditor().getToolkit().beep();
			return;
		}
		
		// The index is read from "fetchdoc_index" in the save directory. A no-hits error names the
		// keyword; any other error shows FetchDoc's own message.
		final FetchDoc doc = new FetchDoc(JediPrefs.getSaveDirectory() + File.separator + "fetchdoc_index") {
			public void error(int type, String msg)
			{
				if( type == NO_HITS_ERROR ) {
					JReqTools.showError(Jedi.getEditor(), Helper.GRS("ShowAPIHelp.Error1", key));
				} else {
					JReqTools.showError(Jedi.getEditor(), msg);
				}
			}
		};
		String url = doc.getFirstURL(key);
		if( url == null ) {
			return;
		}
		
		if( b != null ) {
			JPopupMenu pop = new JPopupMenu(key);
			URLMenuItem mi = new URLMenuItem(url);
			// The first item's listener is this action, so choosing it runs actionPerformed, which
			// repeats the lookup without a button and opens the first hit directly; each further
			// hit gets a listener that opens its own URL.
			mi.addActionListener(this);
			pop.add(mi);
			
			while( doc.hasMoreHits() ) {
                final String u = doc.getNextURL();
                mi = new URLMenuItem(u);
                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        JediPrefs.getHelpBrowser().setURL(u);
                    }
                });

				pop.add(mi);
			}
			pop.show(b, 0, 0);
		} else {
			JediPrefs.getHelpBrowser().setURL(url);
		}
	}
    
    public JButton getButton()
    {
        final JButton b = new JButton(HIconFactory.getToolBarIcon("apihelp"));
        b.addActionListener(this);
        // The popup check is tied to mouse release on Windows and to mouse press on other
        // platforms, matching the event on which each platform reports the popup trigger.
        if( SwingUtils.isWindowsSystem() ) {
            b.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e)
                {
                    if( e.isPopupTrigger() ) {
                        doit(b);
                    }
                }
            });
        } else {
            b.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e)
                {
                    if( e.isPopupTrigger() ) {
                        doit(b);
                    }
                }
            });
        }
        return b;
    }
    
	/**
	 * Extends forward from the caret, and backward from the character before it, while characters
	 * are marked 'i'; it selects that range and returns it, or returns null when the range is
	 * empty. With "foo.bar(" and the caret at 5, end stops at 7 and begin at 4, returning "bar".
	 */
	String getKeyword(JTextComponent component)
	{
		String text = component.getText();
		int pos, begin, end, curr;

		begin = component.getCaretPosition();
		end = begin;
		curr = text.length();
		
		while( end<curr && text.charAt(end) < type.length && type[text.charAt(end)] == 'i' ) {
			end++;
		}
		for(pos=begin-1; pos >= 0 && text.charAt(pos) < type.length && type[text.charAt(pos)] == 'i'; pos--)
			;
		begin = pos+1;
		
		component.select(begin, end);
		if( begin < end ) {
			return text.substring(begin, end);
		}
		return null;
	}

	/**
	 * Marks every code from 'from' to 'to' inclusive with c; 'to' must stay below the table
	 * length.
	 */
	void insertTypeHash(char type[], char c, char from, char to)
	{
		for(int i=(int)from; i<=(int)to; i++) {
			type[i] = c;
		}
	}
}
