/*
 * Keeps JDialogWizard's behavior and supplies only its own display name, title and wizard name.
 */
package de.melsatix.jedi.sourcewizard;

class HDialogWizard extends JDialogWizard
{
   protected String getDisplayName()
   {
      return Helper.GRS("HDialogWizard.DisplayName");
   }
   protected String getFrameTitle()
   {
      return Helper.GRS("HDialogWizard.Title");
   }
   protected String getWizardName()
   {
      return "HDialogWizard";
   }
}
