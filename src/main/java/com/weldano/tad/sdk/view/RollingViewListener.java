package com.weldano.tad.sdk.view;

import android.view.View;

/**
 * 배너용 컴포넌트에 대한 속성 연동 제어.
 * 
 * <p>
 * 감시 대상 뷰어를 지정할 수 있는 배너용 컴포넌트
 * </p>
 */
public interface RollingViewListener extends BannerComponent {

  /**
   * 감시하고자 하는 대상 뷰어를 설정
   * 
   * @param view 배너 View
   */
  void setMonitoredView(View view);

}
