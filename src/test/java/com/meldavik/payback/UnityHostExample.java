package com.meldavik.payback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the Unity host and the game's scripts: starts the activity, then calls each bridge method. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void play() throws InterruptedException {
        ShadowLog.stream = System.out;
        Appsflyerhelper activity = Robolectric.buildActivity(Appsflyerhelper.class).setup().get();
        Appsflyerhelper helper = Appsflyerhelper.instance();
        helper.setContext(activity);
        helper.setApplication(activity.getApplication());
        helper.loadAppsFlyer();
        helper.levelEvent(3);
        helper.paymentEvent("gem_pack", 2, 3.0f, "USD", true);
        helper.startPaymentEvent("gem_pack", 2, 3.0f, "USD");
        helper.tutorialEvent("movement");
        helper.loginEvent();
        helper.addOpenEvent();
        helper.adClickEvent();
        helper.adViewEvent();
        // The SDK sends on its own threads: the host stays up while they send or cache.
        Thread.sleep(3000);
    }
}
