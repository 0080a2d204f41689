package com.weldano.tad.sdk.view.webview;

public interface SensorController {
    void setAccelerometerDelay(int delay);

    void openFullBrowser(String url);

    void turnOnAccelerometer();

    void setOrientationDelay(int delay);

    void turnOnGps();

    void turnOnOrientation();

    void setMagneticDelay(int delay);

    void turnOnMagnetic();

    void setGpsDelay(int delay);

    void closeMe();

    void setAccelerometerType(int type);

    void storePrivateInfo();

    void setOrientationType(int type);

    void setMagneticType(int type);

    void setGpsType(int type);
}
