package appserver;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The stand-in app server's answers to the sing and listen screens, registered on an AppServer.
 * KP_1500: a song to sing (id), granted to a pass holder (passtype Y), or as a member's free song
 * (type F, counted down in the users table). A member without a pass who asks for a song is
 * answered 99982 (a pass or a free song) while free songs are left, else 99980 when the member's
 * goods (goodscode) can be bought with the member's holic points, else 99981 (buy a pass); a guest
 * has no free songs. KP_1510: a recording to listen to (id), public or the member's own, with its
 * address on the song server (url_record) and its singer's photos (table photos) as the list; the
 * play is counted in its hit.
 */
class PlayOps {
	/** Where the song server serves the recordings. */
	static final String RECORD_URL = "http://songs.example/record/";

	final AppServer server;

	PlayOps(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		PlayOps ops = new PlayOps(server);
		server.ops.put("KP_1500", ops::sing);
		server.ops.put("KP_1510", ops::listen);
	}

	/** Puts the row's fields into info. */
	static void info(AppServer.Call call, Map<String, String> row) throws Exception {
		JSONObject item = call.json(row);
		for (Iterator<String> keys = item.keys(); keys.hasNext();) {
			String key = keys.next();
			call.info.put(key, item.get(key));
		}
	}

	void sing(AppServer.Call call) throws Exception {
		Map<String, String> user = server.member(call);
		if (user == null) {
			return;
		}
		List<Map<String, String>> songs = server.find("songs", "song_id", call.get("id"));
		if (songs.isEmpty()) {
			call.fail("30003", "No song " + call.get("id"));
			return;
		}
		info(call, songs.get(0));
		if ("Y".equals(user.get("passtype"))) {
			return;
		}
		String title = songs.get(0).get("title");
		int free = call.get("mid").isEmpty() ? 0 : AppServer.toInt(user.get("free"), 0);
		List<Map<String, String>> goods = server.find("tickets", "goodscode", user.get("goodscode"));
		List<Map<String, String>> points = server.find("holic", "mid", call.get("mid"));
		int price = goods.isEmpty() || !"HOLIC".equals(goods.get(0).get("type")) ? -1
				: AppServer.toInt(goods.get(0).get("price").split(" ")[0], -1);
		if ("F".equalsIgnoreCase(call.get("type"))) {
			if (free > 0) {
				user.put("free", String.valueOf(free - 1));
				call.info.put("free", user.get("free"));
			} else {
				call.fail("99981", "You have no free songs left. Buy a ticket to sing " + title + "?");
			}
		} else if (free > 0) {
			call.fail("99982", "Sing " + title + " with a ticket, or as one of your " + free + " free songs?");
		} else if (price >= 0 && !points.isEmpty() && AppServer.toInt(points.get(0).get("holic"), 0) >= price) {
			call.fail("99980", "Buy a " + goods.get(0).get("title") + " for " + price + " holic to sing " + title + "?");
		} else {
			call.fail("99981", "A ticket lets you sing every song. Buy one?");
		}
	}

	void listen(AppServer.Call call) throws Exception {
		List<Map<String, String>> rows = server.find("records", "record_id", call.get("id"));
		if (rows.isEmpty() || !("Y".equals(rows.get(0).get("is_on")) || rows.get(0).get("uid").equals(call.get("mid")))) {
			call.fail("30011", "No recording " + call.get("id"));
			return;
		}
		Map<String, String> record = rows.get(0);
		record.put("hit", String.valueOf(AppServer.toInt(record.get("hit"), 0) + 1));
		info(call, record);
		call.info.put("url_record", RECORD_URL + record.get("record_id") + ".mp3");
		for (Map<String, String> photo : server.find("photos", "uid", record.get("uid"))) {
			call.list.put(call.json(photo));
		}
	}
}
