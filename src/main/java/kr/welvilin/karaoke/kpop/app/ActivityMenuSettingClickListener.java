/*
 * Dialog click listener that routes a press to the fragment as the settings menu item, by calling
 * handleContextItem with R.id.menu_setting.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

import kr.welvilin.karaoke.kpop.R;

class ActivityMenuSettingClickListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    private final BaseFragment fragment;

    ActivityMenuSettingClickListener(BaseActivity activity, BaseFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button index is ignored, so every button wired to this listener triggers the same
        // settings item.
        fragment.handleContextItem(R.id.menu_setting);
    }
}
