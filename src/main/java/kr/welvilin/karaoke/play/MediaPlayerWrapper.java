/*
 * Wraps one Android MediaPlayer so that failing calls return false or 0 instead of throwing. It
 * also keeps its own paused flag: pause sets it, and play, resume and stop clear it. setSource
 * resets the player and starts asynchronous preparation, so play belongs after the prepared
 * listener fires. After release the player is null; the try-wrapped methods then return their
 * failure values, but setSource would throw because its reset runs before the try.
 */
package kr.welvilin.karaoke.play;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaPlayerWrapper {
   /**
    * Source file name of the first stack frame, which is this class's static initializer; it is
    * null when the class carries no source-file attribute.
    */
   static final String sourceFileName = new Exception().getStackTrace()[0].getFileName();
   private MediaPlayer player;
   private Context context;
   boolean paused = false;

   public MediaPlayerWrapper() {
      this.player = new MediaPlayer();
   }

   public MediaPlayerWrapper(Context context) {
      this.context = context;
      this.player = new MediaPlayer();
   }

   public MediaPlayer getPlayer() {
      return this.player;
   }

   public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
      try {
         this.player.setOnCompletionListener(listener);
      } catch (Exception e) {
         ;
      }

   }

   public void setErrorListener(MediaPlayer.OnErrorListener listener) {
      try {
         this.player.setOnErrorListener(listener);
      } catch (Exception e) {
         ;
      }

   }

   public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
      try {
         this.player.setOnPreparedListener(listener);
      } catch (Exception e) {
         ;
      }

   }

   public boolean seekTo(int position) {
      boolean success = false;

      try {
         this.player.seekTo(position);
         success = true;
      } catch (Exception e) {
         ;
      }

      return success;
   }

   public boolean setSource(String path) {
      this.player.reset();
      boolean success = false;

      try {
         this.player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
         this.player.setDataSource(path);
         this.player.prepareAsync();
         success = true;
      } catch (Exception e) {
         ;
      }

      return success;
   }

   /**
    * Returns 0 unless the player is playing or paused, so no position is read before start or
    * after stop, while a paused player still reports where it stopped.
    */
   public int getPosition() {
      int position = 0;

      try {
         if(this.player.isPlaying() || this.paused) {
            position = this.player.getCurrentPosition();
         }
      } catch (Exception e) {
         ;
      }

      return position;
   }

   public int getDuration() {
      int duration = 0;

      try {
         duration = this.player.getDuration();
      } catch (Exception e) {
         ;
      }

      return duration;
   }

   public boolean play() {
      boolean result = false;
      try {
         this.player.start();
      } catch (Exception e) {
         return result;
      }

      this.paused = false;
      return true;
   }

   /**
    * reset follows stop so the player returns to idle and can take a new setSource; paused stays
    * as it was if either call throws.
    */
   protected boolean stop() {
      boolean result = false;
      try {
         this.player.stop();
         this.player.reset();
      } catch (Exception e) {
         return result;
      }
      this.paused = false;
      return true;
   }

   protected boolean pause() {
      try {
         this.player.pause();
      } catch (Exception e) {
         return false;
      }

      this.paused = true;
      return true;
   }

   protected boolean resume() {
      boolean result = false;
      try {
         this.player.start();
      } catch (Exception e) {
         return result;
      }

      this.paused = false;
      return true;
   }

   public void release() {
      if(this.player != null) {
         this.player.release();
         this.player = null;
      }

   }

   public boolean isPlaying() {
      boolean playing;
      try {
         playing = this.player.isPlaying();
      } catch (Exception e) {
         e.printStackTrace();
         playing = false;
      }

      return playing;
   }

   public boolean isPaused() {
      return this.paused;
   }
}
