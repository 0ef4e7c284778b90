/*
 * Stand-in for the Tomcat server of the Java Web Services Developer Pack (JWSDP 1.0_01 to 1.6),
 * which cannot be had. Started and stopped by stubs/jwsdp/bin/startup.sh and shutdown.sh.
 */
package de.melsatix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A small HTTP server on localhost:8080 that serves the web applications deployed into
 * &lt;jwsdp&gt;/webapps and answers a manager in the manner of Tomcat's:
 * <pre>
 * /manager/list                     "OK - Listed applications", then one "/path:running" line each
 * /manager/deploy?path=/p&amp;war=file:dir  copies the directory dir to webapps/p
 * /manager/undeploy?path=/p         removes webapps/p
 * </pre>
 * A failing manager command answers status 500 with "FAIL - ...", so Ant's get task fails. Any
 * other path is a file under webapps; a directory is answered with its index.html.
 * <p>
 * Usage: java de.melsatix.stubs.JwsdpServer &lt;jwsdp directory&gt; [port]
 */
public final class JwsdpServer {

	private final File webapps;

	private JwsdpServer(File webapps) {
		this.webapps = webapps;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		File webapps = new File(args[0], "webapps");
		webapps.mkdirs();
		final JwsdpServer server = new JwsdpServer(webapps);
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", exchange -> {
			try {
				server.handle(exchange);
			} catch (RuntimeException e) {
				server.answer(exchange, 500, "text/plain", "FAIL - " + e);
			}
		});
		http.start();
		System.out.println("JWSDP stand-in: serving " + webapps + " on http://localhost:" + port + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		System.out.println(exchange.getRequestMethod() + " " + uri);

		if (path.equals("/manager/list")) {
			StringBuilder text = new StringBuilder("OK - Listed applications\n");
			String[] names = webapps.list();
			Arrays.sort(names);
			for (String name : names) {
				text.append('/').append(name).append(":running:0:").append(name).append('\n');
			}
			answer(exchange, 200, "text/plain", text.toString());
		} else if (path.equals("/manager/deploy")) {
			File target = application(query.get("path"));
			String war = query.get("war");
			File source = war == null ? null : new File(war.startsWith("file:") ? war.substring(5) : war);
			if (target == null || source == null || !source.isDirectory()) {
				answer(exchange, 500, "text/plain", "FAIL - Invalid path or war");
			} else if (target.exists()) {
				answer(exchange, 500, "text/plain", "FAIL - Application already exists at path " + query.get("path"));
			} else {
				copy(source.toPath(), target.toPath());
				answer(exchange, 200, "text/plain", "OK - Deployed application at context path " + query.get("path") + "\n");
			}
		} else if (path.equals("/manager/undeploy")) {
			File target = application(query.get("path"));
			if (target == null || !target.exists()) {
				answer(exchange, 500, "text/plain", "FAIL - No context exists for path " + query.get("path"));
			} else {
				delete(target.toPath());
				answer(exchange, 200, "text/plain", "OK - Undeployed application at context path " + query.get("path") + "\n");
			}
		} else {
			File file = new File(webapps, path.replace('/', File.separatorChar));
			if (file.isDirectory()) {
				file = new File(file, "index.html");
			}
			if (file.isFile()) {
				String type = Files.probeContentType(file.toPath());
				if (type == null) {
					type = file.getName().endsWith(".html") ? "text/html" : "application/octet-stream";
				}
				send(exchange, 200, type, Files.readAllBytes(file.toPath()));
			} else {
				answer(exchange, 404, "text/plain", "Not found: " + path);
			}
		}
	}

	/** The directory of the context path "/name", or null for a path that is not one name. */
	private File application(String contextPath) {
		if (contextPath == null || !contextPath.matches("/[^/\\\\]+") || contextPath.equals("/manager")) {
			return null;
		}
		return new File(webapps, contextPath.substring(1));
	}

	private void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> result = new HashMap<String, String>();
		if (raw == null) {
			return result;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return result;
	}

	private static void copy(Path source, Path target) throws IOException {
		try (Stream<Path> files = Files.walk(source)) {
			for (Path from : (Iterable<Path>) files::iterator) {
				Path to = target.resolve(source.relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else {
					Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static void delete(Path target) throws IOException {
		try (Stream<Path> files = Files.walk(target)) {
			for (Path path : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(path);
			}
		}
	}
}
