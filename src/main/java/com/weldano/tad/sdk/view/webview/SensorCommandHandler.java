package com.weldano.tad.sdk.view.webview;

import android.os.Handler;
import android.os.Message;

class SensorCommandHandler extends Handler {
    final SensorCommandSender sender;

    SensorCommandHandler(SensorCommandSender sender) {
        this.sender = sender;
    }

    @Override
    public void handleMessage(Message message) {
        SensorCommand command;
        if (this.sender.target != null) {
            command = SensorCommand.values()[message.what];
            switch(command) {
                case SetDelayAccelerometerSensor: {
                    this.sender.target.setAccelerometerDelay(message.arg1);
                    break;
                }
                case SetDelayOrientationSensor: {
                    this.sender.target.setOrientationDelay(message.arg1);
                    break;
                }
                case SetDelayMagneticSensor: {
                    this.sender.target.setMagneticDelay(message.arg1);
                    break;
                }
                case SetDelayGpsSensor: {
                    this.sender.target.setGpsDelay(message.arg1);
                    break;
                }
                case SetTypeAccelerometerSensor: {
                    this.sender.target.setAccelerometerType(message.arg1);
                    break;
                }
                case SetTypeOrientationSensor: {
                    this.sender.target.setOrientationType(message.arg1);
                    break;
                }
                case SetTypeMagneticSensor: {
                    this.sender.target.setMagneticType(message.arg1);
                    break;
                }
                case SetTypeGpsSensor: {
                    this.sender.target.setGpsType(message.arg1);
                    break;
                }
                case TurnOnAccelerometerSensor: {
                    this.sender.target.turnOnAccelerometer();
                    break;
                }
                case TurnOnOrientationSensor: {
                    this.sender.target.turnOnOrientation();
                    break;
                }
                case TurnOnMagneticSensor: {
                    this.sender.target.turnOnMagnetic();
                    break;
                }
                case TurnOnGpsSensor: {
                    this.sender.target.turnOnGps();
                    break;
                }
                case CloseMe: {
                    this.sender.target.closeMe();
                    break;
                }
                case OpenFullBrowser: {
                    if(message.obj == null) 
                        this.sender.target.openFullBrowser("");
                    else
                        this.sender.target.openFullBrowser(message.obj.toString());
                    break;
                }
                case StorePrivateInfo: {
                    this.sender.target.storePrivateInfo();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
