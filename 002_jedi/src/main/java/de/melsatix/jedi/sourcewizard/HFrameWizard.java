/*
 * Keeps JFrameWizard's behavior and supplies only its own display name, title and wizard name.
 */
package de.melsatix.jedi.sourcewizard;

class HFrameWizard extends JFrameWizard
{
   protected String getDisplayName()
   {
      return Helper.GRS("HFrameWizard.DisplayName");
   }
   protected String getFrameTitle()
   {
      return Helper.GRS("HFrameWizard.Title");
   }
   protected String getWizardName()
   {
      return "HFrameWizard";
   }
}
