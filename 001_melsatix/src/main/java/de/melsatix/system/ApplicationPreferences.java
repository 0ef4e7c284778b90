package de.melsatix.system;

import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.TipOfTheDay;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.util.StringUtils;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Speichert den Zustand von Fenstern und Komponenten einer Anwendung &uuml;ber ihr Ende hinaus.
 * <p>
 * Objects are registered under a key with {@link #add(String, Object)}; their stored state is
 * restored at once. {@link #snapshot()} copies the live state of all registered objects into the
 * stored values, {@link #save()} writes them to the file <code>~/.&lt;applicationName&gt;.preferences</code>
 * and keeps the keys of that file that were not registered in this run.
 * <p>
 * State kept per type (the first matching row wins): Hashtable - its entries (String and
 * KeyStroke keys and values), restored into the same instance; TipOfTheDay -
 * bounds, tip index, "show next time"; FileRequester - last directory; Window - bounds;
 * JSplitPane - divider location; JTabbedPane - selected index; JTextComponent - text; HFileString
 * - text; JComboBox - selected index, or the text when editable; AbstractButton - selected.
 * <p>
 * Each stored value is a list (see {@link StringUtils#convertToString(String[])}) whose first
 * entry names the kind of state, so a value is never restored into an object of another kind.
 */
public class ApplicationPreferences
{
   private static final String TABLE = "table";
   private static final String TIP = "tip";
   private static final String FILE = "file";
   private static final String WINDOW = "window";
   private static final String SPLIT = "split";
   private static final String TAB = "tab";
   private static final String TEXT = "text";
   private static final String COMBO = "combo";
   private static final String BUTTON = "button";

   private final File file;
   /** key -> encoded state: loaded from the file, updated by snapshot */
   private final Properties stored = new Properties();
   /** key -> the object registered last under that key; save writes these keys over the file */
   private final Hashtable registered = new Hashtable();

   /**
    * Loads the values stored for applicationName (none if there is no file yet).
    */
   public ApplicationPreferences(final String applicationName)
   {
      file = new File(System.getProperty("user.home"), "." + applicationName + ".preferences");
      load(stored);
   }

   /**
    * Registers component under key and restores its stored state at once; without a stored
    * value it stays as it is. An object registered earlier under key is dropped, and its last
    * state is what the new one gets.
    */
   public synchronized void add(final String key, final Object component)
   {
      final Object old = registered.put(key, component);
      if (old != null)
         capture(key, old);
      final String value = stored.getProperty(key);
      if (value == null)
         return;
      try
      {
         restore(component, StringUtils.parseArrayFromString(value));
      }
      catch (RuntimeException e)
      {
         System.err.println("ApplicationPreferences: cannot restore '" + key + "': " + e);
      }
   }

   /**
    * Copies the live state of every registered object into the stored values.
    */
   public synchronized void snapshot()
   {
      for (final Enumeration keys = registered.keys(); keys.hasMoreElements(); )
      {
         final String key = (String) keys.nextElement();
         capture(key, registered.get(key));
      }
   }

   /**
    * Takes a snapshot and writes it: the file is read again, the keys registered in this run are
    * written over it, all other keys keep their values.
    */
   public synchronized void save()
   {
      snapshot();
      final Properties merged = new Properties();
      merged.putAll(stored);
      load(merged);
      for (final Object key : registered.keySet())
         if (stored.containsKey(key))
            merged.put(key, stored.get(key));
      try
      {
         final OutputStream out = new FileOutputStream(file);
         try
         {
            merged.store(out, "ApplicationPreferences");
         }
         finally
         {
            out.close();
         }
      }
      catch (IOException e)
      {
         System.err.println("ApplicationPreferences: cannot write " + file + ": " + e);
      }
   }

   private void load(final Properties into)
   {
      if (!file.exists())
         return;
      try
      {
         final InputStream in = new FileInputStream(file);
         try
         {
            into.load(in);
         }
         finally
         {
            in.close();
         }
      }
      catch (IOException e)
      {
         System.err.println("ApplicationPreferences: cannot read " + file + ": " + e);
      }
   }

   private void capture(final String key, final Object o)
   {
      final String[] state = getState(o);
      if (state != null)
         stored.setProperty(key, StringUtils.convertToString(state));
   }

   // ----------------------------------------------------------------------------------------
   // state of one object

   /**
    * The state of o, first entry = kind; null if o's type is not handled or it has no state yet
    * (window never sized, divider never placed).
    */
   private static String[] getState(final Object o)
   {
      if (o instanceof Hashtable)
      {
         final Hashtable table = (Hashtable) o;
         final Vector v = new Vector();
         v.addElement(TABLE);
         synchronized (table)
         {
            for (final Object e : table.entrySet())
            {
               final Map.Entry entry = (Map.Entry) e;
               final String k = encode(entry.getKey());
               final String val = encode(entry.getValue());
               if (k != null && val != null)
               {
                  v.addElement(k);
                  v.addElement(val);
               }
            }
         }
         final String[] state = new String[v.size()];
         v.copyInto(state);
         return state;
      }
      if (o instanceof TipOfTheDay)
      {
         final TipOfTheDay tip = (TipOfTheDay) o;
         final String[] bounds = getBounds(tip);
         if (bounds == null)
            return null;
         return new String[] { TIP, bounds[1], bounds[2], bounds[3], bounds[4],
               "" + tip.getTip(), "" + tip.getShowNextTime() };
      }
      if (o instanceof FileRequester)
      {
         final File dir = ((FileRequester) o).getDirectory();
         return (dir == null) ? null : new String[] { FILE, dir.getAbsolutePath() };
      }
      if (o instanceof Window)
         return getBounds((Window) o);
      if (o instanceof JSplitPane)
      {
         final int location = ((JSplitPane) o).getDividerLocation();
         return (location < 0) ? null : new String[] { SPLIT, "" + location };
      }
      if (o instanceof JTabbedPane)
         return new String[] { TAB, "" + ((JTabbedPane) o).getSelectedIndex() };
      if (o instanceof JTextComponent)
         return new String[] { TEXT, ((JTextComponent) o).getText() };
      if (o instanceof HFileString)
         return new String[] { TEXT, ((HFileString) o).getText() };
      if (o instanceof JComboBox)
      {
         final JComboBox box = (JComboBox) o;
         final Object item = box.isEditable() ? box.getEditor().getItem() : null;
         return new String[] { COMBO, "" + box.getSelectedIndex(), (item == null) ? "" : item.toString() };
      }
      if (o instanceof AbstractButton)
         return new String[] { BUTTON, "" + ((AbstractButton) o).isSelected() };
      System.err.println("ApplicationPreferences: no state kept for " + o.getClass().getName());
      return null;
   }

   private static String[] getBounds(final Window w)
   {
      final Rectangle r = w.getBounds();
      if (r.width <= 0 || r.height <= 0)
         return null;
      return new String[] { WINDOW, "" + r.x, "" + r.y, "" + r.width, "" + r.height };
   }

   /**
    * Restores state into o if it is of the kind o keeps.
    */
   private static void restore(final Object o, final String[] s)
   {
      final String kind = (s.length > 0) ? s[0] : "";
      if (o instanceof Hashtable)
      {
         if (!kind.equals(TABLE))
            return;
         final Hashtable table = (Hashtable) o;
         final Hashtable entries = new Hashtable();
         for (int i = 1; i + 1 < s.length; i += 2)
            entries.put(decode(s[i]), decode(s[i + 1]));
         synchronized (table)
         {
            table.clear();
            table.putAll(entries);
         }
      }
      else if (o instanceof TipOfTheDay)
      {
         if (!kind.equals(TIP))
            return;
         final TipOfTheDay tip = (TipOfTheDay) o;
         tip.setBounds(toRectangle(s));
         tip.setTip(Integer.parseInt(s[5]));
         tip.setShowNextTime(Boolean.valueOf(s[6]).booleanValue());
      }
      else if (o instanceof FileRequester)
      {
         if (kind.equals(FILE))
            ((FileRequester) o).setDirectory(new File(s[1]));
      }
      else if (o instanceof Window)
      {
         if (kind.equals(WINDOW))
            ((Window) o).setBounds(toRectangle(s));
      }
      else if (o instanceof JSplitPane)
      {
         if (kind.equals(SPLIT))
            ((JSplitPane) o).setDividerLocation(Integer.parseInt(s[1]));
      }
      else if (o instanceof JTabbedPane)
      {
         final JTabbedPane pane = (JTabbedPane) o;
         final int index = kind.equals(TAB) ? Integer.parseInt(s[1]) : -1;
         if (index >= 0 && index < pane.getTabCount())
            pane.setSelectedIndex(index);
      }
      else if (o instanceof JTextComponent)
      {
         if (!kind.equals(TEXT))
            return;
         final JTextComponent c = (JTextComponent) o;
         // An UndoableDocument takes the text as a load, which the user cannot undo.
         if (c.getDocument() instanceof UndoableDocument)
            ((UndoableDocument) c.getDocument()).setText(s[1]);
         else
            c.setText(s[1]);
      }
      else if (o instanceof HFileString)
      {
         if (kind.equals(TEXT))
            ((HFileString) o).setFile(s[1]);
      }
      else if (o instanceof JComboBox)
      {
         if (!kind.equals(COMBO))
            return;
         final JComboBox box = (JComboBox) o;
         final int index = Integer.parseInt(s[1]);
         if (box.isEditable())
            box.setSelectedItem(s[2]);
         else if (index >= 0 && index < box.getItemCount())
            box.setSelectedIndex(index);
      }
      else if (o instanceof AbstractButton)
      {
         if (kind.equals(BUTTON))
            ((AbstractButton) o).setSelected(Boolean.valueOf(s[1]).booleanValue());
      }
   }

   private static Rectangle toRectangle(final String[] s)
   {
      return new Rectangle(Integer.parseInt(s[1]), Integer.parseInt(s[2]),
            Integer.parseInt(s[3]), Integer.parseInt(s[4]));
   }

   // ----------------------------------------------------------------------------------------
   // Hashtable entries: one type letter, then the value

   private static String encode(final Object o)
   {
      if (o instanceof String)
         return "S" + o;
      if (o instanceof KeyStroke)
      {
         final KeyStroke ks = (KeyStroke) o;
         if (ks.getKeyEventType() == KeyEvent.KEY_TYPED)
            return "T" + (int) ks.getKeyChar() + "," + ks.getModifiers();
         return "K" + ks.getKeyCode() + "," + ks.getModifiers() + "," + ks.isOnKeyRelease();
      }
      System.err.println("ApplicationPreferences: table entry of type " + o.getClass().getName()
            + " not kept");
      return null;
   }

   private static Object decode(final String s)
   {
      final String v = s.substring(1);
      switch (s.charAt(0))
      {
         case 'T':
         {
            final String[] p = v.split(",");
            return KeyStroke.getKeyStroke(Character.valueOf((char) Integer.parseInt(p[0])),
                  Integer.parseInt(p[1]));
         }
         case 'K':
         {
            final String[] p = v.split(",");
            return KeyStroke.getKeyStroke(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                  Boolean.valueOf(p[2]).booleanValue());
         }
         default:
            return v;
      }
   }
}
