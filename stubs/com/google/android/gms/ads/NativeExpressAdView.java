// Stand-in for the AdMob SDK's NativeExpressAdView (Google Mobile Ads, not served as a jar).
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
