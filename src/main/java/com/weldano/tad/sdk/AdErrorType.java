/*
 * Failure kinds the banner worker reports; BannerHandler passes one to AdListener.onAdFailed.
 */
package com.weldano.tad.sdk;

public enum AdErrorType {
    INTERNAL_ERROR,
    NETWORK_ERROR,
    NO_AD,
}
