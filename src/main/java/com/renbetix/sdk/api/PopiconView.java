package com.renbetix.sdk.api;

import android.view.View;

/**
 * The popicon as the app drives it; com.a.a.b.a makes one.
 */
public interface PopiconView {
	void requestNotification();

	void setPosition(float startX, float startY, boolean percent);

	void setListener(PopiconListener newListener);

	void setLogEnabled(boolean toEnabled);

	void resume();

	View getView();

	void hide();

	void showWithAnimation();

	void onWindowChanged();
}
