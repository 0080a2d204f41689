/*
 * Runs a LandingAction when a view is clicked; the action must be non-null, since onClick calls it
 * without a check.
 */
package com.weldano.tad.sdk.terms;

import android.view.View;

import com.weldano.tad.sdk.landing.LandingAction;

class CloseClickListener implements View.OnClickListener {


    private final LandingAction session;

    CloseClickListener( LandingAction session) {

        this.session = session;
    }

    @Override
    public void onClick(View v) {
        session.execute();
    }
}
