/*
 * Turns a VideoSource into a playback URI on a background thread, then plays it in the content
 * delegate's VideoView. doInBackground calls resolveVideoUri, which posts status text through
 * onProgressUpdate, looks up a playlist's video id when needed, and builds a request URL carrying
 * the video id and quality. onPostExecute passes the URI to playVideo, which sets the listeners
 * and a MediaController, starts playback and shows an error dialog on failure. isCancelled() is
 * checked between steps, so a cancelled task stops without playing.
 */
package com.weldano.tad.sdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.MediaController;

import com.weldano.tad.sdk.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class YouTubeVideoLoader extends AsyncTask<VideoSource, ProgressInfo, Uri> {
    final ContentActivityDelegate owner;
    private boolean errorDialogShown = false;

    YouTubeVideoLoader(ContentActivityDelegate contentActivityDelegate) {
        this.owner = contentActivityDelegate;
    }

    /**
     * Requests the playlist feed as JSON (up to 50 entries), takes the link list of the last
     * entry, and returns the "v" query parameter of the first link whose rel is "alternate". It
     * returns null when the task is cancelled before the request, when no such link exists, or
     * when a caught parse or I/O error is logged. An IOException from execute itself is outside
     * the try and reaches the caller.
     */
    private String fetchVideoIdFromPlaylist(PlaylistVideoSource playlistVideoSrc) throws IOException {
        String videoId = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet("http://gdata.youtube.com/feeds/api/playlists/" + playlistVideoSrc.getVideoId() + "?v=2&max-results=50&alt=json");
        if (!isCancelled()) {
            HttpResponse response = httpClient.execute(httpGet);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            String strBuffer;
            try {
                response.getEntity().writeTo(byteArrayOutputStream);
                strBuffer = byteArrayOutputStream.toString("UTF-8");
                JSONObject jObject = new JSONObject(strBuffer);
                JSONArray entries = jObject.getJSONObject("feed").getJSONArray("entry");
                // With an empty or missing entry array, this throws JSONException, which is logged
                // and yields null.
                JSONArray links = entries.getJSONObject(entries.length() - 1).getJSONArray("link");

                for (int idx = 0; idx < links.length(); idx++) {
                    JSONObject currentLink = links.getJSONObject(idx);
                    String relAttr = currentLink.optString("rel", null);
                    if (relAttr != null && relAttr.equals("alternate")) {
                        // For an href ending in "watch?v=abc123&feature=x", this returns "abc123".
                        return Uri.parse(currentLink.optString("href", null)).getQueryParameter("v");
                    }
                }
                return videoId;
            } catch (IllegalStateException e) {
                Logger.exception("!E0112:Error retrieving content from YouTube", e);
            } catch (IOException e2) {
                Logger.exception("!E0113:Error retrieving content from YouTube", e2);
            } catch (JSONException e3) {
                Logger.exception("!E0114:Error retrieving content from YouTube", e3);
            } finally {
                // Runs on every way out of the try, including the early return, so the connection
                // manager is always shut down once the request has been sent.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return videoId;
    }

    /**
     * Not cancelable, so the only way out is the OK button, whose listener finishes the activity.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(this.owner.errorTitle);
        builder.setCancelable(false);
        builder.setMessage(this.owner.errorMessage);
        builder.setPositiveButton(this.owner.activity.getResources().getString(android.R.string.ok), new YouTubeErrorDialogListener(this));
        builder.create().show();
    }

    /**
     * Runs on the worker thread. It returns null if the task is cancelled at the start or between
     * steps, or if an exception is thrown before the URL is built; otherwise it returns the parsed
     * request URL.
     */
    protected Uri resolveVideoUri(VideoSource... params) {
        Uri uri = null;
        if (!isCancelled()) {
            String finalUrl = null;
            String videoId;
            try {
                // Each publishProgress call passes exactly one ProgressInfo, which updateProgress
                // shows on the UI thread.
                publishProgress(new ProgressInfo[]{new ProgressInfo(this.owner, this.owner.statusLoading)});
                WifiManager wifimgr = (WifiManager) this.owner.activity.getSystemService(Context.WIFI_SERVICE);
                TelephonyManager tmgr = (TelephonyManager) this.owner.activity.getSystemService(Context.TELEPHONY_SERVICE);
                // The connection state is queried but does not decide whether the video is requested
                if ((wifimgr.isWifiEnabled() && wifimgr.getConnectionInfo() != null && wifimgr.getConnectionInfo().getIpAddress() != 0) || (tmgr.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS && tmgr.getDataState() == TelephonyManager.DATA_CONNECTED)) {
                }
                videoId = null;
                // A plain VideoSource matches neither branch and keeps a null id; StringBuilder
                // then appends it as the text "null", giving "&video_id=null".
                if (params[0] instanceof PlaylistVideoSource) {
                    publishProgress(new ProgressInfo[]{new ProgressInfo(this.owner, this.owner.statusFetchingPlaylist)});
                    videoId = fetchVideoIdFromPlaylist((PlaylistVideoSource) params[0]);
                } else if (params[0] instanceof DirectVideoSource) {
                    videoId = params[0].getVideoId();
                }
                // Example: a two-argument source gets "18", so the status step below picks
                // statusPlayingMp4.
                String quality = params[0].getQuality() != null ? params[0].getQuality() : "18";
                publishProgress(new ProgressInfo[]{new ProgressInfo(this.owner, this.owner.statusResolved)});
                if (isCancelled()) {
                    return null;
                }

                finalUrl = "http://203.0.113.10/test/youtube/vd.php?site_id=youtube";
                // For videoId "abc123" and quality "18", these two appends add
                // "&video_id=abc123&yt_fmt=18" to the base URL.
                finalUrl = new StringBuilder(String.valueOf(finalUrl)).append("&video_id=").append(videoId).toString();
                finalUrl = new StringBuilder(String.valueOf(finalUrl)).append("&yt_fmt=").append(quality).toString();
                if (isCancelled()) {
                    return null;
                }

                if (quality.equals("18")) {
                    publishProgress(new ProgressInfo[]{new ProgressInfo(this.owner, this.owner.statusPlayingMp4)});
                } else {
                    publishProgress(new ProgressInfo[]{new ProgressInfo(this.owner, this.owner.statusPlayingOther)});
                }
            } catch (Exception ex) {
                Logger.exception("!E0111:Error occurred while retrieving information from YouTube.", ex);
            }
            if (finalUrl != null) uri = Uri.parse(finalUrl);
        }
        return uri;
    }

    /**
     * Runs on the UI thread through onPostExecute. A null URI is thrown as an exception so it goes
     * through the same error dialog as a playback failure, while a cancelled task returns quietly.
     * The prepared listener is set before start() so the loading views are hidden once the media
     * is ready.
     */
    protected void playVideo(Uri uri) {
        super.onPostExecute(uri);
        try {
            if (!isCancelled()) {
                if (uri != null) {
                    this.owner.videoView.setVideoURI(uri);
                } else {
                    throw new RuntimeException("Invalid NULL Url.");
                }
            } else {
                return;
            }
            if (!isCancelled()) {
                this.owner.videoView.setOnCompletionListener(new YouTubeCompletionListener(this));
            } else {
                return;
            }
            if (!isCancelled()) {
                this.owner.mediaController = new MediaController(this.owner.activity);
                this.owner.videoView.setMediaController(this.owner.mediaController);
                // A timeout of 0 keeps the controller visible until it is hidden explicitly.
                this.owner.mediaController.show(0);
                this.owner.videoView.setKeepScreenOn(true);
                this.owner.videoView.setOnPreparedListener(new YouTubePreparedListener(this));
                if (!isCancelled()) {
                    this.owner.videoView.requestFocus();
                    this.owner.videoView.start();
                }
            }
        } catch (Exception e) {
            Logger.exception("!E0116:Error playing video!", e);
            if (!this.errorDialogShown) {
                showErrorDialog();
            }
        }
    }

    /**
     * Shows only the first element, which is enough because every call in this class passes
     * exactly one.
     */
    protected void updateProgress(ProgressInfo... progress) {
        super.onProgressUpdate(progress);
        this.owner.showStatus(progress[0].text);
    }

    /**
     * Runs off the UI thread, so resolveVideoUri must not touch views directly; it reports status
     * through publishProgress.
     */
    @Override
    protected Uri doInBackground(VideoSource... params) {
        return resolveVideoUri(params);
    }

    /**
     * Called on the UI thread with the result of doInBackground, but AsyncTask skips it if the
     * task was cancelled.
     */
    @Override
    protected void onPostExecute(Uri uri) {
        playVideo(uri);
    }

    /**
     * Called on the UI thread for each publishProgress call made in resolveVideoUri.
     */
    @Override
    protected void onProgressUpdate(ProgressInfo... progress) {
        updateProgress(progress);
    }
}
