package com.tellato.android.ads;

/**
 * Told when an ad shown by showEnd closes.
 */
public interface EndAdListener {
	void onClick();
}
