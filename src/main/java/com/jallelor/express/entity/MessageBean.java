package com.jallelor.express.entity;

/**
 * One pushed message kept in the local database for a member; codetype '1' is a send message,
 * '0' a receive message.
 */
public class MessageBean {

	private int _id;
	private String title;
	private String description;
	private String time;
	private boolean read;
	private String codetype;
	private int userId;

	public int get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
