/*
 * Wraps one UserInfo as the Data payload of a BaseEntity response.
 */
package com.jallelor.express.entity;

public class UserInfoBean extends BaseEntity {
	
	private UserInfo Data;

	public UserInfo getData() {
		return Data;
	}

	public void setData(UserInfo data) {
		Data = data;
	}
}
