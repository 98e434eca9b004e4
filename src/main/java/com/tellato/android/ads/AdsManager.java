package com.tellato.android.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tellato.android.ads.interstitials.AdColonyInterstitial;
import com.tellato.android.ads.interstitials.AdMobInterstitial;
import com.tellato.android.ads.interstitials.ShowInterstital;

/**
 * Creates the ad networks for an activity and joins them to the app: interstitials from AdMob,
 * then AdColony, and the AdMob banner. The ids are placeholders, not a real account's.
 */
public class AdsManager {

	private static final String ADMOB_INTERSTITIAL_AD_UNIT = "admob-interstitial-ad-unit";
	private static final String ADMOB_NATIVE_AD_UNIT = "admob-native-ad-unit";
	private static final String ADMOB_AD_REWARD_AD_UNIT = "admob-ad-reward-ad-unit";
	private static final String ADMOB_BANNER_AD_UNIT = "admob-banner-ad-unit";
	private static final String ADCOLONY_APP_ID = "adcolony-app-id";
	private static final String ADCOLONY_INTERSTITIAL_ZONE_ID = "adcolony-interstitial-zone";
	private static final String ADCOLONY_AD_REWARDS_ZONE_ID = "adcolony-ad-rewards-zone";

	private final AdMobInterstitial adMobInterstitial;
	private final ShowInterstital[] interstitials;
	private AdView adView;

	public AdsManager(Activity activity) {
		// AdColony serves only the zones it was configured with, before any request.
		AdColony.configure(activity, ADCOLONY_APP_ID,
				ADCOLONY_INTERSTITIAL_ZONE_ID, ADCOLONY_AD_REWARDS_ZONE_ID);
		adMobInterstitial = new AdMobInterstitial(activity,
				ADMOB_INTERSTITIAL_AD_UNIT, ADMOB_NATIVE_AD_UNIT,
				ADMOB_AD_REWARD_AD_UNIT);
		interstitials = new ShowInterstital[] { adMobInterstitial,
				new AdColonyInterstitial(ADCOLONY_INTERSTITIAL_ZONE_ID,
						ADCOLONY_AD_REWARDS_ZONE_ID) };
	}

	/**
	 * Shows the first interstitial that has an ad; the action runs when it closes. With no ad
	 * anywhere the action runs at once, so the app goes on without one.
	 */
	public void showInterstitial(Activity activity, ActionAdListener actionAdListener) {
		for (ShowInterstital interstitial : interstitials) {
			if (interstitial.showWithAction(activity, actionAdListener)) {
				return;
			}
		}
		actionAdListener.startAction();
	}

	public void loadAdmobBanner(Activity activity, RelativeLayout container, AdListener adListener) {
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(ADMOB_BANNER_AD_UNIT);
		adView.setAdListener(adListener);
		// Setting loads on every resume: the new banner replaces the one shown before.
		container.removeAllViews();
		container.addView(adView);

		AdRequest.Builder builder = new AdRequest.Builder();
		for (String testDevice : TestDevices.TEST_DEVICES) {
			builder.addTestDevice(testDevice);
		}
		adView.loadAd(builder.build());
	}

	public void onResume(Activity activity) {
		adMobInterstitial.resume(activity);
		if (adView != null) {
			adView.resume();
		}
	}

	public void onPause(Activity activity) {
		adMobInterstitial.pause(activity);
		if (adView != null) {
			adView.pause();
		}
	}

	public void onDestroy(Activity activity) {
		adMobInterstitial.destroy(activity);
		if (adView != null) {
			adView.destroy();
		}
	}
}
