/*
 * Same as CloseClickListener, except that a null LandingAction is allowed; in that case the click
 * is ignored.
 */
package com.weldano.tad.sdk.terms;

import android.view.View;

import com.weldano.tad.sdk.landing.LandingAction;

class NullSafeCloseListener implements View.OnClickListener {

    private final LandingAction session;

    NullSafeCloseListener(LandingAction session) {
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        if (null != session) {
            session.execute();
        }
    }
}
