/*
 * Exercises the JWSDP 1.3 panel of the started IDE for one service built from the Remote interface
 * wstest.HelloIF. setUp starts the IDE and keeps the panel and a WSWrapper in static fields that
 * all three tests share. Two tests call writeFile directly and then inspect or build the written
 * files. The third points the panel at a JwsdpServer on a free port and drives its buttons through
 * click and run, which read the panel's output area.
 */
package de.melsatix.jedi.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Gui;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.stubs.JwsdpServer;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;

import java.awt.EventQueue;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fills the shipped JWSDP 1.2 templates through the JWSDP 1.3 panel's writeFile, as deploy and
 * generate-stubs do, runs the filled build file's generate-stubs target with Ant, and deploys a
 * service of the started IDE's project to the JWSDP stand-in from the panel of Windows >
 * WebService.
 */
public class JWSDPTemplateTest {

	private static JWSDP_1_3 panel;
	private static WSWrapper service;

	@BeforeClass
	public static void setUp() throws Exception {
		// The shipped templates are copied under the test root, replacing earlier copies, before
		// the IDE is started.
		File shipped = new File("../dist/src/main/install/data/webservices/jwsdp-1.2");
		File templates = new File(TestJedi.root(), "data/webservices/jwsdp-1.2");
		templates.mkdirs();
		for (File template : shipped.listFiles()) {
			Files.copy(template.toPath(), new File(templates, template.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		TestJedi.start();

		JediPackage pkg = Jedi.getEditor().getProject().add("wstest");
		JediClass hello = pkg.add("HelloIF", JediClass.INTERFACE);
		hello.setExtends("Remote");

		// The loop does not stop at a match, so the last JWSDP_1_3 control listed is the one kept.
		for (WSControl control : Jedi.getWebServiceFrame().getWSControls()) {
			if (control instanceof JWSDP_1_3) {
				panel = (JWSDP_1_3)control;
			}
		}
		service = new WSWrapper(hello);
	}

	/** Clicks the panel's button of the given text, clearing the output first. */
	private static HTextArea click(String key) throws Exception {
		// The output is the panel's first text area; clearing it and clicking in one event-thread
		// task means it holds only what this click produces.
		final HTextArea output = Gui.all(panel, HTextArea.class).get(0);
		final AbstractButton button = Gui.button(panel, Helper.GRS(key));
		EventQueue.invokeAndWait(() -> {
			output.setText("");
			button.doClick();
		});
		return output;
	}

	/** Clicks the panel's button of the given text and waits for the command it runs. */
	private static String run(String key) throws Exception {
		HTextArea output = click(key);
		// Polls every 100 ms for up to 60 seconds and returns the text whether or not the success
		// marker appeared, so callers check the text or the files.
		long end = System.currentTimeMillis() + 60000;
		while (!output.getText().contains("### Execution successful ###") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		return output.getText();
	}

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), Charset.defaultCharset());
	}

	@Test
	public void deployFilesHaveEveryPlaceholderFilled() throws Exception {
		String build = read(panel.writeFile(service, "build.xml"));
		String endpoint = read(panel.writeFile(service, "jaxrpc-ri.xml"));
		String web = read(panel.writeFile(service, "web.xml"));

		File base = new File(JediPrefs.getHomeDirectory(), "webservices/Hello");
		// Interface HelloIF in package wstest yields the service Hello: base directory
		// <home>/webservices/Hello, context /Hello-jaxrpc, source include wstest/HelloIF.java and
		// implementation wstest.HelloImpl.
		assertTrue(build.contains("basedir=\"" + base + "\""));
		assertTrue(build.contains("<property name=\"context\" value=\"/Hello-jaxrpc\"/>"));
		assertTrue(build.contains("<include name=\"wstest" + File.separator + "HelloIF.java\" />"));
		assertTrue(endpoint.contains("interface=\"wstest.HelloIF\""));
		assertTrue(endpoint.contains("implementation=\"wstest.HelloImpl\""));
		assertTrue(endpoint.contains("targetNamespaceBase=\"http://com.test/wsdl\""));
		// (?s) lets .* cross line breaks, so any leftover %NAME% placeholder in capitals anywhere
		// in the three files fails the test.
		assertFalse((build + endpoint + web).matches("(?s).*%[A-Z]+%.*"));
	}

	@Test
	public void generateStubsWritesClientSourcesIntoThePackageDirectory() throws Exception {
		// As action_generateStubs does without a selected service.
		Properties defaults = new Properties();
		defaults.setProperty("WSDL", "http://localhost:8080/Hello-jaxrpc/Hello?WSDL");
		defaults.setProperty("STUBSPACKAGE", "wstest.client");
		// A null service gives the files without a selected service; the Properties supply the
		// values for the WSDL and STUBSPACKAGE placeholders.
		String buildFile = panel.writeFile(null, "build.xml");
		panel.writeFile(null, "stubsconfig.xml", defaults);

		// Needs ant on the PATH; its output is discarded, so only exit code 0 tells success.
		Process ant = new ProcessBuilder("ant", "-buildfile", buildFile, "generate-stubs")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertEquals(0, ant.waitFor());

		// Without a service the files live under _dummy_, and the stubs package wstest.client
		// becomes the directory wstest/client of the generated ServiceLocation.java.
		File client = new File(JediPrefs.getHomeDirectory(),
				"webservices/_dummy_/build/client/wstest/client/ServiceLocation.java");
		String source = read(client.getPath());
		assertTrue(source.startsWith("package wstest.client;"));
		assertTrue(source.contains("\"http://localhost:8080/Hello-jaxrpc/Hello?WSDL\""));
	}

	@Test
	public void deployedServiceIsServedAndListedUntilUndeployed() throws Exception {
		File jwsdp = Files.createTempDirectory("jwsdp").toFile();
		int port;
		// A free port is found by binding port 0 and closing the socket; JwsdpServer.main then
		// serves that port from its own threads and returns.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		JwsdpServer.main(new String[] {jwsdp.getPath(), String.valueOf(port)});
		// The first file field gets the directory with the startup scripts, and each URL field
		// ending in /manager is pointed at the chosen port.
		Gui.all(panel, HFileString.class).get(0).setFile(new File("../stubs/jwsdp").getAbsolutePath());
		for (HTextField field : Gui.all(panel, HTextField.class)) {
			if (field.getText().endsWith("/manager")) {
				field.setText("http://localhost:" + port + "/manager");
			}
		}
		click("JWSDP_1_2.Button.Refresh");
		File page = new File(jwsdp, "webapps/Hello-jaxrpc/Hello/index.html");

		String deploy = run("JWSDP_1_2.Button.Deploy");
		// The deploy output is the failure message; JwsdpServer copies the deployed directory to
		// webapps/Hello-jaxrpc, where the service's index.html must appear.
		assertTrue(deploy, page.isFile());
		assertTrue(read(page.getPath()).contains("wstest.HelloImpl"));
		// JwsdpServer lists each application as /name:running:0:name, hence the partial match.
		assertTrue(run("JWSDP_1_2.Button.ListServices").contains("/Hello-jaxrpc:running"));
		run("JWSDP_1_2.Button.Undeploy");
		// Undeploy deletes webapps/Hello-jaxrpc recursively, taking the page with it.
		assertFalse(page.exists());
	}
}
