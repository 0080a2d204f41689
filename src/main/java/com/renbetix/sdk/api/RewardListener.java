package com.renbetix.sdk.api;

public interface RewardListener {
	void notifyRewardCompleted(boolean result, String message, int count, String key);

	void notifyRewardItems(boolean result, String message, RewardInfoHolder[] items);
}
