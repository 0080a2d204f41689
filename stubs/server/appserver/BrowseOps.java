package appserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The stand-in app server's answers to the browse screens, registered on an AppServer: song lists
 * (KP_1300), recordings (KP_1400) and a recording's public/private switch (KP_1410), from the
 * songs and records tables, and the notices (KP_2000 the list, KP_2010 one notice).
 */
class BrowseOps {
	final AppServer server;

	BrowseOps(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		BrowseOps ops = new BrowseOps(server);
		server.ops.put("KP_1300", ops::songs);
		server.ops.put("KP_1400", ops::records);
		server.ops.put("KP_1410", ops::lock);
		server.ops.put("KP_2000", ops::notices);
		server.ops.put("KP_2010", ops::notice);
	}

	/** Whether the row's value of one of the columns holds text, case aside. */
	static boolean matches(Map<String, String> row, String text, String... columns) {
		for (String column : columns) {
			if (row.get(column).toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * KP_1300: songs matching query (title or artist), else an artist's songs (type ARTIST with
	 * artist_id), else the songs of menu m2 (SING_NEW: the new ones; any other: all).
	 */
	void songs(AppServer.Call call) throws Exception {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : server.find("songs", null, null)) {
			if (!call.get("query").isEmpty()) {
				if (matches(row, call.get("query"), "title", "artist")) {
					rows.add(row);
				}
			} else if ("ARTIST".equalsIgnoreCase(call.get("type"))) {
				if (row.get("artist_id").equals(call.get("artist_id"))) {
					rows.add(row);
				}
			} else if (!"SING_NEW".equals(call.get("m2")) || "Y".equals(row.get("is_new"))) {
				rows.add(row);
			}
		}
		call.page(rows);
	}

	/**
	 * KP_1400: the recordings the member (mid) may hear, public ones and the member's own: those
	 * matching query (title, artist or singer), else a member's (type UID, or menu MY_REC, by
	 * uid), else a song's (type SONG, by song_id), else all; LISTEN_TOP100 puts the most heard
	 * first (a hundred at most), any other menu the newest.
	 */
	void records(AppServer.Call call) throws Exception {
		String type = call.get("type");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : server.find("records", null, null)) {
			if (!"Y".equals(row.get("is_on")) && !row.get("uid").equals(call.get("mid"))) {
				continue;
			}
			if (!call.get("query").isEmpty()) {
				if (matches(row, call.get("query"), "title", "artist", "name")) {
					rows.add(row);
				}
			} else if ("UID".equalsIgnoreCase(type) || (type.isEmpty() && "MY_REC".equals(call.get("m2")))) {
				if (row.get("uid").equals(call.get("uid"))) {
					rows.add(row);
				}
			} else if ("SONG".equalsIgnoreCase(type)) {
				if (row.get("song_id").equals(call.get("song_id"))) {
					rows.add(row);
				}
			} else {
				rows.add(row);
			}
		}
		if ("LISTEN_TOP100".equals(call.get("m2"))) {
			rows.sort(Comparator.comparingInt((Map<String, String> row) -> AppServer.toInt(row.get("hit"), 0)).reversed());
			rows = rows.subList(0, Math.min(100, rows.size()));
		} else {
			rows.sort(Comparator.comparing((Map<String, String> row) -> row.get("date")).reversed());
		}
		call.page(rows);
	}

	/** KP_1410: the member's own recording record_id made public (is_on Y) or private (N). */
	void lock(AppServer.Call call) throws Exception {
		List<Map<String, String>> rows = server.find("records", "record_id", call.get("record_id"));
		if (rows.isEmpty() || call.get("mid").isEmpty() || !rows.get(0).get("uid").equals(call.get("mid"))) {
			call.fail("30001", "Not a recording of the member");
		} else if (!"Y".equals(call.get("is_on")) && !"N".equals(call.get("is_on"))) {
			call.fail("30002", "is_on is Y or N");
		} else {
			rows.get(0).put("is_on", call.get("is_on"));
			call.info.put("record_id", call.get("record_id"));
			call.info.put("is_on", call.get("is_on"));
		}
	}

	/** KP_2000: every notice at once, the newest first (the app asks for no page). */
	void notices(AppServer.Call call) throws Exception {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(server.find("notices", null, null));
		rows.sort(Comparator.comparing((Map<String, String> row) -> row.get("reg_date")).reversed());
		for (Map<String, String> row : rows) {
			call.list.put(call.json(row));
		}
		call.info.put("total_page", "1");
	}

	/** KP_2010: the notice id's fields in info. */
	void notice(AppServer.Call call) throws Exception {
		List<Map<String, String>> rows = server.find("notices", "notice_id", call.get("id"));
		if (rows.isEmpty()) {
			call.fail("20002", "No notice " + call.get("id"));
			return;
		}
		JSONObject item = call.json(rows.get(0));
		for (Iterator<String> keys = item.keys(); keys.hasNext();) {
			String key = keys.next();
			call.info.put(key, item.get(key));
		}
	}
}
