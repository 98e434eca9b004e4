// Stand-in for the AdMob SDK's RewardItem (Google Mobile Ads, not served as a jar).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
