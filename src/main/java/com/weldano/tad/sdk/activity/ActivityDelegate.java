/*
 * Forwards an activity's lifecycle, configuration and input callbacks to one of two delegates,
 * chosen once in onCreate from the launching intent. When the intent's "isPlayerActivity" extra is
 * true, PlayerRouter builds a player delegate from the "multimedia" extra; otherwise a
 * ContentActivityDelegate is created. onCreate must run before any other forwarded callback,
 * because until then neither delegate field is assigned. onRestart is the one callback that is not
 * forwarded.
 */
package com.weldano.tad.sdk.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldano.tad.vodplayer.activity.PlayerRouter;
import com.weldano.tad.vodplayer.activity.PlayerDelegate;

public class ActivityDelegate implements ActivityCallbacks {
    /**
     * Set only in onCreate; every forwarding method branches on it, so flipping it later would
     * route calls to the other delegate, which is still null.
     */
    private boolean isPlayerActivity = false;
    /**
     * Assigned only on the player path; stays null when the content path is taken.
     */
    private PlayerDelegate playerActivity;
    /**
     * Assigned only on the content path; stays null when the intent asks for a player.
     */
    private ActivityCallbacks fallbackDelegate;
    private Activity activity;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        if (isPlayerActivity) {
            playerActivity.onResume();
        } else {
            fallbackDelegate.onResume();
        }

    }

    @Override
    public void onRestart() {
        // Nothing is forwarded here, so neither delegate ever sees a restart.
        return;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (isPlayerActivity) {
            playerActivity.onConfigurationChanged(newConfig);
        } else {
            fallbackDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing extra reads as false, so intents without it take the content path.
        isPlayerActivity = activity.getIntent().getBooleanExtra("isPlayerActivity", false);
        if (isPlayerActivity) {
            final Activity playerActivity1 = activity;
            // Passed as-is to PlayerRouter, which chooses the player from it; the value is null if
            // the extra is absent.
            String playerType = activity.getIntent().getStringExtra("multimedia");
            playerActivity = PlayerRouter.createPlayer(playerType, playerActivity1);
            // The new delegate gets onCreate right away with the same saved state, so its
            // lifecycle starts in step with the activity's.
            playerActivity.onCreate(savedInstanceState);
        } else {
            fallbackDelegate = new ContentActivityDelegate(activity);
            fallbackDelegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The chosen delegate's boolean is returned unchanged, so that delegate alone decides
        // whether the key counts as handled.
        return (isPlayerActivity) ? playerActivity.onKeyDown(keyCode, event) : fallbackDelegate.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (isPlayerActivity) ? playerActivity.onTouchEvent(event) : fallbackDelegate.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        if (isPlayerActivity) {
            playerActivity.onPause();
        } else {
            fallbackDelegate.onPause();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (isPlayerActivity) ? playerActivity.onKeyUp(keyCode, event) : fallbackDelegate.onKeyUp(keyCode, event);
    }

    @Override
    public void onStop() {
        if (isPlayerActivity) {
            playerActivity.onStop();
        } else {
            fallbackDelegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (isPlayerActivity) {
            playerActivity.onDestroy();
        } else {
            fallbackDelegate.onDestroy();
        }
    }

    @Override
    public void onUserInteraction() {
        if (isPlayerActivity) {
            playerActivity.onUserInteraction();
        } else {
            fallbackDelegate.onUserInteraction();
        }
    }
}
