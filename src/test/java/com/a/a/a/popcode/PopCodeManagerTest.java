package com.a.a.a.popcode;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.renbetix.sdk.api.PopCodeListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopCodeManagerTest {
    private long expiredAt = -1;

    private final PopCodeListener listener = new PopCodeListener() {
        public void onResult(String result, String resultCode, String popCode, String message) {
        }

        public void onTimeExpired(long firstUseTime) {
            expiredAt = firstUseTime;
        }
    };

    // No signing key, so a request inside the window stops before it is sent.
    private void request(Context context) {
        new PopCodeManager("app-7", null, "google", context, listener).requestPopCode();
    }

    @Test
    public void popcodeEndsThirtyMinutesAfterTheFirstUse() {
        Context context = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        request(context);
        assertEquals(-1, expiredAt);
        long firstUse = PopcodeStorage.create(context).getExecTime();
        assertEquals(true, firstUse >= before && firstUse <= System.currentTimeMillis());

        new PopcodeDbHelper(context).getWritableDatabase().execSQL("UPDATE popcode_info SET execTime = ?",
                new Object[] { String.valueOf(firstUse - 29 * 60 * 1000L) });
        request(context);
        assertEquals(-1, expiredAt);

        new PopcodeDbHelper(context).getWritableDatabase().execSQL("UPDATE popcode_info SET execTime = ?",
                new Object[] { String.valueOf(firstUse - 31 * 60 * 1000L) });
        request(context);
        assertEquals(firstUse - 31 * 60 * 1000L, expiredAt);
    }
}
