package com.jallelor.express.entity;

/**
 * The newer version offered by the server, with its download URL.
 */
public class VersionCodeBean {

	private String Url;

	public String getUrl() {
		return Url;
	}
}
