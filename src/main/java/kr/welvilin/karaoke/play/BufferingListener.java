/*
 * Listens for media player buffering updates on behalf of a SongPlayer2 instance, which it keeps
 * in player.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final SongPlayer2 player;
    BufferingListener(SongPlayer2 songPlayer2) {
        player = songPlayer2;
    }
    @Override
    public void onBufferingUpdate(final MediaPlayer mp,final int percent) {
    }
}
