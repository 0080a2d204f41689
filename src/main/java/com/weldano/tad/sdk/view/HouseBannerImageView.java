/*
 * Shows a packaged house banner image scaled to fit and centered, built on BannerBarImageView with
 * the same rolling listener. load reads the image at the full screen width in pixels and displays
 * it; on failure the field is cleared and the error rethrown. On detach the image is removed from
 * the view, the bitmap is recycled and the field cleared before the superclass detach runs.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.weldano.tad.sdk.BitmapManager;
import com.weldano.tad.sdk.Logger;

import java.io.IOException;

/**
 * 하우스 배너 이미지 컴포넌트.
 * 
 * <p>
 * 하우스 배너 이미지를 화면 너비에 맞추어 표시함
 * </p>
 */
public class HouseBannerImageView extends BannerBarImageView implements BannerComponent {

  /**
   * Bitmap set by load; null before loading, after a failed load and after detach.
   */
  Bitmap houseBannerBitmap;

  /**
   * 하우스 배너 이미지 레이아웃 설정
   * 
   * @param context 애플리케이션 전역 컨텍스트
   * @param rollingView 감시 대상 View
   */
  public HouseBannerImageView(Context context, RollingViewListener rollingView) {
    super(context, rollingView);

    setScaleType(ImageView.ScaleType.FIT_CENTER);
    // Removes any click listener, so this banner image does not respond to taps through a
    // listener.
    setOnClickListener(null);
  }

  /**
   * 하우스 배너 이미지 로딩
   * 
   * @throws IOException
   * @throws InterruptedException
   */
  protected void load() throws IOException, InterruptedException {
    try {
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      // The screen width in pixels is the target size, so the image is read to match the full
      // width of the display.
      houseBannerBitmap = BitmapManager.getInstance().loadBitmap("assets/house_banner_1424x120.png", displayMetrics.widthPixels);
      setImageBitmap(houseBannerBitmap);
    } catch (IOException e) {
      Logger.error("!E0138: HouseBanner.loadBitmapImage.IOException", e);
      houseBannerBitmap = null;
      throw e;
    } catch (InterruptedException e) {
      Logger.error("!E0139: HouseBanner.loadBitmapImage.InterruptedException", e);
      houseBannerBitmap = null;
      throw e;
    } catch (OutOfMemoryError e) {
      Logger.error("!E0140: HouseBanner.loadBitmapImage.OutOfMemoryError", e);
      houseBannerBitmap = null;
      throw e;
    }
  }

  @Override
  public void startFlip() {
    Logger.warn("refreshTimer in BannerBarHouseImageView");
    super.startFlip();
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.weldano.tad.sdk.view.BannerBarImageView#onDetachedFromWindow()
   */
  @Override
  public void onDetachedFromWindow() {
    // The drawable is cleared before the bitmap is recycled so the view no longer holds it.
    setImageDrawable(null);
    BitmapManager.getInstance().recycle(houseBannerBitmap);
    houseBannerBitmap = null;
    setImageBitmap(null);
    super.onDetachedFromWindow();
  }

}
