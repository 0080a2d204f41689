package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;

class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {
   final SongPlayer player;

   PlaylistCompletionListener(SongPlayer player) {
      this.player = player;
   }

   public void onCompletion(MediaPlayer mediaPlayer) {
      if (((SongPlayer) this.player).getPlayView != null && ((SongPlayer) this.player).getPlayView.size() != 0) {
         SongPlayer songPlayer = this.player;
         int nextIndex = songPlayer.playlistIndex + 1;
         songPlayer.playlistIndex = nextIndex;
         if(nextIndex >= ((SongPlayer) this.player).getPlayView.size()) {
            this.player.exitOnError();
         } else {
            String path = ((String) ((SongPlayer) this.player).getPlayView.get(((SongPlayer) this.player).playlistIndex)).toString();
            if(this.player.stopPlayback() && this.player.openPath(path)) {
               this.player.startPlayback();
            }
         }
      } else {
         this.player.exitOnError();
      }
   }
}
