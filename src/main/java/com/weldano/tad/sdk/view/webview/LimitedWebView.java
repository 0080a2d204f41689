package com.weldano.tad.sdk.view.webview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class LimitedWebView extends WebView {
    public static String defaultEncoding = "euc-kr";
    private int maxHeight;
    private int maxWidth;

    public LimitedWebView(Context context) {
        super(context);
        this.configure(context);
    }

    private int getContentTop() {
        return this.getRootView().findViewById(android.R.id.content) != null ? this.getRootView().findViewById(android.R.id.content).getTop() : 0;
    }

    private void configure(Context ctx) {
        this.setPadding(0, 0, 0, 0);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        this.setInitialScale(1);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setSupportMultipleWindows(false);
        settings.setAllowFileAccess(false);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(defaultEncoding);
        settings.setSaveFormData(false);
    }

    private int currentOrientation() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return this.isPortrait(dm.widthPixels, dm.heightPixels);
    }

    private final int isPortrait(int width, int height) {
        return width < height ? 1 : 0;
    }

    public void setMaxSize(int width, int height) {
        this.maxWidth = -1;
        this.maxHeight = -1;
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int offset = this.getContentTop();
        // screenWidth holds the shorter side, screenHeight the longer one
        int screenWidth = 0;
        int screenHeight = 0;
        if(dm.widthPixels > dm.heightPixels) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }else {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        if(width > 0 && width < screenHeight - offset) {
            this.maxWidth = width;
        }
        if(height > 0 && height < screenWidth - offset) {
            this.maxHeight = height;
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams params = super.getLayoutParams();
        if(params != null) {
            switch(this.currentOrientation()) {
                case 1: {
                    params.height = this.maxWidth;
                    break;
                }
                default: {
                    params.height = this.maxHeight;
                    break;
                }

            }
        }

        return params;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        this.setLayoutParams(params);
        super.onSizeChanged(w, h, ow, oh);
    }

}
