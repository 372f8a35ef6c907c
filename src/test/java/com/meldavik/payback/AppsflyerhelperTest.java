/*
 * Tests the Appsflyerhelper bridge under Robolectric, with the AppsFlyer SDK shadowed so that each
 * SDK call is appended to one shared list instead of leaving the device. Before each test the
 * activity is built, the singleton fetched and given that activity as context and application.
 * Each test then calls bridge methods and checks the recorded calls in the order they were made.
 */
package com.meldavik.payback;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppsflyerhelperTest.ShadowAppsFlyerLib.class, instrumentedPackages = "com.appsflyer")
public class AppsflyerhelperTest {
    /** Records what reaches the SDK, so that no test reaches for the network. */
    @Implements(AppsFlyerLib.class)
    public static class ShadowAppsFlyerLib {
        /**
         * Each entry holds one call: a label first (the method name, or the event name for
         * trackEvent), then the arguments in order.
         */
        static final List<List<Object>> calls = new ArrayList<>();

        @Implementation
        protected AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
            calls.add(Arrays.asList("init", key, listener, context));
            return null;
        }

        @Implementation
        protected void startTracking(Application application) {
            calls.add(Arrays.asList("startTracking", application));
        }

        @Implementation
        protected void trackEvent(Context context, String name, Map<String, Object> values) {
            // Events are keyed by their own name rather than a method label, so assertTracked can
            // compare the whole entry as name, context and values.
            calls.add(Arrays.asList(name, context, values));
        }
    }

    private Appsflyerhelper activity;
    private Appsflyerhelper helper;

    @Before
    public void startAsTheHost() {
        // The list is static and outlives each test, so without this clear, calls from earlier
        // tests would shift every index read below.
        ShadowAppsFlyerLib.calls.clear();
        activity = Robolectric.buildActivity(Appsflyerhelper.class).setup().get();
        helper = Appsflyerhelper.instance();
        helper.setContext(activity);
        helper.setApplication(activity.getApplication());
    }

    private void assertTracked(String name, Map<String, Object> values) {
        // Removing the head lets repeated calls check successive events in order; if fewer events
        // were recorded than expected, the remove throws.
        assertEquals(Arrays.asList(name, activity, values), ShadowAppsFlyerLib.calls.remove(0));
    }

    @Test
    public void loadAppsFlyerInitsThenStartsTrackingAndLogsCallbacks() {
        // The helper from setup must be the same object instance() hands out again.
        assertSame(helper, Appsflyerhelper.instance());
        helper.loadAppsFlyer();
        List<Object> init = ShadowAppsFlyerLib.calls.get(0);
        assertEquals("YOUR_APPSFLYER_DEV_KEY", init.get(1));
        assertSame(activity, init.get(3));
        assertEquals(Arrays.asList("startTracking", activity.getApplication()), ShadowAppsFlyerLib.calls.get(1));
        // The shadow never calls the listener, so the test takes the one passed to init and drives
        // each callback itself, expecting one log line per callback.
        AppsFlyerConversionListener listener = (AppsFlyerConversionListener) init.get(2);
        listener.onInstallConversionDataLoaded(Map.of());
        listener.onInstallConversionFailure("e");
        listener.onAppOpenAttribution(Map.of());
        listener.onAttributionFailure("e");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("revenge_pit")) logged.add(item.msg);
        assertEquals(Arrays.asList("load apps flyer", "install conversion data loaded", "install conversion failure",
                "app open attribution", "on attribution failure"), logged);
    }

    @Test
    public void levelEventSendsLevelAsLevelAndScore() {
        helper.levelEvent(3);
        // Level 3 is expected both as af_level and as af_score.
        assertTracked("af_level_achieved", Map.of("af_level", 3, "af_score", 3));
    }

    @Test
    public void paymentEventSendsPurchaseWithUnitPrice() {
        helper.paymentEvent("gem_pack", 2, 3.0f, "USD", true);
        // af_price is revenue over quantity: 3.0f / 2 gives 1.5f; map equality compares boxed
        // values, so revenue and price must be Float and quantity Integer.
        assertTracked("af_purchase", Map.of("af_revenue", 3.0f, "af_price", 1.5f, "af_success", true,
                "af_currency", "USD", "af_quantity", 2, "af_content_id", "gem_pack"));
    }

    @Test
    public void startPaymentEventSendsInitiatedCheckout() {
        helper.startPaymentEvent("gem_pack", 2, 3.0f, "USD");
        assertTracked("af_initiated_checkout", Map.of("af_content_id", "gem_pack", "af_price", 1.5f,
                "af_currency", "USD", "af_quantity", 2));
    }

    @Test
    public void tutorialEventSendsCompletion() {
        helper.tutorialEvent("movement");
        assertTracked("af_tutorial_completion", Map.of("af_content", "movement", "af_success", true,
                "af_content_id", "movement"));
    }

    @Test
    public void parameterlessEventsSendEmptyMaps() {
        helper.loginEvent();
        helper.addOpenEvent();
        helper.adClickEvent();
        helper.adViewEvent();
        // The names follow the call order above, since each assertTracked consumes the oldest
        // remaining entry.
        for (String name : new String[] {"af_login", "af_opened_from_push_notification", "af_ad_click", "af_ad_view"}) {
            assertTracked(name, Map.of());
        }
    }
}
