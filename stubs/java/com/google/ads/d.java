package com.google.ads;

/**
 * Stand-in for the legacy Google AdMob SDK: the obfuscated name under which BaseAdActivity builds
 * an AdRequest. It is the same request.
 */
public class d extends AdRequest {
}
