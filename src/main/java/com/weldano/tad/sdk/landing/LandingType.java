/*
 * Kinds of landing; the factory chooses the landing class by this value.
 */
package com.weldano.tad.sdk.landing;

public enum LandingType { Web, Call, Map, Media, Image, AppDl, Player }
