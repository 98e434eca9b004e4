/*
 * Wraps AdColony interstitial requests for one zone and shows the filled ad, optionally running a
 * caller callback when it closes. The constructor builds a shared request listener and sends the
 * first request. That listener stores the filled ad and sets the available flag; expiry or no-fill
 * clears the flag. show, showEnd and showWithAction read that flag and the stored ad. The last two
 * swap in a per-show listener whose onClosed runs the caller's callback and then requests a fresh
 * ad through the shared listener.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdDisplayListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;

/**
 * Interstitial (and adrewards) class for AdColony
 */
public class AdColonyInterstitial implements ShowInterstital,
		ShowInterstitalEnd {

	/**
	 * Shared request listener passed to every refreshInterstitial call; it is the only place that
	 * stores a filled ad and sets available to true.
	 */
	private AdColonyInterstitialListener adColonyInterstitialListener;
	/**
	 * Most recently filled ad; it stays set after being shown, so every show path checks available
	 * as well as null.
	 */
	private com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial;

	private AdColonyInterstitialListener adColonyInterstitialRewardListener;
	private com.adcolony.sdk.AdColonyInterstitial adColonyAdReward;

	private final String adColonyZoneId;
	private final String adColonyAdrewardsZoneId;

	/**
	 * True only between onRequestFilled and the next show, expiry, no-fill or new request.
	 */
	boolean available = false;
	boolean availableAdrewards = false;

	public AdColonyInterstitial(String adColonyInterstitialZoneId,
			String adColonyAdrewardsZoneId) {
		this.adColonyZoneId = adColonyInterstitialZoneId;
		this.adColonyAdrewardsZoneId = adColonyAdrewardsZoneId;

		CCLog.i("AdColonyInterstitial init");
		CCLog.i("AdColony interstiial id: " + adColonyInterstitialZoneId);

		// Built before the request at the end of the constructor so that request has a listener to
		// report to.
		adColonyInterstitialListener = new AdColonyInterstitialListener() {

			@Override
			public void onExpiring(com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
				super.onExpiring(adColonyInterstitial);
				CCLog.i("AdColonyInterstitial listener: onExpiring");
				// An expiring ad can no longer be shown, so the flag drops; no new request is made
				// here, so the next request comes from a later show.
				available = false;
			}

			@Override
			public void onRequestNotFilled(AdColonyZone zone) {
				super.onRequestNotFilled(zone);
				CCLog.i("AdColonyInterstitial listener: onRequestNotFilled, zone: "
						+ zone.getZoneID());
				available = false;
			}

			@Override
			public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
				CCLog.i("AdColonyInterstitial listener: onRequestFilled");
				// Assigns the outer field; the parameter has the same name and shadows it.
				AdColonyInterstitial.this.adColonyInterstitial = adColonyInterstitial;
				available = true;
			}

		};

		refreshInterstitial(adColonyInterstitialZoneId);
	}

	private void refreshAdrewards(String adColonyZoneId) {
		AdColonyAdOptions adColonyAdOptions = new AdColonyAdOptions()
				.enableConfirmationDialog(true).enableResultsDialog(true);
		availableAdrewards=false;
		AdColony.requestInterstitial(adColonyZoneId,
				adColonyInterstitialRewardListener,
				adColonyAdOptions);
	}

	private void refreshInterstitial(String adColonyZoneId) {
		// Cleared before the request so the previous ad is not reported available while the new
		// one loads.
		available=false;
		AdColony.requestInterstitial(adColonyZoneId,
				adColonyInterstitialListener);
	}

	@Override
	public boolean isAvailable() {
		CCLog.i("AdColonyInterstitial available:" + available);
		return available;
	}

	@Override
	public boolean show(Activity activity) {
		CCLog.i("AdColonyInterstitial show interstitial");

		// When no ad is ready nothing is shown or requested, yet the call still returns true.
		if (available && adColonyInterstitial != null) {
			adColonyInterstitial.show();
			// Requesting right after show sets available to false at once, so the shown ad is not
			// offered again; the next ad arrives through the shared listener.
			refreshInterstitial(adColonyZoneId);
		}

		return true;
	}

	@Override
	public boolean showEnd(Activity activity, EndAdListener clickInterface) {

		CCLog.i("AdColonyInterstitial showEnd: " + available);

		if (available && adColonyInterstitial != null) {

			// Cleared before showing so a second call while this ad is up returns false instead of
			// showing it twice.
			available = false;

			// Replaces the ad's listener for this showing only; its other events are just logged,
			// and onClosed is the one that acts.
			adColonyInterstitial
					.setListener(new AdColonyInterstitialListener() {

						@Override
						public void onClicked(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onClicked(adColonyInterstitial);
							CCLog.i("AdColonyInterstitial showEnd: onClicked");
						}

						@Override
						public void onExpiring(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onExpiring(adColonyInterstitial);
							CCLog.i("AdColonyInterstitial showEnd: onExpiring");
						}

						@Override
						public void onIAPEvent(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial,
								String product_id, int engagement_type) {
							super.onIAPEvent(adColonyInterstitial, product_id,
									engagement_type);
							CCLog.i("AdColonyInterstitial showEnd: onIAPEvent");
						}

						@Override
						public void onLeftApplication(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onLeftApplication(adColonyInterstitial);
							CCLog.i("AdColonyInterstitial showEnd: onLeftApplication");
						}

						@Override
						public void onOpened(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onOpened(adColonyInterstitial);
							CCLog.i("AdColonyInterstitial showEnd: onOpened");
						}

						@Override
						public void onRequestNotFilled(AdColonyZone zone) {
							super.onRequestNotFilled(zone);
							CCLog.i("AdColonyInterstitial showEnd: onRequestNotFilled");
						}

						@Override
						public void onClosed(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onClosed(adColonyInterstitial);

							// The caller's callback runs after the ad closes, and a new ad is then
							// requested; with a null callback only the request happens.
							if (clickInterface != null) {
								clickInterface.onClick();
							}

							CCLog.i("AdColonyInterstitial showEnd: onClosed");
							refreshInterstitial(adColonyZoneId);
						}

						@Override
						public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							CCLog.i("AdColonyInterstitial showEnd: onRequestFilled");
						}

					});

			adColonyInterstitial.show();

			return true;
		} else {
			// Unlike show, this returns false when no ad is ready, so the caller can carry on
			// without it.
			return false;
		}

	}

	@Override
	public boolean showWithAction(Activity activity,
			ActionAdListener actionAdListener,
			AdDisplayListener... adDisplayListener) {

		CCLog.i("AdColonyInterstitial showWithAction: " + available);

		if (available && adColonyInterstitial != null) {

			available = false;

			adColonyInterstitial
					.setListener(new AdColonyInterstitialListener() {

						@Override
						public void onClicked(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onClicked(adColonyInterstitial);
							CCLog.i("AdColonyInterstitial showWithAction: onClicked");
						}

						@Override
						public void onExpiring(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onExpiring(adColonyInterstitial);
							CCLog.i("AdColonyInterstitial showWithAction: onExpiring");
						}

						@Override
						public void onIAPEvent(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial,
								String product_id, int engagement_type) {
							super.onIAPEvent(adColonyInterstitial, product_id,
									engagement_type);
							CCLog.i("AdColonyInterstitial showWithAction: onIAPEvent");
						}

						@Override
						public void onLeftApplication(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onLeftApplication(adColonyInterstitial);
							CCLog.i("AdColonyInterstitial showWithAction: onLeftApplication");
						}

						@Override
						public void onOpened(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onOpened(adColonyInterstitial);
							CCLog.i("AdColonyInterstitial showWithAction: onOpened");

							// Every display listener passed in is told once the ad opens; with
							// none passed the loop does nothing.
							for (AdDisplayListener listener : adDisplayListener) {
								listener.adDisplayed();
							}

						}

						@Override
						public void onRequestNotFilled(AdColonyZone zone) {
							super.onRequestNotFilled(zone);
							CCLog.i("AdColonyInterstitial showWithAction: onRequestNotFilled");
						}

						@Override
						public void onClosed(
								com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
							super.onClosed(adColonyInterstitial);

							// The action starts only after the ad is closed, followed by a request
							// for the next ad.
							if (actionAdListener != null) {
								actionAdListener.startAction();
							}
							CCLog.i("AdColonyInterstitial showWithAction: onClosed");

							refreshInterstitial(adColonyZoneId);
						}

						@Override
						public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial) {
						}

					});

			adColonyInterstitial.show();

			return true;
		} else {
			return false;
		}

	}

}
