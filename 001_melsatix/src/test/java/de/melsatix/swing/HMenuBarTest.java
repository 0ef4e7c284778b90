package de.melsatix.swing;

import static org.junit.Assert.assertSame;

import javax.swing.JMenu;

import org.junit.Test;

public class HMenuBarTest {
  @Test
  public void helpMenuStaysLast() {
    HMenuBar bar = new HMenuBar();
    bar.add(new JMenu("File"));
    JMenu help = new JMenu("Help");
    bar.setHelpMenu(help);
    bar.add(new JMenu("Edit"));
    assertSame(help, bar.getHelpMenu());
    assertSame(help, bar.getComponent(bar.getComponentCount() - 1));
  }
}
