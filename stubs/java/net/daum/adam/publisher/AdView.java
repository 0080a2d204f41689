package net.daum.adam.publisher;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import net.daum.adam.publisher.impl.command.AdCommandTask;

/**
 * Stand-in for the Daum Ad@m publisher SDK's banner view (outside code, not served), with the
 * members the app (kpop BaseAdActivity) and impl/a/a.java call. There is no ad server behind it: it
 * keeps its settings and listeners and stays empty. Once on screen it runs the SDK's own parts in
 * the tree: its flip (impl.a.a) and an ad request of its command task (impl.command.AdCommandTask:
 * loading dialog, location consent and GPS), which the missing server answers with a server error;
 * then it tells the failed listener that no ad came.
 */
public class AdView extends RelativeLayout {
	private q failedListener;
	private p loadedListener;
	private s willLoadListener;
	private p closedListener;
	private String clientId;
	private int requestInterval;
	private n animationType = n.NONE;
	private Animation hideAnimation;
	private Animation showAnimation;
	private AdCommandTask commandTask;

	public AdView(Context context) {
		super(context);
	}

	public void setOnAdFailedListener(q listener) {
		failedListener = listener;
	}

	public void setOnAdLoadedListener(p listener) {
		loadedListener = listener;
	}

	public void setOnAdWillLoadListener(s listener) {
		willLoadListener = listener;
	}

	public void setOnAdClosedListener(p listener) {
		closedListener = listener;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * Seconds between ad requests.
	 */
	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}

	public void setAnimationType(n type) {
		animationType = type;
	}

	public void setAnimationHide(Animation animation) {
		hideAnimation = animation;
	}

	public void setAnimationShow(Animation animation) {
		showAnimation = animation;
	}

	/**
	 * The animation that brings an ad in.
	 */
	public Animation c() {
		return showAnimation;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		new net.daum.adam.publisher.impl.a.a(this, null).a(animationType);
		if (commandTask == null)
			commandTask = new AdCommandTask(this);
		commandTask.requestAd(500, "no ad server");
		if (failedListener != null)
			failedListener.a("no ad: no ad server (client " + clientId + ")");
	}

	/**
	 * Destroys the view: no listener hears from it again.
	 */
	public void g() {
		if (commandTask != null)
			commandTask.stop();
		failedListener = null;
		loadedListener = null;
		willLoadListener = null;
		closedListener = null;
		clearAnimation();
		removeAllViews();
	}
}
