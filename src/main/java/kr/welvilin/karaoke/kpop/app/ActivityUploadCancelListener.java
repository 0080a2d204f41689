/*
 * On dialog cancel, shows a short toast with the msg_data_uploadcancel string, tells the activity
 * to cancel the upload, then dismisses its progress indicator.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;
import android.widget.Toast;

class ActivityUploadCancelListener implements DialogInterface.OnCancelListener
{
    final BaseActivity activity;
    ActivityUploadCancelListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.showToast(activity.getStringByName("msg_data_uploadcancel"), Toast.LENGTH_SHORT);
        activity.cancelUpload();
        activity.dismissProgress();
    }
}
