/*
 * Rebuilds SongItem objects from an Android Parcel for the Parcelable system; the untyped Creator
 * methods delegate to typed helpers that call SongItem's Parcel constructor or allocate arrays.
 */
package kr.welvilin.karaoke.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

class SongItemCreator implements Parcelable.Creator {
    public SongItem readSongItem(Parcel parcel) {
        SongItem songItem = new SongItem(parcel);
        return songItem;
    }

    public SongItem[] newSongItemArray(int size) {
        return new SongItem[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readSongItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSongItemArray(size);
    }
}
