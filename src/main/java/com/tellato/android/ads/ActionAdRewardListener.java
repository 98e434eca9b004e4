package com.tellato.android.ads;

/**
 * Told after a rewarded ad closes whether the user earned the reward.
 */
public interface ActionAdRewardListener {
	void startActionSuccess(String type, int amount);

	void startActionFailed();
}
