package com.weldano.tad.sdk.view.webview;

enum SensorCommand {
    SetDelayAccelerometerSensor,
    SetDelayOrientationSensor,
    SetDelayMagneticSensor,
    SetDelayGpsSensor,
    SetTypeAccelerometerSensor,
    SetTypeOrientationSensor,
    SetTypeMagneticSensor,
    SetTypeGpsSensor,
    TurnOnAccelerometerSensor,
    TurnOnOrientationSensor,
    TurnOnMagneticSensor,
    TurnOnGpsSensor,
    CloseMe,
    OpenFullBrowser,
    StorePrivateInfo
}
