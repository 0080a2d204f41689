package inmobi;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import router.HostRouter;

/**
 * Stand-in for InMobi's ad server (ads.inmobi.example, as the SDK's impl.request.AdLoader names
 * it), which is not in the tree; ads are not rebuilt. POST /showad?request-id=ID with the SDK's form
 * body is answered with a placeholder ad, a grey box of markup, when the body names an app, an ad
 * unit and the same request id; any other request gets 400. Each body is kept in lastBody.
 */
public class InMobiServer {
	public static final String HOST = "ads.inmobi.example";
	public volatile String lastBody;

	public void addTo(HostRouter router) {
		router.route(HOST, this::handle);
	}

	void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		lastBody = body;
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int at = pair.indexOf('=');
			if (at > 0)
				form.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
		}
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		boolean valid = "POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/showad")
				&& !form.getOrDefault("app-id", "").isEmpty() && form.getOrDefault("ad-unit", "").matches("[0-9]+")
				&& query.equals("request-id=" + form.get("request-id"));
		if (!valid) {
			exchange.sendResponseHeaders(400, -1);
			return;
		}
		byte[] ad = ("<html><body style=\"margin:0;background:#888\"><div style=\"color:#fff\">ad " + form.get("ad-unit")
				+ "</div></body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, ad.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(ad);
		}
	}
}
