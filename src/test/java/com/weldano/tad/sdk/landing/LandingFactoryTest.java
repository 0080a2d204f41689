package com.weldano.tad.sdk.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.weldano.tad.sdk.AdResponse;
import com.weldano.tad.sdk.AdType;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.TextBanner;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.network.AdTracker;
import com.weldano.tad.sdk.request.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad list as the ad server sends it, and the landing LandingFactory makes for each landing
 * type.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingFactoryTest {
    private static final String LIST = "{\"payload\":\"0123456789abcdefghijklmnop\",\"columns\":1,\"width\":720,\"ads\":["
            + "{\"type\":\"Image\",\"adId\":\"a1\",\"key\":\"k1\",\"exposure\":5,\"image\":\"http://i/1.png\","
            + "\"landing\":{\"type\":\"Web\",\"url\":\"http://ad.example/page\"}},"
            + "{\"type\":\"Image\",\"adId\":\"a2\",\"landing\":{\"type\":\"Web\",\"url\":\"http://ad.example/pop\",\"popup\":true,\"rowSpan\":300,\"colSpan\":200}},"
            + "{\"type\":\"Text\",\"adId\":\"a3\",\"title\":\"T\",\"subtitle\":\"S\",\"titleColor\":\"#ff0000\",\"background\":2,"
            + "\"landing\":{\"type\":\"Call\",\"url\":\"0101234\"}},"
            + "{\"type\":\"Image\",\"adId\":\"a4\",\"landing\":{\"type\":\"Media\",\"url\":\"http://v.example/a.mp4\"}},"
            + "{\"type\":\"Image\",\"adId\":\"a5\",\"landing\":{\"type\":\"AppDl\",\"url\":\"tstore://com.example.app\"}},"
            + "{\"type\":\"Image\",\"adId\":\"a6\",\"key\":\"k6\",\"landing\":{\"type\":\"Player\",\"url\":\"http://v.example/b.mp4\",\"title\":\"B\"}},"
            + "{\"type\":\"Image\",\"adId\":\"a7\",\"landing\":{\"type\":\"Map\",\"url\":\"geo:0,0\"}},"
            + "{\"type\":\"Image\",\"adId\":\"a8\"}]}";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachLandingTypeGetsItsLanding() throws AdException {
        AdResponse list = AdResponse.parse(LIST);
        assertEquals(8, list.getItemCount());
        assertEquals(720, list.getTotalWidth());
        LandingFactory factory = LandingFactory.getInstance();

        LandingAction web = factory.createLanding(context, list.getItem(0));
        assertEquals(WebLanding.class, web.getClass());
        assertEquals("http://ad.example/page", ((UrlLanding) web).getUrl2());

        LandingAction popup = factory.createLanding(context, list.getItem(1));
        assertEquals(PopupLanding.class, popup.getClass());
        assertEquals(LandingType.Web, popup.getLandingType());

        assertEquals(AdType.Text, list.getItem(2).getType());
        TextBanner text = (TextBanner) list.getItem(2);
        assertEquals(0xffff0000, text.getTitleColor());
        assertEquals(2, text.getBackgroundIndex());
        LandingAction call = factory.createLanding(context, text);
        assertEquals(CallLanding.class, call.getClass());
        assertEquals("tel:0101234", ((UrlLanding) call).getUrl2());

        assertEquals(VideoLanding.class, factory.createLanding(context, list.getItem(3)).getClass());
        LandingAction store = factory.createLanding(context, list.getItem(4));
        assertEquals(TStoreLanding.class, store.getClass());
        assertEquals("tstore://com.example.app", ((UrlLanding) store).getUrl2());
        assertEquals(PlayerLanding.class, factory.createLanding(context, list.getItem(5)).getClass());
        assertNull(factory.createLanding(context, list.getItem(6)));
        assertNull(factory.createLanding(context, list.getItem(7)));
    }

    @Test
    public void aHostsLandingCarriesTheAppOnlyUnderAnAgreement() throws AdException {
        AdResponse list = AdResponse.parse(LIST);
        LandingHost host = new LandingHost() {
            public AdTracker getTracker() { return null; }
            public AdLoader getLoader(Context c) { return null; }
            public String getAdKey() { return "k1"; }
            public String getAdTitle() { return null; }
            public String getPayloadFor(Context c) { return "0123456789abcdefghijklmnop"; }
            public String getAppId() { return "app-1"; }
        };
        SdkContext sdk = SdkContext.getInstance();
        PolicyMode saved = sdk.getMode2();
        try {
            sdk.setMode(PolicyMode.AgreeingOnTerms);
            LandingAction agreed = LandingFactory.getInstance().createLandingForHost(context, host, list.getItem(0));
            assertEquals("app-1", agreed.getUrl());
            assertEquals("0123456789abcdefghijklmnop", agreed.getPayload());

            sdk.setMode(PolicyMode.NoneAfter15User);
            assertNull(LandingFactory.getInstance().createLandingForHost(context, host, list.getItem(0)).getUrl());
        } finally {
            sdk.setMode(saved);
        }
    }

    @Test
    public void aListItCanNotReadIsRefused() {
        String[] unreadable = {
            "{\"ads\":[{\"type\":\"Video\"}]}",
            "{\"ads\":[{\"type\":\"Image\",\"landing\":{\"type\":\"Fax\"}}]}",
            "{\"ads\":[{\"type\":\"Text\",\"titleColor\":\"red-ish\"}]}",
            "<html>",
        };
        for (String text : unreadable) {
            try {
                AdResponse.parse(text);
                fail(text);
            } catch (AdException expected) {
            }
        }
    }

    @Test
    public void aNewPopupItemIsAWebLandingByItself() {
        com.weldano.tad.sdk.PopupAdItem item = new com.weldano.tad.sdk.PopupAdItem();
        item.setDismissible(true);
        item.setUrl("http://policy.example/terms");
        assertSame(item, item.getItem(0));
        assertTrue(LandingFactory.getInstance().createLanding(context, item) instanceof PopupLanding);
    }
}
