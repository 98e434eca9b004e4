// Stand-in for the AdMob SDK's MobileAds (Google Mobile Ads, not served as a jar). No ad service
// is reached: a request is answered later on the main thread, filled when it names an ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** The stand-in's answer to a load: posted, as the SDK delivers it; no ad unit is an invalid request. */
    public static void answer(final String adUnitId, final Runnable filled, final Runnable failed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                (adUnitId != null ? filled : failed).run();
            }
        });
    }
}
