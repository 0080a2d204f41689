package kr.welvilin.karaoke.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of a player's list, handed over in the "SONGPLAYER_SONGITEMS" extra. singer is also
 * the artist that the download dialog shows.
 */
public class SongItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new SongItemCreator();

	public int type;
	public String index;
	public String songId;
	public String title;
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
		type = parcel.readInt();
		index = parcel.readString();
		songId = parcel.readString();
		title = parcel.readString();
		singer = parcel.readString();
		url = parcel.readString();
		displayName = parcel.readString();
		info = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(type);
		parcel.writeString(index);
		parcel.writeString(songId);
		parcel.writeString(title);
		parcel.writeString(singer);
		parcel.writeString(url);
		parcel.writeString(displayName);
		parcel.writeString(info);
	}
}
