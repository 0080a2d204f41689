package com.weldano.tad.sdk.landing;

public enum LandingEvent { C, I, X }
