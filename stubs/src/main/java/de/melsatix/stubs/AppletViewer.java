/*
 * Stand-in for the JDK tool "appletviewer", which JDK 11 and later no longer have. It is run by
 * the AppletStarter plugin through the launcher stubs/bin/appletviewer.
 */
package de.melsatix.stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Shows the applet of an HTML page in a frame.
 * <pre>
 * appletviewer [-J-classpath -J&lt;path&gt;] [-J&lt;other&gt;] &lt;page.html&gt;
 * </pre>
 * Each -J argument is one option of the viewer's VM, so the class path follows "-J-classpath" as
 * an argument of its own, as AppletStarter passes it. The first APPLET tag of the
 * page gives CODE, WIDTH and HEIGHT; the code base is the page's directory, and the applet has no
 * parameters. The applet is created, init() and start() are called; closing the frame calls
 * stop() and destroy() and ends the program. Other -J options are ignored.
 */
public final class AppletViewer implements AppletStub, AppletContext {

	private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z_-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");

	private final URL documentBase;
	private final URL codeBase;
	private final List<Applet> applets = new ArrayList<Applet>();
	private JFrame frame;

	private AppletViewer(URL documentBase, URL codeBase) {
		this.documentBase = documentBase;
		this.codeBase = codeBase;
	}

	public static void main(String[] args) throws Exception {
		String classPath = "";
		String page = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-J-classpath") && (i + 1 < args.length)) {
				classPath = args[++i].substring("-J".length());
			} else if (!args[i].startsWith("-J")) {
				page = args[i];
			}
		}

		File pageFile = new File(page).getAbsoluteFile();
		String html = new String(Files.readAllBytes(pageFile.toPath()), Charset.defaultCharset());
		Matcher applet = APPLET.matcher(html);
		if (!applet.find()) {
			System.err.println("appletviewer: no <APPLET> tag in " + pageFile);
			System.exit(1);
		}
		Map<String, String> tag = attributes(applet.group(1));
		String code = tag.get("code");
		if (code == null) {
			System.err.println("appletviewer: the <APPLET> tag has no CODE");
			System.exit(1);
		}
		if (code.endsWith(".class")) {
			code = code.substring(0, code.length() - ".class".length());
		}
		code = code.replace('/', '.');

		URL documentBase = pageFile.toURI().toURL();
		URL codeBase = new URL(documentBase, ".");

		List<URL> urls = new ArrayList<URL>();
		urls.add(codeBase);
		for (String entry : classPath.split(File.pathSeparator)) {
			if (entry.length() > 0) {
				urls.add(new File(entry).toURI().toURL());
			}
		}
		ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), AppletViewer.class.getClassLoader());
		final Applet theApplet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
		final int width = number(tag.get("width"), 300);
		final int height = number(tag.get("height"), 200);
		final AppletViewer viewer = new AppletViewer(documentBase, codeBase);
		viewer.applets.add(theApplet);
		theApplet.setStub(viewer);
		final String title = "Applet Viewer: " + code;

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				viewer.frame = new JFrame(title);
				viewer.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				viewer.frame.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						theApplet.stop();
						theApplet.destroy();
						viewer.frame.dispose();
						System.exit(0);
					}
				});
				theApplet.setSize(width, height);
				theApplet.setPreferredSize(new java.awt.Dimension(width, height));
				viewer.frame.getContentPane().add(theApplet);
				viewer.frame.pack();
				theApplet.init();
				theApplet.validate();
				viewer.frame.setVisible(true);
				theApplet.start();
			}
		});
	}

	/** The attributes of a tag, names in lower case, quotes removed. */
	private static Map<String, String> attributes(String text) {
		Map<String, String> result = new HashMap<String, String>();
		Matcher m = ATTRIBUTE.matcher(text);
		while (m.find()) {
			String value = m.group(2);
			if (value.startsWith("\"") || value.startsWith("'")) {
				value = value.substring(1, value.length() - 1);
			}
			result.put(m.group(1).toLowerCase(), value);
		}
		return result;
	}

	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	// AppletStub

	public boolean isActive() {
		return frame != null && frame.isDisplayable();
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		if (frame != null) {
			applets.get(0).setPreferredSize(new java.awt.Dimension(width, height));
			frame.pack();
		}
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(applets);
	}

	public void showDocument(URL url) {
		System.out.println("appletviewer: showDocument " + url);
	}

	public void showDocument(URL url, String target) {
		showDocument(url);
	}

	public void showStatus(String status) {
		System.out.println(status);
	}

	public void setStream(String key, InputStream stream) throws IOException {
		streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return streams.get(key);
	}

	public Iterator<String> getStreamKeys() {
		return streams.keySet().iterator();
	}

	private final Map<String, InputStream> streams = new HashMap<String, InputStream>();
}
