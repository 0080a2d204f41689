/*
 * Abstract step that processes one AdItem with a Context and may throw IOException or
 * InterruptedException.
 */
package com.weldano.tad.sdk;

import android.content.Context;

import java.io.IOException;

abstract class AdProcessor {
    public abstract void execute(AdItem item, Context context) throws IOException, InterruptedException;
}
