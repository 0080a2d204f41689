package com.weldano.tad.sdk.view.webview;

import com.weldano.tad.sdk.view.CloseListener;

class EmptyCloseListener
implements CloseListener {
    final SensorBridge bridge;

    EmptyCloseListener(SensorBridge sensorBridge) {
        this.bridge = sensorBridge;
    }

    @Override
    public void onClose() {
    }
}
