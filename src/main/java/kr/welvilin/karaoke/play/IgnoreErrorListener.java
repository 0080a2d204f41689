/*
 * Marks every MediaPlayer error as handled by returning true, which keeps Android from calling the
 * completion listener.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;

class IgnoreErrorListener implements MediaPlayer.OnErrorListener {
   final SongPlayer player;

   IgnoreErrorListener(SongPlayer player) {
      this.player = player;
   }

   public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
      return true;
   }
}
