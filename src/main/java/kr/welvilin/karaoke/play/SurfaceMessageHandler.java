/*
 * Handler given to the sample screen's PlayView; it logs messages whose what is 0, with arg2 as
 * total and arg1 as curr, and ignores all others.
 */
package kr.welvilin.karaoke.play;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SurfaceMessageHandler extends Handler {
	
	final SurfaceViewEx owner;
	
	SurfaceMessageHandler(SurfaceViewEx owner) {
		this.owner = owner;
	}
	
	@Override
        public void handleMessage(Message msg) {
                // tick message
                if (msg.what == 0) {
                        Log.i("handle", "total:" + msg.arg2 + ",curr:" + msg.arg1);
                }
        }
}
