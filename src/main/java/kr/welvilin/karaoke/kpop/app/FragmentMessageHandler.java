/*
 * Handler that unpacks a server reply from the message and passes code, opcode, result_code and
 * result_message to the fragment's handleResultCode.
 */
package kr.welvilin.karaoke.kpop.app;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler
{
    final BaseFragment fragment;

    FragmentMessageHandler(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        int code = msg.what;
        String opcode = msg.getData().getString("opcode");
        String result_code = msg.getData().getString("result_code");
        String result_message = msg.getData().getString("result_message");
        // Replies that arrive while the fragment is not ready are dropped rather than queued, so
        // none is handled later.
        if (fragment.isReady()) {
            fragment.handleResultCode(code, opcode, result_code, result_message);
        }
    }
}
