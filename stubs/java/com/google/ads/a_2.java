package com.google.ads;

/**
 * Stand-in for the legacy Google AdMob SDK: the ad that listener calls are about (obfuscated
 * name). AdView is one.
 */
public interface a_2 {
}
