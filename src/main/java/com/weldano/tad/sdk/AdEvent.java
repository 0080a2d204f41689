package com.weldano.tad.sdk;

/**
 * The steps of the banner engines. They travel to the engines' handlers as msg.what = ordinal(), so
 * the order of the constants is the message code.
 */
public enum AdEvent {
	HouaseBannerInit,
	InitializePropertiesRequest,
	BandBanner,
	FullBanner,
	Draw,
	HouseBanner,
	RefreshTimerOnView,
	HideBannerToCloseBanner,
	DownloadInfoRequest,
	SendToDevOnReceive,
	SendToDevOnFail,
	FetchBannerRequest,
	BannerShow,
	BannerNotShow,
	Close,
	ShowPrivacyDialog,
	NULL;

	/**
	 * The constant whose ordinal is the given message code; NULL for a code outside the range.
	 */
	public static AdEvent fromOrdinal(int ordinal) {
		AdEvent[] events = values();
		return (ordinal >= 0 && ordinal < events.length) ? events[ordinal] : NULL;
	}
}
