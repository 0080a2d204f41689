/*
 * Extends the song player with a list of song items from the intent, per-song sourcing and
 * background images matched to orientation. onPostCreate turns the items into a URL list for the
 * base class and opens the current song. openCurrentSong builds a cached file path, and openPath
 * sorts it into local file, network URL or missing: a local file goes straight to the base open, a
 * missing one shows dialog 12, whose prepare step starts a status request and a
 * SongDownloadThread, and a URL shows dialog 13, whose prepare step runs playTask on a new thread.
 * Background streams are opened from assets in onCreate, kept open and rotated by
 * pickNextBackground, then closed on destroy. exitActivity here stops playback and deletes cached
 * files instead of finishing.
 */
package kr.welvilin.karaoke.play;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import kr.welvilin.karaoke.util.DeprecatedStubs;
import kr.welvilin.karaoke.v2.data.SongDownloadThread;
import kr.welvilin.karaoke.v2.data.SongItem;
import kr.welvilin.karaoke.v2.data.SongStatusRequest;

public class SongPlayer2
extends SongPlayer {
    /**
     * The file name from the stack trace of a fresh exception, used as the tag argument of every
     * stubFirst call.
     */
    static final String TAG = new Exception().getStackTrace()[0].getFileName();
    private String m2Code;
    private String m1Code;
    ArrayList songItems;
    /**
     * When true, openCurrentSong uses the download URL instead of the cached file path.
     */
    private boolean remoteMode = false;
    /**
     * 1 picks a random or the selected background; any other value steps to the next one.
     */
    private int playMode = 0;
    private SongStatusRequest downloader;
    private Handler handler = new DownloadHandler(this);
    protected Runnable playTask = new PreparePlaybackRunnable(this);
    MediaPlayer.OnErrorListener errorHandler = new PlaybackErrorListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
    /**
     * Open InputStreams for the matching background assets, indexed by the selected index.
     */
    private ArrayList assetStreams = null;

    /**
     * Deletes only plain files directly inside skymDir; subdirectories and their contents stay. A
     * null listing, as for a missing directory, deletes nothing.
     */
    private void deleteCachedFiles() {
        File[] files = new File(skymDir).listFiles();
        if (files != null) {
            int index = 0;
            while (index < files.length) {
                if (!files[index].isDirectory()) {
                    files[index].delete();
                }
                ++index;
            }
            return;
        }
    }

    private void closeAssetStreams() {
        if (this.assetStreams == null) {
            return;
        }
        for (Object stream : this.assetStreams) {
            try {
                ((InputStream)stream).close();
            }
            catch (IOException iOException) {
            }
        }
        // Emptied after closing, so no closed stream stays in the list to be decoded.
        this.assetStreams.clear();
    }

    /**
     * Any exception, including a null or empty stream list, is swallowed and leaves the current
     * background as it was.
     */
    @Override
    protected void pickNextBackground() {
        try {
            int nextIndex = 0;
            int selected = this.getSelectedIndex();
            if (this.playMode == 1) {
                if (selected == -1) {
                    Random random = new Random();
                    int lastIndex = this.assetStreams.size() - 1;
                    if (lastIndex > 0) {
                        // nextInt excludes its bound, so with 4 streams the pick is 0 to 2; with
                        // one or two streams it stays 0.
                        nextIndex = random.nextInt(lastIndex);
                    }
                } else {
                    nextIndex = selected;
                }
            } else {
                nextIndex = this.getSelectedIndex() + 1;
            }
            // setSelectedIndex returns the value it stored, so this compares the candidate; e.g.
            // with 3 streams and selection 2, the candidate 3 wraps to 0.
            if (this.setSelectedIndex(nextIndex) > this.assetStreams.size() - 1) {
                this.setSelectedIndex(0);
            }
            InputStream stream = (InputStream)this.assetStreams.get(this.getSelectedIndex());
            // A stream read before is rewound so it can be decoded again.
            stream.reset();
            this.setBackground(BitmapFactory.decodeStream(stream));
            int width = this.getPlayView().getWidth();
            int height = this.getPlayView().getHeight();
            // Scaling waits until the view has been laid out with a non-zero width; until then
            // only the unscaled background is set.
            if (width > 0 && this.getExtraHeight() + height > 0) {
                this.setFrameBitmap(Bitmap.createScaledBitmap(this.getBackground(), width, height + this.getExtraHeight(), true));
            }
        }
        catch (Exception exception) {
        }
    }

    public ArrayList getSongItems() {
        return this.songItems;
    }

    protected Handler getHandler() {
        return this.handler;
    }

    /**
     * Returns "" when there are no items or the index falls past the item list. getSongIndex
     * clamps against songList, which onPostCreate builds with one entry per item.
     */
    protected String getCurrentSongId() {
        if (this.getSongItems() != null && this.getSongIndex() < this.getSongItems().size()) {
            return ((SongItem)this.getSongItems().get(this.getSongIndex())).songId;
        }
        return "";
    }

    protected boolean openCurrentSong() {
        if (this.songItems != null && this.songItems.size() >= 1) {
            SongItem songItem = (SongItem)this.songItems.get(this.getSongIndex());
            // The cached song file for an item is named after its songId with the .skym extension,
            // inside skymDir.
            String path = this.skymDir + File.separator + songItem.songId + ".skym";
            if (this.remoteMode) {
                path = "http://songs.example/dl.asp?song_id=" + songItem.songId;
            }
            DeprecatedStubs.stubFirst(TAG, "openPlay() " + path);
            // In this class stopPlayback always returns true, so openPath decides; it is true only
            // for an existing local file, and only then does playback start.
            return this.stopPlayback() && this.openPath(path) ? this.startPlayback() : false;
        } else {
            return false;
        }
    }

    /**
     * Always returns 0. It runs from onCreate before the base onCreate, so the streams exist by
     * the time onPostCreate picks a background.
     */
    protected int loadAssetImages() {
        String suffix;
        if (this.assetStreams != null && this.assetStreams.size() > 0) {
            this.closeAssetStreams();
        }
        // Orientations other than portrait and landscape fall back to portrait.
        switch (this.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                suffix = "_port";
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                suffix = "_land";
                break;
            }
            default: {
                suffix = "_port";
            }
        }
        // A new list replaces any earlier one; its old streams were closed above.
        this.assetStreams = new ArrayList();
        AssetManager assetManager = this.getResources().getAssets();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> bgNames = new ArrayList<String>();
        int index = 0;
        try {
            for (; index < assetManager.list("image").length; ++index) {
                names.add(assetManager.list("image")[index]);
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        for (index = 0; index < names.size(); ++index) {
            String name = names.get(index);
            // A name is kept only if it starts with bg and contains the suffix after its first
            // character; in portrait a name such as bg1_port.png is kept and bg1_land.png is
            // skipped.
            if (name.indexOf("bg") != 0 || name.indexOf(suffix) <= 0) continue;
            bgNames.add(name);
        }
        // Each stream is opened once and kept open for later decoding; an asset that fails to open
        // is skipped, so indices refer only to streams that opened.
        for (index = 0; index < bgNames.size(); ++index) {
            String assetPath = String.format("image" + File.separator + "%s", bgNames.get(index));
            try {
                InputStream inputStream = assetManager.open(assetPath);
                this.assetStreams.add(inputStream);
            }
            catch (IOException iOException) {
                continue;
            }
        }
        return 0;
    }

    /**
     * Decodes the selected stream as it stands, without rewinding it first.
     */
    protected void updateBackground() {
        try {
            this.setBackground(BitmapFactory.decodeStream((InputStream)this.assetStreams.get(this.getSelectedIndex())));
            int width = this.getPlayView().getWidth();
            int height = this.getPlayView().getHeight();
            // With no size guard, a zero view width makes createScaledBitmap throw; the catch
            // below swallows it.
            this.setFrameBitmap(Bitmap.createScaledBitmap(this.getBackground(), width, height + this.getExtraHeight(), true));
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * Download and stream cases return false because they go on asynchronously through dialogs 12
     * and 13.
     */
    @Override
    protected boolean openPath(String path) {
        // 1: network URL, 2: local file, 0: needs download
        int sourceType;
        if (URLUtil.isNetworkUrl(path)) {
            sourceType = 1;
        } else {
            sourceType = new File(path).exists() ? 2 : 0;
        }
        DeprecatedStubs.stubFirst(TAG, "open(path) exists:" + sourceType + ", path:" + path);
        // The current item is stored first so dialog text and later steps refer to this song.
        if (this.songItems != null && this.songItems.size() > 0) {
            this.setSongItem((SongItem)this.songItems.get(this.getSongIndex()));
        }
        switch (sourceType) {
            default: {
                return false;
            }
            case 0: {
                DeprecatedStubs.stubFirst(TAG, "open(path) DOWNSONG START !!!");
                this.showDialogById(12);
                return false;
            }
            case 1: {
                DeprecatedStubs.stubFirst(TAG, "open(path) STREAMSONG START !!!");
                this.showDialogById(13);
                return false;
            }
            // Local file: leaves the switch and falls through to the base open.
            case 2: 
        }
        DeprecatedStubs.stubFirst(TAG, "open(path) OPENSONG START !!!");
        return super.openPath(path);
    }

    /**
     * Returns false if either URL cannot be built or opened. Lyric data is read from the song URL
     * and audio from the sound URL. The player is prepared asynchronously, so readiness arrives
     * through the prepared listener. Any error shows a toast and calls exitActivity.
     */
    protected boolean openStream(SongItem songItem) {
        boolean opened = false;
        String downloadUrl = "http://songs.example/dl.asp?song_id=" + songItem.songId;
        URL url;
        try {
            url = new URL(downloadUrl);
            // openConnection only builds a connection object here; an IOException from it ends the
            // method with false.
            url.openConnection().setRequestProperty("Content-Type", "audio/mpeg3");
        }
        catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
            return opened;
        }
        catch (IOException iOException) {
            return opened;
        }
        String soundUrl = "http://audio.example/common/sound.asp?song_id=" + songItem.songId;
        try {
            new URL(soundUrl).openConnection().setRequestProperty("Content-Type", "audio/mpeg3");
        }
        catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
            return opened;
        }
        catch (IOException iOException) {
            return opened;
        }
        try {
            this.getSongDb().clear();
            this.getSongDb().download(url);
            // The player is reset before setting the new source, since setDataSource needs the
            // idle state.
            this.getMediaPlayer().reset();
            this.getMediaPlayer().setDataSource(this, Uri.parse(soundUrl));
            // The stream type is set before prepareAsync, as MediaPlayer requires.
            this.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.getMediaPlayer().prepareAsync();
            opened = true;
        }
        catch (Exception exception) {
            // This runs on the stream thread, so the toast goes through the main thread's handler.
            Message toastMessage = this.exitHandler.obtainMessage(3, 0, Toast.LENGTH_SHORT);
            toastMessage.getData().putString("TOAST_ALERT_MESSAGE", "error : " + exception.getMessage());
            this.exitHandler.sendMessage(toastMessage);
            this.exitActivity();
        }
        return opened;
    }

    /**
     * Sends a status request for the current song's id with the flag Y and the two codes from the
     * intent, then stores that item as the current one.
     */
    protected void startDownloader() {
        this.downloader = new SongStatusRequest(this, this.songItems);
        this.downloader.requestSongStatus(((SongItem)this.songItems.get(this.getSongIndex())).songId, "Y", this.m1Code, this.m2Code);
        this.setSongItem((SongItem)this.songItems.get(this.getSongIndex()));
    }

    /**
     * Replaces the base finish, so the activity stays open after a failure; playback is stopped
     * and cached files are removed.
     */
    @Override
    protected void exitActivity() {
        this.stopPlayback();
        this.deleteCachedFiles();
    }

    /**
     * Clears the streaming flag before the base start, so a started song is not marked as
     * streaming.
     */
    @Override
    protected boolean startPlayback() {
        DeprecatedStubs.stubFirst(TAG, "play() ... start");
        this.setStreaming(false);
        boolean started = super.startPlayback();
        DeprecatedStubs.stubFirst(TAG, "play() ... done :" + started);
        return started;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Reading the orientation works before setContentView, so the assets are loaded ahead of
        // the base setup.
        this.loadAssetImages();
        super.onCreate(bundle);
        DeprecatedStubs.stubFirst(TAG, "onCreate() " + bundle);
    }

    /**
     * Streams are closed after the base class has released the player and lyric data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.closeAssetStreams();
    }

    /**
     * Only id 12, the download progress dialog, is built here; every other id goes to the base
     * class.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            default: {
                return super.onCreateDialog(id);
            }
            case 12: 
        }
        // Each resource lookup sits in its own try, so a missing string leaves only that part of
        // the dialog unset.
        this.progressDialog = new ProgressDialog(this);
        try {
            int titleId = this.getResources().getIdentifier("alert_title_down_running", "string", this.getPackageName());
            this.progressDialog.setTitle(this.getResources().getString(titleId));
        }
        catch (Resources.NotFoundException notFoundException) {
        }
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        try {
            int messageId = this.getResources().getIdentifier("msg_song_downloading", "string", this.getPackageName());
            String message = this.getSongTitle();
            // the template is used only when neither artist nor info is present
            int useTemplate = 0;
            int artistMissing;
            if (this.getSongArtist() != null && !this.getSongArtist().equalsIgnoreCase("")) {
                message = message + "\n" + this.getSongArtist();
                artistMissing = 0;
            } else {
                artistMissing = 1;
            }
            if (this.getSongInfo() != null && !this.getSongInfo().equalsIgnoreCase("")) {
                message = message + "\n" + this.getSongInfo();
            } else {
                useTemplate = artistMissing;
            }
            // E.g. title A with no artist and no info is formatted into the template; title A with
            // artist B shows "A\nB" without it.
            if (useTemplate != 0) {
                this.progressDialog.setMessage(String.format(this.getResources().getString(messageId), message));
            } else {
                this.progressDialog.setMessage(message);
            }
        }
        catch (Resources.NotFoundException notFoundException) {
        }
        // The cancel button and the cancel listener both get the cancel message formatted with the
        // song title.
        try {
            int cancelMessageId = this.getResources().getIdentifier("msg_song_downcancel", "string", this.getPackageName());
            String cancelMessage = String.format(this.getResources().getString(cancelMessageId), this.getSongTitle());
            int buttonTitleId = this.getResources().getIdentifier("btn_title_cancel", "string", this.getPackageName());
            this.progressDialog.setButton(this.getResources().getString(buttonTitleId), new DialogClickListener(this, cancelMessage));
        }
        catch (Resources.NotFoundException notFoundException) {
        }
        // Cancelable, so the back key reaches the cancel listener set below.
        this.progressDialog.setCancelable(true);
        try {
            int cancelMessageId = this.getResources().getIdentifier("msg_song_downcancel", "string", this.getPackageName());
            String cancelMessage = String.format(this.getResources().getString(cancelMessageId), this.getSongTitle());
            this.progressDialog.setOnCancelListener(new DialogCancelListener(this, cancelMessage));
        }
        catch (Resources.NotFoundException notFoundException) {
        }
        // The dialog is also kept in progressDialog, where other code can reach it.
        return this.progressDialog;
    }

    /**
     * Must run before super.onPostCreate, which reads SONGPLAYER_SONGLIST from the intent. One URL
     * per item, in the same order, keeps list and item indices aligned. The first song is then
     * opened; the completion listener goes on to the next.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
            // An empty bundle gives putExtras something to carry, though the URL list is added
            // only when items exist.
            extras = new Bundle();
        } else {
            this.m1Code = extras.getString("M1_CODE");
            this.m2Code = extras.getString("M2_CODE");
            this.songItems = extras.getParcelableArrayList("SONGPLAYER_SONGITEMS");
        }
        if (this.songItems != null && this.songItems.size() > 0) {
            ArrayList<String> urls = new ArrayList<String>();
            int index = 0;
            while (index < this.songItems.size()) {
                String url = "http://songs.example/dl.asp?song_id=" + ((SongItem)this.songItems.get(index)).songId;
                urls.add(url);
                ++index;
            }
            // The base onPostCreate reads this key into songList.
            extras.putStringArrayList("SONGPLAYER_SONGLIST", urls);
            this.getIntent().putExtras(extras);
        }
        super.onPostCreate(bundle);
        if (this.songItems != null && this.songItems.size() > 0) {
            this.openCurrentSong();
        }
    }

    /**
     * Runs each time a dialog is shown, so every showing of dialog 12 starts a new download.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        SongItem songItem;
        switch (id) {
            default: {
                super.onPrepareDialog(id, dialog);
                return;
            }
            case 12: {
                this.startDownloader();
                try {
                    // A download thread that is still running is interrupted before a new one
                    // starts, so only the newest one reports to handler.
                    if (this.downloadThread != null && this.downloadThread.isAlive()) {
                        this.downloadThread.interrupt();
                    }
                    songItem = (SongItem)this.songItems.get(this.getSongIndex());
                    this.downloadThread = new SongDownloadThread(this.handler, songItem);
                    this.downloadThread.start();
                    return;
                }
                catch (Exception exception) {
                    this.removeDialog(12);
                    this.showDialogById(8);
                    return;
                }
            }
            // Stream case: leaves the switch and starts playTask on a new thread.
            case 13: 
        }
        new Thread(this.playTask).start();
    }

    @Override
    protected boolean stopPlayback() {
        this.setStreaming(true);
        super.stopPlayback();
        // Returns true whatever the base result, so openCurrentSong always goes on to openPath.
        return true;
    }
}
