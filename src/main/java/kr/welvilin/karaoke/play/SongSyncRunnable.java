/*
 * Moves the render thread and the player to the same stored position, narrowed from long to int,
 * then clears streamMode.
 */
package kr.welvilin.karaoke.play;

class SongSyncRunnable implements Runnable {
   final SongPlayer player;

   SongSyncRunnable(SongPlayer player) {
      this.player = player;
   }

   public void run() {
      this.player.playView.renderThread.seek((int) this.player.position);
      this.player.seekPosition((int) this.player.position);
      this.player.streamMode = false;
   }
}
