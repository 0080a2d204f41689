package com.renbetix.sdk.api;

/**
 * Marks one pending reward item handed to RewardListener.notifyRewardItems.
 */
public interface RewardInfoHolder {
}
