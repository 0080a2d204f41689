/*
 * Shows an ad image on screen and reports what happens to it. show() builds a request URL from the
 * PopiconConfig and starts a RequestThread. The reply comes back through ResponseHandler on the
 * widget's own thread to handleAdResponse, which downloads the image on an ImageLoadThread and
 * makes the view visible. A tap hides the image, opens the ad page through an ACTION_VIEW intent
 * and, if show() was ever called, requests a new image. Opening the ad page sets needsReward, so
 * the next onWindowChanged or showWithAnimation sends a signed reward request whose reply goes to
 * the RewardListener. Notifications use the same request path, while popcodes and the tracer run
 * through their own managers.
 */
package com.renbetix.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.renbetix.sdk.api.PopCodeListener;
import com.renbetix.sdk.api.PopiconListener;
import com.renbetix.sdk.api.PopiconSettings;
import com.renbetix.sdk.api.PopiconView;
import com.renbetix.sdk.api.RewardInfoHolder;
import com.renbetix.sdk.api.RewardListener;
import com.renbetix.sdk.api.StatusListener;
import com.a.a.a.h.LayoutHelper;
import com.a.a.a.h.StatusInfo;
import com.a.a.a.message.GetMessageRequest;
import com.a.a.a.message.MessageManager;
import com.a.a.a.message.PopupMessage;
import com.a.a.a.message.ReadMessageRequest;
import com.a.a.a.popcode.PopCodeManager;
import com.telvilia.response.MessageListResponse;
import com.telvilia.response.PopcornResponse;
import com.telvilia.response.RewardListResponse;
import com.telvilia.response.RewardResponse;
import com.a.a.a.i.b.RewardItem;
import com.a.a.a.i.b.RewardRequest;
import com.a.a.a.i.a.ParamHolder;
import com.a.a.a.j.AdPopcornTracer;
import com.renbetix.widget.util.Counter;
import com.renbetix.widget.util.DebugLog;
import com.renbetix.widget.util.DeviceInfo;

import java.util.List;

import org.json.JSONException;

public class PopiconWidget implements PopiconListener, RewardListener, PopiconView {

   /* Constant for logging. */
   private final String httpTag          = "ADPOPCORNHTTP_TAG";
   private final String messageTag             = "MESSAGE_JSON_TAG";

   /**
    * Passed to every AdPopcornTracer built by initNotifier, and stays empty in this class.
    */
   private String extraParams                  = "";
   /**
    * Holds the redirect URL from the last ad response whose isDisplay was true. It is null until
    * then, and openAdPage does nothing but toast while it is null.
    */
   private String adUrl                        = null;
   /**
    * Static, so all widgets share it; it is passed as the key argument of each reward-completed
    * callback.
    */
   private static String rewardKey;
   private float  posX;                                         /* 팝콘의 x좌표 */
   private float  posY;                                         /* 팝콘의 y좌표 */
   private boolean positionInPercent;                           /* 좌표의 단위 Flag = true:% 단위, false:pixcel 단위 */
   /**
    * Static like hidden, so it is shared by every widget instance in the process. show() sets it
    * and restartIfActive reads it.
    */
   private static boolean active;                               /* 팝콘 show 요청 여부(상태 저장) */
   /**
    * hide() sets it and show() clears it. showWithAnimation reveals the view only while it is
    * false.
    */
   private static boolean hidden;

   Animation customAnimation                   = null;          /* 애니메이션 */
   /**
    * All three are set together by setListener from one object. rewardListener stays null unless
    * that object is also a RewardListener, and then notifyRewardItems and notifyRewardCompleted do
    * nothing.
    */
   private PopiconListener listener             = null;
   private RewardListener rewardListener            = null;
   private PopCodeListener adListener            = null;

   /* 로그 출력 */
   DebugLog logger                              = new DebugLog();
   /**
    * Each initNotifier call replaces it with a new tracer.
    */
   private AdPopcornTracer  notifier;
   private LayoutHelper     layoutHelper        = new LayoutHelper();
   /* 팝콘 및 노티피케이션 응용 상태 Flag */
   private boolean  shouldPoll;                   /* 트레이서 사용 여부  */
   private boolean  isPending;
    
   
   
