package com.google.ads;

/**
 * Stand-in for the legacy Google AdMob SDK (com.google.ads), which is not served as a jar: the
 * request a banner is loaded with. It carries nothing; the app builds it with no arguments.
 */
public class AdRequest {
}
