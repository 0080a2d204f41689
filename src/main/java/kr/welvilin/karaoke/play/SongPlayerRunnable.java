/*
 * Runnable whose only work is calling the player's onStopHook.
 */
package kr.welvilin.karaoke.play;

class SongPlayerRunnable implements Runnable {
   final SongPlayer player;

   SongPlayerRunnable(SongPlayer player) {
      this.player = player;
   }

   public void run() {
      this.player.onStopHook();
   }
}
