/*
 * Loads and shows AdMob interstitials, a single native express view and rewarded videos, turning
 * their SDK callbacks into calls on the caller's action and reward listeners. The constructor
 * starts all three loads; after that, each kind is reloaded when an availability check finds it
 * missing or when it closes. Caller listeners are held in fields from the show call until the
 * close callback, so only one pending action or reward listener exists at a time. The stored
 * activity is used for native and rewarded reloads and is replaced on resume.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.ActionAdRewardListener;
import com.tellato.android.ads.AdDisplayListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.TestDevices;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeHeight;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for AdMob interstitial, native ads, adrewards
 */
public class AdMobInterstitial implements ShowInterstital, NativeAds,
		RewardedVideoAdListener, ShowAdReward {

	private InterstitialAd interstitialAd;

	/**
	 * Set by showWithAction and then consumed and cleared by the interstitial's close or
	 * load-failure callback.
	 */
	private ActionAdListener actionAdListener = null;
	private ActionAdRewardListener actionAdRewardListener = null;

	private NativeAppInstallAd nativeAppInstallAd = null;
	private NativeContentAd nativeContentAd = null;

	// adrewards
	private RewardedVideoAd rewardedVideoAd = null;
	private String admobAdRewardAdUnit = null;
	/**
	 * Set by the rewarded load callbacks; isRewarded records whether onRewarded fired during the
	 * current showing.
	 */
	boolean isAdRewardAvailable;
	boolean isRewarded;
	private String admobNativeAdUnit = null;

	private NativeExpressAdView nativeExpressAdView;
	/**
	 * True from a native load until render places the view, so each loaded native ad is handed out
	 * once.
	 */
	boolean isAvailableNativeAdExpress = false;
	private Activity activity;
	private String admobInterstitalAdUnit;

	public AdMobInterstitial(Activity activity, String admobInterstitalAdUnit,
			String admobNativeAdUnit, String admobAdRewardAdUnit) {

		this.activity = activity;
		this.admobAdRewardAdUnit = admobAdRewardAdUnit;
		this.admobNativeAdUnit = admobNativeAdUnit;
		this.admobInterstitalAdUnit = admobInterstitalAdUnit;

		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(activity, admobInterstitalAdUnit);

		// adrewards
		loadRewardedVideoAd(activity);

		// interstitial
		loadInterstitialAd(activity);

		// native
		initNativeAdExpress();

		loadAdMob();
	}

	/**
	 * Creates the one interstitial object and attaches a listener that turns close and load
	 * failure into the pending action. It then starts the first load.
	 */
	private void loadInterstitialAd(final Activity activity) {

		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(admobInterstitalAdUnit);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				CCLog.i("Admob intersitial closed");
				// Reloads as soon as the ad closes so the next isAvailable can find a fresh ad.
				// The action runs after the reload starts, once: it is cleared before it runs.
				loadAdMob();
				ActionAdListener action = actionAdListener;
				actionAdListener = null;
				if (action != null) {
					action.startAction();
				}
			}

			@Override
			public void onAdLoaded() {
				CCLog.i("Admob intersitial loaded");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				CCLog.i("Admob intersitial opened");

				if (adDisplayListener != null)
					adDisplayListener.adDisplayed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				CCLog.i("Failed to load: "
						+ String.format("onAdFailedToLoad (%s)",
								getErrorReason(errorCode)));

				// The action still runs when loading fails, so a caller waiting on the ad carries
				// on without it; it is cleared, so a later failed reload does not run it again.
				ActionAdListener action = actionAdListener;
				actionAdListener = null;
				if (action != null)
					action.startAction();
			}
		});

		loadAdMob();
	}

	private void initNativeAdExpress() {

		nativeExpressAdView = new NativeExpressAdView(activity);
		nativeExpressAdView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		nativeExpressAdView.setAdUnitId(admobNativeAdUnit);
		// Fixed size of 320 by 150; render logs this as the 150 height.
		nativeExpressAdView.setAdSize(new AdSize(320, 150));

		nativeExpressAdView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				CCLog.i("Admob native express closed");
			}

			@Override
			public void onAdFailedToLoad(int error) {
				CCLog.i("Failed to load native express ad: "
						+ String.format("onAdFailedToLoad (%s)",
								getErrorReason(error)));
				isAvailableNativeAdExpress = false;
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();

				CCLog.i("Admob native express left app");

			}

			@Override
			public void onAdLoaded() {
				// Marks the view ready; getNativeAds and render both read this flag.
				isAvailableNativeAdExpress = true;
				CCLog.i("Admob native express loaded 320x150");

			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();

				CCLog.i("Admob native express opened");
			}
		});

		reloadNativeAdExpress();
	}

	/**
	 * Reads the current screen width in pixels from the stored activity and requests an ad only
	 * when the width exceeds 480. For example, a 720-pixel screen loads an ad, while a 480-pixel
	 * screen does not, so the flag stays false there.
	 */
	private void reloadNativeAdExpress() {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		int screenWidth = displayMetrics.widthPixels;

		CCLog.i("Screen width: " + screenWidth
				+ "; min. width for admob express natives set to more than 480");

		if (screenWidth > 480) {
			AdRequest.Builder builder = new AdRequest.Builder();
			for (String testDevice : TestDevices.TEST_DEVICES) {
				builder.addTestDevice(testDevice);
			}
			AdRequest request = builder.build();
			nativeExpressAdView.loadAd(request);
		}

	}

	/**
	 * The request lists every configured test device and is sent only when no interstitial is
	 * loaded, so the repeated calls from isAvailable do not replace a ready ad.
	 */
	private void loadAdMob() {
		AdRequest.Builder builder = new AdRequest.Builder();
		for (String testDevice : TestDevices.TEST_DEVICES) {
			builder.addTestDevice(testDevice);
		}
		AdRequest request = builder.build();

		if (!interstitialAd.isLoaded()) {
			interstitialAd.loadAd(request);
			CCLog.i("Start loadin interstital...");
		}
	}

	private AdDisplayListener adDisplayListener;

	@Override
	public boolean isAvailable() {
		// A missing ad is reported as false now and a load is started, so a later check may find
		// one.
		boolean isLoaded = interstitialAd.isLoaded();
		CCLog.i("AdMobInterstitial isAvailable: " + isLoaded);

		if (!isLoaded) {
			loadAdMob();
		}

		return isLoaded;
	}

	@Override
	public boolean show(Activity activity) {
		// A plain show runs no action and tells no display listener from an earlier showWithAction.
		this.actionAdListener = null;
		this.adDisplayListener = null;
		interstitialAd.show();
		return true;
	}

	@Override
	public boolean showWithAction(Activity activity,
			ActionAdListener actionAdListener,
			AdDisplayListener... adDisplayListener) {
		CCLog.i("Admob intersitial showWithAction");
		// Cleared first so a call that finds no ad leaves no display listener from an earlier
		// call.
		this.adDisplayListener = null;
		if (isAvailable()) {
			this.actionAdListener = actionAdListener;

			// Only the last display listener passed is kept; with none passed, none is told.
			for (AdDisplayListener listener : adDisplayListener) {
				this.adDisplayListener = listener;
			}

			String mediatorName = interstitialAd.getMediationAdapterClassName();
			interstitialAd.show();
			CCLog.i("Admob interstitial mediation adapter: " + mediatorName);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<NativeAdContainer> getNativeAds() {
		// Holds at most the one native view; when none is ready, the list comes back empty and a
		// reload is started for later calls.
		List<NativeAdContainer> list = new ArrayList<>();

		if (isAvailableNativeAdExpress) {
			list.add(new NativeAdContainer(nativeExpressAdView));
		} else {
			reloadNativeAdExpress();
		}

		CCLog.i("Admob native express count: " + list.size());

		return list;
	}

	@Override
	public void render(Context c, LinearLayout linearLayout, NativeHeight size) {

		if (isAvailableNativeAdExpress) {
			// An Android view can have only one parent, so it is detached from any earlier layout
			// before being added here.
			if (nativeExpressAdView.getParent() != null) {
				((ViewGroup) nativeExpressAdView.getParent())
						.removeView(nativeExpressAdView);
			}
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			linearLayout.addView(nativeExpressAdView);
			CCLog.i("Admob native express render 150");
			// Cleared after placing so the next getNativeAds starts a reload instead of handing
			// out the same view again.
			isAvailableNativeAdExpress = false;
		}
	}

	private void loadRewardedVideoAd() {
		if (!rewardedVideoAd.isLoaded()) {
			AdRequest.Builder builder = new AdRequest.Builder();
			for (String testDevice : TestDevices.TEST_DEVICES) {
				builder.addTestDevice(testDevice);
			}
			rewardedVideoAd.loadAd(admobAdRewardAdUnit, builder.build());
		}
	}

	/**
	 * Posts the work to the UI thread, so rewardedVideoAd stays null until the runnable runs;
	 * pause, resume and destroy check for that. Each call registers this object as the listener
	 * and requests a fresh ad with the test devices.
	 */
	private void loadRewardedVideoAd(final Activity a) {
		a.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Use an activity context to get the rewarded video instance.

				rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(a);
				rewardedVideoAd.setRewardedVideoAdListener(AdMobInterstitial.this);

				AdRequest.Builder builder = new AdRequest.Builder();
				for (String testDevice : TestDevices.TEST_DEVICES) {
					builder.addTestDevice(testDevice);
				}

				rewardedVideoAd.loadAd(admobAdRewardAdUnit, builder.build());
			}
		});

	}

	@Override
	public boolean showAdRewardWithAction(Activity activity,
			ActionAdRewardListener actionAdRewardListener) {
		// Reset before the check so a reward from an earlier showing cannot count for this one.
		this.isRewarded = false;

		// When nothing is loaded, the check starts a load and this call returns false.
		if (isAvailableAdrewards(activity)) {

			try {

				CCLog.i("Admob AdReward: show");

				this.actionAdRewardListener = actionAdRewardListener;

				CCLog.i("Admob rewarded mediation adapter: "
						+ rewardedVideoAd.getMediationAdapterClassName());

				rewardedVideoAd.show();

				return true;
			} catch (Exception e) {
				// A failing show is logged and reported as false; the reward listener set just
				// above stays in place.
				CCLog.i("Error showing ad reward: " + e.getMessage());
				return false;
			}

		} else {
			return false;
		}
	}

	@Override
	public boolean isAvailableAdrewards(Activity activity) {
		if (isAdRewardAvailable) {
			CCLog.i("Admob AdReward is available");
		} else {
			CCLog.i("Admob AdReward is not available");
			loadRewardedVideoAd(activity);
		}

		return isAdRewardAvailable;
	}

	@Override
	public void onRewarded(RewardItem item) {
		CCLog.i("Admob AdReward: onRewarded! currency: " + item.getType()
				+ "  amount: " + item.getAmount());
		this.isRewarded = true;
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		CCLog.i("Admob AdReward: onRewardedVideoAdLeftApplication");
	}

	@Override
	public void onRewardedVideoAdClosed() {
		CCLog.i("Admob AdReward: onRewardedVideoAdClosed");

		if (actionAdRewardListener != null) {
			// The outcome depends on whether onRewarded came before the close: success with type
			// "reward" and amount 1, otherwise failure.
			if (isRewarded) {
				actionAdRewardListener.startActionSuccess("reward", 1);
			} else {
				actionAdRewardListener.startActionFailed();
			}
		}

		// After every close the flags are reset and a new rewarded ad is loaded through the
		// current activity.
		this.isRewarded = false;
		isAdRewardAvailable = false;
		loadRewardedVideoAd(activity);
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		CCLog.i("Admob AdReward: onRewardedVideoAdFailedToLoad, error code: "
				+ errorCode);

		isAdRewardAvailable = false;
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		CCLog.i("Admob AdReward: onRewardedVideoAdLoaded");
		isAdRewardAvailable = true;
	}

	@Override
	public void onRewardedVideoAdOpened() {
		CCLog.i("Admob AdReward: onRewardedVideoAdOpened");
	}

	@Override
	public void onRewardedVideoStarted() {
		CCLog.i("Admob AdReward: onRewardedVideoStarted");
	}

	public void pause(Activity activity) {
		if (rewardedVideoAd != null)
			rewardedVideoAd.pause(activity);
	}

	public void resume(Activity activity) {
		// Keeps the resumed activity so later native and rewarded reloads use it.
		this.activity = activity;
		if (rewardedVideoAd != null)
			rewardedVideoAd.resume(activity);
	}

	public void destroy(Activity activity) {
		if (rewardedVideoAd != null)
			rewardedVideoAd.destroy(activity);
	}

	private String getErrorReason(int errorCode) {
		String errorReason = "";
		// Codes not listed leave the reason blank in the log.
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}

		return errorReason;

	}

	@Override
	public void onRewardedVideoCompleted() {
		
	}

	private void loadNativeAd() {
	}

}
