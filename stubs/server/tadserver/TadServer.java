package tadserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import router.HostRouter;

/**
 * Stand-in for the banner SDK's (com.weldano.tad) policy and ad servers, which are not in the tree.
 * It answers in the formats the SDK reads (AdInfo, PrivacyInfoImpl, AdResponse), from the tables
 * of its folder (apps.tsv: each app id's ad source and the SDK module it is offered; ads.tsv: the
 * ads of each source), and keeps each user's consent, the ads it gave out and the events sent back
 * in memory. Under the SDK's hosts (HOSTS):
 * <ul>
 * <li>appinfo.do: the app's info. Its code answers the consent mode sent: an agreement is recorded
 * and answered with the policy version (S when that version was sent), a disagreement is recorded
 * (S), any other mode gets the recorded consent (Y all, T this ad service only, N none, V
 * withdrawn for good). A known app gets its ad source, and the module offered to it, if any
 * (sdkVersion, sdkUrl).</li>
 * <li>privateinfo.do: the decision on the policy version sent: NoRecentVersion when it is the
 * current one, RecentVersion with the current one and its page, WithdrawerThroughCSCenter after a
 * withdrawal for good.</li>
 * <li>bin/InappRequest: with event, a tracking event (kept in events as "C A100"); else the next ad
 * of the request's source, in turn, as a list of one.</li>
 * <li>img/NAME?w=&amp;h=: a plain picture of that size; module/T_AD_VERSION.jar: the module offered;
 * getLatestPolicyInfo.do: the policy page; page/NAME: a page of the folder; video/NAME: a video
 * (its head only); promotion/PromotionLog?mdn=: records the user's full consent.</li>
 * </ul>
 * Relative paths in ads.tsv (page/.., video/..) are made absolute on the host asked.
 */
public class TadServer {
	public static final String POLICY_HOST = "www.alpha-service.example";
	public static final String AD_HOST = "serve.alpha-service.example:15000";
	public static final String[] HOSTS = {POLICY_HOST, AD_HOST, "203.0.113.39", "203.0.113.10", "203.0.113.11", "203.0.113.10:8001"};
	public static final File DATA = new File("stubs/server/tad");
	public static final String POLICY_VERSION = "1.1";

	private final File folder;
	public final List<Map<String, String>> apps;
	public final List<Map<String, String>> ads;
	/** Each user's consent (mdn, "-" when none is sent): Y, T, N or V. */
	public final Map<String, String> consents = new HashMap<String, String>();
	/** The events sent back, "EVENT ADID". */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Integer> turns = new HashMap<String, Integer>();
	private int answers;

	public TadServer(File folder) throws IOException {
		this.folder = folder;
		apps = readTable(new File(folder, "apps.tsv"));
		ads = readTable(new File(folder, "ads.tsv"));
	}

	public void addTo(HostRouter router) {
		for (String host : HOSTS) {
			router.route(host, this::handle);
		}
	}

