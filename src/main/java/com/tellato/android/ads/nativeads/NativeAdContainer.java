package com.tellato.android.ads.nativeads;

import android.view.View;

/**
 * One native ad ready to render, held as its view.
 */
public class NativeAdContainer {
	private final View view;

	public NativeAdContainer(View view) {
		this.view = view;
	}
}
