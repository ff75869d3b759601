package com.jallelor.express.entity;

/**
 * One complaint type offered by the server.
 */
public class FeedbackType {

	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
