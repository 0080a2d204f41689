/*
 * Each time its Timer fires, calls the player's pickNextBackground on the Timer's own thread.
 */
package kr.welvilin.karaoke.play;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
   final SongPlayer player;

   ProgressTimerTask(SongPlayer player) {
      this.player = player;
   }

   public void run() {
      this.player.pickNextBackground();
   }
}
