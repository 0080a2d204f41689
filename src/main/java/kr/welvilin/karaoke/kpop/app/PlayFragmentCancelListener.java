/*
 * Dialog cancel handler that resumes playback when the second fragment it holds is a PlayFragment;
 * any other fragment, or null, makes the cancel do nothing.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class PlayFragmentCancelListener implements DialogInterface.OnCancelListener {
	final BaseFragment fragment;
	private final BaseFragment playFragment;

	PlayFragmentCancelListener(BaseFragment fragment, BaseFragment playFragment) {
		this.fragment = fragment;
		this.playFragment = playFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (playFragment instanceof PlayFragment) {
			((PlayFragment) playFragment).resumePlayback();
		}
	}
}
