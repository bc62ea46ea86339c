// Starts the stand-ins for the outside servers on server.ip (as ServerConfig.SERVER_IP, 127.0.0.1 when unset): the web
// backend (Backend, port 8080) and the payment host (PaymentHost, port 8089); also the form and reply handling they share.
package com.zalraria.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServers {
	/** The key under which the servers now serving are kept where every class loader (Robolectric sandbox) sees them. */
	private static final String SERVING = StubServers.class.getName();
	private static HttpServer[] servers;

	/** Starts both servers from this class loader, so its Store is the one served; those started from another are stopped first. */
	public static synchronized void start() {
		Object serving = System.getProperties().get(SERVING);
		if (servers == null || serving != servers) {
			for (HttpServer old : serving instanceof HttpServer[] ? (HttpServer[]) serving : new HttpServer[0]) {
				if (old != null) {
					old.stop(0);
				}
			}
			servers = new HttpServer[] {serve(8080, new Backend(), "/posp/webapp", "/posp/shop", "/posp/t0", "/posp/weixin", "/posp/quickpay", "/posp/onlinepay"),
					serve(8089, new PaymentHost(), "/epay-app-v1")};
			System.getProperties().put(SERVING, servers);
		}
	}

	public static void main(String[] args) {
		start();
	}

	private static HttpServer serve(int port, HttpHandler handler, String... paths) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("server.ip", "127.0.0.1"), port), 0);
			for (String path : paths) {
				server.createContext(path, handler);
			}
			server.start();
			return server;
		} catch (BindException e) {
			return null;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The query and body parameters; the files of a multipart body go to files. */
	static Map<String, String> form(HttpExchange ex, Map<String, byte[]> files) throws IOException {
		Map<String, String> params = new HashMap<>();
		decode(ex.getRequestURI().getRawQuery(), params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (!boundary.find()) {
			// as a servlet container, the body is read as a form only when it is declared one
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				decode(new String(body, StandardCharsets.UTF_8), params);
			}
			return params;
		}
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || name.start() > head) {
				continue;
			}
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				files.put(name.group(1), value);
			} else {
				params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void decode(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
