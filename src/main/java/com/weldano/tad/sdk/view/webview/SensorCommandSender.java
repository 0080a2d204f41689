package com.weldano.tad.sdk.view.webview;

import android.os.Handler;

public class SensorCommandSender
implements SensorController {
    private Handler handler = new SensorCommandHandler(this);
    SensorController target;

    public SensorCommandSender(SensorController sensorController) {
        this.target = sensorController;
    }

    @Override
    public void setAccelerometerDelay(int value) {
        handler.obtainMessage(SensorCommand.SetDelayAccelerometerSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    public void openFullBrowser(String link) {
        this.handler.obtainMessage(SensorCommand.OpenFullBrowser.ordinal(), link).sendToTarget();
    }

    @Override
    public void turnOnAccelerometer() {
        this.handler.obtainMessage(SensorCommand.TurnOnAccelerometerSensor.ordinal()).sendToTarget();
    }

    @Override
    public void setOrientationDelay(int value) {
        handler.obtainMessage(SensorCommand.SetDelayOrientationSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    public void turnOnGps() {
        handler.obtainMessage(SensorCommand.TurnOnGpsSensor.ordinal()).sendToTarget();
    }

    @Override
    public void turnOnOrientation() {
        handler.obtainMessage(SensorCommand.TurnOnOrientationSensor.ordinal()).sendToTarget();
    }

    @Override
    public void setMagneticDelay(int value) {
        handler.obtainMessage(SensorCommand.SetDelayMagneticSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    public void turnOnMagnetic() {
        handler.obtainMessage(SensorCommand.TurnOnMagneticSensor.ordinal()).sendToTarget();
    }

    @Override
    public void setGpsDelay(int value) {
        this.handler.obtainMessage(SensorCommand.SetDelayGpsSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    public void closeMe() {
        handler.obtainMessage(SensorCommand.CloseMe.ordinal()).sendToTarget();
    }

    @Override
    public void setAccelerometerType(int value) {
        handler.obtainMessage(SensorCommand.SetTypeAccelerometerSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    public void storePrivateInfo() {
        handler.obtainMessage(SensorCommand.StorePrivateInfo.ordinal()).sendToTarget();
    }

    @Override
    public void setOrientationType(int value) {
        handler.obtainMessage(SensorCommand.SetTypeOrientationSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    public void setMagneticType(int value) {
        handler.obtainMessage(SensorCommand.SetTypeMagneticSensor.ordinal(), value, 0).sendToTarget();
    }

    @Override
    public void setGpsType(int value) {
        this.handler.obtainMessage(SensorCommand.SetTypeGpsSensor.ordinal(), value, 0).sendToTarget();
    }
}
