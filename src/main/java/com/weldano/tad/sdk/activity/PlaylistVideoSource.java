/*
 * Marks a source whose id names a playlist: YouTubeVideoLoader fetches that playlist's feed and
 * plays the video of its last entry.
 */
package com.weldano.tad.sdk.activity;

public class PlaylistVideoSource extends VideoSource {
    final ContentActivityDelegate owner;

    public PlaylistVideoSource(ContentActivityDelegate contentActivityDelegate, String videoId) {
        super(contentActivityDelegate, videoId);
        this.owner = contentActivityDelegate;
    }

    public PlaylistVideoSource(ContentActivityDelegate contentActivityDelegate, String videoId, String quality) {
        super(contentActivityDelegate, videoId, quality);
        this.owner = contentActivityDelegate;
    }
}
