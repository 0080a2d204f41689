/*
 * Runnable that logs the calling method name under BaseActivity's log tag, then hands its activity
 * to the static BaseActivity.runDelayedTask.
 */
package kr.welvilin.karaoke.kpop.app;

import kr.welvilin.karaoke.kpop.image.Logger;

class ActivityDelayedRunnable implements Runnable
{
    final BaseActivity activity;
    ActivityDelayedRunnable(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Logger.info(BaseActivity.logTag, BaseActivity.getCallerMethodName());
        BaseActivity.runDelayedTask(activity);
    }

}
