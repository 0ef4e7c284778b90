/*
 * Checks that setTip wraps around the three tips: one past the last index gives 0, and -1 gives
 * the last index, 2.
 */
package de.melsatix.jreqtools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TipOfTheDayTest {

  @Test
  public void setTipWraps() {
    // Jedi.main: restored index, then setTip(getTip()+1) on every start
    TipOfTheDay tip = new TipOfTheDay("Tip", new String[] {"a", "b\nc", "d"}, 2, true);
    tip.setTip(tip.getTip() + 1);
    assertEquals(0, tip.getTip());
    tip.setTip(-1);
    assertEquals(2, tip.getTip());
    tip.dispose();
  }
}
