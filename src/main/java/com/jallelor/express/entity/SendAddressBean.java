/*
 * Carries a list of SendAddress records as the data payload of a BaseEntity response.
 */
package com.jallelor.express.entity;

import java.util.List;

public class SendAddressBean extends BaseEntity{
	private List<SendAddress> data;

	public List<SendAddress> getData() {
		return data;
	}

	public void setData(List<SendAddress> data) {
		this.data = data;
	}
}
