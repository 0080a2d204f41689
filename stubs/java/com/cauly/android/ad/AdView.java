package com.cauly.android.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the Cauly ad SDK's banner view. It asks no server: once attached to a window it
 * loads by itself, shows a plain "ad" placeholder and tells the listener a(true), or a(false) when
 * no settings with an app code were made (au.a). Listener calls come on the main thread.
 */
public class AdView extends RelativeLayout {
	bf listener;
	boolean destroyed;
	final Handler handler = new Handler(Looper.getMainLooper());

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(bf listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.post(new Runnable() {
			@Override
			public void run() {
				load();
			}
		});
	}

	void load() {
		if (destroyed) return;
		au settings = au.current;
		boolean received = settings != null && settings.appCode != null && settings.appCode.length() > 0;
		if (received && getChildCount() == 0) {
			TextView placeholder = new TextView(getContext());
			placeholder.setText("ad");
			placeholder.setGravity(Gravity.CENTER);
			placeholder.setBackgroundColor(Color.LTGRAY);
			addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
		}
		if (listener != null) listener.a(received);
	}

	/** Destroys the view (obfuscated name): it loads no more. */
	public void b() {
		destroyed = true;
		removeAllViews();
	}
}
