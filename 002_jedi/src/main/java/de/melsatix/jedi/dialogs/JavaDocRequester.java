/*
 * Offers a dialog for editing one Java object's Javadoc text, with an Edit tab holding an editor
 * and its toolbar and a read-only View tab showing that text as HTML. setJavaObject fills the
 * message line and the editor, and the tab change listener rebuilds the HTML preview from the
 * editor text each time the View tab is selected. getJavaDoc hands back the raw editor text, never
 * the HTML, so callers read it after the request ends.
 */
package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.ds.JediJavaObject;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JavaDocRequester extends OkCancelRequester {

    private static final boolean DEBUG = false;

    /**
     * Tab 0 is Edit and tab 1 is View, an order the change listener's switch depends on.
     */
    private final JTabbedPane tabbedPane;
    private final HEditorPane editorPane;
    private final HToolBar editorToolBar;
    /**
     * Uneditable preview whose content is rebuilt from editorPane, never typed into.
     */
    private final JEditorPane viewPane;

    public JavaDocRequester() {
        super(Helper.GRS("JavaDocRequester.Title"), Helper.GRS("JavaDocRequester.Message", ""));

        tabbedPane = new JTabbedPane();
        editorPane = new HEditorPane();
        editorToolBar = editorPane.createDefaultToolBar();
        viewPane = new JEditorPane();
        viewPane.setEditable(false);
        viewPane.setContentType("text/html");
        tabbedPane.addTab(Helper.GRS("JavaDocRequester.TabbedPane.Edit"), createPanel_Edit());
        tabbedPane.addTab(Helper.GRS("JavaDocRequester.TabbedPane.View"), createPanel_View());

        // The preview is rebuilt only on switching to View, so edits made while View is showing
        // are impossible and the preview cannot go stale.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                switch(tabbedPane.getSelectedIndex()) {
                case 0: // Edit
                    // nothing to do
                    break;
                case 1: // View
                    String tmpStr = editorPane.getText();
                    tmpStr = StringUtils.replace(tmpStr, "@author", "<br><br><b>Author:</b><br>&nbsp;&nbsp;&nbsp;");
                    tmpStr = StringUtils.replace(tmpStr, "@version", "<br><br><b>Version:</b><br>&nbsp;&nbsp;&nbsp;");
                    tmpStr = StringUtils.replace(tmpStr, "@param", "<br><br><b>Parameter:</b><br>&nbsp;&nbsp;&nbsp;");
                    tmpStr = StringUtils.replace(tmpStr, "@return", "<br><br><b>Returns:</b><br>&nbsp;&nbsp;&nbsp;");
                    tmpStr = StringUtils.replace(tmpStr, "@exception", "<br><br><b>Throws:</b><br>&nbsp;&nbsp;&nbsp;");
                    // @seealso must be replaced before @see, because "@see" is a prefix of it:
                    // "@seealso Foo" would otherwise become the See Also heading followed by "also
                    // Foo".
                    tmpStr = StringUtils.replace(tmpStr, "@seealso", "<br><br><b>See Also:</b><br>&nbsp;&nbsp;&nbsp;");
                    tmpStr = StringUtils.replace(tmpStr, "@see", "<br><br><b>See Also:</b><br>&nbsp;&nbsp;&nbsp;");
                    tmpStr = StringUtils.replace(tmpStr, "@since", "<br><br><b>Since:</b><br>&nbsp;&nbsp;&nbsp;");
                    // @link becomes a plain arrow marker, so "{@link Foo}" shows as "{-> Foo}"
                    // with the braces kept.
                    tmpStr = StringUtils.replace(tmpStr, "@link", "-&gt;&nbsp;");
                    // Wraps the fragment in a full HTML document so the text/html editor kit
                    // renders it as a page.
                    tmpStr = "<html><head><title>Jedi</title></head><body>" + tmpStr + "</body></html>";
                    viewPane.setText(tmpStr);
                    break;
                }
            }
        });
    }

    private JPanel createPanel_Edit() {
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(UIPreferences.getInnerTabbedPaneBorder());
        // Toolbar row only stretches sideways, while the editor row below takes all spare height
        // through weighty 1.0.
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(editorToolBar, gbc);
        gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 1.0; gbc.fill = GridBagConstraints.BOTH;
        p.add(new JScrollPane(editorPane), gbc);
        return p;
    }

    private JPanel createPanel_View() {
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(UIPreferences.getInnerTabbedPaneBorder());
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 1.0; gbc.fill = GridBagConstraints.BOTH;
        p.add(new JScrollPane(viewPane), gbc);
        return p;
    }

    /**
     * Returns the edited source text with the @ tags intact, not the HTML preview.
     */
    public String getJavaDoc() {
        return editorPane.getText();
    }

    protected JPanel getUserPanel() {
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 1.0; gbc.fill = GridBagConstraints.BOTH;
        p.add(tabbedPane, gbc);
        return p;
    }

    /**
     * Returns to the Edit tab so that the preview is rebuilt from fresh text when View is next
     * chosen.
     */
    protected void prepareForRequest() {
        tabbedPane.setSelectedIndex(0);
    }

    /**
     * Loads the editor only, and the preview follows on the next switch to View.
     */
    public void setJavaObject(JediJavaObject jo) {
        setMessage(Helper.GRS("JavaDocRequester.Message", jo.getFullName()));
        editorPane.setText(jo.getJavaDoc());
    }
}
