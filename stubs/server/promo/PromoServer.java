package promo;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import router.HostRouter;

/**
 * Stand-in for the reward SDK's servers (com.renbetix.widget, com.a.a.a), which are not in the
 * tree, at the hosts the SDK names (api.promo.example, live.service.example). It answers in the
 * formats the SDK parses, working from the tables beside this file: apps.tsv (each app's key and
 * the hash key its requests are signed with), campaigns.tsv (the offers, in the order they are
 * shown) and messages.tsv (each app's messages). Every query is the SDK's Base64 querystring; one
 * whose signature (HmacMD5 under the app's hash key) does not match is refused.
 * <ul>
 * <li>GetPopiconEncode: the first offer the device has not taken yet: its landing page, its icon
 * and whether it is a tracer or a popcode offer; none left gives Display false;</li>
 * <li>Image/ID.png: the offer's icon, a square of its colour;</li>
 * <li>Web/Landing.aspx: the offer's page. Opening it takes the offer: its item waits for the
 * device as a pending reward;</li>
 * <li>GetPendingRewardItems: the device's pending rewards, each handed out once, with the
 * request's ClientVerify;</li>
 * <li>GetMessageByReceiverEncode and ReadMessageEncode: the app's messages the receiver has not
 * read, and a message marked read;</li>
 * <li>GetMobilePopCodeEncode: the device's popcode, made on its first request;</li>
 * <li>MobileTracerEncode: a device's trace, counted.</li>
 * </ul>
 */
public class PromoServer {
	public static final String[] HOSTS = { "api.promo.example", "live.service.example" };
	public static final File DATA = new File("stubs/server/promo");

	private final List<Map<String, String>> apps;
	private final List<Map<String, String>> campaigns;
	private final List<Map<String, String>> messages;
	/** device id: campaign ids taken */
	private final Map<String, Set<String>> taken = new HashMap<>();
	/** device id: campaigns taken whose reward waits */
	private final Map<String, List<Map<String, String>>> pending = new HashMap<>();
	/** receiver: message ids read */
	private final Map<String, Set<String>> read = new HashMap<>();
	public final Map<String, String> popcodes = Collections.synchronizedMap(new HashMap<>());
	public final Map<String, Integer> traces = Collections.synchronizedMap(new HashMap<>());
	private final Random random = new Random();

	public PromoServer(File data) throws IOException {
		apps = table(new File(data, "apps.tsv"));
		campaigns = table(new File(data, "campaigns.tsv"));
		messages = table(new File(data, "messages.tsv"));
	}

