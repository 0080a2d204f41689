/*
 * A transparent image button with a fixed square layout whose pixel size and margins depend on the
 * shorter screen side. loadBitmaps must run after construction: it reads the width chosen in
 * setupLayout to load normal and pressed images at that size, then shows the normal one. Touch
 * events switch between the two images, and on detach both are handed to BitmapManager for
 * recycling.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.BitmapManager;
import com.weldano.tad.sdk.Logger;

import java.io.IOException;

/**
 * 광고 화면 종료 버튼.
 * 
 * <p>
 * 종료 버튼의 마진을 설정하여, 광고 화면에서 우측상단에 표시되도록 구성함
 * </p>
 */
public class CloseButton extends ImageButton {

  /**
   * Image shown while a finger is down; null until loadBitmaps succeeds and again after detach.
   */
  Bitmap pressedBitmap;

  /**
   * Image shown at rest and after the finger lifts.
   */
  Bitmap normalBitmap;

  RelativeLayout.LayoutParams layoutParams;

  /**
   * @param context 애플리케이션 전역 컨텍스트
   */
  public CloseButton(Context context) {
    super(context);
    setupLayout();
  }

  /**
   * 레이아웃 설정
   */
  private void setupLayout() {
    setScaleType(ScaleType.FIT_CENTER);
    setAdjustViewBounds(true);
    setBackgroundColor(Color.TRANSPARENT);

    // 디바이스의 화면 사이즈를 구함
    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
    // Shorter side in pixels, so the band is the same in portrait and landscape.
    int selectedDisplaySize = (displayMetrics.widthPixels < displayMetrics.heightPixels) ?
        displayMetrics.widthPixels :
        displayMetrics.heightPixels;

    layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    setPadding(0, 0, 0, 0);

    // First matching band wins; for a shorter side of 600 the 480 test fails and the 600 test
    // passes, giving a 49x49 button with right margin 6 and top margin 10.
    if (selectedDisplaySize <= 240) {
      layoutParams.width = 22;
      layoutParams.height = 22;
      layoutParams.rightMargin = 4;
      layoutParams.topMargin = 5;
    } else if (selectedDisplaySize <= 320) {
      // This band sets no right margin, so it keeps the default of 0 from the new params.
      layoutParams.width = 23;
      layoutParams.height = 23;
      layoutParams.topMargin = 7;
    } else if (selectedDisplaySize <= 480) {
      layoutParams.width = 39;
      layoutParams.height = 39;
      layoutParams.rightMargin = 5;
      layoutParams.topMargin = 7;
    } else if (selectedDisplaySize <= 600) {
      layoutParams.width = 49;
      layoutParams.height = 49;
      layoutParams.rightMargin =   6;
      layoutParams.topMargin = 10;
    } else if (selectedDisplaySize <= 640) {
      layoutParams.width = 42;
      layoutParams.height = 42;
      layoutParams.rightMargin = 8;
      layoutParams.topMargin = 10;
    } else if (selectedDisplaySize <= 768) {
      layoutParams.width = 64;
      layoutParams.height = 64;
      layoutParams.rightMargin = 14;
      layoutParams.topMargin = 14;
    } else {
      layoutParams.width = 64;
      layoutParams.height = 64;
      layoutParams.rightMargin = 10;
      layoutParams.topMargin = 14;
    }
  }

  /**
   * Bitmap 객체를 반환
   */
  private void recycleBitmaps() {
    // Each bitmap is released only if it was loaded, so a failure after the first load still frees
    // that one.
    if (normalBitmap != null) {
      BitmapManager.getInstance().recycle(normalBitmap);
      normalBitmap = null;
    }
    if (pressedBitmap != null) {
      BitmapManager.getInstance().recycle(pressedBitmap);
      pressedBitmap = null;
    }
  }

  /**
   * 이미지 버튼에 사용되는 Bitmap 이미지를 로딩함. 버튼 크기에 맞는 이미지를 설정함.
   * 
   * @throws IOException
   * @throws InterruptedException
   */
  protected void loadBitmaps() throws IOException, InterruptedException {
    try {
      // This is the overridden getLayoutParams, so maxSize is the band width from setupLayout, for
      // example 39 on a 480-pixel screen.
      int maxSize = getLayoutParams().width;
      normalBitmap = BitmapManager.getInstance().loadBitmap("assets/t_ad_esc.png", maxSize);
      pressedBitmap = BitmapManager.getInstance().loadBitmap("assets/t_ad_esc_sel.png", maxSize);
      this.setImageBitmap(normalBitmap);
    } catch (OutOfMemoryError e) {
      recycleBitmaps();
      Logger.error("!E0062: OutOfMemoryError", e);
      throw e;
    } catch (IOException e) {
      recycleBitmaps();
      Logger.error("!E0063: IOException", e);
      throw e;
    } catch (InterruptedException e) {
      recycleBitmaps();
      Logger.error("!E0124: InterruptedException", e);
      throw e;
    }
  }

  /**
   * Returns the band-sized params so parents lay out the button with them.
   */
  @Override
  public ViewGroup.LayoutParams getLayoutParams() {
    return this.layoutParams;
  }

  @Override
  protected void onDetachedFromWindow() {
    // The image is removed from the button before the two bitmaps are recycled.
    setImageBitmap(null);
    BitmapManager.getInstance().recycle(pressedBitmap);
    BitmapManager.getInstance().recycle(normalBitmap);
    normalBitmap = null;
    pressedBitmap = null;
    super.onDetachedFromWindow();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Switching images only when the target bitmap exists keeps touches harmless before loading or
    // after detach.
    if (event.getAction() == MotionEvent.ACTION_DOWN && pressedBitmap != null) {
      setImageBitmap(pressedBitmap);
    } else if (event.getAction() == MotionEvent.ACTION_UP && normalBitmap != null) {
      setImageBitmap(normalBitmap);
    }

    // Delegating to the superclass keeps normal press and click handling.
    return super.onTouchEvent(event);
  }

}
