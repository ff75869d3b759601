/*
 * Wraps one VersionCodeBean as the Data payload of a BaseEntity response.
 */
package com.jallelor.express.entity;

public class VersionCodeBaseBean extends BaseEntity {
	
	private VersionCodeBean Data;

	public VersionCodeBean getData() {
		return Data;
	}

	public void setData(VersionCodeBean data) {
		Data = data;
	}
}