	public void addTo(HostRouter router) {
		for (String host : HOSTS) {
			router.route(host, this::handle);
		}
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = pairs(exchange.getRequestURI().getRawQuery(), true);
		JSONObject reply;
		try {
			reply = reply(exchange, path, name, query);
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (reply != null)
			send(exchange, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The JSON answer, or null when the answer (a page, an icon, 404) has been sent. */
	private JSONObject reply(HttpExchange exchange, String path, String name, Map<String, String> query) throws Exception {
		JSONObject reply;
		if (name.endsWith(".png") && path.contains("/Image/")) {
			Map<String, String> campaign = find(campaigns, "id", name.substring(0, name.length() - 4));
			if (campaign == null) {
				exchange.sendResponseHeaders(404, -1);
				return null;
			}
			send(exchange, "image/png", icon(campaign.get("color")));
			return null;
		} else if (name.equals("Landing.aspx")) {
			Map<String, String> campaign = find(campaigns, "id", query.get("campaign"));
			String device = query.get("puid");
			if (campaign == null || device == null) {
				exchange.sendResponseHeaders(404, -1);
				return null;
			}
			if (taken.computeIfAbsent(device, k -> new HashSet<>()).add(campaign.get("id")))
				pending.computeIfAbsent(device, k -> new ArrayList<>()).add(campaign);
			send(exchange, "text/html; charset=UTF-8", ("<html><body>" + campaign.get("name") + ": " + campaign.get("item")
					+ " is yours.</body></html>").getBytes(StandardCharsets.UTF_8));
			return null;
		} else if (name.equals("GetPopiconEncode")) {
			reply = popicon(decode(query.get("querystring")));
		} else if (name.equals("GetPendingRewardItems")) {
			reply = rewards(decode(query.get("q")));
		} else if (name.equals("GetMessageByReceiverEncode") || name.equals("ReadMessageEncode")) {
			reply = messages(decode(query.get("querystring")), name.startsWith("Read"));
		} else if (name.equals("GetMobilePopCodeEncode")) {
			reply = popcode(decode(query.get("querystring")));
		} else if (name.equals("MobileTracerEncode")) {
			reply = trace(decode(query.get("querystring")));
		} else {
			exchange.sendResponseHeaders(404, -1);
			return null;
		}
		return reply;
	}

	private JSONObject popicon(String query) throws Exception {
		Map<String, String> q = pairs(query, false);
		JSONObject reply = result(false, 1000, "Message", "invalid request").put("Display", false).put("RedirectURL", "");
		int at = query.lastIndexOf("&signedvalue=");
		if (at < 0 || !query.substring(at + 13).equals(sign(q.get("appkey"), query.substring(0, at))))
			return reply;
		String device = q.get("puid");
		for (Map<String, String> campaign : campaigns) {
			if (campaign.get("appkey").equals(q.get("appkey"))
					&& !taken.getOrDefault(device, Collections.emptySet()).contains(campaign.get("id"))) {
				String base = "http://api.promo.example/AdPOPcorn/2/";
				return result(true, 1, "Message", campaign.get("name")).put("Display", true)
						.put("RedirectURL", base + "Web/Landing.aspx?campaign=" + campaign.get("id") + "&puid=" + enc(device))
						.put("PopiconImage", new JSONObject().put("ImageURL", base + "Image/" + campaign.get("id") + ".png"))
						.put("IsTracer", "tracer".equals(campaign.get("kind")))
						.put("isPopcode", "popcode".equals(campaign.get("kind")));
			}
		}
		return result(true, 100, "Message", "no offer").put("Display", false).put("RedirectURL", "");
	}

	private JSONObject rewards(String query) throws Exception {
		Map<String, String> q = pairs(query, false);
		String cv = String.valueOf(q.get("cv"));
		JSONObject reply = result(false, 1000, "ResultMsg", "invalid request").put("ClientVerify", cv).put("GUSN", "")
				.put("Signed", String.valueOf(q.get("sign"))).put("USN", String.valueOf(q.get("usn")));
		if (!String.valueOf(q.get("sign")).equals(sign(q.get("mc"), q.get("mc") + q.get("usn") + cv)))
			return reply;
		JSONArray items = new JSONArray();
		List<Map<String, String>> waiting = pending.remove(q.get("usn"));
		for (Map<String, String> campaign : waiting == null ? Collections.<Map<String, String>>emptyList() : waiting) {
			items.put(new JSONObject().put("CampaignKey", campaign.get("id")).put("CampaignName", campaign.get("name"))
					.put("ItemKey", campaign.get("id") + "-item").put("ItemName", campaign.get("item"))
					.put("RTID", Long.toHexString(random.nextLong())));
		}
		return reply.put("Result", true).put("ResultCode", 1).put("ResultMsg", items.length() + " reward(s)").put("RewardInfos", items);
	}

	private JSONObject messages(String query, boolean markRead) throws Exception {
		Map<String, String> q = pairs(query, false);
		String receiver = String.valueOf(q.get("msgReceiver"));
		Set<String> done = read.computeIfAbsent(receiver, k -> new HashSet<>());
		if (markRead) {
			done.add(q.get("msgId"));
			return result(true, 1, "ResultDesc", "read");
		}
		JSONArray list = new JSONArray();
		for (Map<String, String> message : messages) {
			if (receiver.startsWith(message.get("appkey") + "_") && !done.contains(message.get("id")))
				list.put(new JSONObject().put("Body", message.get("body")).put("From", message.get("from"))
						.put("ID", message.get("id")).put("Status", "1").put("Time", "").put("Title", message.get("title"))
						.put("To", receiver));
		}
		return result(true, 1, "ResultDesc", "").put("Messages", list);
	}

	private JSONObject popcode(String query) throws Exception {
		Map<String, String> q = pairs(query, false);
		String device = String.valueOf(q.get("deviceid"));
		String signed = sign(q.get("appkey"), device + q.get("appkey") + q.get("vendor") + q.get("version"));
		if (!String.valueOf(q.get("signedvalue")).equals(signed))
			return result(false, 1000, "ResultMsg", "invalid request").put("PopCode", "");
		String code = popcodes.computeIfAbsent(device, k -> String.format("%08d", random.nextInt(100000000)));
		return result(true, 1, "ResultMsg", "popcode").put("PopCode", code);
	}

	private JSONObject trace(String query) throws Exception {
		Map<String, String> q = pairs(query, false);
		String signed = sign(q.get("appKey"), q.get("puid") + q.get("appKey") + q.get("vendor") + q.get("pudid"));
		if (!String.valueOf(q.get("signedValue")).equals(signed))
			return result(false, 1000, "ResultMsg", "invalid request");
		traces.merge(String.valueOf(q.get("puid")), 1, Integer::sum);
		return result(true, 1, "ResultMsg", "traced");
	}

	private static JSONObject result(boolean ok, int code, String messageKey, String message) throws Exception {
		return new JSONObject().put("Result", ok).put("ResultCode", code).put(messageKey, message);
	}

	/** HmacMD5 hex of data under the hash key of the app, or null for an unknown app. */
	private String sign(String appKey, String data) {
		Map<String, String> app = find(apps, "appkey", appKey);
		if (app == null)
			return null;
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(app.get("hashkey").getBytes(StandardCharsets.UTF_8), "HmacMD5"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xFF));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String base64) {
		try {
			return new String(Base64.getDecoder().decode(String.valueOf(base64).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/** name=value pairs split at '&' and at the first '=' of each (URL-decoded when asked). */
	private static Map<String, String> pairs(String query, boolean urlDecode) {
		Map<String, String> values = new LinkedHashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int at = pair.indexOf('=');
			if (at > 0)
				values.put(pair.substring(0, at), urlDecode ? URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8) : pair.substring(at + 1));
		}
		return values;
	}

	private static String enc(String value) {
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}

	private static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
		for (Map<String, String> row : rows) {
			if (row.get(column).equals(value))
				return row;
		}
		return null;
	}

	private static byte[] icon(String color) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(Integer.parseInt(color, 16)).getRGB();
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 48; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A table: header row, then one row a line, tab-separated. */
	private static List<Map<String, String>> table(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		String[] header = lines.get(0).split("\t", -1);
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty())
				continue;
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < header.length; i++)
				row.put(header[i], i < cells.length ? cells[i] : "");
			rows.add(row);
		}
		return rows;
	}
}
