package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's JSON server, which is not in the tree. It serves GET /?op=KP_nnnn&... on
 * a free local port with the reply shape KPItemCallback reads,
 * {"record":{"info":[{..., "result_code", "result_message"}], "list":[...]}}, from the tables in
 * its data folder (one TSV file per table, header row first). Tables are read at start; updates
 * stay in memory. GET /img/NAME.png answers a plain placeholder image with its name on it. A
 * request kind is added with ops.put(opcode, handler).
 */
public class AppServer {
	public static final String OK = "00000";
	static final int PAGE_SIZE = 20;

	/** One request: its parameters, and the info item and list of its reply. */
	public static class Call {
		public final Map<String, String> params;
		public final JSONObject info = new JSONObject();
		public final JSONArray list = new JSONArray();
		/** The request's body: an upload's multipart data, else empty. */
		public byte[] body = new byte[0];
		final String base;

		Call(Map<String, String> params, String base) {
			this.params = params;
			this.base = base;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public void fail(String code, String message) throws Exception {
			info.put("result_code", code);
			info.put("result_message", message);
		}

		/** The row as JSON; a relative url_* or notice_img value is made absolute on this server. */
		public JSONObject json(Map<String, String> row) throws Exception {
			JSONObject item = new JSONObject();
			for (Map.Entry<String, String> e : row.entrySet()) {
				String value = e.getValue();
				if ((e.getKey().startsWith("url_") || e.getKey().equals("notice_img")) && !value.isEmpty() && !value.contains("://")) {
					value = base + value;
				}
				item.put(e.getKey(), value);
			}
			return item;
		}

		/** Adds the rows of page "page" (1 when absent) to the list, and total_page to info. */
		public void page(List<Map<String, String>> rows) throws Exception {
			int page = Math.max(1, toInt(get("page"), 1));
			int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
				list.put(json(rows.get(i)));
			}
			info.put("total_page", String.valueOf(pages));
			info.put("page", String.valueOf(page));
		}
	}

	public interface Op {
		void run(Call call) throws Exception;
	}

	final File dataDir;
	public final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	public final Map<String, Op> ops = new HashMap<String, Op>();
	/** Uploaded pictures by name, served as /img/NAME before the placeholders. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	HttpServer server;

	public AppServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		for (File file : dataDir.listFiles()) {
			if (file.getName().endsWith(".tsv")) {
				tables.put(file.getName().replace(".tsv", ""), readTable(file));
			}
		}
		ops.put("KP_1000", this::home);
		ops.put("KP_1100", this::menu);
		ops.put("KP_1200", this::menu);
		BrowseOps.register(this);
		AccountOps.register(this);
		TicketOps.register(this);
		PlayOps.register(this);
		AdOps.register(this);
	}

	/** The stand-in with the data under stubs/server/data of the project. */
	public AppServer() throws IOException {
		this(new File("stubs/server/data"));
	}

	static List<Map<String, String>> readTable(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		String[] names = lines.get(0).split("\t", -1);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty()) {
				continue;
			}
			String[] values = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < names.length; i++) {
				row.put(names[i], i < values.length ? values[i] : "");
			}
			rows.add(row);
		}
		return rows;
	}

	static int toInt(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** The rows of table whose column equals value (all rows for a null column). */
	public List<Map<String, String>> find(String table, String column, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : tables.get(table)) {
			if (column == null || value.equals(row.get(column))) {
				found.add(row);
			}
		}
		return found;
	}

	/** Starts on a free port of this machine and returns the app's server address. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				body = files.containsKey(path.substring(5)) ? files.get(path.substring(5)) : image(path.substring(5));
				type = "image/png";
			} else {
				body = reply(query(exchange.getRequestURI().getRawQuery()), exchange.getRequestBody().readAllBytes()).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			body = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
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

	/** The reply text for the parameters of one request. */
	public String reply(Map<String, String> params) throws Exception {
		return reply(params, new byte[0]);
	}

	/** The reply text for the parameters and the body of one request. */
	public String reply(Map<String, String> params, byte[] body) throws Exception {
		Call call = new Call(params, url());
		call.body = body;
		call.fail(OK, "OK");
		Op op = ops.get(call.get("op"));
		if (op == null) {
			call.fail("99999", "Unknown request " + call.get("op"));
		} else {
			synchronized (this) {
				op.run(call);
			}
		}
		JSONObject record = new JSONObject();
		record.put("info", new JSONArray().put(call.info));
		record.put("list", call.list);
		return new JSONObject().put("record", record).toString();
	}

	/**
	 * A 160x120 PNG of one colour, chosen by the name, with the name (without ".png") written on
	 * it in black or white, whichever reads better on that colour.
	 */
	static byte[] image(String name) throws IOException {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Color colour = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		double luminance = 0.2126 * colour.getRed() + 0.7152 * colour.getGreen() + 0.0722 * colour.getBlue();
		g.setColor(luminance > 140 ? Color.BLACK : Color.WHITE);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		String word = name.replaceFirst("\\.png$", "");
		FontMetrics metrics = g.getFontMetrics();
		g.drawString(word, (image.getWidth() - metrics.stringWidth(word)) / 2, (image.getHeight() + metrics.getAscent() - metrics.getDescent()) / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * Checks the member (mid with its email) and puts the member's record in info, without the
	 * password; a guest (no mid) gets the guest row. Returns the row, or null after a failure.
	 */
	Map<String, String> member(Call call) throws Exception {
		String mid = call.get("mid");
		List<Map<String, String>> users = find("users", "mid", mid);
		if (users.isEmpty()) {
			call.fail("10001", "Unknown member");
			return null;
		}
		Map<String, String> user = users.get(0);
		if (!mid.isEmpty() && !call.get("email").isEmpty() && !call.get("email").equalsIgnoreCase(user.get("email"))) {
			call.fail("10002", "The email does not match the member");
			return null;
		}
		for (Map.Entry<String, String> e : user.entrySet()) {
			// A guest's record carries no mid, so the app keeps its own login state.
			if (!e.getValue().isEmpty() || !e.getKey().equals("mid")) {
				call.info.put(e.getKey(), e.getKey().equals("pwd") ? e.getValue().replaceAll(".", "*") : e.getValue());
			}
		}
		return user;
	}

	/** KP_1000: the member's info and the home menu (menus under HOME, in order). */
	void home(Call call) throws Exception {
		member(call);
		for (Map<String, String> row : find("menus", "parent", "HOME")) {
			call.list.put(call.json(row));
		}
	}

	/** KP_1100/KP_1200: the entries under menu m2 (else m1), a page at a time. */
	void menu(Call call) throws Exception {
		String parent = call.get("m2").isEmpty() ? call.get("m1") : call.get("m2");
		List<Map<String, String>> rows = find("menus", "parent", parent);
		if (rows.isEmpty()) {
			call.fail("20001", "No menu " + parent);
		}
		call.page(rows);
	}
}
