package com.weldano.tad.sdk.config;

/**
 * Keys of the terms record kept on the external storage.
 */
public enum StorageKey {
	PrivacyPolicyVersion,
	PrivacyPolicyApprovalDate,
	PrivacyPolicyLastPopupDateShowed,
	PrivacyPolicyTermsDetailUrl,
	PrivacyPolicyFlag
}
