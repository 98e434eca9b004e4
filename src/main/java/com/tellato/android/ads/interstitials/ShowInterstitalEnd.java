package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.EndAdListener;

/**
 * An interstitial shown at the end, telling the listener when it closes.
 */
public interface ShowInterstitalEnd {
	boolean showEnd(Activity activity, EndAdListener clickInterface);
}
