package com.weldano.tad.sdk.view.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertConfirmListener implements DialogInterface.OnClickListener {
    final AlertChromeClient owner;
    private final JsResult result;

    AlertConfirmListener(AlertChromeClient ac, JsResult res){
        this.owner = ac;
        this.result = res;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
