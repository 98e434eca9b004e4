/*
 * Drives AdsManager under Robolectric, where the ad SDKs finish their loads on the main looper, so
 * each test decides whether ads are ready by idling it or not. The tests check that AdMob is tried
 * before AdColony, that the action runs directly when nothing is loaded, and that CMLog's switch
 * governs CCLog.
 */
package com.tellato.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tellato.android.common.tools.CMLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counts runs of the action, so a test can tell that it ran once and not twice.
     */
    private final AtomicInteger actions = new AtomicInteger();
    private final ActionAdListener action = new ActionAdListener() {
        @Override
        public void startAction() {
            actions.incrementAndGet();
        }
    };

    /**
     * True when CCLog wrote exactly this message; "Ads" is CCLog's tag, so other logs are not
     * searched.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsAdMobThenAdColonyAndRunsTheActionWhenTheAdCloses() {
        CMLog.setLoggerEnabled(true);
        AdsManager adsManager = new AdsManager(activity);
        // Idling lets both networks finish their first loads; without it neither has an ad.
        shadowOf(Looper.getMainLooper()).idle();

        adsManager.showInterstitial(activity, action);
        assertTrue(logged("Admob intersitial closed"));
        assertEquals(1, actions.get());

        // AdMob's next ad is still loading: AdColony shows its own.
        adsManager.showInterstitial(activity, action);
        assertTrue(logged("AdColonyInterstitial showWithAction: onClosed"));
        assertEquals(2, actions.get());
    }

    @Test
    public void withNoAdLoadedTheActionRunsAtOnce() {
        // The looper is not idled, so no network has an ad and showInterstitial must run the
        // action itself before returning; the check after idling shows the later loads do not run
        // it again.
        new AdsManager(activity).showInterstitial(activity, action);
        assertEquals(1, actions.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions.get());
    }

    @Test
    public void loggerSwitchSilencesTheAdsLog() {
        CMLog.setLoggerEnabled(false);
        CCLog.i("hidden");
        CMLog.setLoggerEnabled(true);
        CCLog.i("shown");
        assertEquals(false, logged("hidden"));
        assertTrue(logged("shown"));
    }
}
