package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class PlayFragmentOkClickListener implements DialogInterface.OnClickListener
{
    final PlayFragment fragment;
    PlayFragmentOkClickListener(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Shows the same menu as ActivityShowPopupListener, through the fragment's activity.
        fragment.getBaseActivity().showPopup(16);
    }
}
