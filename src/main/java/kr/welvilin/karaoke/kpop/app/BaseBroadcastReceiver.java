package kr.welvilin.karaoke.kpop.app;

import android.content.BroadcastReceiver;

/**
 * Base of the app's receivers, with the log helpers they use.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
	/**
	 * "Class.method() " of the method that called this one. As in BaseFragment.logPrefix, index 3
	 * is that method on Android, whose trace starts with the VM's frame.
	 */
	static String getCallerMethodName() {
		StackTraceElement trace = Thread.currentThread().getStackTrace()[3];
		return trace.getClassName().substring(trace.getClassName().lastIndexOf('.') + 1) + "." + trace.getMethodName() + "() ";
	}

	/**
	 * This receiver's class and the result of the broadcast being handled.
	 */
	protected String getReceiverInfo() {
		return getClass().getSimpleName() + " code=" + getResultCode() + " ordered=" + isOrderedBroadcast();
	}
}
