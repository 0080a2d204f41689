/*
 * Plays a video ad in the bundled VOD player, passing it the host payload, video id, app id, video
 * URL and title.
 */
package com.weldano.tad.sdk.landing;

import android.content.Context;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.vodplayer.VodPlayer;

class PlayerLanding extends UrlLanding{
	
	private String videoUrl = null;
	private String videoTitle = null;
	private String videoId = null;
	private Context playerContext = null;
	
	
	public PlayerLanding(Context context, String url, String movieTitle, String videoId, String adId) {
		// The ad id also fills the base URL slot, so the emptiness check in isNetworkAvailable
		// tests the ad id and not the video URL.
		super(context, LandingType.Player, adId, adId);
		playerContext = context;
		videoUrl = url;
		videoTitle = movieTitle;
		this.videoId = videoId;
	}
	
	@Override
	public void execute() {
		if(isNetworkAvailable()){
			try {
				String appId = SdkContext.getInstance().getAppId();
				VodPlayer player = new VodPlayer();
				player.play(getContext(), getPayload(), videoId, appId, videoUrl, videoTitle);
			} catch(Exception e) {
				Logger.error("!E00XX", e);
			}
		}
	}
}
