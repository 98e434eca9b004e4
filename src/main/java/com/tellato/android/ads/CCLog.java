package com.tellato.android.ads;

import android.util.Log;

import com.tellato.android.common.tools.CMLog;

/**
 * Log of the ads library; silent while CMLog's logger is turned off.
 */
public class CCLog {
	private static final String TAG = "Ads";

	public static void i(String message) {
		if (CMLog.isLoggerEnabled()) {
			Log.i(TAG, message);
		}
	}
}
