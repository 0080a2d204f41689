/*
 * Renders one full-page image ad into a container, through a single shared instance. Callers set
 * the ad item, container and click listener, then call show, whose prepare marks the render
 * unavailable when the item or container is missing. Render builds a banner view centered in the
 * container, overlays a close button on its top-right corner, and places the house banner at the
 * bottom-left. On IO or interrupt failure it removes the banner view, logs and returns false; on
 * out-of-memory it removes it and rethrows.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdItem;
import com.weldano.tad.sdk.AdRequest;
import com.weldano.tad.sdk.BannerAdItem;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.landing.LandingAction;
import com.weldano.tad.sdk.landing.LandingFactory;

import java.io.IOException;

public class FullPageBannerRenderer extends AdRenderer {

	private static final FullPageBannerRenderer instance = new FullPageBannerRenderer();

	int rollCount = 2;

	private AdItem adItem;

	private View.OnClickListener clickListener;

	/**
	 * Set by prepare and read by render in the same show call.
	 */
	boolean unavailable;

	FullPageBannerLayout container;

	private View createView(Context context, AdRequest adRequest,
			AdItem adItem, View.OnClickListener clickListener) {

		View result = null;

		// Only Image items produce a view; any other type leaves result null, which render treats
		// as failure.
		switch (adItem.getType()) {
		case Image:
			result = createBannerView(context, adRequest,
					(BannerAdItem) adItem, clickListener);
			break;
		}

		return result;
	}

	private View createBannerView(Context context, AdRequest adRequest,
			BannerAdItem bannerAdItem, View.OnClickListener clickListener) {

		LandingAction listener = null;

		// A landing action is created only for an ad that has a landing; otherwise the banner gets
		// a null listener.
		if (bannerAdItem.getItemCount() > 0) {
			listener = LandingFactory.getInstance().createLandingForHost(
					context, adRequest, bannerAdItem);
		}

		ImageBannerView imageBannerView = new ImageBannerView(context,
				bannerAdItem, clickListener, listener);
		imageBannerView.setSize(bannerAdItem.getWidth(),
				bannerAdItem.getHeight());
		// Both image fields on the item are set to null once the view has been built from it.
		bannerAdItem.setBannerImage(null);
		bannerAdItem.setIconImage(null);
		imageBannerView.load();

		return imageBannerView;
	}

	public void setAdItem(AdItem adItem) {
		this.adItem = adItem;
	}

	@Override
	protected void prepare() {
		unavailable = false;

		if (this.adItem == null) {
			unavailable = true;
		}

		// A missing container also blocks rendering, since render adds every view to it.
		if (container == null) {
			unavailable = true;
		}
	}

	@Override
	protected boolean render(Context context, AdRequest adRequest) {
		boolean result = true;

		if (unavailable) {
			Logger.warn("!E0059: not arrivate any full page banner from server");
			return false;
		}

		View view = null;

		try {
			view = createView(context, adRequest, this.adItem, clickListener);

			if (view != null) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				container.addView(view, layoutParams);

				// The id is needed so the close button's container can align its right and top
				// edges to this view.
				view.setId(792623);
				addCloseButton(context, view.getId());

				HouseBannerPainter painter = HouseBannerPainter.getInstance();
				painter.init(context);
				RelativeLayout.LayoutParams layoutParamsForHouseBanner = painter
						.getLayoutParamsOrNull();
				layoutParamsForHouseBanner
						.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParamsForHouseBanner
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				painter.setContainer(container);
				painter.show(context, adRequest);
			} else {
				result = false;
			}

		} catch (OutOfMemoryError e) {
			if (view != null) {
				container.removeView(view);
			}

			result = false;
			// The out-of-memory error is rethrown after cleanup, so the assigned result is never
			// returned.
			throw e;
		} catch (IOException e) {
			if (view != null) {
				container.removeView(view);
			}

			result = false;

			Logger.error("!E0060: full page banner:", e);
		} catch (InterruptedException e) {
			if (view != null) {
				container.removeView(view);
			}

			result = false;

			Logger.error("!E0125: full page banner. InterruptedException:", e);
		}

		return result;
	}

	public static FullPageBannerRenderer getInstance() {
		return instance;
	}

	/**
	 * Package-private so other code reaches the shared instance through getInstance.
	 */
	FullPageBannerRenderer() {
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setContainer(FullPageBannerLayout container) {
		this.container = container;
	}

	private void addCloseButton(Context context, int target)
			throws IOException, InterruptedException {

		CloseButton closeButtonView = new CloseButton(context);
		closeButtonView.setOnClickListener(clickListener);
		// The cast requires CloseButton to have created RelativeLayout parameters in its
		// constructor.
		RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeButtonView
				.getLayoutParams();
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Bitmaps load before the button is added, so an IO or interrupt failure adds nothing
		// here.
		closeButtonView.loadBitmaps();

		BannerContainerView sizedContainer = new BannerContainerView(context);
		sizedContainer.addView(closeButtonView, closeLayoutParams);

		RelativeLayout.LayoutParams closeContainerLayoutParams = sizedContainer
				.getLayoutParamsForSize();
		// Pins the close button's container to the banner's top-right corner via the banner's id.
		closeContainerLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, target);
		closeContainerLayoutParams.addRule(RelativeLayout.ALIGN_TOP, target);

		container.addView(sizedContainer, closeContainerLayoutParams);
	}
}
