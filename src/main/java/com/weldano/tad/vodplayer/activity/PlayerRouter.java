/*
 * Maps the multimedia extra to a built-in PlayerDelegate, passing the activity to the chosen
 * player's constructor.
 */
package com.weldano.tad.vodplayer.activity;

import android.app.Activity;

import com.weldano.tad.vodplayer.activity.base.ActivityCallbacks;
import com.weldano.tad.vodplayer.activity.threed.ThreeDPlayer;
import com.weldano.tad.vodplayer.activity.vod_video.VideoPlayer;

public class PlayerRouter {
	
	/**
	 * Matching is exact and case-sensitive: "Video", "HTML5" and "3D" select a player, and any
	 * other value, including null, returns null.
	 */
	public static PlayerDelegate createPlayer(String multiMedia, Activity activity) {
        PlayerDelegate delegate = null;
	
        if("Video".equals(multiMedia)) {
        	delegate = new VideoPlayer(activity);
        } else if("HTML5".equals(multiMedia)) {
        	delegate = new ActivityCallbacks(activity);
        } else if("3D".equals(multiMedia)) {
        	delegate = new ThreeDPlayer(activity);
		}
        return delegate;
	}
}
