/*
 * Names the transition animations a banner can use, and maps a numeric index to one of them.
 */
package com.weldano.tad.sdk.view;

public enum AnimationType {
	SlideInFromRightToLeft,
	SlideInFromLeftToRight,
	SlideInFromBottomToTop,
	SlideInFromTopToBottom,
	RotateClockwise180OnCenterX,
	SlideInFromRightToLeftOverlay,
	FadeIn,
	RotateClockwise180OnCenterY,
	RotateClockwise180OnLeftYAndFadeOut,
	RotateClockwise180OnBottomX,
	SlideInFromBottomToTopOverlay,
	SlideInFromTopToBottomOverlay,
	RotateClockwise180OnRightYAndFadeOut,
	SlideInFromBottomToTopForPopup,
	FadeInForFullPageBanner,
	NULL;
	
	/**
	 * Works from an explicit switch over index values rather than declaration order.
	 */
	public static AnimationType fromIndex(int index) {
		switch (index) {
		case 0:
			return SlideInFromRightToLeft;
		case 1:
			return SlideInFromLeftToRight;
		case 2:
			return SlideInFromBottomToTop;
		case 3:
			return SlideInFromTopToBottom;
		case 4:
			return RotateClockwise180OnCenterX;
		case 5:
			return SlideInFromRightToLeftOverlay;
		case 6:
			return FadeIn;
		case 7:
			return RotateClockwise180OnCenterY;
		case 8:
			return SlideInFromTopToBottom;
		case 9:
			return RotateClockwise180OnLeftYAndFadeOut;
		case 10:
			return RotateClockwise180OnBottomX;
		case 11:
			return SlideInFromBottomToTopOverlay;
		case 12:
			return SlideInFromTopToBottomOverlay;
		case 13:
			return AnimationType.RotateClockwise180OnRightYAndFadeOut;
		case 14:
			return SlideInFromBottomToTopForPopup;
		case 15:
			return FadeInForFullPageBanner;
		}
		// Any index outside 0 to 15, negatives included, falls through to NULL rather than
		// throwing.
		return NULL;
	}
}
