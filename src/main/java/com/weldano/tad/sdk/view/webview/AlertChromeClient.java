package com.weldano.tad.sdk.view.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.weldano.tad.sdk.Logger;

public class AlertChromeClient
extends WebChromeClient {
    Context context;

    public AlertChromeClient(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Logger.verbose("From line "+lineNumber+" of "+sourceID);
        Logger.verbose(message);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog builder = new AlertDialog.Builder(this.context).setTitle("Notice").setMessage(message).setPositiveButton(android.R.string.ok, new AlertConfirmListener(this, result)).setCancelable(false).create();
        builder.show();
        return true;
    }
}
