package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdDisplayListener;

/**
 * An interstitial network. showWithAction returns false when it has no ad to show.
 */
public interface ShowInterstital {
	boolean isAvailable();

	boolean show(Activity activity);

	boolean showWithAction(Activity activity, ActionAdListener actionAdListener,
			AdDisplayListener... adDisplayListener);
}
