/*
 * Static helpers for push messaging: handleRegistrationIntent reads a registration reply and
 * stores a received registration id, and handleNotificationIntent turns an incoming push into a
 * notification that opens the home screen with the push's title and message. Static fields hold
 * user, session and device values shared across the process; of these, only registrationId is
 * written here. Both handlers log the calling method's name under the source file name.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import kr.welvilin.karaoke.kpop.WebContentListener;
import kr.welvilin.karaoke.kpop.data.CountryManager;
import kr.welvilin.karaoke.kpop.data.DataCache;
import kr.welvilin.karaoke.kpop.home;
import kr.welvilin.karaoke.kpop.image.Logger;

public class PushMessageHelper implements WebContentListener
{
    static SharedPreferences prefs = null;

    static final String logTag = (new Exception()).getStackTrace()[0].getFileName();

    protected static String userName = "";
    protected static String userToken = "";
    protected static String userEmail = "";

    public static DataCache dataCache = null;
    public static CountryManager userData = null;

    static String pushSender = "";
    static String sessionKey = "";
    static String deviceId = "";
    /**
     * Empty until a successful registration reply reaches handleRegistrationIntent.
     */
    static String registrationId = "";

    protected static String getCallerMethodName()
    {
        StackTraceElement cause = Thread.currentThread().getStackTrace()[3];
        // The format appends "() " to the frame's method name, so a frame for run gives "run() ".
        String name = String.format("%s() ", cause.getMethodName());
        return name;
    }

    /**
     * The branches are exclusive and checked in order: error, then unregistered, then
     * registration_id, so an intent carrying both an error and an id stores nothing.
     */
    static void handleRegistrationIntent(Context context, Intent intent)
    {
        Logger.info(logTag, getCallerMethodName());
       String regId = intent.getStringExtra("registration_id");
        
        //// check error
        if (intent.getStringExtra("error") != null) {
            //// registration failed
            Logger.debug(logTag, "registration failed");
            // Each known error code gets its own debug line; an unrecognised code is covered only
            // by the generic failure log above.
            String error = intent.getStringExtra("error");
            if("SERVICE_NOT_AVAILABLE".equals(error)) {
                Logger.debug(logTag, "SERVICE_NOT_AVAILABLE");
            }
            else if("ACCOUNT_MISSING".equals(error)) {
                Logger.debug(logTag, "ACCOUNT_MISSING");
            }
            else if("AUTHENTICATION_FAILED".equals(error)) {
                Logger.debug(logTag, "AUTHENTICATION_FAILED");
            }
            else if("TOO_MANY_REGISTRATIONS".equals(error)) {
                Logger.debug(logTag, "TOO_MANY_REGISTRATIONS");
            }
            else if("INVALID_SENDER".equals(error)) {
                Logger.debug(logTag, "INVALID_SENDER");
            }
            else if("PHONE_REGISTRATION_ERROR".equals(error)) {
                Logger.debug(logTag, "PHONE_REGISTRATION_ERROR");
            }
        }
        //// check unregister
        else if (intent.getStringExtra("unregistered") != null) {

            // Unregistration is only logged, and registrationId keeps its previous value.
            Logger.debug(logTag, "unregistered");
        }
        //// check registration_id
        else if(regId != null) {
            //// registration succeed
            registrationId = regId;
            // registrationId is static, so the newest id replaces any earlier one for the whole
            // process.
            Logger.debug(logTag, "REGID=" + registrationId);
        }
    }

    static void handleNotificationIntent(Context context, Intent intent)
    {
        Logger.info(logTag, getCallerMethodName());
        // title has to be present: its hashCode becomes the notification id, so two pushes with
        // the same title get the same id.
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        Intent i = new Intent(context, home.class);
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("msg", msg);
        i.putExtras(extras);
        // NEW_TASK lets the intent start home from a context that is not an activity, such as a
        // broadcast receiver.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //// show notification
        BaseActivity.showNotification(context, title.hashCode(), false, i, 0L, title, title, msg);
    }

}
