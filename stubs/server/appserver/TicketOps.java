package appserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in app server's ticket requests: KP_4000 the goods on sale (table tickets) with the
 * member's holic points (table holic) and point page, KP_4001 a click on an item, KP_4010 a new
 * purchase and KP_4011 a change of an order's state, KP_4020 the member's ticket. Orders are kept
 * in the table purchases: a market order is recorded with the store's result (Y paid, D the user
 * did not pay, N not completed); a HOLIC order is paid with the member's points here. A paid
 * order makes the member a pass holder (passtype Y) for its days, counted on from the end of the
 * ticket still valid.
 */
class TicketOps {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");
	static final String NOT_PAID = "40050";

	final AppServer server;

	TicketOps(AppServer server) {
		this.server = server;
		server.tables.put("clicks", new ArrayList<Map<String, String>>());
	}

	static void register(AppServer server) {
		TicketOps ops = new TicketOps(server);
		server.ops.put("KP_4000", ops::list);
		server.ops.put("KP_4001", ops::click);
		server.ops.put("KP_4010", ops::purchase);
		server.ops.put("KP_4011", ops::purchase);
		server.ops.put("KP_4020", ops::ticket);
	}

	Map<String, String> points(String mid) {
		List<Map<String, String>> rows = server.find("holic", "mid", mid);
		if (rows.isEmpty()) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("mid", mid);
			row.put("holic", "0");
			server.tables.get("holic").add(row);
			return row;
		}
		return rows.get(0);
	}

	/** The member's last order that was paid, or null. */
	Map<String, String> lastPaid(String mid) {
		Map<String, String> last = null;
		for (Map<String, String> order : server.find("purchases", "mid", mid)) {
			if ("Y".equals(order.get("result"))) {
				last = order;
			}
		}
		return last;
	}

	void list(AppServer.Call call) throws Exception {
		if (server.member(call) == null) {
			return;
		}
		String mid = call.get("mid");
		call.info.put("point_info", "My holic points: " + points(mid).get("holic"));
		call.info.put("url_point", call.base + "point?mid=" + mid);
		call.page(server.find("tickets", null, null));
	}

	void click(AppServer.Call call) throws Exception {
		if (server.member(call) != null) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("mid", call.get("mid"));
			row.put("type", call.get("type"));
			server.tables.get("clicks").add(row);
		}
	}

	/**
	 * An order is told by action I (the store's answer to the request) and by action U (the
	 * order's state), in either order: each joins the member's last order of the goods that has
	 * only the other, or else starts a new order.
	 */
	void purchase(AppServer.Call call) throws Exception {
		Map<String, String> user = server.member(call);
		if (user == null) {
			return;
		}
		String mid = call.get("mid");
		List<Map<String, String>> goods = server.find("tickets", "goodscode", call.get("goodscode"));
		if (goods.isEmpty()) {
			call.fail("40040", "There are no goods " + call.get("goodscode"));
			return;
		}
		Map<String, String> item = goods.get(0);
		String result = call.get("result");
		String message = null;
		if ("HOLIC".equals(call.get("store"))) {
			Map<String, String> points = points(mid);
			int have = AppServer.toInt(points.get("holic"), 0);
			int price = AppServer.toInt(item.get("price").split(" ")[0], 0);
			result = have >= price ? "Y" : "N";
			if (have >= price) {
				points.put("holic", String.valueOf(have - price));
			} else {
				message = "Not enough holic: " + item.get("title") + " costs " + price + ", you have " + have + ".";
			}
		}
		String action = call.get("action");
		String other = "U".equals(action) ? "I" : "U";
		Map<String, String> order = null;
		for (Map<String, String> row : server.find("purchases", "mid", mid)) {
			if (row.get("goodscode").equals(item.get("goodscode")) && other.equals(row.get("action"))) {
				order = row;
			}
		}
		boolean paidNow = "Y".equals(result) && (order == null || !"Y".equals(order.get("result")));
		if (order == null) {
			order = new LinkedHashMap<String, String>();
			order.put("mid", mid);
			order.put("goodscode", item.get("goodscode"));
			order.put("store", call.get("store"));
			order.put("action", action);
			server.tables.get("purchases").add(order);
		} else {
			order.put("action", "IU");
		}
		if (!call.get("payload").isEmpty()) {
			order.put("payload", call.get("payload"));
		}
		if (paidNow) {
			LocalDate from = LocalDate.now();
			Map<String, String> valid = lastPaid(mid);
			if (valid != null && LocalDate.parse(valid.get("valid_date"), DAY).isAfter(from)) {
				from = LocalDate.parse(valid.get("valid_date"), DAY);
			}
			order.put("pay_date", LocalDate.now().format(DAY));
			order.put("valid_date", from.plusDays(AppServer.toInt(item.get("days"), 0)).format(DAY));
			user.put("passtype", "Y");
		}
		order.put("result", result);
		if ("Y".equals(result)) {
			call.fail(AppServer.OK, item.get("title") + " is yours until " + order.get("valid_date") + ".");
		} else {
			call.fail(NOT_PAID, message != null ? message : "D".equals(result) ? "The purchase was cancelled: nothing was paid." : "The store did not complete the purchase.");
		}
	}

	/** The member's ticket: the last paid order, its goods and its dates. */
	void ticket(AppServer.Call call) throws Exception {
		if (server.member(call) == null) {
			return;
		}
		Map<String, String> order = lastPaid(call.get("mid"));
		if (order == null) {
			call.fail("40020", "You have no ticket.");
			return;
		}
		call.info.put("goodscode", order.get("goodscode"));
		call.info.put("using_info", server.find("tickets", "goodscode", order.get("goodscode")).get(0).get("title"));
		call.info.put("pay_date", order.get("pay_date"));
		call.info.put("valid_date", order.get("valid_date"));
	}
}
