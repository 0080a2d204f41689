/*
 * Dialog button listener that exits the app through the home activity's exitApp, whatever button
 * index it receives.
 */
package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;

class HomeRetryClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        home.exitApp();
    }

    final home home;

    HomeRetryClickListener( home home )
    {

        this.home = home;
    }
}
