/*
 * Holds the id and optional quality code of a video to load, along with the content delegate that
 * asked for it. The subclass type, not a field, tells YouTubeVideoLoader how to turn the id into a
 * video.
 */
package com.weldano.tad.sdk.activity;

public class VideoSource {
    final ContentActivityDelegate owner;
    /**
     * Null when the two-argument constructor is used; YouTubeVideoLoader then uses "18".
     */
    protected String quality;
    protected String videoId;

    public VideoSource(ContentActivityDelegate contentActivityDelegate, String videoId) {
        this.owner = contentActivityDelegate;
        this.videoId = videoId;
    }

    public VideoSource(ContentActivityDelegate contentActivityDelegate, String videoId, String quality) {
        this.owner = contentActivityDelegate;
        this.videoId = videoId;
        this.quality = quality;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getQuality() {
        return this.quality;
    }
}
