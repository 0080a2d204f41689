package kr.welvilin.karaoke.kpop.app;

import kr.welvilin.karaoke.kpop.data.DataCache;

/**
 * Base of the screens that play (ListenFragment, SingFragment): the call state that
 * PlayPhoneStateListener sets, the item source, and the playback steps that the dialog
 * listeners, tasks and handler of this package start. Each subclass plays in its own way.
 */
public abstract class PlayFragment extends BaseFragment {
	public boolean inCall = false;
	public boolean isSing = false;

	/**
	 * The data of what is played; its current item is the item.
	 */
	public DataCache itemSource = null;

	/**
	 * Goes on playing after a dialog or a call.
	 */
	public abstract void resumePlayback();

	/**
	 * Prepares the item for playing.
	 */
	public abstract void loadPlayback();

	/**
	 * Brings the playing views up to date.
	 */
	public abstract void refreshPlayback();

	/**
	 * inCall (and isSing) has changed: playing pauses while a call is on.
	 */
	public abstract void updatePhoneState();

	/**
	 * A message of PlayFragmentHandler: the toast of string resId, toastLength long.
	 */
	public void handleArgs(int toastLength, int resId) {
		showToast(resId, toastLength);
	}
}
