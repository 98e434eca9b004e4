/*
 * Tests AdColonyInterstitial against a configured AdColony. An ad is requested when the
 * interstitial is made and becomes available only after the main looper idles, each show uses it
 * up, and closing it asks for the next one.
 */
package com.tellato.android.ads.interstitials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdDisplayListener;
import com.tellato.android.ads.EndAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdColonyInterstitialTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callbacks append their names here, so one string check proves both which ones ran and in
     * what order.
     */
    private final StringBuilder events = new StringBuilder();

    private AdColonyInterstitial filled() {
        // Only "zone" is configured; the "rewards" zone passed below is not used by these tests.
        AdColony.configure(activity, "app", "zone");
        AdColonyInterstitial interstitial = new AdColonyInterstitial("zone", "rewards");
        // The request has not completed yet at this point; idling completes it.
        assertFalse(interstitial.isAvailable());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isAvailable());
        return interstitial;
    }

    private AdDisplayListener displayed(final String name) {
        return new AdDisplayListener() {
            @Override
            public void adDisplayed() {
                events.append(name).append(' ');
            }
        };
    }

    @Test
    public void showEndTellsTheCloseAndNeverShowsOneAdTwice() {
        AdColonyInterstitial interstitial = filled();
        EndAdListener end = new EndAdListener() {
            @Override
            public void onClick() {
                events.append("end ");
            }
        };
        assertTrue(interstitial.showEnd(activity, end));
        // The first showEnd used the ad and no new one has loaded yet, so the second returns false
        // and the end listener is told only once.
        assertFalse(interstitial.showEnd(activity, end));
        assertEquals("end ", events.toString());
        // Idling completes the request that followed the close, so an ad is ready again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isAvailable());
    }

    @Test
    public void showWithActionTellsTheDisplayThenRunsTheActionAndRequestsAnother() {
        AdColonyInterstitial interstitial = filled();
        assertTrue(interstitial.showWithAction(activity, new ActionAdListener() {
            @Override
            public void startAction() {
                events.append("action ");
            }
        }, displayed("first"), displayed("second")));
        // Every display listener is told, in the order passed, before the action runs.
        assertEquals("first second action ", events.toString());
        assertFalse(interstitial.isAvailable());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isAvailable());

        // The ad loaded after the close; a plain show uses it up the same way.
        assertTrue(interstitial.show(activity));
        assertFalse(interstitial.isAvailable());
    }

    @Test
    public void aZoneThatWasNotConfiguredIsNotFilled() {
        AdColony.configure(activity, "app", "zone");
        // "other" was not passed to configure, so idling brings it no ad and showWithAction
        // returns false.
        AdColonyInterstitial interstitial = new AdColonyInterstitial("other", "rewards");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(interstitial.showWithAction(activity, null));
    }
}
