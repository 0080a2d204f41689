package kr.welvilin.karaoke.kpop;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;

import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.kpop.app.PlayFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;
import kr.welvilin.karaoke.play.PlayView;
import kr.welvilin.karaoke.play.SongMode;
import kr.welvilin.karaoke.record.RecordWriter;
import kr.welvilin.karaoke.v2.data.SongItem;

/**
 * The sing screen. The song of the list item (song_id; type song, F a free song, RECORD sung and
 * recorded) is asked of the app server, which grants it, or answers with a choice: 99982 a pass or
 * a free song (the host's dialog 21), 99980 goods bought with holic points, 99981 a pass to buy. A
 * granted song becomes the host's song item (SongActivity): its song file is downloaded with
 * dialog 12 unless skymDir holds it, then the karaoke engine's lyric view (play.PlayView) plays
 * it with its lyrics, and the microphone is recorded meanwhile for RECORD (record.RecordWriter).
 */
public class SingFragment extends PlayFragment implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	static final String fileName = new Exception().getStackTrace()[0].getFileName();

	/**
	 * The server's answer that offers a pass or a free song.
	 */
	static final String PASS_OR_FREE = "99982";

	PlayView playView = null;
	RecordWriter recorder = null;
	String songId = null;
	boolean paused = false;

	String getType() {
		KPItem item = getListItem();
		return (item == null) ? null : item.getValue("type");
	}

	boolean isRecord() {
		return "RECORD".equalsIgnoreCase(getType());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_sing, container, false);
		View view = super.onCreateView(inflater, container, savedInstanceState);

		playView = new PlayView(getBaseActivity(), isRecord() ? SongMode.RECORD : SongMode.SONG, handler);
		playView.setMediaListeners(this, this, this);
		((ViewGroup) rootView.findViewById(R.id.sing_frame)).addView(playView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void sendQuery2() {
		super.sendQuery2();

		KPItem item = getListItem();
		itemSource = dataManager;
		dataManager.querySing(memberId, email, menuKey1, menuKey2, (item == null) ? null : item.getValue("song_id"), getType());
	}

	@Override
	protected void handleServerCode(int resultCode, String result, String code, String message) {
		if (PASS_OR_FREE.equals(code)) {
			hideProgress();
			Bundle args = new Bundle();
			args.putString("message", message);
			showPopup(21, args);
		} else {
			super.handleServerCode(resultCode, result, code, message);
		}
	}

	@Override
	public void handleResultCode(int resultCode, String result, String code, String message) {
		super.handleResultCode(resultCode, result, code, message);

		if (resultCode == 1 && "KP_1500".equals(result)) {
			singSong(dataManager.getCurrentItem());
		} else if (resultCode == 1 && "KP_4010".equals(result)) {
			// Goods bought with holic points (99980): the song is asked for again.
			sendQuery2();
		}
	}

	/**
	 * The granted song becomes the host's song item; its file is downloaded unless skymDir holds
	 * it.
	 */
	void singSong(KPItem song) {
		SongItem item = new SongItem();
		item.songId = song.getValue("song_id");
		item.title = song.getValue("title");
		item.singer = song.getValue("artist");
		// The song file's address: the server's, else the one the screen was opened with (playSong).
		item.url = (song.getValue("url_song") != null) ? song.getValue("url_song") : getListItem().getValue("url_song");
		songId = item.songId;
		setTextOrHide(findViewByIdSafe(R.id.txt_sing_title), item.title + " - " + item.singer);

		getBaseActivity().setSongItem(item);
		String path = KaraokeConstants.skymDir + File.separator + item.songId + ".skym";
		if (new File(path).isFile()) {
			onSongFileReady(path);
		} else {
			getBaseActivity().showDialogById(12);
		}
	}

	/**
	 * Off the UI thread: the lyric view reads the song file, whose end is the song's audio, and
	 * prepares the audio.
	 */
	@Override
	public void loadPlayback() {
		Logger.info(fileName, logPrefix() + playPath);
		playView.openSongPath(playPath, playPath);
	}

	/**
	 * Off the UI thread: the prepared song starts, recorded for RECORD.
	 */
	@Override
	public void refreshPlayback() {
		if (isRecord()) {
			recorder = new RecordWriter(songId, true);
			recorder.start();
			playView.startRecord();
		} else {
			playView.startPlay();
		}
	}

	@Override
	public void resumePlayback() {
		if (paused && !inCall) {
			paused = false;
			playView.resume();
		}
	}

	@Override
	public void updatePhoneState() {
		if (inCall && playView.isPlaying()) {
			paused = playView.pause();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		startPlayback();
	}

	/**
	 * The song is over: the recording is completed; a free song offers the ticket.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		stopRecording();
		playView.stopPlayback();
		if ("F".equalsIgnoreCase(getType())) {
			showEndDialog(getString(R.string.msg_sing_free_end));
		} else if (isRecord()) {
			showToastText(getString(R.string.msg_sing_recorded), Toast.LENGTH_LONG);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopRecording();
		showToast(R.string.errmsg_dataerror, Toast.LENGTH_LONG);
		return true;
	}

	void stopRecording() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void onDestroy() {
		stopRecording();
		if (playView != null) {
			playView.releaseResources();
		}
		super.onDestroy();
	}
}
