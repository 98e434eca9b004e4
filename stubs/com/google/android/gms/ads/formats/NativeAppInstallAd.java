// Stand-in for the AdMob SDK's NativeAppInstallAd (Google Mobile Ads, not served as a jar): only
// its type is used.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd {
}
