package appserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The stand-in server's member and detail requests (the app's account and detail screens): login
 * (KP_1010, checking the password the users table holds), member save (KP_1012, I joins, U
 * changes), find id or password (KP_1013), a member's holic page (KP_3000) or a song's (KP_1050:
 * that of its best-loved recording's singer), photo upload (KP_1011: stored and served under
 * /img/), comment (KP_3012), song info and lyrics (KP_1060, tables songs and lyrics), and the
 * popup of the popups table that a member's home (KP_1000) answers once, with result code 99994.
 * Changes stay in memory.
 */
class AccountOps {
	final AppServer server;
	final Set<Map<String, String>> popupsShown = new HashSet<Map<String, String>>();
	int uploads = 0;

	AccountOps(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		AccountOps ops = new AccountOps(server);
		AppServer.Op home = server.ops.get("KP_1000");
		server.ops.put("KP_1000", call -> {
			home.run(call);
			ops.popup(call);
		});
		server.ops.put("KP_1010", ops::login);
		server.ops.put("KP_1011", ops::upload);
		server.ops.put("KP_1012", ops::save);
		server.ops.put("KP_1013", ops::search);
		server.ops.put("KP_1050", ops::songPage);
		server.ops.put("KP_1060", ops::songInfo);
		server.ops.put("KP_3000", ops::page);
		server.ops.put("KP_3012", ops::comment);
	}

	/** The member (not the guest) whose column equals value, case aside; null when none. */
	Map<String, String> user(String column, String value) {
		for (Map<String, String> row : server.tables.get("users")) {
			if (!row.get("mid").isEmpty() && row.get(column).equalsIgnoreCase(value)) {
				return row;
			}
		}
		return null;
	}

	/** The member's record in info, as home gives it (password masked). */
	void member(AppServer.Call call, Map<String, String> user) throws Exception {
		call.params.put("mid", user.get("mid"));
		call.params.put("email", user.get("email"));
		server.member(call);
	}

	void login(AppServer.Call call) throws Exception {
		Map<String, String> user = user("email", call.get("email"));
		if (user == null) {
			call.fail("10004", "No member has this email");
		} else if (!user.get("pwd").equals(call.get("pwd"))) {
			call.fail("10003", "The password is wrong");
		} else {
			member(call, user);
		}
	}

	void save(AppServer.Call call) throws Exception {
		Map<String, String> other = user("email", call.get("email"));
		Map<String, String> user;
		if ("I".equals(call.get("action"))) {
			user = new LinkedHashMap<String, String>(server.find("users", "mid", "").get(0));
			user.put("mid", "u" + (1000 + server.tables.get("users").size()));
			user.put("ncode", call.get("country"));
		} else {
			user = user("mid", call.get("mid"));
		}
		if (user == null) {
			call.fail("10001", "Unknown member");
			return;
		}
		if (other != null && other != user) {
			call.fail("10005", "This email already belongs to a member");
			return;
		}
		if (!server.tables.get("users").contains(user)) {
			server.tables.get("users").add(user);
		}
		for (String column : new String[] {"email", "pwd", "nickname", "birthday", "sex"}) {
			if (!call.get(column).isEmpty()) {
				user.put(column, call.get(column));
			}
		}
		member(call, user);
	}

	/** MY_ID_SEARCH: the id of the member with this nickname and birthday; MY_PW_SEARCH: the same member and email. */
	void search(AppServer.Call call) throws Exception {
		for (Map<String, String> user : server.tables.get("users")) {
			if (user.get("mid").isEmpty() || !user.get("nickname").equalsIgnoreCase(call.get("nickname"))
					|| !user.get("birthday").equals(call.get("birthday"))) {
				continue;
			}
			if ("MY_ID_SEARCH".equals(call.get("m2"))) {
				call.info.put("id", user.get("email"));
				call.fail(AppServer.OK, "Your id is " + user.get("email"));
				return;
			}
			if (user.get("email").equalsIgnoreCase(call.get("email"))) {
				call.fail(AppServer.OK, "Your password has been sent to " + user.get("email"));
				return;
			}
		}
		call.fail("10006", "No member matches");
	}

	/** Sum of column over the recordings of the member. */
	String sum(Map<String, String> user, String column) {
		int sum = 0;
		for (Map<String, String> record : server.find("records", "uid", user.get("mid"))) {
			sum += AppServer.toInt(record.get(column), 0);
		}
		return String.valueOf(sum);
	}

