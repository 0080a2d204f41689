package net.daum.adam.publisher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.adam.publisher.impl.command.AdCommandTask;

/**
 * Stand-in for the Daum Ad@m publisher SDK's banner view (outside code, not served), with the
 * members the app (kpop BaseAdActivity) and impl/a/a.java call. There is no ad server behind it: it
 * keeps its settings and listeners. Once on screen it runs the SDK's own parts in the tree: its flip
 * (impl.a.a) and an ad request of its command task (impl.command.AdCommandTask: loading dialog,
 * location consent and GPS). With a client id it then shows a plain "ad" placeholder and tells the
 * will-load and loaded listeners, as a loaded ad would; without one it tells the failed listener
 * that no ad came.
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
		if (clientId == null || clientId.length() == 0) {
			commandTask.requestAd(500, "no client id");
			if (failedListener != null)
				failedListener.a("no ad: no client id");
			return;
		}
		commandTask.requestAd(200, "");
		if (willLoadListener != null)
			willLoadListener.a("ad");
		if (getChildCount() == 0) {
			TextView placeholder = new TextView(getContext());
			placeholder.setText("ad");
			placeholder.setGravity(Gravity.CENTER);
			placeholder.setBackgroundColor(Color.LTGRAY);
			float dp = getResources().getDisplayMetrics().density;
			addView(placeholder, new LayoutParams((int) (320 * dp), (int) (50 * dp)));
		}
		if (loadedListener != null)
			loadedListener.a();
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
