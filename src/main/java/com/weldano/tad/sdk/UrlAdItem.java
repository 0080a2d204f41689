package com.weldano.tad.sdk;

/**
 * A Call landing: its url is the telephone number to dial.
 */
public class UrlAdItem extends AdItem {
}
