package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdRewardListener;

/**
 * A network of rewarded ads. showAdRewardWithAction returns false when it has no ad to show.
 */
public interface ShowAdReward {
	boolean showAdRewardWithAction(Activity activity,
			ActionAdRewardListener actionAdRewardListener);

	boolean isAvailableAdrewards(Activity activity);
}
