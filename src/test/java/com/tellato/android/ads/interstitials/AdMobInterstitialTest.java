/*
 * Tests the AdMob side, where the interstitial, rewarded and native ads all start loading when
 * AdMobInterstitial is built, so loaded() idles the main looper once to have each ready. Each ad
 * is used up by one show and the next loads after it closes. The tests check listener order,
 * reloads, reward results and the screen width below which no native ad is loaded.
 */
package com.tellato.android.ads.interstitials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.ActionAdRewardListener;
import com.tellato.android.ads.AdDisplayListener;
import com.tellato.android.ads.nativeads.NativeHeight;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listener callbacks append here, so order and count both show in one string.
     */
    private final StringBuilder events = new StringBuilder();
    private final ActionAdListener action = new ActionAdListener() {
        @Override
        public void startAction() {
            events.append("action ");
        }
    };

    private AdMobInterstitial loaded() {
        AdMobInterstitial adMob = new AdMobInterstitial(activity, "interstitial", "native", "reward");
        shadowOf(Looper.getMainLooper()).idle();
        return adMob;
    }

    @Test
    public void interstitialTellsTheDisplayThenRunsTheActionOnClose() {
        AdMobInterstitial adMob = loaded();
        assertTrue(adMob.showWithAction(activity, action, new AdDisplayListener() {
            @Override
            public void adDisplayed() {
                events.append("displayed ");
            }
        }));
        assertEquals("displayed action ", events.toString());
        // Idling lets the reload started by the close finish, so the plain show below has an ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adMob.show(activity));
        assertEquals("a plain show tells no earlier listener", "displayed action ", events.toString());
        // The plain show used the new ad and the looper has not idled since, so there is nothing
        // to show.
        assertFalse(adMob.showWithAction(activity, null));
    }

    @Test
    public void aFailedReloadAfterTheCloseDoesNotRunTheActionAgain() {
        AdMobInterstitial adMob = loaded();
        // The reload that follows the close fails, as it does with no network.
        ReflectionHelpers.<InterstitialAd>getField(adMob, "interstitialAd").setAdUnitId(null);
        assertTrue(adMob.showWithAction(activity, action));
        // The failed reload completes here; the string still holds one "action", so the failure
        // does not call the action a second time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("action ", events.toString());
    }

    @Test
    public void rewardedAdReportsTheRewardOrItsLackAndLoadsTheNext() {
        AdMobInterstitial adMob = loaded();
        ActionAdRewardListener listener = new ActionAdRewardListener() {
            @Override
            public void startActionSuccess(String type, int amount) {
                events.append(type).append(' ').append(amount).append(' ');
            }

            @Override
            public void startActionFailed() {
                events.append("failed ");
            }
        };
        // The test SDK grants a reward typed "reward" with amount 1, which reaches
        // startActionSuccess.
        assertTrue(adMob.showAdRewardWithAction(activity, listener));
        assertEquals("reward 1 ", events.toString());
        // The rewarded ad was just used and nothing has idled, so no second one is shown.
        assertFalse(adMob.showAdRewardWithAction(activity, listener));

        // The SDK closes an ad that the user left before its reward.
        adMob.onRewardedVideoAdClosed();
        assertEquals("reward 1 failed ", events.toString());
        // Idling completes the load that followed the close, so a rewarded ad is available again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adMob.isAvailableAdrewards(activity));
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp-mdpi")
    public void nativeAdOnAWideScreenRendersOnce() {
        // With mdpi one dp is one pixel, so this screen is 600 pixels wide and a native ad is
        // loaded.
        AdMobInterstitial adMob = loaded();
        assertEquals(1, adMob.getNativeAds().size());
        LinearLayout layout = new LinearLayout(activity);
        adMob.render(activity, layout, NativeHeight.HEIGHT_150);
        assertEquals(1, layout.getChildCount());
        // Rendering takes the ad out of the ready list, so the same ad is not rendered twice.
        assertEquals(0, adMob.getNativeAds().size());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void nativeAdIsNotLoadedUpTo480Pixels() {
        AdMobInterstitial adMob = loaded();
        // At 480 pixels wide no native ad is ready, and idling shows that none arrives later
        // either.
        assertEquals(0, adMob.getNativeAds().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adMob.getNativeAds().size());
    }
}
