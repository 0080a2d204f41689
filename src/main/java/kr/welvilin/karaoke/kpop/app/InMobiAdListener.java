package kr.welvilin.karaoke.kpop.app;

import com.inmobi.androidsdk.IMAdView;

import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * Ad-event listener for an InMobi ad view; each of its five callbacks only logs the calling method
 * name under BaseAdActivity's log tag and changes no state in the activity it holds.
 */
class InMobiAdListener implements com.inmobi.androidsdk.a
{
    final BaseAdActivity activity;
    InMobiAdListener(BaseAdActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(IMAdView view)
    {
        Logger.info(BaseAdActivity.logTag, BaseAdActivity.getCallerMethodName());
    }

    @Override
    public void a(IMAdView view, com.inmobi.androidsdk.d error)
    {
        // The error object is not inspected, so a failed ad is logged the same way as any other
        // event.
        Logger.info(BaseAdActivity.logTag, BaseAdActivity.getCallerMethodName());
    }

    @Override
    public void b(IMAdView view)
    {
        Logger.info(BaseAdActivity.logTag, BaseAdActivity.getCallerMethodName());
    }

    @Override
    public void c(IMAdView view)
    {
        Logger.info(BaseAdActivity.logTag, BaseAdActivity.getCallerMethodName());
    }

    @Override
    public void d(IMAdView view)
    {
        Logger.info(BaseAdActivity.logTag, BaseAdActivity.getCallerMethodName());
    }
}
