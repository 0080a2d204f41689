/*
 * Refines the Honeycomb helper for SDK 14 and up by inflating the progress view with the action
 * bar's themed context, so it matches the bar's styling.
 */
package kr.welvilin.karaoke.kpop.actionbarcompat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActionBarIcs extends ActionBarHoneycomb {
    protected ActionBarIcs(Activity activity) {
        super(activity);
    }

    @Override
    protected Context getContext() {
        return activity.getActionBar().getThemedContext();
    }
}
