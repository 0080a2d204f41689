package com.weldano.tad.vodplayer.util;

import com.weldano.tad.sdk.Logger;

/**
 * The VOD player's log: the SDK's Logger.
 */
public class Log2 extends Logger {
}
