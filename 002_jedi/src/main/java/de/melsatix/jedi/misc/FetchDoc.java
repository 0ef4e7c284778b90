package de.melsatix.jedi.misc;

import de.melsatix.util.NetUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * FetchDoc is used to find documentation by keywords. Keywords are sorted
 * into an index which is automatically compiled from the javadoc index files.
 * The index is split by the hashcode of the keywords into several files which
 * are stored in the index directory.
 */
public class FetchDoc implements FilenameFilter {

    /** Instantiates a new FetchDoc. */
    public FetchDoc(String indexDir) {
        this.indexDir = indexDir;
    }

    /**
     * @return true if Filename looks like a index html file. Can be used to
     *         filter filenames to find the relevant files.
     */
    public boolean accept(File arg0, String arg1) {
        // Accepts AllNames.html, any name ending in index.html, and names like index-1.html.
        if (arg1.equals("AllNames.html"))
            return true;
        if (arg1.endsWith("index.html"))
            return true;
        if (arg1.startsWith("index") && arg1.endsWith(".html"))
            return true;
        return false;
    }

    /**
     * @return a hashtable keyed by hashcode(). each entry are a hashtable of
     *         strings keyed by keywords. Each entry of these are a Vector
     *         containing URLs that represent the keyword.
     */
    protected Hashtable buildIndexTable(Hashtable index, String root,
            String filename) {
        String hcode;
        String keyword;

        BufferedReader rb = null;
        try {
            rb = new BufferedReader(new FileReader(filename));
            StreamTokenizer st = new StreamTokenizer(rb);
            setupTokenizer(st);

            // The loop reads no token of its own. Each branch must read at least one, or it never
            // ends.
            for (int token = st.nextToken(); token != st.TT_EOF;) {
                // Counts tokens through the fixed layout <dt><a href="..."><tag>keyword. Because
                // '<', '>' and '=' are ordinary characters, each comes back as its own token. A
                // differently shaped entry lands on the wrong token and is skipped.
                if (token == st.TT_WORD && st.sval.equalsIgnoreCase("dt")) { // <dt>
                    token = st.nextToken(); // >
                    token = st.nextToken(); // <
                    token = st.nextToken(); // a
                    token = st.nextToken(); // href
                    token = st.nextToken(); // =

                    token = st.nextToken(); // "value"
                    // quoteChar makes the whole quoted href one token of type '"', with its text
                    // in sval.
                    if (token == '"') {
                        // add link to table
                        String url = root + File.separator + st.sval;

                        token = st.nextToken(); // >
                        token = st.nextToken(); // <
                        token = st.nextToken(); // tag name
                        token = st.nextToken(); // >
                        token = st.nextToken(); // keyword
                        // Only a word token counts as a keyword, and '.' and '(' are not word
                        // characters. So "getName()" is stored as "getName".
                        if (token == st.TT_WORD)
                            sortIn(index, st.sval, url);
                    }
                } else
                    token = st.nextToken();
            }
        } catch (FileNotFoundException fe) {
            // Errors are only reported. The entries gathered so far are still returned and used.
            error(FILE_ACCESS_ERROR,
                    "Cannot find index-file. Invalid javadoc-directory?");
        } catch (IOException ioe) {
            error(FILE_ACCESS_ERROR,
                    "Unexpected end of index. Corrupted javadoc-directory?");
        } finally {
            if (rb != null)
                try {
                    rb.close();
                } catch (IOException e) {
                }
        }

        return index;
    }

    /**
     * @return the "index-files" subdirectory if present, else root itself,
     *         or null if root is not a readable directory.
     */
    protected String checkPath(String root) {
        File dir = new File(root);
        if (!dir.isDirectory()) {
            error(FILE_ACCESS_ERROR, "javadoc-directory is not a directory");
            return null;
        }

        if (!dir.canRead()) {
            error(FILE_ACCESS_ERROR, "Cannot read javadoc-directory");
            return null;
        }

        // Prefers the "index-files" subdirectory of a split index over the root itself.
        File locationInJ2EE14 = new File(root + File.separator + "index-files");
        if (locationInJ2EE14.exists() && locationInJ2EE14.isDirectory()
                && locationInJ2EE14.canRead())
            return root + File.separator + "index-files";
        else
            return root;
    }

    /**
     * Delete a directory recursively
     */
    public void deleteDirectory(File d) {
        // Deletes depth-first so each directory is already empty when its own delete runs.
        // Failures to delete are not reported.
        if (d.exists() == false) {
            return;
        }
        if (d.isDirectory()) {
            String files[] = d.list();
            for (int i = 0; i < files.length; i++) {
                File f = new File(d, files[i]);
                deleteDirectory(f);
            }
        }
        d.delete();
    }

