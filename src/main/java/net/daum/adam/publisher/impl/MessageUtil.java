package net.daum.adam.publisher.impl;

import android.os.Handler;
import android.os.Message;

public class MessageUtil {
	public static Message obtain(Handler handler, int what, Object obj) {
		return Message.obtain(handler, what, obj);
	}
}
