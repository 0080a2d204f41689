package com.weldano.tad.sdk.view.webview;

public interface SensorCallback {
    void onStop();

    void onUrl(String url);

    void onPromotionFinished(boolean success);

    void onAccelerometer(float x, float y, float z);

    void onDelay(int delay);

    void onSensorEnabled(int type, boolean enabled);

    void onOrientation(float x, float y, float z);

    void onMagnetic(float x, float y, float z);
}
