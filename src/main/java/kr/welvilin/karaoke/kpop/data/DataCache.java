package kr.welvilin.karaoke.kpop.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import kr.welvilin.karaoke.kpop.image.FileUploader;
import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * The app server's client: each query builds its URL and sends it through KPItemLoader.request,
 * whose callback posts what 0 start, 1 ok, 3 failure, 4 error or 5 busy to the handler with the
 * query's opcode. The server address is the manifest meta-data SERVER_KEY.
 */
public class DataCache extends KPItemLoader {
	public static final String SERVER_KEY = "kr.welvilin.karaoke.kpop.SERVER_URL";

	public String memberId = "";
	public String passType = "";
	public String serviceCode = "";

	final Context context;
	final CountryManager countryManager;

	public DataCache(Context context, Handler handler, CountryManager countryManager, String memberId, String passType, String serviceCode) {
		super(handler);
		this.context = context;
		this.countryManager = countryManager;
		this.memberId = memberId;
		this.passType = passType;
		this.serviceCode = serviceCode;
	}

	@Override
	public ArrayList<KPItem> getItems() {
		return super.getItems();
	}

	/**
	 * The server URL, ending with "/" or not; "" when the manifest names none.
	 */
	String getServerUrl() {
		String url = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				url = info.metaData.getString(SERVER_KEY);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return url == null ? "" : url;
	}

	/**
	 * The URL of op with the caller's identity and then the name/value pairs; null values are left
	 * out.
	 */
	String buildUrl(String op, String... pairs) {
		Uri.Builder builder = Uri.parse(getServerUrl()).buildUpon();
		builder.appendQueryParameter("op", op);
		String[] identity = {"pass", passType, "svc", serviceCode,
				"country", CountryManager.getCountryCode(),
				"lang", countryManager == null ? null : countryManager.getLanguage()};
		for (String[] list : new String[][] {identity, pairs}) {
			for (int i = 0; i + 1 < list.length; i += 2) {
				if (list[i + 1] != null) {
					builder.appendQueryParameter(list[i], list[i + 1]);
				}
			}
		}
		return builder.build().toString();
	}

	void query(String op, String... pairs) {
		String url = buildUrl(op, pairs);
		Logger.debug(fileName, op + " " + url);
		request(url, op);
	}

	/**
	 * Home: the member's info and the home menu.
	 */
	public void load(String mid, String email) {
		query("KP_1000", "mid", mid, "email", email);
	}

	/**
	 * The entries of menu m1/m2.
	 */
	public void requestMenu(String mid, String m1, String m2, String email) {
		query("KP_1100", "mid", mid, "m1", m1, "m2", m2, "email", email);
	}

	public void loadMenu(int level, String m1, String m2, String id, String page) {
		query("KP_1100", "mid", memberId, "level", String.valueOf(level), "m1", m1, "m2", m2, "id", id, "page", page);
	}

	public void loadSingMenu(int level, String m1, String m2, String id, String page) {
		query("KP_1200", "mid", memberId, "level", String.valueOf(level), "m1", m1, "m2", m2, "id", id, "page", page);
	}

	/**
	 * The songs of menu m1/m2, of an artist (type ARTIST) or matching query, a page at a time.
	 */
	public void querySongList(String mid, String m1, String m2, String type, String artistId, String query, int page) {
		query("KP_1300", "mid", mid, "m1", m1, "m2", m2, "type", type, "artist_id", artistId, "query", query, "page", String.valueOf(page));
	}

	/**
	 * The recordings of menu m1/m2, of a member (type UID) or of a song (type SONG), or matching
	 * query, a page at a time.
	 */
	public void queryRecordList(String mid, String m1, String m2, String type, String uid, String songId, String query, int page) {
		query("KP_1400", "mid", mid, "m1", m1, "m2", m2, "type", type, "uid", uid, "song_id", songId, "query", query, "page", String.valueOf(page));
	}

	/**
	 * Makes the member's recording public (isOn "Y") or private ("N").
	 */
	public void updateRecord(String mid, String m1, String m2, String recordId, String isOn) {
		query("KP_1410", "mid", mid, "m1", m1, "m2", m2, "record_id", recordId, "is_on", isOn);
	}

	/**
	 * The song songId to sing (type song, F a free song, RECORD sung and recorded), or the
	 * server's choice for the member: pass or free song, or buying.
	 */
	public void querySing(String mid, String email, String m1, String m2, String songId, String type) {
		query("KP_1500", "mid", mid, "email", email, "m1", m1, "m2", m2, "id", songId, "type", type);
	}

