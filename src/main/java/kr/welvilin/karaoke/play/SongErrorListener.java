/*
 * Media-player error callback: looks up the data-error string by name, appends the what and extra
 * codes, toasts it and exits; returning true keeps the completion listener from being called.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;
import android.widget.Toast;

class SongErrorListener implements MediaPlayer.OnErrorListener {
	
	final SongPlayerEx owner;
	
	SongErrorListener(SongPlayerEx owner) {
		this.owner = owner;
	}
	
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		int resId = owner.getResources().getIdentifier("errmsg_dataerror", "string", owner.getPackageName());
		String message = owner.getText(resId)+"\nMediaPlayer Error (" + what + ", " + extra + ")";
		owner.showToast(message, Toast.LENGTH_SHORT);
		owner.exitActivity();
		
		return true;
	}
}
