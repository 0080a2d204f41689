package com.a.a.a.i.b;

/**
 * Mutable holder for the reward list reply's own values, filled through setters; only result and
 * message have getters.
 */
public class RewardItem {
	private String clientVerify;
	private boolean result;
	private String signed;
	private String message;
	private int resultCode;
	private String gusn;
	private String usn;
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public boolean isResult() {
		return result;
	}
	public String getMessage() {
		return message;
	}
	public void setGusn(String gusn) {
		this.gusn = gusn;
	}
	public void setSigned(String signed) {
		this.signed = signed;
	}
	public void setClientVerify(String clientVerify) {
		this.clientVerify = clientVerify;
	}
	public void setUsn(String usn) {
		this.usn = usn;
	}
}
