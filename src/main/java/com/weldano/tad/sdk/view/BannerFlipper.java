package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.weldano.tad.sdk.AdEvent;

import java.util.Hashtable;

/**
 * BannerFlipper
 * 
 * ViewGroup 클래스, Banner 컴포넌트 flip 을 수행함
 */
public class BannerFlipper extends ViewFlipper implements BannerComponent {

	/**
	 * Flipping with a count below 1 is not allowed: a maxSize of 0 or less becomes 1.
	 */
	final Runnable flipRunnable = new AutoFlipRunnable(this);
	final Hashtable viewAnimations = new Hashtable(); /**View와 애니메이션을 연결해주는 테이블*/
	private final Handler handler = new FlipHandler(this);
	int exposureCount = 0;
	int maxCount; /**max rotation view count*/
	Message message; /**노출 관련 메인 메시지*/
	private Message obtainedMessage;

	/**
	 * Banner Container 를 설정하기 위함
	 * @param context View 를 생성할 Context
	 * @param message 노출 이벤트를 전달할 메세지
	 * @param maxSize ViewContainer 에 add 될 view 를 노출 시킬 max count
	 */

	public BannerFlipper(Context context, Message message, int maxSize) {
		super(context);
		this.maxCount = (maxSize) < 1 ? 1 : maxSize;
		this.message = message;
		// The message returned by getMessage is bound to this view's own FlipHandler and is
		// separate from the caller's message.
		this.obtainedMessage = this.handler.obtainMessage();
		setBackgroundColor(Color.TRANSPARENT);
		setAnimationCacheEnabled(true);
	}

	/**
	 * BannerFlipper 에 add 된 View 를 BannerFlipper 에 설정 함
	 * @param v BannerFlipper에 add 시킬 View
	 */

	final void attachToChildren(View v) {
		if (v == null)
			return;
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			if (!(child instanceof BannerComponent))
				continue;
			((BannerComponent) child).attachView(v, count);
		}
	}

	/** 광고노출 수신**/
	private void sendShowMessage() {
		if (message != null) {
			Handler targetHandler = message.getTarget();
			if (targetHandler != null) {
				targetHandler.sendEmptyMessage(AdEvent.BannerShow.ordinal());
			}
		}

	}

	/** 광고미노출 수신 **/
	private void sendHideMessage() {
		if (message != null) {
			Handler targetHandler = message.getTarget();
			if (targetHandler != null) {
				targetHandler.sendEmptyMessage(AdEvent.BannerNotShow.ordinal());
			}
		}
	}

	/**
	 * Message 리턴
	 * @return obtainedMessage Message
	 */
	public Message getMessage() {
		return obtainedMessage;
	}

	@Override
	public void attachView(View v, int count) {
	}

	/**
	 * addAnimatedView.
	 * Flip 에 대한 animation 을 tables, AnimationPair 객체가 관리함
	 * @param child Child View 객체
	 * @param type AnimationType 객체
	 * @param params LayoutParams 객체
	 */
	public void addAnimatedView(View child, AnimationType type, FrameLayout.LayoutParams params) {

		super.addView(child, params);

		AnimationFactory factory = AnimationFactory.getInstance();
		Animation inAnimation = factory.createAnimation(type);
		Animation outAnimation = factory.createExitAnimation(type);

		// Entrance and exit animations are stored per child view, keyed by the view itself.
		this.viewAnimations.put(child, new AnimationPair(this, inAnimation, outAnimation));
		int count = getChildCount();
		if (count == 1){
			attachToChildren(child);
		}

	}

	/**
	 * Flip 에 대한 노출을 제어하는 이벤트 수행 시작
	 */

	@Override
	public void startFlip() {
		// The exposure count restarts on every start. The children start before flipRunnable is
		// posted, so the runnable runs after this call returns.
		exposureCount = 0;
		for (int j = 0; j < getChildCount(); ++j) {
			View child = getChildAt(j);
			if ((child instanceof BannerComponent)) {
				((BannerComponent) child).startFlip();
			}
		}
		post(flipRunnable);
	}

	@Override
	public void pauseFlip() {
	}

	@Override
	public void disableViewProperty() {
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Gaining window focus reports BannerShow and losing it reports BannerNotShow.
		if(hasWindowFocus){
			sendShowMessage();
		} else{
			sendHideMessage();
		}


		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public void onWindowVisibilityChanged(int visibility){
	}

	@Override
	public void setDurationOfExposure(int exposureDuration) {
		// The total time is split evenly with integer division: 9000 over 3 children gives 3000
		// each, and 10000 over 3 gives 3333.
		int duration = exposureDuration / getChildCount();
		for (int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			if ((child instanceof BannerComponent))
				((BannerComponent) child).setDurationOfExposure(duration);
		}
	}
}
