package com.tellato.android.ads;

/**
 * The caller's next step, run when an interstitial closes or when none can be shown.
 */
public interface ActionAdListener {
	void startAction();
}
