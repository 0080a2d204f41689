package com.a.a.a.message;

public class PopupMessage {
	private String sender = null;
	private String message = null;
	private String code = null;
	private String date = null;
	private String link = null;
	private String type = null;
	private String title = null;

	public String getMessage() {
		return this.message;
	}
	
	public String getLink() {
		return this.link;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getTitle() {
		return this.title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
