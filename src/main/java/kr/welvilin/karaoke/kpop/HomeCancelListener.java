/*
 * Dialog cancel listener that closes the app through the home activity's exitApp whenever the
 * dialog is cancelled.
 */
package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            home.exitApp();
        }

    final home home;

    HomeCancelListener(home home) {
        this.home = home;
    }
    }
