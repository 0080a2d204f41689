/*
 * Shows multi-line white text one line at a time inside a ScrollView, scrolling upward in a loop.
 * On each size change the scroll view is made one font height tall and, for text of more than one
 * line, a slide-up and a reset animation are built and the slide started. The two listener classes
 * chain them: slide ends, reset starts, reset ends, slide starts, until animationStopped is true.
 * Single-line text gets no animation and the flag is set.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 멀티라인 텍스트 뷰어.
 * 
 * <p>
 * ScrollView 내 TextView를 위로 이동시키는 애니메이션을 반복하여 여러 줄의 텍스트를 표시함
 * </p>
 */
public class TadMarqueeTextView extends LinearLayout {
  TextView textView;

  private ScrollView scrollView;

  private Animation slideUpAnimation = null;

  /**
   * Read by MarqueeRestartListener, so it is package-private; null until text with more than one
   * line is measured.
   */
  Animation resetAnimation = null;

  private boolean multiLine = false;

  /**
   * Shared with both listeners; when true, neither listener starts the next animation.
   */
  boolean animationStopped = false;

  /**
   * {@inheritDoc}
   * 
   * @see android.view.View#View(Context)
   */
  public TadMarqueeTextView(Context context) {
    super(context);
    init(context);
  }

  /**
   * {@inheritDoc}
   * 
   * @see android.view.View#View(Context, AttributeSet)
   */
  public TadMarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * ScrollView 내 TextView의 애니메이션을 시작함
   */
  final void startScroll() {
    // Callers must ensure setupAnimations has run, because slideUpAnimation stays null until then.
    textView.startAnimation(slideUpAnimation);
  }

  /**
   * ScrollView 내 TextView의 애니메이션을 구성함
   * 
   * @param lineHeight 텍스트 라인 높이
   * @param lineCount 텍스트 라인 수
   */
  private void setupAnimations(int lineHeight, int lineCount) {
    // Duration in milliseconds grows with the text height: 20-pixel lines and 3 lines give a
    // 60-pixel slide lasting 12000 ms.
    int slideTime = lineHeight * lineCount * 200;

    slideUpAnimation = new TranslateAnimation(0, 0, 0, -(lineHeight * lineCount));
    slideUpAnimation.setDuration(slideTime);
    slideUpAnimation.setFillAfter(true);

    // Starts one line below the resting position and moves back to 0 in half the slide time, 6000
    // ms in the example above.
    resetAnimation = new TranslateAnimation(0, 0, lineHeight, 0);
    resetAnimation.setDuration(slideTime / 2);
    resetAnimation.setFillAfter(true);

    slideUpAnimation.setAnimationListener(new MarqueeRestartListener(this));
    resetAnimation.setAnimationListener(new MarqueeLoopListener(this));
  }

  private void init(final Context context) {
    buildViews(context);
  }

  /**
   * 텍스트에 따른 레이아웃 변경
   */
  private void updateLayoutForText() {
    // Line count is read from the laid-out TextView, so this runs only from onSizeChanged, after
    // layout.
    multiLine = textView.getLineCount() > 1;

    Paint speedTestPaint = new Paint();
    speedTestPaint.setTextSize(textView.getTextSize());
    speedTestPaint.setTypeface(textView.getTypeface());

    Paint.FontMetrics metrics = speedTestPaint.getFontMetrics();
    // Font height is the distance from the font's top to bottom, rounded up, so one full line fits
    // in the scroll view.
    int fontHeight = (int) Math.ceil(Math.abs(metrics.top - metrics.bottom));

    // The params are changed in place, and a layout is requested so the new height is applied.
    scrollView.getLayoutParams().height = fontHeight;
    scrollView.requestLayout();

    // Animations are rebuilt only for multi-line text; otherwise they keep their previous values.
    if (multiLine) {
      setupAnimations(textView.getLineHeight(), textView.getLineCount());
    }
  }

  private void buildViews(final Context context) {
    // Configure this view
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.LEFT);
    setPadding(0, 0, 0, 0);

    scrollView = new ScrollView(context);
    scrollView.setHorizontalFadingEdgeEnabled(false);
    scrollView.setHorizontalScrollBarEnabled(false);
    scrollView.setVerticalFadingEdgeEnabled(false);
    scrollView.setVerticalScrollBarEnabled(false);
    scrollView.setClickable(false);
    scrollView.setPadding(0, 0, 0, 0);

    textView = new TextView(context);
    textView.setSingleLine(false);
    // -1 is the ARGB int for opaque white.
    textView.setTextColor(-1);
    textView.setPadding(0, 0, 0, 0);
    FrameLayout.LayoutParams scrollViewLayout = new FrameLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    scrollViewLayout.gravity = Gravity.LEFT | Gravity.TOP;
    scrollViewLayout.topMargin = 0;
    scrollViewLayout.bottomMargin = 0;
    scrollView.addView(textView, scrollViewLayout);

    // Configure Layout
    LinearLayout.LayoutParams parentLayout = new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        textView.getLineHeight());
    parentLayout.gravity = Gravity.LEFT | Gravity.TOP;
    parentLayout.topMargin = 0;
    parentLayout.bottomMargin = 0;
    // This assignment replaces the LEFT and TOP gravity set above, so the scroll view is centered
    // vertically.
    parentLayout.gravity = Gravity.CENTER_VERTICAL;
    addView(scrollView, parentLayout);
  }

  /**
   * {@inheritDoc}
   * 
   * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
   */
  @Override
  protected void onLayout(boolean changed, int x, int y, int r, int b) {
    super.onLayout(changed, x, y, r, b);
  }

  /**
   * {@inheritDoc}
   * 
   * @see android.view.View#onSizeChanged(int, int, int, int)
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Text and animations are recomputed only when the size actually changes; setText alone does
    // not remeasure.
    if (w != oldw || h != oldh) {
      updateLayoutForText();
      textView.clearAnimation();
      // The stopped flag is cleared for multi-line text and set for single-line text, so the
      // listeners continue or end the loop accordingly.
      if (multiLine) {
        startScroll();
        animationStopped = false;
      } else {
        animationStopped = true;
      }
    }
  }

  /**
   * 이벤트 리스너를 설정하면, {@code TextView}에 이벤트 리스너를 설정함
   * 
   * @see LinearLayout#setOnClickListener(android.view.View.OnClickListener)
   */
  @Override
  public void setOnClickListener(final View.OnClickListener listener) {
    super.setOnClickListener(listener);
    // Setting the same listener on the TextView lets taps on the text reach it as well.
    textView.setOnClickListener(listener);
  }

  public void setText(String str) {
    textView.setText(str);
  }

  public void setTextColor(int color) {
    textView.setTextColor(color);
  }

  /**
   * The value goes to TextView.setTextSize(float), which reads it in scaled pixels.
   */
  public void setTextSize(float dip) {
    textView.setTextSize(dip);
  }

}
