package com.inmobi.androidsdk;

/**
 * Stand-in for InMobi's public 3.x API (outside code, not served): one ad request for IMAdView.a.
 */
public class b {
}