   /**
    * openAdPage sets it and requestReward clears it first thing, so each visit to the ad page
    * leads to one reward request on the next window change or showWithAnimation.
    */
   private boolean needsReward = false; 
   /* 클릭 이벤트시 처리. */
   View.OnClickListener clickListener = new PopiconClickListener(this);
   
   /* HTTP 응답 처리 */
   Handler              handler       = new ResponseHandler(this);

   /**
    * Set up once in the constructor with the app key and user id; requestNotification builds its
    * URL from it.
    */
   private GetMessageRequest urlBuilder =  new GetMessageRequest();
   /**
    * Gets the app key, device id and media key in the constructor. requestReward asks it for a
    * signed URL and skips the request when that URL is null.
    */
   private RewardRequest rewardUrlBuilder = new RewardRequest();
   private ParamHolder messageUrlBuilder =  new ParamHolder();

   /**
    * The caller's settings object. It must really be a PopiconConfig because the constructor casts
    * it, and it also builds the ad request URL.
    */
   private PopiconConfig      config;
   private MessageManager       itemDispatcher;
   /**
    * parseRewardItems overwrites it from each reward-item reply, and dispatchRewardItems reads it
    * right after.
    */
   private RewardItem        rewardStore     = new RewardItem();
   /**
    * The same object as this; it is handed to RewardListResponse.
    */
   private PopiconWidget self;
   /**
    * POPICON Holder Model 생성자. .
    * 
    * @param context    현재 application의 context
    * @param callerSettings 팝콘 설정(config) 데이터.
    */
   public PopiconWidget(Context context, PopiconSettings  callerSettings) {
      
      // Field initializers, including the ResponseHandler, run before this body on the
      // constructing thread. That thread therefore needs a Looper, and it receives every HTTP
      // callback.
      this.popiconView = new ImageView(context);
      popiconView.setClickable(true);
      popiconView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // Stays invisible until handleAdResponse or showWithAnimation makes it visible.
      popiconView.setVisibility(View.INVISIBLE);
      
      this.context = context;
      // Throws ClassCastException if callerSettings is some other PopiconSettings implementation.
      this.config = (PopiconConfig) callerSettings;
      this.config.setDeviceId(DeviceInfo.getEncryptedDeviceId(context));
      this.config.setNetworkType(DeviceInfo.getNetworkType(context));

      popiconView.setOnClickListener(clickListener);
      
      // The user id falls back to the device id set just above. It must be settled here, before
      // setReceiver reads it.
      if(this.config.getUserId() == null)
    	  this.config.setUserId(this.config.getDeviceId());

      urlBuilder.setReceiver(this.config.getAppKey(), this.config.getUserId());
      rewardUrlBuilder.setRequestParams(this.config.getAppKey(), this.config.getDeviceId(), this.config.getMediaKey());
      messageUrlBuilder.setValues(this.config.getAppKey(), this.config.getMediaKey());
      // The manager gets this widget; handleNotificationMessages later hands it each non-empty
      // parsed message list.
      itemDispatcher = new MessageManager(this);
      Log.d("[ADPOPCORN]", "isPassOnResume :");
      self = this;
   }
   
   /**
    * HTTP 결과로 Message를 받는다.
    * 
    * @param responseMessage HTTP JSON Message String.
    * @return Popicon Model Instance.
    * @throws JSONException JSON 파싱 에러.
    */
   private PopcornResponse parseAdResponse(String responseMessage) throws JSONException {
      // Logs the raw JSON at VERBOSE before parsing. A JSONException from parseResponse reaches
      // the catch in handleAdResponse.
      String           logMessage = "HTTP JSON Response = " + responseMessage;
      StackTraceElement[]          elements   = new Throwable().getStackTrace();
      
      logger.log(httpTag, elements, logMessage, android.util.Log.VERBOSE);
      
      PopcornResponse responseHolder = new PopcornResponse(responseMessage);
      
      responseHolder.parseResponse();
      
      return responseHolder;
   }
   
