package kr.welvilin.karaoke.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of a player's list, handed over in the "SONGPLAYER_SONGITEMS" extra. The one-letter
 * fields and the named fields are the same values under the two names the callers use: c is
 * index, d is songId, e is title, f is artist (singer), g is url and b is type. writeToParcel
 * writes one value for each pair, whichever of the two is set, and the Parcel constructor fills
 * both names from it.
 */
public class SongItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new SongItemCreator();

	public int b;
	public String c;
	public String d;
	public String e;
	public String f;
	public String g;

	public int type;
	public String index;
	public String songId;
	public String title;
	public String artist;
	public String singer;
	public String displayName;
	public String url;
	/**
	 * A third line of the download dialog; nothing fills it.
	 */
	public String info;

	public SongItem() {
	}

	public SongItem(Parcel parcel) {
		b = type = parcel.readInt();
		c = index = parcel.readString();
		d = songId = parcel.readString();
		e = title = parcel.readString();
		f = artist = singer = parcel.readString();
		g = url = parcel.readString();
		displayName = parcel.readString();
		info = parcel.readString();
	}

	/**
	 * The value of a pair: the one-letter field when it is set, else the named one.
	 */
	static String either(String letter, String named) {
		return letter != null ? letter : named;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(b != 0 ? b : type);
		parcel.writeString(either(c, index));
		parcel.writeString(either(d, songId));
		parcel.writeString(either(e, title));
		parcel.writeString(either(f, artist != null ? artist : singer));
		parcel.writeString(either(g, url));
		parcel.writeString(displayName);
		parcel.writeString(info);
	}
}
