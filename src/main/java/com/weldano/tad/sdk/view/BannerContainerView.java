/*
 * A RelativeLayout that sizes itself to a fixed square chosen from the shorter side of the display
 * and passes its own clicks on to every child. The size is computed once in the constructor and is
 * returned from getLayoutParams in place of the parameters a parent stores.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BannerContainerView extends RelativeLayout implements View.OnClickListener {
    LayoutParams _layoutParams;

    public BannerContainerView(Context context) {
        super(context);
        applySizeFromDisplay();
    }

    private void applySizeFromDisplay() {
        _layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        DisplayMetrics display = getResources().getDisplayMetrics();
        // Uses the shorter display side in pixels, so the result is the same in portrait and
        // landscape.
        int displayLine = (display.widthPixels < display.heightPixels) ? display.widthPixels : display.heightPixels;
        // Picks the square side by range of that shorter side; for example a 720x1280 display
        // gives 720, which falls in the 768 range and yields 141x141 pixels.
        if (displayLine <= 240) {
            _layoutParams.height = 56;
            _layoutParams.width = 56;
        } else if (displayLine <= 320) {
            _layoutParams.height = 60;
            _layoutParams.width = 60;
        } else if (displayLine <= 480) {
            _layoutParams.height = 91;
            _layoutParams.width = 91;
        } else if (displayLine <= 600) {
            _layoutParams.height = 105;
            _layoutParams.width = 105;
        } else if (displayLine <= 640) {
            _layoutParams.height = 82;
            _layoutParams.width = 82;
        } else if (displayLine <= 768) {
            _layoutParams.height = 141;
            _layoutParams.width = 141;
        } else {
            _layoutParams.height = 107;
            _layoutParams.width = 107;
        }

        // The click listener is registered here, so every constructed container forwards its
        // clicks.
        this.setOnClickListener(this);
    }

    /**
     * 현재 디스플레이 환경에 맞는 적합한 사이즈를 얻을 수 있는 layout을 설정한다.
     */
    public LayoutParams getLayoutParamsForSize() {
        return _layoutParams;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Returns the display-derived parameters rather than the ones stored through
        // setLayoutParams.
        return getLayoutParamsForSize();
    }

    @Override
    public void onClick(View v) {
        // Hands the click to each child through performClick, in child order.
        int count = this.getChildCount();
        for(int index = 0; index < count; index++) {
            View child = this.getChildAt(index);
            child.performClick();
        }
    }
}
