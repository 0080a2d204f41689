package com.weldano.tad.sdk.view.webview;

import android.os.Handler;
import android.os.Message;

import java.util.Hashtable;

public class SensorMessageHandler extends Handler {
    private final Hashtable entries = new Hashtable();
    final SensorBridge bridge;

    public SensorMessageHandler(SensorBridge sensorBridge) {
        this.bridge = sensorBridge;
        this.entries.put(0, new SensorData(this.bridge));
        this.entries.put(1, new SensorData(this.bridge));
        this.entries.put(2, new SensorData(this.bridge));
    }

    private void dispatchStop() {
        if(!this.hasNoSink())
            this.bridge.sensorCallback.onStop();
    }

    private boolean hasNoSink() {
        return this.bridge.sensorCallback == null;
    }

    private void dispatchAccelerometer(float x, float y, float z) {
        if(!this.hasNoSink())
            this.bridge.sensorCallback.onAccelerometer(x, y, z);
    }

    private void dispatchEnabled(int type, int state) {
        if(!this.hasNoSink()) {
            boolean enabled = state > 0;
            this.bridge.sensorCallback.onSensorEnabled(type, enabled);
        }
    }

    private void dispatchOrientation(float x, float y, float z) {
        if(!this.hasNoSink())
            this.bridge.sensorCallback.onOrientation(x, y, z);
    }

    private void dispatchMagnetic(float x, float y, float z) {
        if(!this.hasNoSink())
            this.bridge.sensorCallback.onMagnetic(x, y, z);
    }

    private void dispatchLevel(int arg) {
        if(!this.hasNoSink())
            this.bridge.sensorCallback.onDelay(arg);
    }

    public SensorData getSensorData(int index) {
        return (SensorData)this.entries.get(index);
    }

    public void dispatchUrl(String link) {
        if(!this.hasNoSink())
            this.bridge.sensorCallback.onUrl(link);
    }

    public void dispatchFlag(int state) {
        if(!this.hasNoSink()) {
            boolean isReady = false;
            if(state > 0)
                isReady = true;
            this.bridge.sensorCallback.onPromotionFinished(isReady);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 10: {
                SensorData data = (SensorData)msg.obj;
                this.dispatchAccelerometer(data.x, data.y, data.z);
                break;
            }
            case 20: {
                SensorData data = (SensorData)msg.obj;
                this.dispatchMagnetic(data.x, data.y, data.z);
                break;
            }
            case 30: {
                SensorData data = (SensorData)msg.obj;
                this.dispatchOrientation(data.x, data.y, data.z);
                break;
            }
            case 40: {
                this.dispatchUrl((String)msg.obj);
                break;
            }
            case 50: {
                this.dispatchFlag(msg.arg1);
                break;
            }
            case 11: {
                this.dispatchStop();
                break;
            }
            case 21: {
                this.dispatchLevel(msg.arg1);
                break;
            }
            case 99: {
                this.dispatchEnabled(msg.arg1, msg.arg2);
            }
        }
    }
}
