package router;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
 *
 * Apache's HttpClient (the reward SDK's requests) ignores the HTTP proxy setting and resolves the
 * host's name itself: the tests' JVM resolves the names in stubs/server/hosts (-Djdk.net.hosts.file)
 * to a documentation address, and useAsProxy also sets the SOCKS proxy setting (socksProxyHost,
 * socksProxyPort), which every plain socket to a host other than this machine follows, to a SOCKS5
 * entrance that passes the connection on to this server, where its Host header picks the handler.
 */
public class HostRouter {
	private final HttpServer server;
	private final ServerSocket socks;
	private final Map<String, HttpHandler> hosts = new HashMap<>();
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public boolean verbose = false;

	public HostRouter() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::dispatch);
		socks = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	public HostRouter route(String host, HttpHandler handler) {
		hosts.put(host.toLowerCase(), handler);
		return this;
	}

	public int start() {
		server.start();
		Thread entrance = new Thread(this::acceptSocks, "socks");
		entrance.setDaemon(true);
		entrance.start();
		return server.getAddress().getPort();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("socksProxyHost", socks.getInetAddress().getHostAddress());
		System.setProperty("socksProxyPort", String.valueOf(socks.getLocalPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("socksProxyHost");
		System.clearProperty("socksProxyPort");
		server.stop(0);
		try {
			socks.close();
		} catch (IOException e) {
		}
	}

	private void acceptSocks() {
		while (!socks.isClosed()) {
			try {
				Socket client = socks.accept();
				Thread tunnel = new Thread(() -> tunnel(client), "socks-tunnel");
				tunnel.setDaemon(true);
				tunnel.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/**
	 * One SOCKS5 CONNECT without authentication: whatever address was asked for, the connection is
	 * joined to the HTTP server.
	 */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket http = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			in.readFully(new byte[in.readUnsignedByte() == 5 ? in.readUnsignedByte() : 0]);
			out.write(new byte[] { 5, 0 });
			byte[] head = new byte[4];
			in.readFully(head);
			in.readFully(new byte[(head[3] == 1 ? 4 : head[3] == 4 ? 16 : in.readUnsignedByte()) + 2]);
			out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
			Thread back = new Thread(() -> pipe(http, c), "socks-back");
			back.setDaemon(true);
			back.start();
			pipe(c, http);
			back.join();
		} catch (IOException | InterruptedException e) {
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				to.getOutputStream().write(buffer, 0, n);
			to.shutdownOutput();
		} catch (IOException e) {
		}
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
