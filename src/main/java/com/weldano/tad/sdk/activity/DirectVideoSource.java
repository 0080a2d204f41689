/*
 * Marks a source whose id is a single video id: YouTubeVideoLoader uses getVideoId() directly,
 * with no playlist lookup. It keeps its own owner reference next to the one the superclass holds.
 */
package com.weldano.tad.sdk.activity;

public class DirectVideoSource extends VideoSource {
    final ContentActivityDelegate owner;

    public DirectVideoSource(ContentActivityDelegate contentActivityDelegate, String videoId) {
        super(contentActivityDelegate, videoId);
        this.owner = contentActivityDelegate;
    }

    public DirectVideoSource(ContentActivityDelegate contentActivityDelegate, String videoId, String quality) {
        super(contentActivityDelegate, videoId, quality);
        this.owner = contentActivityDelegate;
    }
}
