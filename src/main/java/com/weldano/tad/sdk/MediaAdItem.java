package com.weldano.tad.sdk;

/**
 * A Media landing: its url is the video the video activity plays.
 */
public class MediaAdItem extends AdItem {
}
