/*
 * A RewardInfoHolder storing the widget reference plus the app key, user id, transaction id,
 * reward key and service name given at construction. Note that the constructor takes transactionId
 * before rewardKey.
 */
package com.a.a.a.i.b;

import com.renbetix.widget.PopiconWidget;
import com.renbetix.sdk.api.RewardInfoHolder;

public class ServiceConfig implements RewardInfoHolder {

	private PopiconWidget popiconWidget;

	private String serviceName;
	private String appKey;
	private String userId; // 사용자 고유값
	private String rewardKey;
	private String transactionId;

	public ServiceConfig(PopiconWidget popiconWidget, String appKey, String userId, String transactionId, String rewardKey, String serviceName) {
		super();
		this.appKey = appKey;
		this.userId = userId;
		this.transactionId = transactionId;
		this.rewardKey = rewardKey;
		this.serviceName = serviceName;
		this.popiconWidget = popiconWidget;
	}
}
