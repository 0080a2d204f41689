/*
 * Timer task tied to a play fragment whose run method performs no work.
 */
package kr.welvilin.karaoke.kpop.app;

import java.util.TimerTask;

class PlayFragmentTimerTask extends TimerTask
{
    final PlayFragment fragment;
    PlayFragmentTimerTask(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
    }
}
