/*
 * Dialog button listener whose click takes no action at all; it keeps a reference to the home
 * activity it was built with.
 */
package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;

class HomeNoOpClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // OK, don't do anything.
    }

    final home home;

    HomeNoOpClickListener(home home)
    {
        this.home = home;
    }
}
