/*
 * Checks the wizard list of the source wizard frame: nineteen instances of nineteen different
 * classes, counted per category into a sorted map whose string form is compared. The frame's first
 * wizard must be the same instance as the first in JediSourceWizard's own array.
 */
package de.melsatix.jedi.sourcewizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.melsatix.jedi.TestJedi;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;

public class JediSourceWizardFrameTest {

  @Test
  public void listsAllNineteenWizardsInFourCategories() throws Exception {
    // Only the test root is prepared; the wizards are read without starting the IDE.
    TestJedi.root();
    AbstractWizard[] wizards = JediSourceWizardFrame.getWizards();
    assertEquals(19, wizards.length);

    Set classes = new HashSet();
    TreeMap perCategory = new TreeMap();
    for (int i = 0; i < wizards.length; i++) {
      classes.add(wizards[i].getClass());
      String category = JediSourceWizardFrame.getCategory(wizards[i]);
      Integer n = (Integer) perCategory.get(category);
      // The TreeMap keeps the categories sorted, so its toString has a fixed order.
      perCategory.put(category, new Integer(n == null ? 1 : n.intValue() + 1));
    }
    assertEquals(19, classes.size());
    assertEquals("{Java=5, JavaGPE=7, Jedi=2, Swing=5}", perCategory.toString());
    // the requester of JediSourceWizard and the frame share the same wizard instances
    assertSame(JediSourceWizard.wizards[0], wizards[0]);
  }
}