   /**
    * HTTP 요청 에러시 에러로그를 처리 한다.
    * 
    * @param input   예외.
    * @param requestCode 요청 코드
    */
   void logError(Exception input, int requestCode) {
      StackTraceElement[] elements        = new Throwable().getStackTrace();
      
      logger.log(httpTag, elements, input.toString(), 0);
      
     }
   
   /**
    * HTTP 결과로 Message를 받는다.
    * 
    * @param responseMessage HTTP JSON Message String.
    * @return 메시지 목록.
    * @throws JSONException JSON 파싱 에러.
    */
    /* 노티피케이션 응답 결과를 처리함 */
   private List parseMessageResponse(String responseMessage) throws JSONException {

      String           logMessage = "MESSAGE HTTP JSON Response = " + responseMessage;
      StackTraceElement[]          elements   = new Throwable().getStackTrace();
      
      logger.log(messageTag, elements, logMessage, android.util.Log.VERBOSE);
      
      MessageListResponse responseHolder = new MessageListResponse(responseMessage);
      
      // The list may be null, and handleNotificationMessages checks for that.
      List result = responseHolder.parseMessages();
      
      return result;
   }
      
   /**
    * HTTP 결과로 Message를 처리한다.
    * 
    * @param result 응답 Message.
    */
   final void handleNotificationMessages(String result) {
      // Handles the body of a code-1 reply. Any exception, from parsing or from the dispatcher, is
      // caught here and only toasted and logged.
      try {
         List notification = parseMessageResponse(result);

         toast("노티피케이션 메시지 응답");
         
         if(notification != null) {
            toast(String.format("노티피케이션 메시지:[%d]개", notification.size()));
         }
         
         // Only a non-empty list replaces the dispatcher's messages and triggers showNextMessage;
         // a null or empty list leaves the dispatcher as it was.
         if(notification != null && notification.size() > 0) {
            itemDispatcher.setMessages(notification);
            itemDispatcher.showNextMessage(context);
         }
         
      }
      catch(Exception error) {
         toast("노티피케이션 에러.");

         StackTraceElement[] elements = new Throwable().getStackTrace();
         logger.log(messageTag, elements, error.getMessage(), 0);
      }
   }
   
   /**
    * Toast 메시지를 화면에 표시한다.
    * 
    * @param input 문자열.
    */
    final void toast (String input) {
      DebugLog.showToast(input, context);
   }
    /**
     * request에대한 응답을 처리함
     * @param result
     */
   final void handleAdResponse(String result) {
      // Handles the body of a code-3 reply from show(). Any exception, such as a parse failure or
      // a null from a response getter, jumps to the catch. That skips the visibility change and
      // onReward, so the listener hears nothing for that request.
      try {
         toast("파피콘 응답 완료");
         final PopcornResponse response = parseAdResponse(result);
         
         if(response.isDisplay()) {
            this.adUrl = response.getRedirectUrl();
            // The ImageLoadThread is built here on the handler thread, so its ImageHandler later
            // sets the bitmap on this same thread.
            new ImageLoadThread(this, response.getPopiconImageUrl()).start();
         }
        
         
         // The tracer flag wins: a response with both flags set starts the tracer and never asks
         // for a popcode.
         if(response.isTracer()) {
            this.shouldPoll = response.isTracer();
            initNotifier();
         } else if(response.isPopcode()) {
            requestPopCode();
         }
         
         // Schemes are replaced only when the response carries some, so an empty list keeps the
         // earlier ones in config.
         if(!response.getAppSchemes().isEmpty())  {
        	config.setAppSchemes(response.getAppSchemes());
         }
         
         final StatusInfo statusHolder = new StatusInfo(response.isDisplay(),
               response.getMessage(), response.getResultCode());
         
         toast(String.format("result:%b [ %s(Code:%d) ]", statusHolder.isEnabled()
               , statusHolder.getValue(), statusHolder.getCode()));
         Log.d("[ADPOPCORN]", "##POPICON LOAD##");
         
         // The view is made visible whatever isDisplay said, and before the image thread finishes;
         // ImageHandler sets the bitmap when it arrives.
         popiconView.setVisibility(View.VISIBLE);
         // onReward here carries the ad request status built above: the display flag, the message
         // and the result code.
         onReward(statusHolder);
      }
      catch(Exception error) {
         toast("파피콘 요청 실패");

    	 error.printStackTrace();
         StackTraceElement[] elements = new Throwable().getStackTrace();
         logger.log(httpTag, elements, error.getMessage(), 0);
      }
   }
   
