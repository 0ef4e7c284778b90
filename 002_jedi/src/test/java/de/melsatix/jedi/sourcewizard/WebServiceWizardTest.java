/*
 * Checks the web service wizard end to end. With a package of the started IDE selected, the
 * service name Hello and the resource example typed as the method list, generate() must give an
 * implementation whose last method has the plain signature and an interface whose first method
 * adds throws RemoteException.
 */
package de.melsatix.jedi.sourcewizard;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;

import java.awt.EventQueue;

import org.junit.Test;

/**
 * The web service wizard takes one method per line, in the form its example shows.
 */
public class WebServiceWizardTest {

	@Test
	public void theShownExampleGivesTheMethodOfInterfaceAndImplementation() throws Exception {
		TestJedi.start();
		final JediPackage pkg = Jedi.getEditor().getProject().add("wizard.ws");
		final Wizard_Java_WebService wizard = new Wizard_Java_WebService();
		final String example = Helper.GRS("Wizard_Java_WebService.Panels.Methods.Example");
		// All Swing calls run in one invokeAndWait, so the fields are set and generate() has
		// returned before the assertions read the generated methods.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				wizard.reset();
				wizard.packages.setSelectedItem(pkg);
				wizard.wsName.setText("Hello");
				// the example text after "Example: "
				wizard.methods.setText(example.substring(example.indexOf(": ") + 2));
				wizard.generate();
			}
		});

		JediMethod[] methods = wizard.wsImplementation.getMethods();
		assertEquals("public String sayHello(String name)", methods[methods.length - 1].getSignature().trim());
		assertEquals("public String sayHello(String name) throws RemoteException",
				wizard.wsInterface.getMethods()[0].getSignature());
	}
}
