package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;

class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {
   final SongPlayer player;

   PlaylistCompletionListener(SongPlayer player) {
      this.player = player;
   }

   public void onCompletion(MediaPlayer mediaPlayer) {
      if (((SongPlayer) this.player).songList != null && ((SongPlayer) this.player).songList.size() != 0) {
         SongPlayer songPlayer = this.player;
         int nextIndex = songPlayer.songIndex + 1;
         songPlayer.songIndex = nextIndex;
         if(nextIndex >= ((SongPlayer) this.player).songList.size()) {
            this.player.exitActivity();
         } else {
            String path = ((String) ((SongPlayer) this.player).songList.get(((SongPlayer) this.player).songIndex)).toString();
            if(this.player.stopPlayback() && this.player.openPath(path)) {
               this.player.startPlayback();
            }
         }
      } else {
         this.player.exitActivity();
      }
   }
}
