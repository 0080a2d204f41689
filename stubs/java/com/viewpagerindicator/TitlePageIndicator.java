package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ViewPagerIndicator's TitlePageIndicator (the library is served only as an apklib, no
 * jar), written from its callers: TitlePageIndicator2 and kpop BaseTabsPagerActivity. It draws the
 * pager's page titles in a row, the current one centred in the selected colour (bold if asked) and
 * its neighbours a page width away; a neighbour past an edge is kept at that edge by the clip hooks
 * b (left) and a (right), clipPadding pixels in. Along the bottom runs the footer line and, in the
 * Underline style, a bar under the current title. It follows the ViewPager given to setViewPager and
 * passes the pager's callbacks on to the listener of setOnPageChangeListener.
 */
public class TitlePageIndicator extends View implements PageIndicator {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint footerPaint = new Paint();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float pageOffset;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private int textColor = 0xFFAAAAAA;
	private int selectedColor = 0xFFFFFFFF;
	private boolean selectedBold;
	private float footerLineHeight;
	private float footerIndicatorHeight;
	private o footerIndicatorStyle = o.None;
	private float clipPadding;
	private final float padding;

	public TitlePageIndicator(Context context) {
		this(context, null);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		textPaint.setTextSize(15 * density);
		footerPaint.setColor(0xFFFFFFFF);
		footerLineHeight = 2 * density;
		footerIndicatorHeight = 4 * density;
		clipPadding = 4 * density;
		padding = 6 * density;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		pageOffset = 0;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void setFooterColor(int color) {
		footerPaint.setColor(color);
		invalidate();
	}

	public void setFooterLineHeight(float height) {
		footerLineHeight = height;
		requestLayout();
	}

	public void setFooterIndicatorHeight(float height) {
		footerIndicatorHeight = height;
		requestLayout();
	}

	public void setFooterIndicatorStyle(o style) {
		footerIndicatorStyle = style;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
		invalidate();
	}

	public void setSelectedBold(boolean bold) {
		selectedBold = bold;
		invalidate();
	}

	public void setClipPadding(float clipPadding) {
		this.clipPadding = clipPadding;
		invalidate();
	}

	/**
	 * The gap kept between an edge and a title held at it.
	 */
	protected float b() {
		return clipPadding;
	}

	/**
	 * Puts the title's rect left of x: its right side at x less the clip padding.
	 */
	protected void a(Rect rect, float width, int x) {
		rect.right = (int) (x - clipPadding);
		rect.left = (int) (rect.right - width);
	}

	/**
	 * Puts the title's rect right of x: its left side at x plus the clip padding.
	 */
	protected void b(Rect rect, float width, int x) {
		rect.left = (int) (x + clipPadding);
		rect.right = (int) (rect.left + width);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	public void onPageSelected(int position) {
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			pageOffset = 0;
			invalidate();
		}
		if (listener != null)
			listener.onPageSelected(position);
	}

	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			Paint.FontMetrics metrics = textPaint.getFontMetrics();
			height = (int) Math.ceil(getPaddingTop() + padding + metrics.descent - metrics.ascent + padding
					+ footerIndicatorHeight + footerLineHeight + getPaddingBottom());
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int selected = currentPage + (pageOffset > 0.5f ? 1 : 0);
		float baseline = getPaddingTop() + padding - textPaint.ascent();
		float footerTop = height - footerLineHeight;

		for (int i = currentPage - 1; i <= currentPage + 2; i++) {
			float distance = i - currentPage - pageOffset;
			if (i < 0 || i >= count || Math.abs(distance) > 1)
				continue;
			CharSequence title = adapter.getPageTitle(i);
			String text = title == null ? "" : title.toString();
			boolean isSelected = i == selected;
			textPaint.setFakeBoldText(isSelected && selectedBold);
			float textWidth = textPaint.measureText(text);

			Rect bounds = new Rect();
			bounds.left = (int) (width / 2f + distance * width - textWidth / 2);
			bounds.right = (int) (bounds.left + textWidth);
			if (bounds.left < getPaddingLeft())
				b(bounds, textWidth, getPaddingLeft());
			else if (bounds.right > width - getPaddingRight())
				a(bounds, textWidth, width - getPaddingRight());

			textPaint.setColor(isSelected ? selectedColor : textColor);
			canvas.drawText(text, bounds.left, baseline, textPaint);
			if (isSelected && footerIndicatorStyle == o.Underline)
				canvas.drawRect(bounds.left - padding, footerTop - footerIndicatorHeight, bounds.right + padding, footerTop, footerPaint);
		}
		canvas.drawRect(0, footerTop, width, height, footerPaint);
	}
}
