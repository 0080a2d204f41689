package com.weldano.tad.sdk;

/**
 * The jobs the engines' worker threads take from their queues. Exit ends a worker.
 */
public enum AdAction {
	InitializeBannerContextProperties,
	InitializeSdkContextProperties,
	DownloadInfo,
	DownloadAd,
	FetchBanner,
	HideBanner,
	CloseAdView,
	EventNotice,
	CheckLiveUpdate,
	Exit
}
