package kr.welvilin.karaoke.kpop.app;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask
{
    final BaseAdActivity activity;

    AdRefreshTask(BaseAdActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Runs on the timer thread and hands the request to the UI thread, which the views need.
        // Only an AdView gets a fresh request, and any other current ad view is left as it is.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.currentAdView instanceof AdView) {
                    ((AdView) activity.currentAdView).loadAd(new AdRequest());
                }
            }
        });
    }
}
