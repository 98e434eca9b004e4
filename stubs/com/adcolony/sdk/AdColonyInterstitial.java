// Stand-in for the AdColony SDK's AdColonyInterstitial (not served): show() reports the ad opened
// and then closed to its current listener.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public void show() {
        listener.onOpened(this);
        listener.onClosed(this);
    }
}
