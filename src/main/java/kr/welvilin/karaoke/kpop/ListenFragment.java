package kr.welvilin.karaoke.kpop;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import kr.welvilin.karaoke.kpop.app.PlayFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.data.KPItemAdapter;
import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * The listen screen: a user's recording, or a playlist, played one after another from each
 * recording's url (url_record) with its singer's photos in a slide show. The playlist is the list
 * the screen was opened from (KPOP_LISTITEMS, its recordings, from the list item on); a member's
 * best recordings (type UID), a song's (type SONG), or a menu's with no recording given, come from
 * the app server (KP_1400). Each recording is asked of the server (KP_1510), which counts the
 * play. The timer's tasks post to the handler, so the views change on the main thread; shuffle
 * picks the next recording at random.
 */
public class ListenFragment extends PlayFragment implements AdapterView.OnItemClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	static final String fileName = new Exception().getStackTrace()[0].getFileName();
	static final long SLIDE_MS = 3000;
	static final long REFRESH_MS = 1000;
	/**
	 * The pause between two recordings.
	 */
	static final long NEXT_MS = 1000;

	final ArrayList<KPItem> playlist = new ArrayList<KPItem>();
	KPItemAdapter listAdapter = null;
	ViewFlipper slideFlipper = null;
	MediaPlayer player = null;
	int current = 0;
	boolean shuffle = false;
	boolean paused = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_listen, container, false);
		slideFlipper = (ViewFlipper) rootView.findViewById(R.id.slide_flipper);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);

		listAdapter = new KPItemAdapter(getBaseActivity(), R.layout.item_playlist, playlist);
		ListView list = (ListView) rootView.findViewById(R.id.list_playlist);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);

		super.onActivityCreated(savedInstanceState);

		timer.schedule(new SlideShowTask(this), SLIDE_MS, SLIDE_MS);
		timer.schedule(new ListenRefreshTask(this), REFRESH_MS, REFRESH_MS);
	}

	/**
	 * The recording that plays is the screen's item (what the menu shares), once there is one.
	 */
	@Override
	public KPItem getListItem() {
		return (current < playlist.size()) ? playlist.get(current) : super.getListItem();
	}

	@Override
	public void sendQuery2() {
		super.sendQuery2();

		itemSource = dataManager;
		KPItem item = super.getListItem();
		String type = (item == null) ? null : item.getValue("type");
		String recordId = (item == null) ? null : item.getValue("record_id");
		playlist.clear();
		if ("UID".equalsIgnoreCase(type) || "SONG".equalsIgnoreCase(type) || recordId == null) {
			listDataManager.reset();
			listDataManager.queryRecordList(memberId, menuKey1, menuKey2, type, (item == null) ? null : item.getValue("uid"),
					(item == null) ? null : item.getValue("song_id"), null, 1);
			return;
		}
		// The recordings of the list the screen was opened from, from the list item on; else the
		// list item alone.
		ArrayList<KPItem> items = (extras == null) ? null : extras.<KPItem>getParcelableArrayList("KPOP_LISTITEMS");
		int start = -1;
		for (int i = 0; items != null && i < items.size(); i++) {
			if (items.get(i).getValue("record_id") != null) {
				if (start < 0 && recordId.equals(items.get(i).getValue("record_id"))) {
					start = playlist.size();
				}
				playlist.add(items.get(i));
			}
		}
		if (start < 0) {
			playlist.clear();
			playlist.add(item);
			start = 0;
		}
		listAdapter.notifyDataSetChanged();
		showItem(start);
	}

	@Override
	public void handleResultCode(int resultCode, String result, String code, String message) {
		super.handleResultCode(resultCode, result, code, message);

		if (resultCode == 1 && "KP_1400".equals(result)) {
			playlist.addAll(listDataManager.getItems());
			listAdapter.notifyDataSetChanged();
			showItem(0);
		} else if (resultCode == 1 && "KP_1510".equals(result)) {
			playRecord(dataManager.getCurrentItem(), dataManager.getItems());
		}
	}

	/**
	 * Plays the playlist's recording at index; any thread may ask.
	 */
	void showItem(int index) {
		current = index;
		handler.post(loadRunnable);
	}

	/**
	 * The current recording is asked of the server.
	 */
	@Override
	public void loadPlayback() {
		if (current >= playlist.size()) {
			return;
		}
		player.reset();
		paused = false;
		((ListView) rootView.findViewById(R.id.list_playlist)).setItemChecked(current, true);
		dataManager.reset();
		dataManager.queryRecord(memberId, menuKey1, menuKey2, playlist.get(current).getValue("record_id"));
	}

	/**
	 * The recording's texts and its singer's photos are shown, and it is played from its url.
	 */
	void playRecord(KPItem record, ArrayList<KPItem> photos) {
		setTextOrHide(findViewByIdSafe(R.id.txt_listen_title), record.getValue("title") + " - " + record.getValue("artist"));
		setTextOrHide(findViewByIdSafe(R.id.txt_listen_name), record.getValue("name"));
		slideFlipper.removeAllViews();
		for (KPItem photo : photos) {
			ImageView image = new ImageView(getBaseActivity());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			slideFlipper.addView(image);
			loadImage(image, photo.getValue("url_img"));
		}
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(record.getValue("url_record"));
			player.prepareAsync();
		} catch (Exception e) {
			Logger.error(fileName, logPrefix() + e);
			onError(player, 0, 0);
		}
	}

	/**
	 * Shows where the recording stands.
	 */
	@Override
	public void refreshPlayback() {
		if (player != null && player.isPlaying()) {
			handleArgs(player.getCurrentPosition(), player.getDuration());
		}
	}

	@Override
	public void resumePlayback() {
		if (paused && !inCall) {
			paused = false;
			player.start();
		}
	}

	@Override
	public void updatePhoneState() {
		if (inCall && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		refreshPlayback();
	}

	/**
	 * The next recording plays after a pause: a random one in shuffle, else the following one.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (shuffle) {
			timer.schedule(new RandomItemTask(this), NEXT_MS);
		} else if (current + 1 < playlist.size()) {
			current++;
			timer.schedule(new ListenLoadTask(this), NEXT_MS);
		}
	}

	/**
	 * A recording that can't be played is passed over.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		showToast(R.string.errmsg_dataerror, Toast.LENGTH_SHORT);
		onCompletion(mp);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showItem(position);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_listen_prev:
			showItem(Math.max(0, current - 1));
			break;
		case R.id.btn_listen_next:
			showItem(Math.max(0, Math.min(playlist.size() - 1, current + 1)));
			break;
		case R.id.btn_listen_pause:
			if (player.isPlaying()) {
				player.pause();
				paused = true;
			} else {
				resumePlayback();
			}
			break;
		case R.id.btn_listen_shuffle:
			shuffle = !shuffle;
			v.setSelected(shuffle);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
