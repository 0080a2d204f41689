/*
 * Starts streaming the song at the player's current index. It first installs the error, prepared
 * and buffering listeners on the player's MediaPlayer, so they are in place when openStream runs
 * with that SongItem.
 */
package kr.welvilin.karaoke.play;

import kr.welvilin.karaoke.v2.data.SongItem;

class PreparePlaybackRunnable implements Runnable {
    final SongPlayer2 player;

    PreparePlaybackRunnable(SongPlayer2 player) {
        this.player = player;
    }

    public void run() {
        SongItem songItem = (SongItem) this.player.songItems.get(this.player.getSongIndex());
        this.player.getMediaPlayer().setOnErrorListener(this.player.errorHandler);
        this.player.getMediaPlayer().setOnPreparedListener(this.player.preparedListener);
        this.player.getMediaPlayer().setOnBufferingUpdateListener(this.player.bufferingListener);
        this.player.openStream(songItem);
    }
}
