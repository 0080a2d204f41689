package com.weldano.tad.sdk;

/**
 * A Player landing: the VOD player plays its url under its title.
 */
public class PlayerAdItem extends AdItem {
}
