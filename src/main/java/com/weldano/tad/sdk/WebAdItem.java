package com.weldano.tad.sdk;

/**
 * An AppDl landing: its url is a tstore:// address of the app in the T store, or a web address.
 */
public class WebAdItem extends AdItem {
}
