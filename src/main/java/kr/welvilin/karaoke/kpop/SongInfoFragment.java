package kr.welvilin.karaoke.kpop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Formats;

/**
 * A song's details (list item type INFO: album, composer, lyricist, release) or its lyrics (type
 * GASA), for the list item's song_id.
 */
public class SongInfoFragment extends BaseFragment {
	static final String[] DETAILS = {"album", "composer", "lyricist", "release"};
	static final int[] DETAIL_LABELS = {R.string.songinfo_album, R.string.songinfo_composer, R.string.songinfo_lyricist, R.string.songinfo_release};

	boolean isLyrics() {
		return getListItem() != null && "GASA".equalsIgnoreCase(getListItem().getValue("type"));
	}

	@Override
	public void sendQuery2() {
		super.sendQuery2();
		KPItem item = getListItem();
		dataManager.querySongInfo(memberId, menuKey1, menuKey2, item == null ? null : item.getValue("song_id"), isLyrics() ? "GASA" : "INFO");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_song_info, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void applyLoginInfo() {
		KPItem song = dataManager.getCurrentItem();
		if (song != null && song.getValue("song_id") != null) {
			String title = song.getValue("title");
			getBaseActivity().setTitle(getString(isLyrics() ? R.string.context_format_lylic_info : R.string.context_format_song_info, title));
			setTextOrHide(findViewByIdSafe(R.id.txt_song_title), title);
			setTextOrHide(findViewByIdSafe(R.id.txt_song_artist), song.getValue("artist"));
			loadImage((ImageView) findViewByIdSafe(R.id.img_song_image), Formats.formatUrl(song.getValue("url_img")));
			String detail = null;
			if (!isLyrics()) {
				detail = "";
				for (int i = 0; i < DETAILS.length; i++) {
					if (song.getValue(DETAILS[i]) != null) {
						detail += getString(DETAIL_LABELS[i]) + ": " + song.getValue(DETAILS[i]) + "\n";
					}
				}
			}
			setTextOrHide(findViewByIdSafe(R.id.txt_song_detail), detail);
			setTextOrHide(findViewByIdSafe(R.id.txt_song_lyrics), isLyrics() ? song.getValue("lyrics") : null);
		}
		super.applyLoginInfo();
	}
}
