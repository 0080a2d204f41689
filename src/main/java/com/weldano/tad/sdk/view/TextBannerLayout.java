package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.tad.sdk.BitmapManager;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.SdkConfig;
import com.weldano.tad.sdk.TextBanner;
import com.weldano.tad.sdk.landing.LandingAction;

import java.io.IOException;

/**
 * A one-row text banner with a rounded icon on the left, a title and, below it, a subtitle to the
 * icon's right, all over a tiled background. Flip, exposure and visibility events are forwarded to
 * the rolling controller.
 */
public class TextBannerLayout extends RelativeLayout implements
		BannerComponent, View.OnClickListener {
	
	private final boolean enabled = false;
	
	/**
	 * CPC 호출을 위한 리스너.
	 * 
	 * @see {@link LandingAction}
	 */
	private LandingAction listener;

	/**
	 * 아이콘 이미지를 직접 사용하기 위한 뷰.
	 * 
	 * @see {@link ImageView}
	 */
	private ImageView iconView;
	
	/**
	 * 아이콘의 원본 Bitmap을 RoundCorners 처리 후 가지고 있는 Bitmap.
	 * 
	 * @see {@link Bitmap}.
	 */
	private Bitmap iconBitmap;
	
	/**
	 * 광고 영역의 배경 그림을 가지고 있는 Bitmap.
	 * 
	 * @see {@link Bitmap}.
	 */
	private Bitmap backgroundBitmap;
	
	/**
	 * 광고 아이콘 영역의 픽셀 기준의 사이즈.
	 */
	private int iconSize;
	
	/**
	 * 광고 아이콘 영역의 주변 여백 픽셀.
	 */
	private int iconMargin;
	
	/**
	 * 픽셀 기준의 타이틀 영역 top의 여백.
	 */
	private int titleTopMargin;
	
	/** 픽셀 기준의 타이틀 텍스트 사이즈. */
	private float titleTextSize;
	
	/**
	 * 광고 서브타이틀 영역의 픽셀 기준의 top margin.
	 */
	private int subTopMargin;
	
	/** 픽셀 기준의 서브타이틀 텍스트 사이즈. */
	private float subTextSize;
	
	/**
	 * 픽셀 기준의 광고 영역 높이. 타이틀과 서브타이틀의 오른쪽 여백으로도 사용됩니다.
	 */
	private int sideMargin;
	
	/**
	 * 현재의 스크린 비율이 세로 방향을 유지하고 있는지에 대한 상태 변수.
	 */
	private boolean portrait;
	
	/**
	 * 현재 화면의 가로와 세로 중 짧은 쪽의 픽셀 길이.
	 */
	private int screenWidth;

	RollingViewListener controller;
	
	/**
	 * TextBannerLayout의 생성자
	 * 
	 * @param context
	 *            상위 레이아웃의 상태
	 * @param textBanner
	 *            원격지의 광고 정보
	 * @param listener
	 *            CPC 호출 리스너(클릭 리스너가 아님)
	 * @param controller
	 *            배너 영역의 자동 전환 등을 지원하는 롤링 컨트롤러
	 * 
	 * @throws IOException
	 */
	public TextBannerLayout(Context context, TextBanner textBanner,
			LandingAction listener, RollingViewListener controller)
			throws IOException, InterruptedException {
		// The controller must be non-null. It is registered before bindAd because bindAd already
		// forwards the exposure duration to it.
		super(context);
		this.controller = controller;
		this.controller.setMonitoredView(this);

		setPadding(0, 0, 0, 0);

		this.listener = listener;
		setOnClickListener(this);

		// Failures loading the background propagate out of the constructor.
		bindAd(textBanner);
	}
	
	/**
	 * setTextSize(float) takes scaled pixels, so sizes kept in pixels are divided by density
	 * first. For example, 36 px at density 2.0 becomes 18.
	 */
	private float pxToDp(float px) {
		return px / this.getResources().getDisplayMetrics().density;
	}

	/**
	 * Bitmap의 모서리를 둥글게 다듬어주는 도구.
	 * 
	 * @param bitmap
	 *            원본 Bitmap
	 * @param pixels
	 *            둥근 정도의 수치
	 * 
	 * @return newbitmap 모서리가 둥글게 처리된 Bitmap
	 */
	private Bitmap roundCorners(Bitmap bitmap, int pixels) {

		// The rounded rectangle is drawn first. SRC_IN then keeps the source pixels only where
		// that shape is opaque, so only the paint's full alpha matters, not its grey color.
		final Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(roundBitmap);

		final Paint paint = new Paint();
		final RectF rectf = new RectF(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent so the corners outside the shape stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectf, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);

		return roundBitmap;
	}

	/**
	 * 배경 이미지를 결정합니다.
	 * 
	 * @param backgroundIndex
	 * @throws IOException
	 */
	private void loadBackground(int backgroundIndex) throws IOException, InterruptedException {

		try {
			// The index is zero-padded to two digits. For example, 3 gives
			// "assets/ret_ad_textbanner_bg_03.png"; 123 gives three digits.
			String filename = String.format("assets/ret_ad_textbanner_bg_%02d.png", backgroundIndex);
			backgroundBitmap = BitmapManager.getInstance().loadAsset(filename);
		} catch (IOException e) {
			Logger.error("!E0032: background.bitmap", e);
			// On failure the bitmap is released and the exception is rethrown, so the banner is
			// never built without its background.
			BitmapManager.getInstance().recycle(backgroundBitmap);

			throw e;
		} catch (InterruptedException e) {
			Logger.error("!E0125: background.bitmap.InterruptedException", e);
			BitmapManager.getInstance().recycle(backgroundBitmap);

			throw e;
		}

		// When no bitmap is returned, the default background is kept.
		if (backgroundBitmap != null) {
			// REPEAT tiles the image across the banner instead of stretching it.
			BitmapDrawable drawableForRepeat = new BitmapDrawable(backgroundBitmap);
			drawableForRepeat.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

			setBackgroundDrawable(drawableForRepeat);
		}
	}
	
	/**
	 * 광고 정보를 이용하여 텍스트베너를 구성합니다.
	 * 
	 * @param textBanner
	 *            광고 정보
	 * @throws IOException
	 */
	private void bindAd(TextBanner textBanner) throws IOException, InterruptedException {

		// The duration is given in seconds and the controller takes milliseconds. For example, 5
		// becomes 5000.
		setDurationOfExposure(textBanner.getExposureSeconds() * 1000);

		// Must run before any view is added, because the icon, title and subtitle all read the
		// sizes it sets.
		applyScreenSize();

		loadBackground(textBanner.getBackgroundIndex());

		// When no icon is created there is no view with id 29954. The RIGHT_OF rules on the title
		// and subtitle then have no anchor, and the text starts at the left edge.
		addIconView(textBanner);

		addTitleView(textBanner.getTitle(), textBanner.getTitleColor());

		addSubtitleView(textBanner.getSubtitle(), textBanner.getSubtitleColor());
	}

	/**
	 * 타이틀의 레이아웃을 부착합니다.
	 * 
	 * @param title
	 *            타이틀로 사용될 문자열
	 */
	private void addTitleView(String title, int textColor) {

		TextView titleView = new TextView(getContext());
		// Ids 29954, 29956 and 29957 tie the icon, title and subtitle together through
		// RelativeLayout rules. They must match the rules and stay distinct within this layout.
		titleView.setId(29956);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSelected(true);
		titleView.setMarqueeRepeatLimit(-1);
		titleView.setText(title);
		titleView.setTextSize(pxToDp(titleTextSize));
		titleView.setTextColor(textColor);

		LayoutParams titleViewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleViewLayoutParams.topMargin = titleTopMargin;
		// The right margin equals the banner height, which reserves a square area at the right end
		// of each text line.
		titleViewLayoutParams.rightMargin = sideMargin;
		titleViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, 29954);

		addView(titleView, titleViewLayoutParams);
	}
	
	/**
	 * 테스트베너 화면 방향을 갱신합니다.
	 * 
	 * @param forced
	 *            강제 조정 여부
	 * @param portraitInput
	 *            세로 방향 여부
	 */
	private void updateOrientation(boolean forced, boolean portraitInput) {

		int orientation = getOrientation();

		// When forced, the given value is used. Otherwise the layout counts as portrait only when
		// width is less than height, so a square screen counts as landscape.
		if (forced) {
			portrait = portraitInput;
		} else {
			switch (orientation) {
			case 1:
				portrait = true;
				break;

			default:
				portrait = false;
				break;
			}
		}
	}

	/**
	 * 아이콘에 해당하는 이미지를 부착합니다.
	 * 
	 * @param textBanner
	 */
	private void addIconView(TextBanner textBanner) {
		iconBitmap = createIcon(textBanner);
		if (iconBitmap != null) {
			iconView = new ImageView(getContext());
			iconView.setId(29954);
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			iconView.setImageBitmap(iconBitmap);

			LayoutParams iconViewLayoutParams = new LayoutParams(iconSize, iconSize);
			iconViewLayoutParams.leftMargin = iconMargin;
			iconViewLayoutParams.rightMargin = iconMargin;
			// Centers the icon vertically. For example, banner height 75 and icon 60 give (75 -
			// 60) / 2 = 7 px above and below, rounded down.
			iconViewLayoutParams.topMargin = (sideMargin - iconSize) / 2;
			iconViewLayoutParams.bottomMargin = (sideMargin - iconSize) / 2;
			iconViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			addView(iconView, iconViewLayoutParams);
		}
	}

	/**
	 * 서브타이틀 레이아웃을 부착합니다.
	 * 
	 * @param subtitle
	 *            서브타이틀로 사용될 문자열
	 */
	private void addSubtitleView(String subtitle, int textColor) {

		TadMarqueeTextView subtitleView = new TadMarqueeTextView(getContext());
		subtitleView.setId(29957);
		subtitleView.setSelected(true);
		subtitleView.setText(subtitle);
		subtitleView.setTextSize(pxToDp(subTextSize));
		subtitleView.setTextColor(textColor);

		LayoutParams subtitleViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		subtitleViewLayoutParams.topMargin = subTopMargin;
		subtitleViewLayoutParams.rightMargin = sideMargin;
		subtitleViewLayoutParams.addRule(RelativeLayout.BELOW, 29956);
		subtitleViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, 29954);

		addView(subtitleView, subtitleViewLayoutParams);
	}

	/**
	 * 아이콘 이미지를 가져오는 것을 제어합니다.
	 * 
	 * @param textBanner
	 */
	private Bitmap createIcon(TextBanner textBanner) {

		Bitmap newBitmap = null;

		try {
			Bitmap originBitmap = textBanner.getIconBitmap();
			// The corner radius is 10 pixels whatever the icon size.
			newBitmap = roundCorners(originBitmap, 10);
			// The source is recycled once the rounded copy exists, and the banner's reference is
			// cleared so the recycled bitmap is not handed out again.
			BitmapManager.getInstance().recycle(originBitmap);
			textBanner.setIconBitmap(null);
		} catch (Throwable e) {
			Logger.error("!E0031: Textbanner.fetching failed", e);
			newBitmap = null;
		} finally {
			BitmapManager.getInstance().recycle(textBanner.getIconBitmap());
		}

		return newBitmap;
	}

	/**
	 * 화면 사이즈에 따른 레이아웃 설정을 제어합니다.
	 */
	private void applyScreenSize() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The shorter side is used, so sizing is the same in both orientations. For example,
		// 720x1280 gives 720, the "<= 768" bracket, and an icon of 96 px.
		int screenWidth = (metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels);
		int heightOfBanner = SdkConfig.getBannerHeight(screenWidth);
		this.sideMargin = heightOfBanner;
		this.screenWidth = screenWidth;

		// Each bracket's bound is inclusive. Every width above 768 uses the last branch.
		if (screenWidth <= 240) {
			iconMargin = 3;
			titleTopMargin = 7;
			titleTextSize = 18;
			subTopMargin = 1;
			subTextSize = 16;
			iconSize = 30;
		} else if (screenWidth <= 320) {
			iconMargin = 5;
			titleTopMargin = 9;
			titleTextSize = 19;
			subTopMargin = 2;
			subTextSize = 17;
			iconSize = 40;
		} else if (screenWidth <= 480) {
			iconMargin = 6;
			titleTopMargin = 10;
			titleTextSize = 20;
			subTopMargin = 2;
			subTextSize = 18;
			iconSize = 60;
		} else if (screenWidth <= 600) {
			iconMargin = 8;
			titleTopMargin = 17;
			titleTextSize = 25;
			subTopMargin = 4;
			subTextSize = 21;
			iconSize = 75;
		} else if (screenWidth <= 640) {
			iconMargin = 8;
			titleTopMargin = 19;
			titleTextSize = 24;
			subTopMargin = 3;
			subTextSize = 22;
			iconSize = 80;
		} else if (screenWidth <= 768) {
			iconMargin = 10;
			titleTopMargin = 24;
			titleTextSize = 32;
			subTopMargin = 6;
			subTextSize = 22;
			iconSize = 96;
		} else {
			iconMargin = 10;
			titleTopMargin = 10;
			titleTextSize = 36;
			subTopMargin = 6;
			subTextSize = 28;
			iconSize = 100;
		}

	}

	/**
	 * 화면의 방향에 따라 세로 화면일 경우 portrait를 true로,
	 * 가로 화면일 경우 false로 설정합니다.
	 */
	private void refreshOrientation() {

		updateOrientation(false, false);
	}

	/**
	 * 현재 화면이 가로인지 세로인지 판단하여 그 결과를 반환합니다.
	 * 
	 * @return orientation 화면의 방향 (세로이면 1, 가로이면 0)
	 */
	private final int getOrientation() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (metrics.widthPixels < metrics.heightPixels ? 1 : 0);
	}

	/**
	 * 텍스트 배너의 레이아웃 파라미터를 제공합니다.
	 * 
	 * @return RelativeLayout.LayoutParams 텍스트 배너의 레이아웃 속성
	 */
	public RelativeLayout.LayoutParams getSizedLayoutParams() {

		// Each call writes the banner height and screen short side into the view's current params
		// object. Before params are assigned, null is returned. The cast assumes RelativeLayout
		// params.
		ViewGroup.LayoutParams layoutParams = super.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = sideMargin;
			layoutParams.width = screenWidth; 
		}

		return (RelativeLayout.LayoutParams) layoutParams;
	}

	@Override
	public void attachView(View child, int delayToAdd) {
		
		controller.attachView(child, delayToAdd);

		// The install action fires only when the child is this view's own parent and the delay is
		// greater than 1.
		if (listener != null && child == getParent() && delayToAdd > 1) {
			listener.handleInstall();
		}
	}

	@Override
	public void startFlip() {
		
		controller.startFlip();
	}

	@Override
	public void pauseFlip() {
	}

	@Override
	public void disableViewProperty() {
		
		Logger.debug("disableViewProperty in BannerBarTextView");
		controller.disableViewProperty();
	}

	/**
	 * Every caller, including layout passes, gets the sized params, never the unmodified ones.
	 */
	@Override
	public ViewGroup.LayoutParams getLayoutParams() {

		return getSizedLayoutParams();
	}

	/**
	 * 텍스트 베너를 클릭했을 때 발생하는 액션.
	 * 
	 * @param view
	 *            Clicked 이벤트에 대한 이벤트 발신원
	 */
	@Override
	public void onClick(View view) {
		
		// A click reports the orientation as 1 for portrait or 0 for landscape, then calls
		// handleCancel. Without a listener, clicks do nothing.
		if (listener != null) {
			// 세로 방향이면 1, 가로 방향이면 0
			if (portrait) {
				listener.onDisplay(1);
			} else {
				listener.onDisplay(0);
			}

			listener.handleCancel();
		}
	}

	@Override
	public void onDetachedFromWindow() {

		// Drawables are detached before their bitmaps are recycled, so no view is left holding a
		// recycled bitmap.
		if (iconView != null) {
			iconView.setImageDrawable(null);
		}
		BitmapManager.getInstance().recycle(iconBitmap);
		iconBitmap = null;

		setBackgroundDrawable(null);
		BitmapManager.getInstance().recycle(backgroundBitmap);
		backgroundBitmap = null;

		super.onDetachedFromWindow();
	}

	/**
	 * 화면 사이즈의 변경에 따라 화면 방향 상태를 갱신합니다.
	 * 
	 * @param width - 픽셀 기준의 너비
	 * @param height - 픽셀 기준의 높이
	 * @param previousWidth - 픽셀 기준의 전의 너비
	 * @param previousHeight - 픽셀 기준의 전의 높이
	 */
	@Override
	protected void onSizeChanged(int width, int height, int previousWidth, int previousHeight) {

		// Keeps the portrait flag current; it is read when the banner is clicked.
		refreshOrientation();

		super.onSizeChanged(width, height, previousWidth, previousHeight);
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		
		controller.onVisibilityChanged(changedView, visibility);
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {

		super.onWindowFocusChanged(focus);
		controller.onWindowFocusChanged(focus);
	}
	
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		
		super.onWindowVisibilityChanged(visibility);
		controller.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void setDurationOfExposure(int duration) {
		
		controller.setDurationOfExposure(duration);
	}
	
	@Override
	public void setVisibility(int visibility) {
		
		// The controller is told about visibility changes made directly on this view, with the
		// view itself as the changed view.
		super.setVisibility(visibility);
		controller.onVisibilityChanged(this, visibility);
	}
}
