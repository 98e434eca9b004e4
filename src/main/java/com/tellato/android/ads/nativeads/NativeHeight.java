package com.tellato.android.ads.nativeads;

/**
 * Height of the space a native ad is rendered into; the AdMob native ad is 150 dp high.
 */
public enum NativeHeight {
	HEIGHT_150
}
