/*
 * When the media player finishes preparing, closes dialog 13 and starts playback unless the
 * player's play state is already 1.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final SongPlayer2 player;
    PreparedListener(SongPlayer2 songPlayer2) {
        player = songPlayer2;
    }
    @Override
    public void onPrepared(final MediaPlayer mp) {
        // Activity.dismissDialog throws IllegalArgumentException for a dialog id that was never
        // shown, so catching it lets playback still start.
        try { player.dismissDialog(13); } catch(IllegalArgumentException ignore) {}
        if(player.getPlayState()!=1) {
            player.startPlayback();
        }
    }
}