	/**
	 * The recording recordId to listen to, with its singer's photos; the server counts the play.
	 */
	public void queryRecord(String mid, String m1, String m2, String recordId) {
		query("KP_1510", "mid", mid, "m1", m1, "m2", m2, "id", recordId);
	}

	public void queryNoticeList(String mid, String m1, String m2) {
		query("KP_2000", "mid", mid, "m1", m1, "m2", m2);
	}

	public void queryNotice(String mid, String m1, String m2, String noticeId) {
		query("KP_2010", "mid", mid, "m1", m1, "m2", m2, "id", noticeId);
	}

	/**
	 * The holic page of a song: its best singers.
	 */
	public void querySong(String mid, String m1, String m2, String id) {
		query("KP_1050", "mid", mid, "m1", m1, "m2", m2, "id", id);
	}

	/**
	 * The holic page of a member.
	 */
	public void queryProfile(String mid, String m1, String m2, String id) {
		query("KP_3000", "mid", mid, "m1", m1, "m2", m2, "id", id);
	}

	public void updateComment(String mid, String m1, String m2, String comment) {
		query("KP_3012", "mid", mid, "m1", m1, "m2", m2, "ment", comment);
	}

	/**
	 * Sends the local file at path (FileUploader: multipart part "uploadedfile" by POST) and waits
	 * for the reply, so it runs off the UI thread; the reply reaches the handler as any query's
	 * does. A file or connection that fails is reported as a failure (what 3) and thrown.
	 */
	public void uploadProfile(String mid, String m1, String m2, String id, String kind, String path) throws IOException {
		url = buildUrl("KP_1011", "mid", mid, "m1", m1, "m2", m2, "id", id, "kind", kind);
		opcode = "KP_1011";
		busy = false;
		callback.onStart();
		try {
			callback.onSuccess(new JSONObject(FileUploader.HttpFileUpload(url, null, path)));
		} catch (JSONException e) {
			callback.onFailure(e);
		} catch (IOException e) {
			callback.onFailure(e);
			throw e;
		} finally {
			callback.onFinish();
		}
	}

	/**
	 * Logs in with the member's email and password; the reply is the member's info.
	 */
	public void login(String email, String password) {
		query("KP_1010", "email", email, "pwd", password);
	}

	/**
	 * Saves the member form: action "I" joins a new member, "U" changes member mid; the reply is
	 * the member's info.
	 */
	public void saveMember(String mid, String email, String password, String nickname, String birthday, String sex, String action) {
		query("KP_1012", "mid", mid, "email", email, "pwd", password, "nickname", nickname, "birthday", birthday, "sex", sex, "action", action);
	}

	/**
	 * Finds a member's id (m2 MY_ID_SEARCH, given in the reply's "id") or password (MY_PW_SEARCH)
	 * by email, nickname and birthday; the reply's message tells the result.
	 */
	public void searchMember(String m1, String m2, String email, String nickname, String birthday) {
		query("KP_1013", "m1", m1, "m2", m2, "email", email, "nickname", nickname, "birthday", birthday);
	}

	/**
	 * A song's details (type INFO) or its lyrics (GASA).
	 */
	public void querySongInfo(String mid, String m1, String m2, String songId, String type) {
		query("KP_1060", "mid", mid, "m1", m1, "m2", m2, "id", songId, "type", type);
	}

	/**
	 * The ticket and goods list.
	 */
	public void loadItems(String mid, String m1, String m2) {
		query("KP_4000", "mid", mid, "m1", m1, "m2", m2);
	}

	public void sendItemClick(String mid, String m1, String m2, String type) {
		query("KP_4001", "mid", mid, "m1", m1, "m2", m2, "type", type);
	}

	/**
	 * The member's current ticket (kind "TERM").
	 */
	public void requestInfo(String mid, String m1, String m2, String kind) {
		query("KP_4020", "mid", mid, "m1", m1, "m2", m2, "kind", kind);
	}

	/**
	 * Records a purchase: action "I" a new one (KP_4010), "U" a change of state (KP_4011).
	 */
	public void sendPurchase(String mid, String m1, String m2, String goodsCode, String payload, String result, String store, String action) {
		query("U".equalsIgnoreCase(action) ? "KP_4011" : "KP_4010", "mid", mid, "m1", m1, "m2", m2,
				"goodscode", goodsCode, "payload", payload, "result", result, "store", store, "action", action);
	}
}
