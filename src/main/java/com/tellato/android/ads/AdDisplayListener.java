package com.tellato.android.ads;

/**
 * Told when an interstitial opens on screen.
 */
public interface AdDisplayListener {
	void adDisplayed();
}
