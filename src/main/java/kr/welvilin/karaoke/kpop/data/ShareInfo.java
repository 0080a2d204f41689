package kr.welvilin.karaoke.kpop.data;

/**
 * What a share names: each value from the list item (the selected row), or from the info item
 * when the row has none.
 */
public class ShareInfo {
	public String uid;
	public String songId;
	public String title;
	public String artist;
	public String name;
	public String urlShare;

	public ShareInfo(KPItem info, KPItem list) {
		uid = valueOf(info, list, "uid");
		songId = valueOf(info, list, "song_id");
		title = valueOf(info, list, "title");
		artist = valueOf(info, list, "artist");
		name = valueOf(info, list, "name");
		urlShare = valueOf(info, list, "url_share");
	}

	private static String valueOf(KPItem info, KPItem list, String key) {
		String value = (list == null) ? null : list.getValue(key);
		if (value == null && info != null) {
			value = info.getValue(key);
		}
		return value;
	}
}
