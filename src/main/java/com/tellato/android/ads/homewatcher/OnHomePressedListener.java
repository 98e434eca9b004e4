package com.tellato.android.ads.homewatcher;

/**
 * Told by HomeWatcher when the user presses Home or the recent-apps key.
 */
public interface OnHomePressedListener {
	void onHomePressed();

	void onHomeLongPressed();
}