   /**
    * HTTP 결과로 Message를 받는다.
    * 
    * @param responseMessage HTTP JSON Message String.
    * @return 포인트 항목 목록.
    * @throws JSONException JSON 파싱 에러.
    */
   private List parseRewardItems(String responseMessage) throws JSONException {
      final RewardListResponse rewardList = new RewardListResponse (responseMessage
                                                                  , self);
      
      final List result = rewardList.parseResponse();
      
      // rewardStore is overwritten field by field from this same reply, so dispatchRewardItems
      // reads the values that belong to it.
      rewardStore.setResult(rewardList.isResult());
      rewardStore.setMessage(rewardList.getMessage());
      rewardStore.setResultCode(rewardList.getResultCode());
      
      rewardStore.setGusn(rewardList.getGusn());
      rewardStore.setClientVerify(rewardList.getClientVerify());
      rewardStore.setSigned(rewardList.getSigned());
      rewardStore.setUsn(rewardList.getUsn());
      
      return result;
   }
   
   /**
    * HTTP 결과로 Message를 받는다.
    * 
    * @param responseMessage HTTP JSON Message String.
    * @return 포인트 지급 결과.
    * @throws JSONException JSON 파싱 에러.
    */
   private RewardResponse parseRewardResponse(String responseMessage) 
                                                         throws JSONException {
      String logMessage = "HTTP JSON Response = " + responseMessage;
      StackTraceElement[] elements   = new Throwable().getStackTrace();
      
      logger.log("[REWARD]", elements, logMessage, android.util.Log.VERBOSE);
      
      final RewardResponse responseHolder = new RewardResponse(responseMessage);
      
      responseHolder.parseResponse();
      
      return responseHolder;
   }
   

   /**
    * POPICON Position Setter.
    * 
    * @param startX X 좌표.
    * @param startY Y 좌표.
    * @param percent 좌표 단위 Flag. true = %, false = pixcel 
    */
   @Override
   public void setPosition(float startX, float startY, boolean percent) {
      // Stored so restartIfActive can apply the same position again before each new request.
      this.posX            = startX;
      this.posY            = startY;
      this.positionInPercent  = percent;
      
      updatePosition(posX, posY, positionInPercent);
   }

   /* 팝콘 응답 결과를 받는다; the same listener hears of rewards and popcodes when it takes them. */
   @Override
   public void setListener(PopiconListener newListener) {
      // A new listener that is not a RewardListener or PopCodeListener also drops the earlier
      // reward or popcode listener.
      this.listener = newListener;
      this.rewardListener = (newListener instanceof RewardListener) ? (RewardListener) newListener : null;
      this.adListener = (newListener instanceof PopCodeListener) ? (PopCodeListener) newListener : null;
   }
   
   /**
    * 팝콘 클릭시 listener를 호출 한다.
    * 
    */
   @Override
   public void notifyClick() {
      // Does nothing until setListener has been given a non-null listener; onReward below works
      // the same way.
      if(listener != null) {
         listener.notifyClick();
      }
   }
   
   /**
    * 팝콘 응답 결과를 받고 난후 listener를 호출 한다.
    * 
    * @param result    팝콘 응답 결과.
    */
   @Override
   public void onReward(final StatusListener result) {
      if(listener != null) {
         listener.onReward(result);
      }
   }
   
   /**
    * 로그 기능을 켠다.
    * 
    * @param toEnabled 활성화 여부
    */
   @Override
   public void setLogEnabled(boolean toEnabled) {
      if(toEnabled) {
         DebugLog.enable();
      }
      else {
         DebugLog.disable();
      }
      
   }
   
