package com.weldano.tad.sdk.view.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Message;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.AdSession;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.terms.DialogHandler;
import com.weldano.tad.sdk.terms.LocalEventTracker;
import com.weldano.tad.sdk.view.CloseListener;
import com.weldano.tad.sdk.view.webview.sensor.AccelerometerSensor;
import com.weldano.tad.sdk.view.webview.sensor.GpsSensor;
import com.weldano.tad.sdk.view.webview.sensor.MagneticSensor;
import com.weldano.tad.sdk.view.webview.sensor.OrientationSensor;

public class SensorBridge
implements SensorCallback,
SensorController {
    Context context;
    private CloseListener listener;
    Message stopMessage;
    Message accelerometerMessage;
    Message levelMessage;
    Message enableMessage;
    SensorCallback sensorCallback;
    private AccelerometerSensor accelerometerSensor;
    private OrientationSensor orientationSensor;
    private MagneticSensor magneticSensor;
    private GpsSensor gpsSensor = null;
    Message magneticMessage;
    Message urlMessage;
    Message orientationMessage;
    Message flagMessage;
    private boolean accelerometerOn = false;
    private boolean orientationOn = false;
    private boolean magneticOn = false;
    private boolean gpsOn = false;
    ProgressDialog progressDialog;
    private SensorMessageHandler handler = new SensorMessageHandler(this);
    DialogHandler tracker;
    boolean authorized = false;
    final CloseListener closeListener = new EmptyCloseListener(this);

    public SensorBridge(Context ctx) {
        this.context = ctx;
        SensorManager manager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometerSensor = new AccelerometerSensor(manager, this);
        this.orientationSensor = new OrientationSensor(manager, this);
        this.magneticSensor = new MagneticSensor(manager, this);
        this.gpsSensor = new GpsSensor(this.context, this, false);
        this.createMessages();

        this.tracker = new LocalEventTracker(this.closeListener);
        AdSession state = SdkContext.getStateHolder();
        SdkContext.getInstance().fetchPolicy(ctx, state, this.tracker.getType());
    }

    private void openUrl(String url) {
        if(url == null)
            return;

        if(url.length() < 1)
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    // Message templates; their what codes are dispatched by SensorMessageHandler
    private void createMessages() {
        this.enableMessage = this.handler.obtainMessage(99);
        this.stopMessage = this.handler.obtainMessage(11);
        this.levelMessage = this.handler.obtainMessage(21);
        this.accelerometerMessage = this.handler.obtainMessage(10);
        this.magneticMessage = this.handler.obtainMessage(20);
        this.orientationMessage = this.handler.obtainMessage(30);
        this.urlMessage = this.handler.obtainMessage(40);
        this.flagMessage = this.handler.obtainMessage(50);
    }

    @Override
    public void onStop() {
        Message message = Message.obtain(this.stopMessage);
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void onAccelerometer(float x, float y, float z) {
        Message message = Message.obtain(this.accelerometerMessage);
        message.obj = this.handler.getSensorData(0).set(x, y, z);
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void onDelay(int delay) {
        Message message = Message.obtain(this.levelMessage);
        message.arg1 = delay;
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void onSensorEnabled(int type, boolean enabled) {
        Message message = Message.obtain(this.enableMessage);
        message.arg1 = type;
        message.arg2 = 0;
        if(enabled)
            message.arg2 = 1;
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    public void setSensorCallback(SensorCallback sensorCallback) {
        this.sensorCallback = sensorCallback;
    }

    @Override
    public void onUrl(String link) {
        Message message = Message.obtain(this.urlMessage);
        message.obj = link;
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void onPromotionFinished(boolean result) {
        try {
            if(this.progressDialog != null && this.progressDialog.isShowing()) {
                Logger.debug("progDialog.dismiss()");
                this.progressDialog.dismiss();
            }
        }catch(Throwable th) {
            Logger.debug("Error from promotion Dialog close");
            this.progressDialog = null;
        }
        Message message = Message.obtain(this.flagMessage);
        int success = 0;

        if(result)
            success = 1;
        message.arg1 = success;
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void setAccelerometerDelay(int value) {
        this.accelerometerSensor.setDelay(value);
    }

    @Override
    public void openFullBrowser(String link) {
        this.openUrl(link);
    }

    @Override
    public void turnOnAccelerometer() {
        int checkType = 11;
        if(!this.accelerometerSensor.isRunning())
            this.accelerometerSensor.start();

        this.accelerometerOn = this.accelerometerSensor.isRunning();
        switch(this.accelerometerSensor.getType()) {
            case 0: {
                checkType = 11;
                break;
            }
            default: {
                checkType = 10;
            }
        }
        this.onSensorEnabled(checkType, this.accelerometerOn);


    }

    @Override
    public void onOrientation(float x, float y, float z) {
        Message message = Message.obtain(this.orientationMessage);
        message.obj = this.handler.getSensorData(2).set(x, y, z);
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void setOrientationDelay(int value) {
        this.orientationSensor.setDelay(value);
    }

    @Override
    public void turnOnGps() {
        int checkType = 40;
        if(!this.gpsSensor.isRunning())
            this.gpsSensor.start();

        this.gpsOn = this.gpsSensor.isRunning();
        this.onSensorEnabled(checkType, this.gpsOn);
    }

    @Override
    public void turnOnOrientation() {
        int checkType = 21;
        if(!this.orientationSensor.isRunning())
            this.orientationSensor.start();

        this.orientationOn = this.orientationSensor.isRunning();
        switch(this.orientationSensor.getType()) {
            case 0: {
                checkType = 21;
                break;
            }
            default: {
                checkType = 20;
            }
        }
        this.onSensorEnabled(checkType, this.orientationOn);
    }

    @Override
    public void setMagneticDelay(int value) {
        this.magneticSensor.setDelay(value);
    }

    @Override
    public void turnOnMagnetic() {
        int checkType = 30;
        if(!this.magneticSensor.isRunning())
            this.magneticSensor.start();

        this.magneticOn = this.magneticSensor.isRunning();
        this.onSensorEnabled(checkType, this.magneticOn);
    }

    @Override
    public void setGpsDelay(int value) {
        this.gpsSensor.setDelay(value);
    }

    @Override
    public void onMagnetic(float x, float y, float z) {
        Message message = Message.obtain(this.magneticMessage);
        message.obj = this.handler.getSensorData(1).set(x, y, z);
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void closeMe() {
        if(this.listener != null)
            this.listener.onClose();
    }

    @Override
    public void setAccelerometerType(int value) {
        this.accelerometerSensor.setType(value);
    }

    @Override
    public void storePrivateInfo() {
        Logger.info("*start Promotion job");
        try {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setMessage("\uc11c\ubc84 \uc5f0\uacb0\uc911...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }catch(Throwable th) {
            Logger.debug("Error from promotion Dialog");
            this.progressDialog = null;
        }
        new PromotionTask(this).start();
    }

    @Override
    public void setOrientationType(int value) {
        this.orientationSensor.setType(value);
    }

    public void resumeSensors() {
        if(this.accelerometerOn && !this.accelerometerSensor.isRunning())
            this.accelerometerSensor.start();
        if(this.orientationOn && !this.orientationSensor.isRunning())
            this.orientationSensor.start();
        if(this.magneticOn && !this.magneticSensor.isRunning())
            this.magneticSensor.start();
        if(this.gpsOn && !this.gpsSensor.isRunning())
            this.gpsSensor.start();
    }

    @Override
    public void setMagneticType(int value) {
        this.magneticSensor.setType(value);
    }

    public void pauseSensors() {
        if(this.accelerometerSensor.isRunning())
            this.accelerometerSensor.stop();

        if(this.orientationSensor.isRunning())
            this.orientationSensor.stop();

        if(this.magneticSensor.isRunning())
            this.magneticSensor.stop();

        if(this.gpsSensor.isRunning())
            this.gpsSensor.stop();
    }

    @Override
    public void setGpsType(int value) {
        this.gpsSensor.setType(value);
    }
}
