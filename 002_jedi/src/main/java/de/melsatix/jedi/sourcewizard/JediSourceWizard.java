/*
 * Entry point for the source wizards: start() checks that a package is selected, lets the user
 * pick one of the wizards in a SelectRequester, and starts it.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;

public class JediSourceWizard {

	/**
	 * Created once when the class is initialised, so each start() reuses the same wizard
	 * instances.
	 */
	static final AbstractWizard[] wizards = {
		new AppletWizard(),
		new JDBCWizard(),
		new ServletWizard(),
		new JediPluginWizard(),
		new JDialogWizard(),
		new JFrameWizard(),
		new HDialogWizard(),
		new HFrameWizard(),
		new HMenuWizard(),
		new HMenuItemWizard(),
		new JReqTools_OkCancelFrameWizard(),
		new JReqTools_OkCancelRequesterWizard()
	};

	public final static void start() {
		if (Jedi.getEditor().getCurrentPackage() == null) {
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.03"));
			return;
		}

		final SelectRequester r = new SelectRequester(Helper.GRS("SelectRequester.Title"), Helper.GRS("SelectRequester.Message"), wizards);
		if (r.request(Jedi.getEditor()) == 0) {
			((AbstractWizard) r.getSelectedValue()).start();
		}
	}

}
