/*
 * Reads device and telephony identifiers from the platform when constructed, logs them through
 * DeprecatedStubs.log and joins them into a query string held in baseUrl. The constructor does all
 * the work in one pass. It fills the static identifier fields, then, inside a try block, logs
 * values, builds the query string through getBaseUrl and setBaseUrl, and logs build properties.
 * Callers read the result with getBaseUrl once construction returns.
 */
package kr.welvilin.karaoke.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import kr.welvilin.karaoke.util.DeprecatedStubs;

public class PhoneInfo {

    /**
     * These four fields are static, so every new PhoneInfo overwrites the values that all
     * instances see.
     */
    private static String model = "";
    private static String androidId = "";
    private static String deviceId = "";
    private static String phoneNumber = "";
    /**
     * Held per instance and built only in the constructor; it stays empty if the try block fails
     * before its first setBaseUrl.
     */
    private String baseUrl = "";
    private String networkCountry = "";

    private TelephonyManager telephonyManager;

    public PhoneInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


        model = Build.MODEL;
        // ANDROID_ID is read through Settings.System and may be null, which the logging below
        // shows as "(null)".
        androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        deviceId = telephonyManager.getDeviceId();
        phoneNumber = telephonyManager.getLine1Number();
        // Locale.US keeps the upper-casing independent of the device locale, e.g. "kr" becomes
        // "KR". This line runs outside the try, so an exception here leaves the constructor.
        networkCountry = telephonyManager.getNetworkCountryIso().toUpperCase(Locale.US);

        // Any exception below ends the remaining steps and is discarded, so baseUrl keeps only the
        // parameters appended before it.
        try {
            DeprecatedStubs.log("PHONEINFO:MODEL", model == null ? "(null)" : model.toString());
            DeprecatedStubs.log("PHONEINFO:PHONENO", phoneNumber == null ? "(null)" : phoneNumber.toString());
            DeprecatedStubs.log("PHONEINFO:UDID", androidId == null ? "(null)" : androidId);
            // The IMEI, IMSI, SIM serial and country values are read again from telephonyManager
            // here, not taken from the fields.
            DeprecatedStubs.log("PHONEINFO:IMEI", telephonyManager.getDeviceId() == null ? "(null)" : telephonyManager.getDeviceId().toString());
            DeprecatedStubs.log("PHONEINFO:IMSI", telephonyManager.getSubscriberId() == null ? "(null)" : telephonyManager.getSubscriberId().toString());
            DeprecatedStubs.log("PHONEINFO:SIM", telephonyManager.getSimSerialNumber() == null ? "(null)" : telephonyManager.getSimSerialNumber().toString());
            DeprecatedStubs.log("PHONEINFO:NetworkCountryIso", telephonyManager.getNetworkCountryIso() == null ? "(null)" : telephonyManager.getNetworkCountryIso().toString());
            DeprecatedStubs.log("PHONEINFO:SimCountryIso", telephonyManager.getSimCountryIso() == null ? "(null)" : telephonyManager.getSimCountryIso().toString());

            // The first call resets baseUrl and each later call appends one parameter. Model and
            // phone number are URL-encoded, and a null becomes the text "null".
            setBaseUrl("p_ver=1.0");
            setBaseUrl(getBaseUrl() + "&model=" + encodeParam(model));
            // deviceId and networkCountry are appended without encoding; a null deviceId appears
            // as the text "null".
            setBaseUrl(getBaseUrl() + "&stb_id=" + deviceId);
            setBaseUrl(getBaseUrl() + "&svc_code=KYMG");
            setBaseUrl(getBaseUrl() + "&phone_no=" + encodeParam(phoneNumber));
            setBaseUrl(getBaseUrl() + "&p_stbid=" + deviceId);
            setBaseUrl(getBaseUrl() + "&p_phone=" + encodeParam(phoneNumber));
            setBaseUrl(getBaseUrl() + "&p_ncode=" + networkCountry);

            telephonyManager.getSimState();

            DeprecatedStubs.log("Build.MANUFACTURER", Build.MANUFACTURER.toString());
            DeprecatedStubs.log("Build.MODEL", Build.MODEL.toString());
            DeprecatedStubs.log("Build.PRODUCT", Build.PRODUCT.toString());
            DeprecatedStubs.log("Build.VERSION.CODENAME", Build.VERSION.CODENAME.toString());
            DeprecatedStubs.log("Build.VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL.toString());
            DeprecatedStubs.log("Build.VERSION.RELEASE", Build.VERSION.RELEASE.toString());
            DeprecatedStubs.log("Build.VERSION.SDK_INT", "" + Build.VERSION.SDK_INT);
            DeprecatedStubs.log("Build.BOARD", Build.BOARD.toString());

            // BOOTLOADER, CPU_ABI2 and HARDWARE are read only on API 8 and above, and SERIAL only
            // on API 9 and above.
            if (Build.VERSION.SDK_INT >= 8)
                DeprecatedStubs.log("Build.BOOTLOADER", Build.BOOTLOADER.toString());

            DeprecatedStubs.log("Build.BRAND", Build.BRAND.toString());
            DeprecatedStubs.log("Build.CPU_ABI", Build.CPU_ABI.toString());

            if (Build.VERSION.SDK_INT >= 8)
                DeprecatedStubs.log("Build.CPU_ABI2", Build.CPU_ABI2.toString());

            DeprecatedStubs.log("Build.DEVICE", Build.DEVICE.toString());
            DeprecatedStubs.log("Build.DISPLAY", Build.DISPLAY.toString());
            DeprecatedStubs.log("Build.FINGERPRINT", Build.FINGERPRINT.toString());

            if (Build.VERSION.SDK_INT >= 8)
                DeprecatedStubs.log("Build.HARDWARE", Build.HARDWARE.toString());

            DeprecatedStubs.log("Build.HOST", Build.HOST.toString());
            DeprecatedStubs.log("Build.ID", Build.ID.toString());
            DeprecatedStubs.log("Build.MANUFACTURER", Build.MANUFACTURER.toString());
            DeprecatedStubs.log("Build.MODEL", Build.MODEL.toString());
            DeprecatedStubs.log("Build.PRODUCT", Build.PRODUCT.toString());

            if (Build.VERSION.SDK_INT >= 9)
                DeprecatedStubs.log("Build.SERIAL", Build.SERIAL.toString());

            DeprecatedStubs.log("Build.TAGS", Build.TAGS.toString());
            DeprecatedStubs.log("Build.TIME", "" + Build.TIME);
            DeprecatedStubs.log("Build.TYPE", Build.TYPE.toString());
            DeprecatedStubs.log("Build.USER", Build.USER.toString());
        } catch (Exception e) {
        }
    }

    /**
     * String.valueOf maps null to "null" before encoding, and the UTF-8 form encoding turns
     * "Galaxy S" into "Galaxy+S". The declared exception is caught by the constructor's try.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Returns the query string starting with "p_ver=1.0", or an empty string if construction
     * stopped before that first call.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Replaces the whole value; the constructor appends by reading the current value first.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
