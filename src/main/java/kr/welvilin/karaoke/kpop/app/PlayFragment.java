package kr.welvilin.karaoke.kpop.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.Timer;

import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.data.DataCache;

/**
 * Base of the screens that play (ListenFragment, SingFragment): the call state that
 * PlayPhoneStateListener sets, the item source, and the playback steps that the dialog
 * listeners, tasks and handler of this package start. Each subclass plays in its own way. A call
 * pauses playing (updatePhoneState); when the screen is back after the call, playing resumes.
 */
public abstract class PlayFragment extends BaseFragment {
	public boolean inCall = false;
	public boolean isSing = false;

	/**
	 * The data of what is played; its current item is the item.
	 */
	public DataCache itemSource = null;

	/**
	 * The main thread's handler: the timer's tasks post their steps here, and a report of the
	 * playing position (arg1 the position, arg2 the length, in ms) goes to handleArgs.
	 */
	public final Handler handler = new PlayFragmentHandler(this);

	/**
	 * Posted to load the item (loadPlayback).
	 */
	public final Runnable loadRunnable = new PlayFragmentLoadRunnable(this);

	/**
	 * Posted to bring playing up to date (refreshPlayback).
	 */
	public final Runnable refreshRunnable = new PlayFragmentRefreshRunnable(this);

	/**
	 * Runs the screen's timed tasks; made with the view, cancelled with the screen.
	 */
	protected Timer timer = null;

	/**
	 * The song file that the host's download (SongActivity's dialog 12) or the device gave.
	 */
	protected String playPath = null;

	/**
	 * Goes on playing after a dialog or a call.
	 */
	public abstract void resumePlayback();

	/**
	 * Prepares the item for playing.
	 */
	public abstract void loadPlayback();

	/**
	 * Brings playing up to date with the prepared item: starts it, or shows where it stands.
	 */
	public abstract void refreshPlayback();

	/**
	 * inCall (and isSing) has changed: playing pauses while a call is on.
	 */
	public abstract void updatePhoneState();

	/**
	 * A report of PlayFragmentHandler: the item plays at position of duration ms, shown as
	 * "mm:ss / mm:ss" in txt_play_time.
	 */
	public void handleArgs(int position, int duration) {
		View time = findViewByIdSafe(R.id.txt_play_time);
		if (time != null) {
			setTextOrHide(time, String.format("%02d:%02d / %02d:%02d", position / 60000, position / 1000 % 60,
					duration / 60000, duration / 1000 % 60));
		}
	}

	/**
	 * The song file at path is on the device: it is loaded (loadPlayback) off the UI thread.
	 */
	public void onSongFileReady(String path) {
		playPath = path;
		new PlayFragmentLoadTask(this).execute();
	}

	/**
	 * Starts the prepared item (refreshPlayback) off the UI thread.
	 */
	protected void startPlayback() {
		new PlayFragmentRefreshTask(this).execute();
	}

	/**
	 * The item has ended: message, with OK for the ticket offer (popup 16); closing or cancelling
	 * closes the screen.
	 */
	protected void showEndDialog(String message) {
		showAlert(getStringRes("alert_title_confirm"), message, getStringRes("btn_title_ok"),
				new PlayFragmentOkClickListener(this), getStringRes("btn_title_close"),
				new PlayFragmentDismissClickListener(this), true, new PlayFragmentDismissCancelListener(this));
	}

	@Override
	public void onActivityCreated(Bundle data) {
		// The timer starts with its first task, which has nothing to do.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new PlayFragmentTimerTask(this), 0);
		super.onActivityCreated(data);
	}

	/**
	 * Back on screen after a call: playing goes on.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (inCall) {
			inCall = false;
			resumePlayback();
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
