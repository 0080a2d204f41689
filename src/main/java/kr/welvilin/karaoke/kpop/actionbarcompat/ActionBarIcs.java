package kr.welvilin.karaoke.kpop.actionbarcompat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;

@TargetApi(14)
public class ActionBarIcs extends ActionBarHoneycomb {
    protected ActionBarIcs(Activity activity) {
        super(activity);
    }

    /**
     * Inflates with the action bar's themed context so the progress view matches the bar's theme.
     */
    @Override
    protected Context getContext() {
        return activity.getActionBar().getThemedContext();
    }
}
