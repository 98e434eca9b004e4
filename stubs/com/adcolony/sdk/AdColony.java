// Stand-in for the AdColony SDK (not served): no ad service is reached. A request is answered
// later on the main thread, filled for a zone that was configured and not filled for any other.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static Set<String> zoneIds = new HashSet<>();

    public static void configure(Activity activity, String appId, String... zoneIds) {
        AdColony.zoneIds = new HashSet<>(Arrays.asList(zoneIds));
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        requestInterstitial(zoneId, listener, new AdColonyAdOptions());
    }

    public static void requestInterstitial(final String zoneId,
            final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zoneIds.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
    }
}
