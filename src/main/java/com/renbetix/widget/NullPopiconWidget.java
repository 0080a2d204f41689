/*
 * A do-nothing PopiconView: every method is empty except getView, which returns a blank ImageView
 * built in the constructor. Callers can place that view in a layout and call the whole API, and no
 * request or callback ever happens.
 */
package com.renbetix.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renbetix.sdk.api.PopiconListener;
import com.renbetix.sdk.api.PopiconView;

public class NullPopiconWidget implements PopiconView {

	private ImageView view = null;


	public NullPopiconWidget(Context context)
	{
		view = new ImageView(context);
	}

	@Override
	public void requestNotification() {

	}

	@Override
	public void setPosition(float startX, float startY, boolean percent) {

	}

	@Override
	public void setListener(PopiconListener newListener) {

	}

	@Override
	public void setLogEnabled(boolean toEnabled) {

	}

	@Override
	public void resume() {

	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void hide() {

	}

	@Override
	public void showWithAnimation() {

	}

	@Override
	public void onWindowChanged() {

	}
}
