/*
 * Handles a tap on the widget's image by calling back into PopiconWidget in a fixed order: hide
 * the view, open the ad page, tell the listener, then ask for a fresh image if show() was called
 * before.
 */
package com.renbetix.widget;

import android.util.Log;
import android.view.View;

/**
 * 클릭 이벤트시 처리.
 * 
 */
class PopiconClickListener implements View.OnClickListener {

   PopiconClickListener(PopiconWidget self)
   {
      this.widget = self;
   }
   
   final PopiconWidget widget;

   @Override
   public void onClick(View v) {
      widget.toast("popicon click");
      Log.d("[ADPOPCORN]", "CLICK POPICON");
      
      widget.hide();
      widget.openAdPage();
      widget.notifyClick();
      widget.restartIfActive();
      
      StackTraceElement[] elements = new Throwable().getStackTrace();
      widget.logger.log("ADPOPCORNHTTP_TAG", elements, "Start AdPOPcorn HTTP Service", android.util.Log.VERBOSE);
   }
}
