/*
 * Plain holder for one popup message, filled through setters, with each field null until set; only
 * message, id and title can be read back, and title and message supply the dialog text in
 * MessageManager.
 */
package com.a.a.a.message;

public class PopupMessage {
	private String time = null;
	private String message = null;
	private String from = null;
	private String status = null;
	private String id = null;
	private String to = null;
	private String title = null;

	public String getMessage() {
		return this.message;
	}
	
	public String getId() {
		return this.id;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public String getTitle() {
		return this.title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
