/*
 * Tests ApplicationPreferences, a named store that links keys to objects: Hashtables, text fields,
 * check boxes, tabbed panes, combo boxes, frames, tip dialogs and file requesters. add restores a
 * stored state into the object it is given. The object's later state is what save writes, and a
 * new store of the same name reads it back. Each test points the user.home property at a temporary
 * folder and restores it afterwards. The tests cover round trips, merging stores saved under one
 * name, replacing the object of a key, and states that cannot be applied.
 */
package de.melsatix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.TipOfTheDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplicationPreferencesTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   private String home;

   @Before
   public void useTemporaryHome()
   {
      // Keeps the real value so restoreHome can put it back, since the property is global to the
      // JVM and later tests would otherwise see the deleted temporary folder.
      home = System.getProperty("user.home");
      System.setProperty("user.home", tmp.getRoot().getPath());
   }

   @After
   public void restoreHome()
   {
      System.setProperty("user.home", home);
   }

   @Test
   public void stateSurvivesTwoRuns()
   {
      final ApplicationPreferences run1 = new ApplicationPreferences("Jedi");
      // Values change only after add, which shows that save writes the objects' state at save
      // time, not at add time.
      final Hashtable keys = new Hashtable();
      run1.add("Prefs.Editor.KeyStrokes", keys);
      keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.CTRL_DOWN_MASK), "jedi-compile");
      keys.put(KeyStroke.getKeyStroke(' '), "jedi-run");
      final JTextField field = new JTextField();
      run1.add("Java2SDK15Compiler.Binary", field);
      // The path holds a space, backslashes and a vertical bar, and all of them must come back
      // unchanged.
      field.setText("C:\\jdk 1.5|bin\\javac");
      final JCheckBox box = new JCheckBox();
      run1.add("ExportDialog.Jar", box);
      box.setSelected(true);
      final JTabbedPane tabs = tabs(3);
      run1.add("ExportDialog.TabbedPane", tabs);
      tabs.setSelectedIndex(2);
      final JFrame frame = new JFrame();
      run1.add("CompilerFrame", frame);
      frame.setBounds(10, 20, 300, 200);
      final TipOfTheDay tip = new TipOfTheDay("Tip", new String[] { "a", "b", "c" }, 0, true);
      run1.add("Jedi.TipOfTheDay", tip);
      tip.setTip(1);
      tip.setShowNextTime(false);
      final FileRequester requester = new FileRequester();
      run1.add("NotepadFrame.FileRequester", requester);
      requester.setDirectory(tmp.getRoot());
      run1.save();

      final ApplicationPreferences run2 = new ApplicationPreferences("Jedi");
      final Hashtable keys2 = new Hashtable();
      // The stale entry must vanish: restoring replaces the Hashtable's content rather than
      // merging into it, as the comparison with keys shows.
      keys2.put("stale", "entry");
      run2.add("Prefs.Editor.KeyStrokes", keys2);
      assertEquals(keys, keys2);
      final JTextField field2 = new JTextField("default");
      run2.add("Java2SDK15Compiler.Binary", field2);
      assertEquals("C:\\jdk 1.5|bin\\javac", field2.getText());
      final JCheckBox box2 = new JCheckBox();
      run2.add("ExportDialog.Jar", box2);
      assertTrue(box2.isSelected());
      final JTabbedPane tabs2 = tabs(3);
      run2.add("ExportDialog.TabbedPane", tabs2);
      assertEquals(2, tabs2.getSelectedIndex());
      final JFrame frame2 = new JFrame();
      run2.add("CompilerFrame", frame2);
      assertEquals(new Rectangle(10, 20, 300, 200), frame2.getBounds());
      final TipOfTheDay tip2 = new TipOfTheDay("Tip", new String[] { "a", "b", "c" }, 0, true);
      run2.add("Jedi.TipOfTheDay", tip2);
      assertEquals(1, tip2.getTip());
      assertFalse(tip2.getShowNextTime());
      final FileRequester requester2 = new FileRequester();
      run2.add("NotepadFrame.FileRequester", requester2);
      // Both sides go through getAbsoluteFile, so a relative and an absolute form of the same
      // folder compare equal.
      assertEquals(tmp.getRoot().getAbsoluteFile(), requester2.getDirectory().getAbsoluteFile());
      tip.dispose();
      tip2.dispose();
      frame.dispose();
      frame2.dispose();
   }

   @Test
   public void saveKeepsKeysNotRegisteredInThisRun()
   {
      final ApplicationPreferences jedi = new ApplicationPreferences("Jedi");
      final Hashtable prefs = new Hashtable();
      prefs.put("lastProject", "Project1");
      jedi.add("Jedi", prefs);
      // JediPrefsFrame: its own store of the same name with one key, saved while Jedi runs
      final ApplicationPreferences prefsFrame = new ApplicationPreferences("Jedi");
      prefsFrame.add("JediPrefsFrame", new JTextField("/opt/jedi"));
      prefsFrame.save();
      jedi.save();

      final ApplicationPreferences next = new ApplicationPreferences("Jedi");
      final Hashtable prefs2 = new Hashtable();
      next.add("Jedi", prefs2);
      assertEquals("Project1", prefs2.get("lastProject"));
      final JTextField dir = new JTextField();
      next.add("JediPrefsFrame", dir);
      assertEquals("/opt/jedi", dir.getText());
   }

   @Test
   public void sameKeyPassesTheLastStateOfTheOldObjectToTheNewOne()
   {
      final ApplicationPreferences store = new ApplicationPreferences("Jedi");
      final JTextField first = new JTextField();
      store.add("Result", first);
      first.setText("moved");
      final JTextField second = new JTextField();
      // Adding a second object under a key applies the first object's current state to it, and the
      // first object is no longer followed, since snapshot ignores its later text.
      store.add("Result", second);
      assertEquals("moved", second.getText());
      first.setText("old object is dropped");
      store.snapshot();
      final JTextField third = new JTextField();
      store.add("Result", third);
      assertEquals("moved", third.getText());
   }

   @Test
   public void withoutStoredValueOrWithStaleIndexTheObjectStaysAsItIs()
   {
      final ApplicationPreferences store = new ApplicationPreferences("Jedi");
      final JTextField field = new JTextField("default");
      store.add("Unknown", field);
      assertEquals("default", field.getText());

      final JComboBox combo = new JComboBox(new String[] { "a", "b", "c" });
      store.add("Combo", combo);
      combo.setSelectedIndex(2);
      store.save();
      // The saved index 2 does not exist in a one-item combo box, so the selection stays at 0.
      final JComboBox smaller = new JComboBox(new String[] { "a" });
      new ApplicationPreferences("Jedi").add("Combo", smaller);
      assertEquals(0, smaller.getSelectedIndex());
      // a value of another kind is not restored
      final JCheckBox box = new JCheckBox();
      // The stored value is a combo box index, which is not applied to a check box.
      new ApplicationPreferences("Jedi").add("Combo", box);
      assertFalse(box.isSelected());
   }

   private static JTabbedPane tabs(final int n)
   {
      // Builds a tabbed pane with n empty tabs named t0 onward, so a saved index has tabs to refer
      // to.
      final JTabbedPane tabs = new JTabbedPane();
      for (int i = 0; i < n; i++)
         tabs.addTab("t" + i, new JPanel());
      return tabs;
   }
}
