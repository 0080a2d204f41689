package com.weldano.tad.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.Logger;

/**
 * 배너 갱신 스케줄링.
 * 
 * <p>
 * 배너의 노출 여부에 따라 종료 메시지의 전달/중단을 관리함<br>
 * 배너 출력/숨김 이벤트를 핸들러에 전달함
 * </p>
 */
public class BannerScheduler implements RollingViewListener {

  private Message endMessage;

  private int duration;

  /**
   * Times are milliseconds from System.nanoTime(). elapsedTime sums the visible periods of the
   * current exposure.
   */
  private long startTime = 0, elapsedTime = 0;

  private boolean disabled = false;

  boolean detached = false;
  
  boolean paused = false;

  private View rollingView;

  View monitoredView;

  private boolean rolling;
  
  /**
   * True while an end message is queued, which keeps a second one from being queued.
   */
  private volatile boolean messageSent;

  /**
   * @param end 스케줄 종료 메시지
   */
  public BannerScheduler(Message end) {
    this.endMessage = end;
    recordStartTime();
  }

  /**
   * @param end 스케줄 종료 메시지
   * @param rolling 롤링 배너 여부
   */
  public BannerScheduler(Message end, boolean rolling) {
    this(end);
    this.rolling = rolling;
  }

  private Message buildMessageForView(View monitoredView, Message originalMsg) {
    // Copy the message and address it to the parent of the monitored view
    Message p = Message.obtain(originalMsg);
    p.setTarget(originalMsg.getTarget());
    p.obj = monitoredView.getParent();
    return p;
  }

  /**
   * View가 화면에 표시될 때 호출, {@link #messageSent}, {@link #paused} 체크로 중복 등록을 방지함<br>
   * 일시정지 상태였으면 다시 그리기 메시지를 전달하고, 그 외에는 남은 노출시간만큼 지연하여 종료 메시지를 전달함
   */
  private void onVisible() {
    Logger.debug("#BSB - onVisible() >> isRolling : " + rolling + "mPaused:" + paused + ", onEndMessage:" + (endMessage.toString())+"isSentMessage="
        +messageSent +"mElapsedTime="+elapsedTime+ "duration=" + duration);

    // A rolling banner acts only when the attached rolling view is this view's parent.
    if (rolling && rollingView != monitoredView.getParent()) {
      return;
    }

    // Returning from pause sends a Draw event, and no end message is scheduled on this call.
    if(paused) {
        Handler handler = endMessage.getTarget();
        Message message = handler.obtainMessage(AdEvent.Draw.ordinal());
        handler.sendMessage(buildMessageForView(monitoredView, message));
        paused = false;
    } else {
      if (null != endMessage) {
        Handler handler = endMessage.getTarget();
        // Nothing is queued if a message is already pending or the exposure time is used up.
        if (null != handler && !messageSent && elapsedTime < duration) {
          messageSent = true;

          Message message = buildMessageForView(monitoredView, endMessage);

          // Starts a new visible period that onInvisible measures from.
          recordStartTime();
          // After a detach the end message goes out at once instead of after the remaining time.
          if (detached) {
            message.sendToTarget();
            detached = false;
            Logger.info("#BSB - sendMessage - " + message.toString() + ", when?:" + (duration - elapsedTime));
          } else {
            Logger.info("#BSB - sendMessageDelayed - " + message.toString() + ", when?:" + (duration - elapsedTime));
            // The delay is the remaining time, e.g. duration 10000 with 4000 elapsed gives 6000
            // ms.
            handler.sendMessageDelayed(message, duration - elapsedTime);
          }
        }
      }
    }
  }
  /**
   * 배너가 화면에 출력되고 있는지 상태를 확인
   * 
   * @param visible 화면 출력 여부
   */
  private void updateForVisibility(boolean visible) {
    if (visible)
      onVisible();
    else
      onInvisible();
  }

  /**
   * View가 화면에 표시되지 않는 경우 호출<br>
   * {@link #messageSent}가 true인 경우에만 {@link #startTime}부터 현재시간까지 지난시간을 {@link #elapsedTime}에 누적하고,
   * 누적시간이 duration보다 작으면 대기 중인 종료 메시지를 삭제함
   */
  private void onInvisible() {
    Logger.debug("#BSB - onInvisible()isSentMessage : " + messageSent +"mElapsedTime="+elapsedTime+ "duration=" + duration);
    if (null != endMessage) {
      Handler handler = endMessage.getTarget();
      if (null != handler) {
        if (messageSent) {
          messageSent = false;
          // Adds this visible period, e.g. started at 1000 ms and hidden at 3500 ms adds 2500.
          elapsedTime += (System.nanoTime() / 1000000) - startTime;
          if (elapsedTime < duration) {
            Logger.info("#BSB - removeMessage:" + endMessage.toString());
            // Matches on what and the parent object set in buildMessageForView. Once elapsed
            // reaches duration, the queued message is left in place.
            handler.removeMessages(endMessage.what, monitoredView.getParent());
          } 
        }
      }
    }
  }