    /**
     * The error code is ignored here; only the message is printed.
     */
    protected void error(int error, String message) {
        System.err.println(message);
    }

    /** @return javadoc HTML index files to sort in. */
    protected String[] findIndexFiles(String root) {
        File dir = new File(root);
        if (!dir.isDirectory()) {
            error(FILE_ACCESS_ERROR,
                    "Stated javadoc-directory is not a directory");
            return null;
        }

        if (!dir.canRead()) {
            error(FILE_ACCESS_ERROR, "Cannot read javadoc-directory");
            return null;
        }

        // These names are returned relative to root so the caller can join root and name.
        File div14dir = new File(root + File.separator + "index-files");
        if (div14dir.exists() && div14dir.isDirectory() && div14dir.canRead()) {
            // prefix the file names with their subdirectory
            String files[] = div14dir.list(this);
            for (int i = 0; i < files.length; i++)
                files[i] = "index-files" + File.separator + files[i];
            return files;
        } else
            return dir.list(this);

    }

    /**
     * Build local index of the documentation roots stated in roots and write
     * it to the index directory. roots should contain the "top dirs" of the
     * documentation, i.e. the directories that contain the index.html file.
     */
    public void generateIndex(Vector roots) {

        // An empty vector returns before anything is touched, so the existing index stays.
        if (roots.elements().hasMoreElements() == false)
            return;

        String root;
        Hashtable index;
        Enumeration rootEnum;

        progress(START_BUILD, "Building index for javadoc-files...");

        // generate new index for each of these roots
        index = new Hashtable();
        rootEnum = roots.elements();
        while (rootEnum.hasMoreElements()) {

            root = (String) rootEnum.nextElement();

            // Empty root entries are skipped without an error.
            if (root.length() <= 0)
                continue;

            String path = checkPath(root);

            files = path == null ? null : findIndexFiles(path);
            // An empty list is reported but the root is still handled with no files. A null list
            // skips the root.
            if (files == null || files.length == 0)
                error(NO_DOC_DIRECTORY, root);
            if (files == null)
                continue;

            progress(SCAN_PATH, root);

            for (int j = 0; j < files.length; j++) {
                progress(SCAN_FILE, files[j]);
                index = buildIndexTable(index, path, path + File.separator
                        + files[j]);
            }
        }

        // All roots are merged into one table. This runs even when nothing was found, and the
        // index directory is then replaced by an empty one.
        writeHashtable(indexDir + File.separator, index);
    }

    /**
     * Look up all hits for a certain keyword.
     *
     * @return all URLs containing this keyword or null if none were found.
     */
    protected Vector getAllHits(String keyword) {
        StringBuffer key = new StringBuffer(indexDir); // for example "index"
        key.append(File.separator);

        key.append(getHashcode(keyword)); // for example "index/27"

        Hashtable tab = new Hashtable();
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(key.toString());
            ObjectInputStream din = new ObjectInputStream(fin);
            tab = (Hashtable) din.readObject();
            fin.close();
        } catch (FileNotFoundException fe) {
        } catch (Exception ex) {
            // wrong index file
            error(FILE_ACCESS_ERROR,
                    "Index file is corrupted.\nCheck documentation paths and create a new index please.");
        } finally {
            if (fin != null)
                try {
                    fin.close();
                } catch (IOException e) {
                }
        }

