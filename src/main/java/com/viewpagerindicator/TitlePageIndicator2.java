package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

public class TitlePageIndicator2 extends TitlePageIndicator {

    public TitlePageIndicator2(Context p_Context, AttributeSet p_AttributeSet, int p_DefStyle) {
        super(p_Context, p_AttributeSet, p_DefStyle);
    }

    public TitlePageIndicator2(Context p_Context, AttributeSet p_AttributeSet) {
        super(p_Context, p_AttributeSet);
    }

    public TitlePageIndicator2(Context p_Context) {
        super(p_Context);
    }

    @Override
    protected void a(final Rect r_Rect, final float p_Width, final int p_ActiveCenter) {
        // right is set first because left is derived from it; the offset is b() percent of
        // p_Width, e.g. center 200, width 80, b() 10 gives right 192, left 112.
        r_Rect.right = (int) ((p_ActiveCenter) - b() * p_Width / 100.0F);
        r_Rect.left = (int) (r_Rect.right - p_Width);
    }

    @Override
    protected void b(final Rect r_Rect, final float p_Width, final int p_ActiveCenter) {
        // The same percentage offset, applied to the right of the center; e.g. center 200, width
        // 80, b() 10 gives left 208 and right 288. Casts truncate toward zero.
        float p_LeftDiff = b() * p_Width / 100.0F;
        r_Rect.left = (int) ((p_ActiveCenter) + p_LeftDiff);
        r_Rect.right = (int) (r_Rect.left + p_Width);
    }
}