	/** KP_3000: the holic page of member id. */
	void page(AppServer.Call call) throws Exception {
		Map<String, String> owner = user("mid", call.get("id"));
		if (owner == null) {
			call.fail("30001", "Unknown member");
		} else {
			page(call, owner);
		}
	}

	/**
	 * The holic page of owner as member mid sees it: the viewer's name, country and counts (my_*),
	 * then the owner's profile and the date of the latest recording (holic_time).
	 */
	void page(AppServer.Call call, Map<String, String> owner) throws Exception {
		Map<String, String> viewer = user("mid", call.get("mid"));
		if (viewer != null) {
			call.info.put("my_name", viewer.get("nickname"));
			call.info.put("my_ncode", viewer.get("ncode"));
			call.info.put("my_hit", sum(viewer, "hit"));
			call.info.put("my_heart", sum(viewer, "heart"));
		}
		call.info.put("uid", owner.get("mid"));
		call.info.put("name", owner.get("nickname"));
		for (String column : new String[] {"ncode", "birthday", "sex", "ment"}) {
			call.info.put(column, owner.get(column));
		}
		call.info.put("hit", sum(owner, "hit"));
		call.info.put("heart", sum(owner, "heart"));
		String picture = owner.get("url_profile");
		call.info.put("url_profile", picture.isEmpty() || picture.contains("://") ? picture : call.base + picture);
		String latest = "";
		for (Map<String, String> record : server.find("records", "uid", owner.get("mid"))) {
			latest = record.get("date").compareTo(latest) > 0 ? record.get("date") : latest;
		}
		call.info.put("holic_time", latest);
	}

	/** KP_1050: the holic page of the song's best-loved recording's singer. */
	void songPage(AppServer.Call call) throws Exception {
		Map<String, String> best = null;
		for (Map<String, String> record : server.find("records", "song_id", call.get("id"))) {
			if (best == null || AppServer.toInt(record.get("heart"), 0) > AppServer.toInt(best.get("heart"), 0)) {
				best = record;
			}
		}
		if (best == null) {
			call.fail("30002", "Nobody has sung this song yet");
		} else {
			page(call, user("mid", best.get("uid")));
		}
	}

	/** KP_1011: the member's photo, the part of a multipart body; the reply is the member's page. */
	void upload(AppServer.Call call) throws Exception {
		Map<String, String> user = user("mid", call.get("mid"));
		String body = new String(call.body, StandardCharsets.ISO_8859_1);
		int start = body.indexOf("\r\n\r\n") + 4;
		int end = body.startsWith("--") ? body.indexOf("\r\n" + body.substring(0, body.indexOf("\r\n")), start) : -1;
		if (user == null || end < start) {
			call.fail("10007", "No photo was sent");
			return;
		}
		String name = "photo_" + user.get("mid") + "_" + (++uploads) + ".png";
		server.files.put(name, Arrays.copyOfRange(call.body, start, end));
		user.put("url_profile", "img/" + name);
		page(call, user);
	}

	/** KP_3012: the member's comment; the reply is the member's page. */
	void comment(AppServer.Call call) throws Exception {
		Map<String, String> user = user("mid", call.get("mid"));
		if (user == null) {
			call.fail("10001", "Unknown member");
			return;
		}
		user.put("ment", call.get("ment"));
		page(call, user);
	}

	/** KP_1060: the song with its album, composer, lyricist, release and lyrics (lines written \n). */
	void songInfo(AppServer.Call call) throws Exception {
		List<Map<String, String>> songs = server.find("songs", "song_id", call.get("id"));
		if (songs.isEmpty()) {
			call.fail("50001", "Unknown song");
			return;
		}
		copy(call, songs.get(0));
		for (Map<String, String> row : server.find("lyrics", "song_id", call.get("id"))) {
			copy(call, row);
		}
	}

	/** The row's values into info, url_* made absolute and \n made line breaks. */
	static void copy(AppServer.Call call, Map<String, String> row) throws Exception {
		JSONObject item = call.json(row);
		for (Iterator<String> keys = item.keys(); keys.hasNext();) {
			String key = keys.next();
			call.info.put(key, item.getString(key).replace("\\n", "\n"));
		}
	}

	/** After a member's home: that member's popup not shown yet, as result code 99994. */
	void popup(AppServer.Call call) throws Exception {
		if (!AppServer.OK.equals(call.info.optString("result_code")) || call.get("mid").isEmpty()) {
			return;
		}
		for (Map<String, String> row : server.find("popups", "mid", call.get("mid"))) {
			if (popupsShown.add(row)) {
				copy(call, row);
				call.fail("99994", row.get("popup_title"));
				return;
			}
		}
	}
}
