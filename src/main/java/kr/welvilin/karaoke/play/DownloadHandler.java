/*
 * Handles download-progress messages for SongPlayer2. It first resolves the downloaded file from
 * the download thread's path, then acts on msg.what. Code 1 sets the progress dialog from the
 * ByteRead and ByteTotal extras, 2 removes dialog 12 and opens the current song, 3 removes dialog
 * 12 and deletes the file, and 4 shows dialog 8 and deletes the file; other codes do nothing.
 */
package kr.welvilin.karaoke.play;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import kr.welvilin.karaoke.util.DeprecatedStubs;

class DownloadHandler extends Handler {
    final SongPlayer2 player;

    DownloadHandler(SongPlayer2 player) {
        super();
        this.player = player;
    }

    public void handleMessage(Message msg) {
        // file stays null when the path is null or does not name a regular file, so nothing is
        // deleted below; if isFile throws, the path is used anyway.
        File file = null;
        String path = this.player.downloadThread.getFilePath();

        try {
            if(path != null) {
                File candidate = new File(path);
                try {
                    if(candidate.isFile()) {
                        file = candidate;
                    }
                } catch (NullPointerException e) {
                    file = candidate;
                } catch (Exception e) {
                    file = candidate;
                }
            }
        } catch (NullPointerException e) {
            ;
        } catch (Exception e) {
            ;
        }

        int what = msg.what;
        long bytesRead = msg.getData().getLong("ByteRead");
        long bytesTotal = msg.getData().getLong("ByteTotal");
        switch(what) {
            case 1:
                // Missing extras read as 0, and counts above Integer.MAX_VALUE wrap when narrowed
                // to int.
                this.player.progressDialog.setProgress((int)bytesRead);
                this.player.progressDialog.setMax((int)bytesTotal);
                break;
            case 2:
                DeprecatedStubs.stubFirst(SongPlayer2.TAG, "STATE_SONG_DOWNLOAD_COMPLETE() " + msg.toString());
                this.player.removeDialog(12);
                this.player.openCurrentSong();
                break;
            case 3:
                this.player.removeDialog(12);
                if(file != null && file.exists()) {
                    file.delete();
                }
                break;
            case 4:
                this.player.showDialogById(8);
                if(file != null && file.exists()) {
                    file.delete();
                }
                break;
        }

    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
