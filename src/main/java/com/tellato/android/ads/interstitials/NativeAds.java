package com.tellato.android.ads.interstitials;

import android.content.Context;
import android.widget.LinearLayout;

import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeHeight;

import java.util.List;

/**
 * A network of native ads: the ads ready now, and rendering one into a layout.
 */
public interface NativeAds {
	List<NativeAdContainer> getNativeAds();

	void render(Context c, LinearLayout linearLayout, NativeHeight size);
}
