/*
 * On any playback error, shows a short toast with the errmsg_dataerror string plus the codes, e.g.
 * "MediaPlayer Error (1, -1004)" for what 1 and extra -1004. It then exits the activity and
 * returns true to mark the error handled.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;
import android.widget.Toast;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
   final SongPlayer2 player;

   PlaybackErrorListener(SongPlayer2 player) {
      this.player = player;
   }

   public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
      int identifier = this.player.getResources().getIdentifier("errmsg_dataerror", "string", this.player.getPackageName());
      String message = this.player.getText(identifier) + "\nMediaPlayer Error (" + what + ", " + extra + ")";
      this.player.showToast(message, Toast.LENGTH_SHORT);
      this.player.exitActivity();
      return true;
   }
}
