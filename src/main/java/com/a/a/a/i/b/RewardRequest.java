/*
 * Builds the signed query URL for fetching pending reward items, so setRequestParams must be
 * called first. buildSignedUrl stamps the current time, signs media code, user number and time
 * with HMAC-MD5 under the sign key, and appends the Base64-encoded query to the endpoint. The time
 * is also kept as the user token and written to the static
 * RewardListResponse.expectedClientVerify.
 */
package com.a.a.a.i.b;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Date;

import com.renbetix.widget.util.DeviceInfo;
import com.telvilia.response.RewardListResponse;
import com.a.a.a.h.Base64Encoder;

/**
 * RewardItem 에 대한 Request 클래스
 */
public class RewardRequest {
	// 리워드 정보 가져오는 URL
	private String rewardUrl = null;
	protected String getRewardUrl() {
		return "http://live.service.example/AdPOPcorn/2/api/Media/MediaService.svc/GetPendingRewardItems?q=";
	}
	
	private String mediaCode = null; // MediaCode
	private String userNo = null; // UserNo
	private String signKey = null; // SignKey
	private String groupId = null; // GroupId
	private String deviceId = null; // DeviceId
	private String countryCode = null; // Country Code
	private String userToken = null;
	
	
	public void setUserToken(String currentTimestamp) {
		userToken = currentTimestamp;
	}
	
	public void setRequestParams(String mediaCode, String userNo, String signKey) {
		this.mediaCode = mediaCode;
		this.userNo = userNo;
		this.signKey = signKey;
	}
	public String getMediaCode() {
		return mediaCode;
	}
	public String getUserNo() {
		return userNo;
	}
	public String getSignKey() {
		return signKey;
	}
	
	public String buildSignedUrl() throws InvalidKeyException, NoSuchAlgorithmException {
		// 리워드 아이템을 서버에서 가져오는 URL 생성.
		Date date = new Date();
		// The time is a decimal string of milliseconds since the epoch; the Timestamp round trip
		// gives the same number as date.getTime().
		String timeLong = Long.toString(new Timestamp(date.getTime()).getTime());
		setUserToken(timeLong);
		
		// Without a sign key no URL is built and null is returned; userToken has already been
		// updated, but rewardUrl and the expected verify value have not.
		if (getSignKey() != null) {
			RewardListResponse.expectedClientVerify = timeLong;
			
			String signature = DeviceInfo.hmacMd5(getSignKey(), getMediaCode() + getUserNo() + timeLong);
			
			// gusn is always sent empty. The signed text is mediaCode, userNo and the time
			// concatenated with no separators, so it does not include the gusn or the sign itself.
			String encodingTargetUrl = String.format("mc=%s&usn=%s&gusn=%s&cv=%s&sign=%s", getMediaCode(), getUserNo(), "", timeLong, signature);
			rewardUrl = getRewardUrl() + Base64Encoder.encodeString(encodingTargetUrl);
			return rewardUrl;
		} else {
			return null;
		}
	}
}