   /**
    * 포인트 항목 조회 결과를 핸들링 한다.
    * 
    * @param buf    결과 메시지.
    * @param context 현재 활성화된 컨텍스트
    */
   public void dispatchRewardItems(String buf, Context context) {
      // Handles a code-5 reply from requestReward. The listener is told only when at least one
      // item came back. A null or empty list, or any exception, ends with a log line and no
      // callback.
      try {
         List rewardItem = parseRewardItems(buf);
         
         if(rewardItem == null) {
            Log.e("[REWARD]", "rewardItem null");
         }
         
         if(rewardItem != null && rewardItem.size() > 0) {
            // toArray with a zero-length RewardInfoHolder array returns a new array of the list's
            // size. An element of another type throws ArrayStoreException, which the catch below
            // takes.
            RewardInfoHolder[] rewards = (RewardInfoHolder[])
                                        rewardItem.toArray(new RewardInfoHolder[0]);
            
            
            
            notifyRewardItems(rewardStore.isResult(), rewardStore.getMessage(), rewards);
            Log.d("[REWARD]", "Go to On reward Callback listener" );
         }
         
         Log.d("[REWARD]", "## GET REWARD ITEM KEY ##");
      }
      catch(Exception error) {
         Log.e("[REWARD]", "아이템 지급 요청 실패");
         error.printStackTrace();
         Log.e("[REWARD]", "" + error);
      }
   }
   
   /**
    * 포인트 항목 지급 결과를 핸들링 한다.
    * 
    * @param buf    결과 메시지.
    * @param context 현재 활성화된 컨텍스트
    */
   public void processRewardConfirm(String buf, Context context) {
      // Handles a reward-confirm reply. A parse failure is logged and no callback is made.
      try {
         Log.d("[REWARD]", "아이템 지급 처리 확정 요청");
         final RewardResponse rewardItem = parseRewardResponse(buf);

         boolean result = rewardItem.isResult();
         // The result code goes out as the count argument of notifyRewardCompleted.
         int    count   = rewardItem.getResultCode();
         String   message = rewardItem.getMessage();
         Log.d("[REWARD]", "callback On Reward Completed " + result + "/" + message + "/" + count);
         
      notifyRewardCompleted(result, message, count, rewardKey);
      
      }
      catch(Exception error) {
         Log.e("[REWARD]", "아이템 지급 처리 확정 완료 실패");
         error.printStackTrace();
         StackTraceElement[] elements = new Throwable().getStackTrace();
         
         logger.log("[REWARD]", elements, error.getMessage(), 0);
      }
   }

   /**
    * POPICON show 기능
    */
   public void show() {
      String url = null;

      try {
         // hide() runs first, so the old image disappears and hidden is briefly true before being
         // cleared below. The view stays invisible until the new response arrives.
         hide();

         hidden = false;
         active = true;
         toast("파피콘 요청");
         Log.d("[ADPOPCORN]", "SHOW POPICON / isActiveAdPOPcorn -" + active);
         
         // Each request gets a fresh id from Counter before config builds the URL.
         config.setRequestId(Counter.nextId());
         url = config.buildRequestUrl(context);

         // A URL equal to "ERROR" becomes an exception, so it takes the same toast-and-log path as
         // any other failure and no request is sent.
         if(url.equals("ERROR")) {
            throw new Exception("Parameter Error");
         }

         // Code 3 sends the reply to handleAdResponse.
         RequestThread req = new RequestThread(this, url, 3);
         
         req.setDaemon(true);
         req.start();
      } catch(Exception error) {
         toast("파피콘 요청 실패");
         error.printStackTrace();
         StackTraceElement[] elements = new Throwable().getStackTrace();
         logger.log(httpTag, elements, error.getMessage(), 0);
      }
      
   }
   
