/*
 * Sends each RequestThread result, chosen by message.what, to the matching PopiconWidget method on
 * the thread that built the widget, passing the response body string from obj.
 */
package com.renbetix.widget;

import android.os.Handler;
import android.os.Message;

/**
 * HTTP 요청 결과를 처리한다.
 * what: 1=노티피케이션, 2=요청 에러, 3=파피콘, 5=포인트 항목, 6=지급 확정.
 */
class ResponseHandler extends Handler {

   ResponseHandler(PopiconWidget widget)
   {
      this.widget = widget;
   }
   
   final PopiconWidget widget;
   
   public void handleMessage(Message input) {
       switch(input.what) {
           case 3:
              widget.handleAdResponse((String)input.obj);
           break;

       case 1:
          widget.handleNotificationMessages((String)input.obj);
       break;

       case 5:
         widget.dispatchRewardItems((String)input.obj, widget.context);
       break;

       case 6:
         widget.processRewardConfirm((String)input.obj, widget.context);
       break;

       // A failure carries the caught Exception in obj and the failed request's code in arg1.
       case 2:
           widget.logError((Exception)input.obj, input.arg1);
       break;
       }
   }
}
