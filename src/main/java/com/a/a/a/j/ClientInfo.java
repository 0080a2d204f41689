/*
 * Mutable holder for the tracer's app key, vendor, pudid and activity name. Fields start as empty
 * strings, but the setters accept null, which requestTrace checks for the app key.
 */
package com.a.a.a.j;

public class ClientInfo {

	private String appKey = "";
	private String vendor = "";
	private String pudid = "";
	private String activity = "";

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getPudid() {
		return pudid;
	}

	public void setPudid(String pudid) {
		this.pudid = pudid;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}
}
