package router;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the fixed hosts and addresses that the app's code names: one local HTTP server on a
 * free port that serves each of them. useAsProxy points the JVM's HTTP proxy setting
 * (http.proxyHost, http.proxyPort) at it, so every HttpURLConnection, fixed IP addresses included,
 * comes here; the request's Host header ("songs.example", "203.0.113.10:8080") picks the handler
 * that route gave for it. Unknown hosts get 404. Each request is kept in requests, and printed
 * when verbose is set.
 */
public class HostRouter {
	private final HttpServer server;
	private final Map<String, HttpHandler> hosts = new HashMap<>();
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public boolean verbose = false;

	public HostRouter() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::dispatch);
	}

	public HostRouter route(String host, HttpHandler handler) {
		hosts.put(host.toLowerCase(), handler);
		return this;
	}

	public int start() {
		server.start();
		return server.getAddress().getPort();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).toLowerCase();
		String request = exchange.getRequestMethod() + " http://" + host + exchange.getRequestURI().getRawPath()
				+ (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
		requests.add(request);
		HttpHandler handler = hosts.get(host);
		try {
			if (handler == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				handler.handle(exchange);
			}
		} finally {
			if (verbose) {
				System.out.println("[server] " + request + " -> " + exchange.getResponseCode());
			}
			exchange.close();
		}
	}
}
