/*
 * Runs one blocking HTTP GET off the caller's thread and hands the outcome to the widget's
 * ResponseHandler as a Message. The caller picks the request kind with what. On success that code
 * is sent with the body string; any exception instead sends code 2, carrying the original code and
 * the exception. Each run uses its own client and shuts it down at the end.
 */
package com.renbetix.widget;

import android.os.Message;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP Get Thread.
 * 
 */
class RequestThread extends Thread {
   
   private String   url  = "";
   private int    what  = 0;
   final PopiconWidget widget;
   
   public RequestThread(PopiconWidget widget, String input, int what) {
      super();
      this.widget = widget;
      url   = input;
      this.what = what;
   }
   
   public void run() {
      HttpClient httpClient = new DefaultHttpClient();
      try {
         HttpGet request = new HttpGet(url);
         HttpParams params = httpClient.getParams();
         
         // Both limits are 3000 ms: 3 seconds to connect, and at most 3 seconds of silence between
         // reads.
         HttpConnectionParams.setConnectionTimeout(params, 3000);
         HttpConnectionParams.setSoTimeout(params, 3000);
         
         HttpResponse response = httpClient.execute(request);
         HttpEntity entity = response.getEntity();
         String resultMsg = EntityUtils.toString(entity);
         String           logMessage = "HTTP JSON Response = " + resultMsg;
         StackTraceElement[]   elements   = new Throwable().getStackTrace();
         
         widget.logger.log("ADPOPCORNHTTP_TAG", elements, logMessage, android.util.Log.VERBOSE);
         
         Message message = new Message();
         
         message.what = what;
         message.obj = resultMsg;
         
         widget.handler.sendMessage(message);
      }
      catch (Exception error) {
         StackTraceElement[]    elements = new Throwable().getStackTrace();
         widget.logger.log("ADPOPCORNHTTP_TAG", elements, error.toString(), 0);
         
         Message message = new Message();
         
         // Code 2 marks a failure, and arg1 keeps the original request code.
         message.what = 2;
         message.arg1 = what;
         message.obj = error;
       
         widget.handler.sendMessage(message);
      }  
      finally {
         // Runs after either message is queued and releases the client's connections.
         httpClient.getConnectionManager().shutdown();
      }
   }
}