	static List<Map<String, String>> readTable(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		String[] names = lines.get(0).split("\t", -1);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < names.length && !line.isEmpty(); i++) {
				row.put(names[i], i < values.length ? values[i] : "");
			}
			if (!row.isEmpty()) {
				rows.add(row);
			}
		}
		return rows;
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			synchronized (this) {
				if (path.endsWith("/appinfo.do")) {
					body = info(params, base);
				} else if (path.endsWith("/privateinfo.do")) {
					body = decision(params);
				} else if (path.startsWith("/bin/InappRequest")) {
					body = params.containsKey("event") ? event(params) : adList(params, base);
				} else if (path.startsWith("/img/")) {
					type = "image/png";
					body = image(path, toInt(params.get("w"), 64), toInt(params.get("h"), 64));
				} else if (path.startsWith("/module/")) {
					type = "application/java-archive";
					body = module(path);
				} else if (path.endsWith("/getLatestPolicyInfo.do")) {
					type = "text/html; charset=utf-8";
					body = ("<html><body><h3>T ad privacy policy " + POLICY_VERSION + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/page/")) {
					type = "text/html; charset=utf-8";
					body = Files.readAllBytes(new File(folder, new File(path).getName()).toPath());
				} else if (path.startsWith("/video/")) {
					type = "video/mp4";
					body = new byte[0];
				} else if (path.startsWith("/promotion/PromotionLog") && params.containsKey("mdn")) {
					consents.put(params.get("mdn"), "Y");
					body = "OK".getBytes(StandardCharsets.UTF_8);
				} else {
					body = null;
				}
			}
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(200, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	static int toInt(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	private Map<String, String> app(String id) {
		for (Map<String, String> row : apps) {
			if (row.get("app").equals(id)) {
				return row;
			}
		}
		return null;
	}

	private static String user(Map<String, String> params) {
		return params.containsKey("mdn") ? params.get("mdn") : "-";
	}

	private byte[] info(Map<String, String> params, String base) throws Exception {
		String user = user(params);
		String mode = String.valueOf(params.get("mode"));
		String code;
		if (mode.equals("AgreeingOnTerms") || mode.equals("AgreeingOnlyTad")) {
			consents.put(user, mode.equals("AgreeingOnTerms") ? "Y" : "T");
			code = POLICY_VERSION.equals(params.get("version")) ? "S" : POLICY_VERSION;
		} else if (mode.equals("DisagreeTerms")) {
			consents.put(user, "N");
			code = "S";
		} else {
			code = consents.containsKey(user) ? consents.get(user) : "N";
		}
		JSONObject info = new JSONObject().put("code", code);
		Map<String, String> app = app(String.valueOf(params.get("app")));
		if (app != null) {
			info.put("adSource", app.get("source"));
			if (!app.get("module").isEmpty()) {
				info.put("sdkVersion", app.get("module"));
				info.put("sdkUrl", base + "module/T_AD_" + app.get("module") + ".jar");
			}
		}
		return info.toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] decision(Map<String, String> params) throws Exception {
		JSONObject decision = new JSONObject();
		if ("V".equals(consents.get(user(params)))) {
			decision.put("state", "WithdrawerThroughCSCenter");
		} else if (POLICY_VERSION.equals(params.get("version"))) {
			decision.put("state", "NoRecentVersion");
		} else {
			decision.put("state", "RecentVersion").put("policyVersion", POLICY_VERSION)
					.put("policyUrl", "http://" + POLICY_HOST + "/getLatestPolicyInfo.do");
		}
		return decision.toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] adList(Map<String, String> params, String base) throws Exception {
		String source = String.valueOf(params.get("src"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : ads) {
			if (row.get("source").equals(source)) {
				rows.add(row);
			}
		}
		JSONObject list = new JSONObject().put("payload", "r" + (++answers) + "-" + params.get("app")).put("columns", 1);
		JSONArray items = new JSONArray();
		if (!rows.isEmpty()) {
			int turn = turns.containsKey(source) ? turns.get(source) : 0;
			turns.put(source, turn + 1);
			Map<String, String> row = rows.get(turn % rows.size());
			items.put(ad(row, base));
			list.put("width", toInt(row.get("width"), 0));
		}
		return list.put("ads", items).toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String absolute(String value, String base) {
		return value.contains("/") && !value.contains(":") ? base + value : value;
	}

	private static JSONObject ad(Map<String, String> row, String base) throws Exception {
		int width = toInt(row.get("width"), 0);
		int height = toInt(row.get("height"), 0);
		JSONObject ad = new JSONObject().put("type", row.get("type")).put("adId", row.get("adId")).put("key", row.get("key"))
				.put("title", row.get("title")).put("width", width).put("height", height)
				.put("exposure", toInt(row.get("exposure"), 10));
		String url = absolute(row.get("url"), base);
		if (row.get("type").equals("Popup")) {
			ad.put("url", url).put("player", row.get("player"))
					.put("landings", new JSONArray().put(new JSONObject().put("type", row.get("landing")).put("url", url)));
			return ad;
		}
		if (row.get("type").equals("Text")) {
			ad.put("subtitle", row.get("subtitle")).put("thumbnail", base + "img/" + row.get("image"));
		} else {
			ad.put("image", base + "img/" + row.get("image") + "?w=" + width + "&h=" + height);
		}
		return ad.put("landing", new JSONObject().put("type", row.get("landing")).put("url", url).put("title", row.get("title"))
				.put("popup", row.get("popup").equals("Y")).put("rowSpan", toInt(row.get("rowSpan"), 0))
				.put("colSpan", toInt(row.get("colSpan"), 0)));
	}

	private byte[] event(Map<String, String> params) {
		events.add(params.get("event") + " " + params.get("ad"));
		return "OK".getBytes(StandardCharsets.UTF_8);
	}

	/** A picture of one colour, chosen by its name, with a darker frame. */
	static byte[] image(String name, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
		int frame = new Color(rgb).darker().getRGB();
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				boolean edge = x < 4 || y < 4 || x >= image.getWidth() - 4 || y >= image.getHeight() - 4;
				image.setRGB(x, y, edge ? frame : rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The module jar of a version some app is offered: a manifest naming its version; else null. */
	private byte[] module(String path) throws IOException {
		for (Map<String, String> app : apps) {
			if (!app.get("module").isEmpty() && path.equals("/module/T_AD_" + app.get("module") + ".jar")) {
				Manifest manifest = new Manifest();
				manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
				manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, app.get("module"));
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				new JarOutputStream(out, manifest).close();
				return out.toByteArray();
			}
		}
		return null;
	}
}
