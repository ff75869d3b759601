/*
 * Wraps one DefaultAddress as the Data payload of a BaseEntity response.
 */
package com.jallelor.express.entity;

public class DefaultAddressBean extends BaseEntity {

	private DefaultAddress Data;

	public DefaultAddress getData() {
		return Data;
	}

	public void setData(DefaultAddress data) {
		Data = data;
	}
}
