package com.weldano.tad.sdk.view.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * The page's "AdWebView" object: each call is handed to the UI thread as a SensorCommand.
 */
public class SensorCommandSender
implements SensorController {
    private Handler handler = new SensorCommandHandler(this);
    SensorController target;

    public SensorCommandSender(SensorController sensorController) {
        this.target = sensorController;
    }

    @Override
    @JavascriptInterface
    public void setAccelerometerDelay(int value) {
        handler.obtainMessage(SensorCommand.SetDelayAccelerometerSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void openFullBrowser(String link) {
        this.handler.obtainMessage(SensorCommand.OpenFullBrowser.ordinal(), link).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void turnOnAccelerometer() {
        this.handler.obtainMessage(SensorCommand.TurnOnAccelerometerSensor.ordinal()).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void setOrientationDelay(int value) {
        handler.obtainMessage(SensorCommand.SetDelayOrientationSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void turnOnGps() {
        handler.obtainMessage(SensorCommand.TurnOnGpsSensor.ordinal()).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void turnOnOrientation() {
        handler.obtainMessage(SensorCommand.TurnOnOrientationSensor.ordinal()).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void setMagneticDelay(int value) {
        handler.obtainMessage(SensorCommand.SetDelayMagneticSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void turnOnMagnetic() {
        handler.obtainMessage(SensorCommand.TurnOnMagneticSensor.ordinal()).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void setGpsDelay(int value) {
        this.handler.obtainMessage(SensorCommand.SetDelayGpsSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void closeMe() {
        handler.obtainMessage(SensorCommand.CloseMe.ordinal()).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void setAccelerometerType(int value) {
        handler.obtainMessage(SensorCommand.SetTypeAccelerometerSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void storePrivateInfo() {
        handler.obtainMessage(SensorCommand.StorePrivateInfo.ordinal()).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void setOrientationType(int value) {
        handler.obtainMessage(SensorCommand.SetTypeOrientationSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void setMagneticType(int value) {
        handler.obtainMessage(SensorCommand.SetTypeMagneticSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    @JavascriptInterface
    public void setGpsType(int value) {
        this.handler.obtainMessage(SensorCommand.SetTypeGpsSensor.ordinal(), value, 0).sendToTarget();
    }
}