   /**
    * 광고 페이지 URL 실행 기능.
    */
   public void openAdPage() {
      // Only an ad response with isDisplay true sets adUrl, so a tap before that just toasts.
      if(adUrl == null) {
         toast("광고페이지를 열 수 없습니다.먼저 파피콘을 요청 하세요.");
         return;
      }

      toast("광고페이지 열기 요청");
      Log.d("[ADPOPCORN]", "SHOW AD PAGE ");
      // The offer's reward is asked for when the app's window comes back.
      needsReward = true;
      // The suffix is added as it stands: a URL ending in ?id=7 opens as ?id=7&android=true.
      Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(adUrl + "&android=true"));
      context.startActivity(intent);
   }

   /**
    * POPICON Hide 기능.
    */
   public void hide() {
      // Leaves active alone, so a later tap still asks for a new image through restartIfActive.
      toast("Hide Popicon");
      Log.d("[ADPOPCORN]", "HIDE ADPOPCORN / isPassOnResume -");
      popiconView.setVisibility(View.INVISIBLE);

      hidden = true;

   }

   /**
    * Package-private, so ImageHandler and ResponseHandler read context and popiconView directly.
    */
   Context context;
   ImageView popiconView;
   /**
    * POPICON View Getter.
    * 
    * @return Image View 객체 반환.
    */
   @Override
   public View getView() {
      return popiconView;
   }
   
   /**
    * Popicon의 위치를 변경한다.
    * 
    * @param x x 좌표 위치. %단위 또는 픽셀단위.
    * @param y y 좌표 위치. %단위 또는 픽셀단위.
    * @param percent 좌표단위 Flag. true =% 단위.
    */
   public void updatePosition(float x, float y, boolean percent) {
      
      // Percent values are scaled by the default display's full size and truncated. On a 1080x1920
      // display, x = 50 and y = 25 give margins of 540 and 480.
      if(percent) {
         Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
         int screenHeight = display.getHeight();
         int screenWidth = display.getWidth();

         int leftMergin = (int)(screenWidth * (x / 100.0f));
         int topMergin = (int)(screenHeight * (y / 100.0f));

         popiconView.setLayoutParams(layoutHelper.createLayoutParams(leftMergin, topMergin, 0, 0));
      }
      else {
         // Pixel mode casts straight to int and drops the fraction, so 12.9 becomes 12.
         popiconView.setLayoutParams(layoutHelper.createLayoutParams((int)x, (int)y,  0, 0));  
      }
   }
   
   /**
    * 외부 링크 페이지를 연다.
    */
   public void openExternalLink() {
      
      // The URL built here is thrown away; only the link that config returns afterwards is opened,
      // with the same &android=true suffix.
      config.buildRequestUrl(context);
      String link = config.getExternalLink();

        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(link + "&android=true"));             
        context.startActivity(intent);
        
   }
   
   
   @Override
   public void onWindowChanged() {
      // Checks the reward flag first, then restarts the tracer; one call can do both.
      if(needsReward) {
         requestReward();
      }
      
      if(shouldPoll) {
         initNotifier();
      }
   }
   
   /**
    * 팝코드 요청을 시작한다.
    */
   public void requestPopCode() {
      // Builds a new PopCodeManager for each call. adListener is null when the listener is not a
      // PopCodeListener.
      PopCodeManager codePM = new PopCodeManager(config.getAppKey(), config.getMediaKey(), config.getHashKey(), context, adListener);
      codePM.requestPopCode();
   }

   
   /**
    * 노티피케이션 요청을 시작한다.
    */
   @Override
   public void requestNotification() {
      // Code 1 sends the reply to handleNotificationMessages. An "ERROR" URL or any other failure
      // is only toasted and logged.
      try {
         toast("노티피케이션 메시지 요청");
         Log.d("[ADPOPCORN]", "request Notification Message");

         String url = urlBuilder.buildUrl();


         if(url.equals("ERROR")) {
            throw new Exception("Parameter Error");
         }

         RequestThread req = new RequestThread(this, url, 1);
         
         req.setDaemon(true);
         req.start();
      }
      catch(Exception error) {
         toast("노티피케이션 에러.");
         Log.d("[ADPOPCORN]", "Error, Notification Message");
         error.printStackTrace();
         StackTraceElement[] elements = new Throwable().getStackTrace();
         logger.log(messageTag, elements, error.getMessage(), 0);
      }
   }
   
   /**
    * 광고 트레이서를 생성한다.
    */
   private void initNotifier() {
      // Both callers reach this only with shouldPoll true, so the trace request is always sent.
      notifier = new AdPopcornTracer(config.getAppKey(), config.getMediaKey(), config.getHashKey(), extraParams, context);
      if(shouldPoll) {
         notifier.requestTrace();
      }
   }

   /**
    * Called after a tap. Because only show() sets active, an image that was never shown is not
    * requested again. Otherwise the stored position is applied again before show() sends a new
    * request.
    */
   final void restartIfActive() {
      if(active) {
    	  Log.d("[ADPOPCORN]", "GET POPICON / isActiveAdPOPcorn -" + active);
    	  updatePosition(posX, posY, positionInPercent);
    	  show();
      }
   }


   @Override
   public void notifyRewardCompleted(boolean result, String message, int count, String key) {
      // Dropped without notice when no RewardListener was registered; notifyRewardItems below does
      // the same.
      if(rewardListener != null) {
          rewardListener.notifyRewardCompleted(result, message, count, key);
      }
   }

   @Override
   public void notifyRewardItems(boolean result, String message, RewardInfoHolder[] items) {
      if(rewardListener != null) {
          rewardListener.notifyRewardItems(result, message, items);
      }
   }

   @Override
   public void resume() {

      Log.d("[ADPOPCORN]", "BEGIN ADPOPCORN / isPassOnResume -");
      // Always calls show(), so resuming sends a new ad request even while the image is hidden.
      show();
    
   }



   @Override
   public void showWithAnimation() {
      Log.e("[ADPOPCORN]", "ispopicon "+hidden);
      Log.e("[ADPOPCORN]", "customAni "+customAnimation);
      // The view becomes visible only when it is not hidden and an animation is set. With no
      // animation, its visibility is left as it was.
      if(!hidden) {
         if(customAnimation != null) {
            customAnimation.reset();
            Log.e("[ADPOPCORN]", "popicon imageView visible");
            popiconView.startAnimation(customAnimation);
            popiconView.setVisibility(View.VISIBLE);
         }
      }
      
      // Also sends any pending reward request, as onWindowChanged does.
      if(needsReward) {
         requestReward();
      }
   }
   
   /**
    * 포인트 항목 조회를 요청한다.
    */
   public void requestReward() {
      // Cleared before the request is tried, so a failure or a null URL is not retried on the next
      // window change.
      needsReward = false;
      try {
    	  Log.d("[REWARD]", "CONNECT TO GET REWARD");
    	  String url = rewardUrlBuilder.buildSignedUrl();
    	  Log.d("[REWARD]", "URL : " + url);
    	  if(url != null) {
    		  // Code 5 sends the reply to dispatchRewardItems.
    		  RequestThread req = new RequestThread(this, url, 5);
    		  req.setDaemon(true);
    		  req.start();
    	  }
      }
      catch(Exception error) {
         error.printStackTrace();
      }
      
   }
   
   /**
    * 메시지 읽음 요청을 보낸다.
    */
   public void sendMessageRead(PopupMessage notification) {
      // Code 4 marks the message-read request. Unlike the other request methods, any failure here,
      // including an "ERROR" URL, goes back to the caller unchanged.
      try {
         ReadMessageRequest request = new ReadMessageRequest();
         request.setReceiver(config.getAppKey(), config.getUserId());
         request.setMessageId(notification.getId());
         
         String url = request.buildUrl();
         Log.d("MESSAGE", "read url : " + url);
         if(url.equals("ERROR")) {
            throw new Exception("Parameter Error");
         }
         RequestThread req = new RequestThread(this, url, 4);
         
         req.setDaemon(true);
         req.start();
      }
      catch(Throwable error) {
         // sneakyThrow never returns; writing throw before it lets the compiler treat this branch
         // as ending.
         throw sneakyThrow(error);
      }
   }

   /* 검사 예외를 선언 없이 그대로 던진다. */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, and the cast is erased. A checked
      // exception therefore passes out without a throws clause.
      throw (T) thrown;
   }
}
