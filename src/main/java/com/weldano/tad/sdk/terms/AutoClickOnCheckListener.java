/*
 * Makes checking a box act as a click on a given button. Unchecking does nothing, so the button
 * fires once for each change to checked.
 */
package com.weldano.tad.sdk.terms;

import android.widget.Button;
import android.widget.CompoundButton;

class AutoClickOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final Button button;

    AutoClickOnCheckListener( Button button) {
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            button.performClick();
        }
    }
}
