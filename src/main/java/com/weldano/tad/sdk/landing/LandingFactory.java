package com.weldano.tad.sdk.landing;

import android.content.Context;
import android.text.TextUtils;

import com.weldano.tad.sdk.AdItem;
import com.weldano.tad.sdk.MediaAdItem;
import com.weldano.tad.sdk.PlayerAdItem;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.PopupAdItem;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.UrlAdItem;
import com.weldano.tad.sdk.WebAdItem;

public final class LandingFactory {

	private static final LandingFactory instance;
	static {
		instance = new LandingFactory();
	}

	public static final LandingFactory getInstance() {
		return instance;
	}

	/**
	 * @param context
	 * @param adItem
	 * @return LandingAction - null if no landing can be created
	 */
	public LandingAction createLanding(Context context, AdItem adItem) {
		LandingAction actor = null;

		// Only the first item decides the landing and later items are ignored. An empty list or a
		// null first item gives null.
		if (adItem.getItemCount() >= 1) {
			AdItem firstItem = adItem.getItem(0);
			if (firstItem != null) {
				// Map and Image have no case and give null. Player falls through into default,
				// which only breaks, so it ends like the others.
				switch (firstItem.getLandingType()) {
				case Web:
					actor = createWebWithKey(context, adItem);
					break;
				case Call:
					actor = createCall(context, adItem);
					break;
				case Media:
					actor = createMedia(context, adItem);
					break;
				case AppDl:
					actor = createTStore(context, adItem);
					break;
				case Player:
					actor = createPlayer(context, adItem);				
				default:
					break;
				}
			}
		}

		return actor;
	}

	/**
	 * Handles Web only, with a null key and adId. The url gets no tracking parameters, and
	 * notifyEvent skips this action because its adId is empty.
	 */
	public LandingAction createLandingFromItem(Context context, AdItem item) {
		LandingAction actor = null;

		if (item != null) {
			LandingType type = item.getLandingType();
			switch (type) {
			case Web:
				actor = createPopup(context, item);
				break;

			default:
				break;
			}
		}

		return actor;
	}

	public LandingAction createLandingForHost(Context context,
			LandingHost host, AdItem adItem) {
		LandingAction action = null;
		action = createLanding(context, adItem);
		
		if (null != action) {
			// Without a host the action keeps a null payload, title and key, and its events are
			// dropped.
			if (null == host) { return action; } // ignore and return

			action.setHost(host);
			// A null mode leaves the url unset. The four listed modes set it to the host's app id,
			// and any other mode clears it to null.
			PolicyMode policyMode = SdkContext.getInstance().getMode2();
			
			if (policyMode != null) {
				switch (policyMode) {
				case AgreeingOnlyTad:
				case AgreeingOnTerms:
				case InquryToWitdrawTerms:
				case InquryToWitdrawTermsTad:
					action.setUrl(host.getAppId());
					break;
				default:
					action.setUrl(null);		
				}
			}
		}

		return action;
	}

	/**
	 * acquire a <code>LandingAction</code> for <code>AdItem</code>,
	 * create <code>CallLanding</code> item
	 * 
	 * @param context
	 * @param item
	 * @return LandingAction {@linkplain CallLanding} or null
	 */
	protected LandingAction createCall(Context context, AdItem item) {
		// Item 0 must be a UrlAdItem, otherwise the cast throws ClassCastException. An empty
		// number gives null.
		AdItem landing = item.getItem(0);
		String trackingId = item.getAdId();
		String number = ((UrlAdItem) landing).getUrl();

		if (TextUtils.isEmpty(number)) {
			return null;
		} else {
			return new CallLanding(context, number, trackingId);
		}
	}

	/**
	 * acquire a <code>LandingAction</code> for <code>item</code>,
	 * create <code>WebLanding</code> or <code>PopupLanding</code> item
	 * 
	 * @param context - <code>android.content.Context</code>
	 * @param item - <code>AdItem</code>
	 * @return LandingAction {@linkplain WebLanding},
	 * 			{@linkplain PopupLanding} or null
	 */
	protected LandingAction createPopup(Context context, AdItem item) {
		// item must be a PopupAdItem; an empty url gives null.
		final PopupAdItem popupItem = (PopupAdItem) item;
		final String url = popupItem.getUrl();

		LandingAction action = null;

		if (!TextUtils.isEmpty(url)) {
			if (popupItem.isPopup()) {
				action = new PopupLanding(context, null,
						url, null,
						popupItem.getRowSpan(),
						popupItem.getColSpan());
			} else {
				action = new WebLanding(context, null, url, null);
			}
		}

		return action;
	}

	/**
	 * acquire a <code>LandingAction</code> for <code>AdItem</code>,
	 * create <code>WebLanding</code> or <code>PopupLanding</code> item
	 * 
	 * @param context
	 * @param adItem
	 * @return {@link WebLanding}, {@link PopupLanding} or null
	 */
	protected LandingAction createWebWithKey(Context context, AdItem adItem) {
		AdItem landing = adItem.getItem(0);

		String trackingKey = adItem.getKey();
		String adId = adItem.getAdId();
		
		LandingAction action = null;

		// Item 0 must be a PopupAdItem. isPopup picks the pop-up activity over the browser, and an
		// empty url gives null.
		PopupAdItem popupItem = (PopupAdItem) landing;
		String url = popupItem.getUrl();
		if (!TextUtils.isEmpty(url)) {
			if (popupItem.isPopup()) {
				action = new PopupLanding(context, trackingKey, url, adId,
						popupItem.getRowSpan(), popupItem.getColSpan());
			} else {
				action = new WebLanding(context, trackingKey, url, adId);
			}
		}

		return action;
	}

	/**
	 * acquire a <code>LandingAction</code> for <code>AdItem</code>,
	 * create <code>VideoLanding</code> item
	 * 
	 * @param context
	 * @param adItem 
	 * 			see {@linkplain AdItem}
	 * @return LandingAction {@linkplain VideoLanding} or null
	 */
	protected LandingAction createMedia(Context context, AdItem adItem) {
		AdItem landing = adItem.getItem(0);

		String adId = adItem.getAdId();
		// Item 0 must be a MediaAdItem.
		String url = ((MediaAdItem) landing).getUrl();

		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			return new VideoLanding(context, url, adId);
		}
	}

	/**
	 * acquire a <code>LandingAction</code> for <code>AdItem</code>,
	 * create <code>TStoreLanding</code> item
	 * 
	 * @param context
	 * @param adItem
	 * @return a T Store <code>LandingAction</code> or null
	 */
	protected LandingAction createTStore(Context context, AdItem adItem) {
		AdItem landing = adItem.getItem(0);

		String adId = adItem.getAdId();
		// Item 0 must be a WebAdItem. The resulting TStoreLanding reports LandingType Web, not
		// AppDl.
		String url = ((WebAdItem) landing).getUrl();

		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			return new TStoreLanding(context, url, adId);
		}
	}
	
	/**
	 * Unlike the other creators this never returns null and does not check the url. The ad key is
	 * passed as the video id.
	 */
	protected LandingAction createPlayer(Context context, AdItem adItem) {
		AdItem firstItem = adItem.getItem(0);
		
		String adId = adItem.getAdId();
		PlayerAdItem playerItem =  (PlayerAdItem) firstItem;
		String videoUrl = playerItem.getUrl();
		String movieTitle = playerItem.getTitle();
		String videoId = adItem.getKey();
		

		return new PlayerLanding(context, videoUrl, movieTitle, videoId, adId);
	}
}
