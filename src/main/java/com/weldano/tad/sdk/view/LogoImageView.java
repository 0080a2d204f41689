/*
 * Shows a small logo on a banner and opens the privacy policy popup when it is tapped. The logo is
 * loaded lazily: both the view and its window must report VISIBLE, and only if no bitmap is held,
 * so repeated visibility events load it once. Detaching recycles the bitmap and sets a flag that
 * blocks clicks until the next successful load clears it. The rolling and exposure callbacks of
 * BannerComponent are left empty.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdPopupActivity;
import com.weldano.tad.sdk.BitmapManager;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.SdkConfig;
import com.weldano.tad.sdk.activity.PopupType;

import java.io.IOException;

/**
 * 배너에 표시되는 로고 이미지 뷰어.
 * <p>
 * 이미지를 클릭하면 개인정보 보호정책에 대한 설명창을 표시함
 * </p>
 */
public class LogoImageView extends ImageView implements View.OnClickListener, BannerComponent {

  Bitmap logoBitmap;

  /**
   * Last visibility reported for the view; it starts at 0, which equals View.VISIBLE, so one
   * VISIBLE callback from the window alone can trigger a load.
   */
  int visibility;

  int windowVisibility;

  private RelativeLayout.LayoutParams layoutParams;

  /**
   * True between detach and the next logo load; while true, taps open nothing.
   */
  boolean detached = false;

  /**
   * @param context 애플리케이션 전역 컨텍스트
   */
  public LogoImageView(Context context) {
    super(context);

    setupLayout();
  }

  /**
   * 레이아웃 구성
   */
  private void setupLayout() {
    setScaleType(ImageView.ScaleType.CENTER_CROP);
    setAdjustViewBounds(true);

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    int selectedDisplaySize = (displayMetrics.widthPixels < displayMetrics.heightPixels) ?
        displayMetrics.widthPixels :
        displayMetrics.heightPixels;

    layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    // Integer division below sets size and margins from this value: a banner height of 75 gives a
    // 18x18 logo and margins of 7 on each side.
    int logoSize = SdkConfig.getBannerHeight(selectedDisplaySize);
    layoutParams.width = layoutParams.height = logoSize / 4;
    layoutParams.setMargins(logoSize / 10, logoSize / 10, logoSize / 10, logoSize / 10);

    setOnClickListener(this);
  }

  /**
   * 뷰와 윈도우가 모두 보이는 상태이면 로고 이미지를 표시
   */
  private void loadLogoIfVisible() {
    // Both the view and its window must be VISIBLE; load failures are only logged, so a visibility
    // callback never throws.
    if (visibility == View.VISIBLE && windowVisibility == View.VISIBLE) {
      try {
        loadLogo();
      } catch (IOException e) {
        Logger.error(LogoImageView.class.getName(), e);
      }
    }
  }

  /**
   * 로고 이미지 로딩
   * 
   * @throws IOException
   */
  public void loadLogo() throws IOException {
    // Skips the load when a bitmap is already held, so only the first fully visible state after
    // construction or detach reads the file.
    if (logoBitmap == null) {
      try {
        logoBitmap = BitmapManager.getInstance().loadBitmap("assets/t_ad_logo_image_r.png", layoutParams.width);
      } catch (InterruptedException e) {
        // An interrupted load counts as a failed one; the thread keeps its interrupt.
        Thread.currentThread().interrupt();
        throw new IOException("logo loading interrupted");
      }
      setImageBitmap(logoBitmap);
      // A successful load re-enables clicks after a detach.
      detached = false;
    }
  }

  /**
   * These BannerComponent callbacks do nothing; the logo reacts only to visibility changes, detach
   * and clicks.
   */
  @Override
  public void attachView(View view, int type) {
  }

  @Override
  public void setDurationOfExposure(int exposureDuration) {
  }

  @Override
  public void startFlip() {
  }

  @Override
  public void pauseFlip() {
  }

  @Override
  public void disableViewProperty() {
  }

  @Override
  public ViewGroup.LayoutParams getLayoutParams() {
    return this.layoutParams;
  }

  /**
   * 로고 이미지 클릭시 개인정보보호정책에 대한 정보를 제공하는 팝업을 띄움
   */
  @Override
  public void onClick(View view) {

    // The popup intent carries the privacy policy popup type and a flag marking the logo as its
    // source; FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity context, and any failure to
    // start is logged, not thrown.
    if (!detached) {
      try {
        Bundle bundle = new Bundle();
        bundle.putInt("PopupType", PopupType.PrivacyPolicyDialog.ordinal());
        bundle.putBoolean("logo-clicked", true);

        Intent intent = new Intent(getContext(), AdPopupActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getContext().startActivity(intent);
      } catch (Throwable e) {
        Logger.error("!E0210:Unable to find explicit activity class {com.weldano.tad.sdk.AdPopupActivity}; have you declared this activity in your AndroidManifest.xml?");
        Logger.error("!E0210:Unable to find explicit activity class {com.weldano.tad.sdk.AdPopupActivity}; have you declared this activity in your AndroidManifest.xml?", e);
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // The bitmap is released, then the field cleared so the next fully visible state loads the
    // logo again.
    setImageBitmap(null);
    BitmapManager.getInstance().recycle(logoBitmap);
    logoBitmap = null;
    detached = true;
    super.onDetachedFromWindow();
  }

  /**
   * Each visibility change records the new value and retries the load, which does nothing unless
   * both values are VISIBLE.
   */
  @Override
  public void onVisibilityChanged(View view, int visibility) {
    this.visibility = visibility;
    loadLogoIfVisible();
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    this.windowVisibility = visibility;
    loadLogoIfVisible();
  }
}
