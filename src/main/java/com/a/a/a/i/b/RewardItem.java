package com.a.a.a.i.b;

/**
 * Mutable holder for one reward entry, filled through setters; only enabled and name have getters.
 */
public class RewardItem {
	private String link;
	private boolean enabled;
	private String message;
	private String name;
	private int count;
	private String title;
	private String imageUrl;
	public void setCount(int count) {
		this.count = count;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public String getName() {
		return name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
