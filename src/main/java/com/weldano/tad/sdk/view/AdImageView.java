/*
 * Shows an ad image in a fixed square whose pixel size and top and right margins come from the
 * shorter screen side, chosen once in the constructor from seven size bands. getLayoutParams
 * always returns that object, so parents lay the view out with the band values. setImageBitmap
 * ignores null, so the picture is cleared only on detach, where the held bitmap is also handed to
 * BitmapManager for recycling.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.BitmapManager;

/**
 * 광고배너 내 이미지 뷰.
 * 
 * <p>
 * 비율을 유지한채로 가능한 화면을 매꿀 수 있는 방향으로 이미지 크기를 조정함<br>
 * 이미지 사이즈는 디바이스 해상도에 따라서 이미지 크기를 설정함
 * </p>
 */
public class AdImageView extends ImageView {

  /**
   * The bitmap most recently accepted by setImageBitmap; it is recycled and set to null when the
   * view leaves its window.
   */
  private Bitmap bitmap;

  private static int instanceCount = 0;

  RelativeLayout.LayoutParams layoutParams;

  /**
   * @param context 애플리케이션 전역 컨텍스트
   */
  public AdImageView(Context context) {
    super(context);
    setScaleType(ScaleType.CENTER_CROP);
    setAdjustViewBounds(true);

    // 디바이스의 화면 사이즈를 구함
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // Uses the shorter side in pixels, so rotating the device does not change the band: a 480x800
    // screen gives 480 in either orientation.
    int selectedDisplaySize = (displayMetrics.widthPixels < displayMetrics.heightPixels) ?
        displayMetrics.widthPixels :
        displayMetrics.heightPixels;

    layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    // Bands are tested from smallest upward and the first match wins; for example a shorter side
    // of 720 passes the 640 test and lands in the 768 band, giving a 39x39 view with top margin 10
    // and right margin 27, all in raw pixels.
    if (selectedDisplaySize <= 240) {
      layoutParams.width = 12;
      layoutParams.height = 12;
      layoutParams.topMargin = 4;
      layoutParams.rightMargin = 15;
    } else if (selectedDisplaySize <= 320) {
      layoutParams.width = 16;
      layoutParams.height = 16;
      layoutParams.topMargin = 4;
      layoutParams.rightMargin = 14;
    } else if (selectedDisplaySize <= 480) {
      layoutParams.width = 24;
      layoutParams.height = 24;
      layoutParams.topMargin = 7;
      layoutParams.rightMargin = 18;
    } else if (selectedDisplaySize <= 600) {
      layoutParams.width = 30;
      layoutParams.height = 30;
      layoutParams.topMargin = 8;
      layoutParams.rightMargin = 23;
    } else if (selectedDisplaySize <= 640) {
      layoutParams.width = 32;
      layoutParams.height = 32;
      layoutParams.topMargin = 8;
      layoutParams.rightMargin = 21;
    } else if (selectedDisplaySize <= 768) {
      layoutParams.width = 39;
      layoutParams.height = 39;
      layoutParams.topMargin = 10;
      layoutParams.rightMargin = 27;
    } else {
      layoutParams.width = 40;
      layoutParams.height = 40;
      layoutParams.topMargin = 11;
      layoutParams.rightMargin = 30;
    }
  }

  /**
   * Returns the band-sized params from the constructor in place of any params assigned by a
   * parent.
   */
  @Override
  public ViewGroup.LayoutParams getLayoutParams() {
    return layoutParams;
  }

  /**
   * {@inheritDoc}
   * 
   * @see ImageView#onDetachedFromWindow()
   */
  @Override
  protected void onDetachedFromWindow() {
    // Calls the superclass method directly, because the override below drops null; the image is
    // removed from the view before its bitmap is recycled.
    super.setImageBitmap(null);
    BitmapManager.getInstance().recycle(bitmap);
    bitmap = null;

    super.onDetachedFromWindow();
  }

  /**
   * 이미지를 설정함
   * 
   * @param bitmap Bitmap 객체
   */
  @Override
  public void setImageBitmap(Bitmap bitmap) {
    // A null argument is ignored and the current image stays.
    if (null != bitmap) {
      this.bitmap = bitmap;
      super.setImageBitmap(this.bitmap);
    }
  }

}
