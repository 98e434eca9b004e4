// Stand-in for the AdMob SDK's NativeContentAd (Google Mobile Ads, not served as a jar): only its
// type is used.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd {
}
