package de.melsatix.system;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Einheitliches Aussehen aller Fenster: Look and Feel, Schriften, R&auml;nder und
 * GridBag-Vorgaben. Everything except init() works before init() as well.
 */
public final class UIPreferences
{
   private static boolean initialized = false;

   private UIPreferences()
   {
   }

   /**
    * Sets the cross-platform look and feel with plain (not bold) fonts. Later calls do nothing.
    */
   public static synchronized void init()
   {
      if (initialized)
         return;
      initialized = true;
      UIManager.put("swing.boldMetal", Boolean.FALSE);
      try
      {
         UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      }
      catch (Exception e)
      {
         System.err.println("UIPreferences.init(): " + e);
      }
   }

   /**
    * A new instance on each call (callers change it): 2 pixel insets, anchored west, filling
    * horizontally (text fields without columns get the width of their cell).
    */
   public static GridBagConstraints getGridBagConstraints()
   {
      final GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(2, 2, 2, 2);
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      return c;
   }

   /**
    * Border of a window's content panel.
    */
   public static Border getFrameBorder()
   {
      return BorderFactory.createEmptyBorder(8, 8, 8, 8);
   }

   /**
    * Border of a panel inside a tab.
    */
   public static Border getInnerTabbedPaneBorder()
   {
      return BorderFactory.createEmptyBorder(6, 6, 6, 6);
   }

   /**
    * The label font of the look and feel, as a plain Font (not a UIResource), so a component
    * keeps it when the look and feel is updated.
    */
   public static Font getFont()
   {
      final Font f = UIManager.getFont("Label.font");
      return f.deriveFont(f.getStyle());
   }

   public static Font getFixedWidthFont()
   {
      return new Font("Monospaced", Font.PLAIN, getFont().getSize());
   }

   public static Font getAcceleratorFont()
   {
      final Font f = UIManager.getFont("MenuItem.acceleratorFont");
      return f.deriveFont(f.getStyle());
   }
}
