package com.weldano.tad.vodplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldano.tad.sdk.PopupAdItem;
import com.weldano.tad.vodplayer.activity.PlayerActivity;

import java.util.List;

/**
 * Opens the VOD player (PlayerActivity) on a video. The extra "multimedia" picks the player kind
 * ("Video", "HTML5" or "3D"); "url", "title", "videoId", "appId" and "payload" describe the video
 * and the ad it came from.
 */
public class VodPlayer {
	private static final String DEFAULT_PLAYER = "Video";

	/**
	 * Plays a Player landing's video in the video player.
	 */
	public void play(Context context, String payload, String videoId, String appId, String url, String title) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra("multimedia", DEFAULT_PLAYER);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("videoId", videoId);
		intent.putExtra("appId", appId);
		intent.putExtra("payload", payload);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Plays a Popup ad's video in the player its ad names (the video player when it names none),
	 * from the address of its first landing, or its own url when the landing has none.
	 */
	public void play(Activity activity, String requestInfo, List<PopupAdItem.Landing> landings, String appId, String url,
			String playerParams) throws Exception {
		String videoUrl = url;
		if (landings != null && !landings.isEmpty() && landings.get(0).getUrl() != null) {
			videoUrl = landings.get(0).getUrl();
		}
		Intent intent = new Intent(activity, PlayerActivity.class);
		intent.putExtra("multimedia", (playerParams == null) ? DEFAULT_PLAYER : playerParams);
		intent.putExtra("url", videoUrl);
		intent.putExtra("appId", appId);
		intent.putExtra("payload", requestInfo);
		activity.startActivity(intent);
	}
}
