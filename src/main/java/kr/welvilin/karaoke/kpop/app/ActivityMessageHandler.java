/*
 * Handler that unpacks a server reply and passes it to the activity: msg.what carries the code,
 * and the data bundle holds opcode, result_code and result_message strings.
 */
package kr.welvilin.karaoke.kpop.app;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler
{
    final BaseActivity activity;

    ActivityMessageHandler(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        int code = msg.what;
        // A key absent from the bundle yields null, and that null is passed on to handleServerCode
        // as it is.
        String opcode = msg.getData().getString("opcode");
        String result_code = msg.getData().getString("result_code");
        String result_message = msg.getData().getString("result_message");
        activity.handleServerCode(code, opcode, result_code, result_message);
    }
}
