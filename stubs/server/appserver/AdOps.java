package appserver;

import java.util.List;
import java.util.Map;

/**
 * The app server's word on ads beyond home: the answers of the menu requests (KP_1100, KP_1200),
 * which the tab screens load when they open, carry the member's ad (is_ad, ad_vendor, ad_time) from
 * the users table, as home's answer does.
 */
public class AdOps {
	static final String[] FIELDS = {"is_ad", "ad_vendor", "ad_time"};

	static void register(final AppServer server) {
		for (String opcode : new String[] {"KP_1100", "KP_1200"}) {
			final AppServer.Op menu = server.ops.get(opcode);
			server.ops.put(opcode, call -> {
				menu.run(call);
				List<Map<String, String>> users = server.find("users", "mid", call.get("mid"));
				for (String field : users.isEmpty() ? new String[0] : FIELDS) {
					call.info.put(field, users.get(0).get(field));
				}
			});
		}
	}
}