  private void recordStartTime() {
    startTime = System.nanoTime() / 1000000;
  }
  /**
   * 배너가 화면에 보일때 헨들러에 배너출력 이벤트 전달
   */
  private void notifyBannerShow() {
    if (null != this.endMessage) {
      Handler handler = endMessage.getTarget();
      if (null != handler) {
        Logger.info("#BSB - BannerScheduler => adController, BannerShow");
        handler.sendEmptyMessage(AdEvent.BannerShow.ordinal());
      }
    }
  }
  /**
   * 배너가 화면에 보이지 않을때 헨들러에 배너숨김 이벤트 전달
   */
  private void notifyBannerNotShow() {
    if (null != this.endMessage) {
      Handler handler = endMessage.getTarget();
      if (null != handler) {
        Logger.info("#BSB - BannerScheduler => adController, BannerNotShow");
        handler.sendEmptyMessage(AdEvent.BannerNotShow.ordinal());
      }
    }
  }

  @Override
  public void setMonitoredView(View view) {
    this.monitoredView = view;
  }

  @Override
  public void attachView(View rollingView, int type) {
    Logger.debug("#BSB - in onRollingViewVisibilityChanged(view : " + rollingView + ", numberOfChildren : " + type + ")");

    this.rollingView = rollingView;
    // Visibility is re-evaluated only when the attached rolling view is this view's parent.
    if(this.rollingView != null && this.rollingView == monitoredView.getParent()) {
      updateForVisibility(monitoredView.isShown());
    }
  }

  @Override
  public void setDurationOfExposure(int exposureDuration) {
    duration = exposureDuration;
  }

  @Override
  public void startFlip() {
    Logger.debug("#BSB -  @Banner.refresh,isSentMessage:" + messageSent);

    // Resets the exposure budget for a new banner.
    elapsedTime = 0;
    messageSent = false;

    if (rolling) {
      if (rollingView == monitoredView.getParent()) {
        onVisible();
      }
    } else {
      onVisible();
    }
  }

  @Override
  public void pauseFlip() {
    Logger.debug("#BSB - @BannerSchedulerBar.pause()");
    
    // The pause is recorded only while hidden; the next visible call then sends Draw.
    if(!monitoredView.isShown()) {
      paused = true;
    }
  }

  @Override
  public void disableViewProperty() {
    disabled = true;
  }

  @Override
  public void onDetachedFromWindow() {
    // The next visible call sends the end message immediately.
    detached = true;
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    Logger.debug("#BSB - in onVisibilityChanged(changedView : " + changedView + ", visibility : " + visibility + ")" + toString());
    // Show and not-show are reported on every change, before the timing update.
    if (monitoredView.isShown()) {
      notifyBannerShow();
    } else {
      notifyBannerNotShow();
    }

    if (rolling) {
      if (rollingView != null && rollingView == monitoredView.getParent() ) {
        updateForVisibility(monitoredView.isShown());
      }
    } else {
      updateForVisibility(monitoredView.isShown());
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    Logger.debug("#BSB - in onWindowFocusChanged(hasWindowFocus : " + hasWindowFocus + ")");

    if (hasWindowFocus && monitoredView.isShown()) {
      notifyBannerShow();
    } else {
      notifyBannerNotShow();
    }

    // Here focus alone decides the timing, without isShown().
    updateForVisibility(hasWindowFocus);
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    Logger.debug("#BSB - in onWindowVisibilityChanged(visibility : " + visibility + ")isDisableProperty:" + disabled);

    // After disableViewProperty, window visibility changes are ignored entirely.
    if (!disabled) {
      if (visibility == View.VISIBLE && monitoredView.isShown()) {
        notifyBannerShow();
      } else {
        notifyBannerNotShow();
      }

      updateForVisibility(visibility == View.VISIBLE && monitoredView.isShown());
    } else {
      Logger.debug("#BSB - isDisableProperty is true");
    }
  }
}