        // Returns null when the keyword's bucket file is missing or has no entry for it. A missing
        // file is not reported.
        return (Vector) tab.get(keyword);
    }

    /**
     * Look up the first hit for a certain keyword. Use getNextURL() to
     * enumerate any further hits.
     */
    public String getFirstURL(String keyword) {
        // urlStrings holds the hits not yet returned. getNextURL takes them from the front.
        urlStrings = getAllHits(keyword);

        if (urlStrings == null)
            error(NO_HITS_ERROR, "No hits found for key \"" + keyword + "\".");
        else
            return getNextURL();

        return null;
    }

    /** @return the hashcode for a keyword */
    public String getHashcode(String keyword) {
        // Bucket name is the sum of the character codes mod 237, giving "0" to "236". For example
        // "ab" is 97+98=195 and gives "195", and "abc" is 294 and gives "57". sortIn and
        // getAllHits both depend on it, so changing it makes an existing index unreadable.
        int sum = 0;
        int len = keyword.length();
        for (int i = 0; i < len; i++) {
            sum += keyword.charAt(i);
        }

        return new Integer(sum % 237).toString();
    }

    /**
     * Look up next hit for a certain keyword. To be called after a
     * getFirstURL() has been called.
     */
    public String getNextURL() {
        // Must follow a getFirstURL that found hits; before that urlStrings is null.
        if (urlStrings == null)
            error(NO_HITS_ERROR, "No index found. Try another keyword.");
        else if (!urlStrings.isEmpty()) {
            String url = (String) urlStrings.firstElement();

            urlStrings.removeElementAt(0);

            return NetUtils.makeFileURL(url);
        } else
            error(NO_MORE_HITS,
                    "No more hits. Try another keyword or restart.");

        return null;
    }

    /**
     * Same precondition as getNextURL.
     */
    public boolean hasMoreHits() {
        return !urlStrings.isEmpty();
    }

    public void progress(int act, String obj) {
        if (obj != null)
            System.err.println(obj);
    }

    /**
     * Set the allowed characters for the StreamTokenizer
     */
    public void setupTokenizer(StreamTokenizer st) {
        // resetSyntax makes every character ordinary, with no comments and no number parsing.
        // buildIndexTable relies on '<', '>' and '=' coming back as single tokens. Digits are word
        // characters, so "index1" is one word.
        st.resetSyntax();

        // word characters
        st.wordChars('0', '9'); // 0 - 9
        st.wordChars('$', '$'); // $
        st.wordChars('A', 'Z'); // A - Z
        st.wordChars('_', '_'); // _
        st.wordChars('a', 'z'); // a - z
        st.wordChars('\u00C0', '\u00D6');
        st.wordChars('\u00D8', '\u00F6');
        st.wordChars('\u00F8', '\u00FF');

        // whitespace
        st.whitespaceChars(' ', ' ');
        st.whitespaceChars('\t', '\t');
        st.whitespaceChars('\n', '\n');
        st.whitespaceChars('\r', '\r');
        st.whitespaceChars('\f', '\f');

        // treat whole strings between double quotes as one token
        st.quoteChar('\"');
    }

    /**
     * Two levels: the hash bucket holds a table keyed by keyword, and each keyword holds a Vector
     * of URLs. URLs keep insertion order and are never stored twice.
     */
    protected void sortIn(Hashtable index, String keyword, String url) {
        Hashtable someTable = (Hashtable) index.get(getHashcode(keyword));
        if (someTable == null) {
            someTable = new Hashtable();
            index.put(getHashcode(keyword), someTable);
        }

        Vector someVector = (Vector) someTable.get(keyword);
        if (someVector == null) {
            someVector = new Vector();
            someTable.put(keyword, someVector);
        }
        if (someVector.contains(url) == false) {
            someVector.addElement(url);
        }
    } // end of sortIn

    /**
     * "-" means the index is not written at all. location must end with a separator, because each
     * file is named location + key.
     */
    protected void writeHashtable(String location, Hashtable index) {
        if (location.equals("-") || location.equals("-" + File.separator))
            return;

        String key;

        progress(WRITE_INDEX, "Writing index to directory " + location);

        // delete old index files
        File dir = new File(location);
        try {
            // Removes the whole directory, including files that are not index buckets.
            deleteDirectory(dir);
            dir.mkdirs();
        } catch (SecurityException se) {
            error(FILE_ACCESS_ERROR, "Could not create directory " + location
                    + ".\n Please check path and permissions.");
        }

        // write every hash/url group to a single file's index
        Enumeration keys = index.keys();
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();

            Hashtable tab = (Hashtable) index.get(key);

            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(location + key, false);
                ObjectOutputStream dout = new ObjectOutputStream(fout);

                progress(WRITE_FILE, location + key);
                dout.writeObject(tab);
                dout.close();
            } catch (Exception e) {
                error(FILE_ACCESS_ERROR,
                        "Could not write Index file. Probably no write-permission.");
                // Stops after the first failed write, which leaves only some buckets on disk.
                break;
            } finally {
                if (fout != null)
                    try {
                        fout.close();
                    } catch (IOException ioe) {
                    }
            }
        }
    }

    String indexDir;

    Vector urlStrings;

    protected String files[];

    // Progress-events
    public static int START_BUILD = 1;

    public static int SCAN_PATH = 2;

    public static int SCAN_FILE = 3;

    public static int WRITE_INDEX = 4;

    public static int WRITE_FILE = 5;

    // Error-events
    public static int FILE_ACCESS_ERROR = 1;

    public static int NO_HITS_ERROR = 2;

    public static int NO_MORE_HITS = 3;

    public static int NO_DOC_DIRECTORY = 4;

}
