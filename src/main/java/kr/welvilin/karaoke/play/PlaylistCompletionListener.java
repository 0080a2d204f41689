/*
 * When a track ends, advances songIndex and plays that entry of songList, or exits the activity
 * when the list is null, empty or used up; with 3 songs, index 2 becomes 3 and the activity exits.
 * The next track starts only if stopPlayback and openPath both succeed.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;

class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {
   final SongPlayer player;

   PlaylistCompletionListener(SongPlayer player) {
      this.player = player;
   }

   public void onCompletion(MediaPlayer mediaPlayer) {
      if (this.player.songList != null && this.player.songList.size() != 0) {
         int nextIndex = this.player.songIndex + 1;
         this.player.songIndex = nextIndex;
         if(nextIndex >= this.player.songList.size()) {
            this.player.exitActivity();
         } else {
            String path = (String) this.player.songList.get(this.player.songIndex);
            if(this.player.stopPlayback() && this.player.openPath(path)) {
               this.player.startPlayback();
            }
         }
      } else {
         this.player.exitActivity();
      }
   }
}
