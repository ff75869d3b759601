/*
 * Carries a list of ServiceNetworkEntity items as the data payload of a BaseEntity response.
 */
package com.jallelor.express.entity;

import java.util.List;

public class ServiceNetworkListBean extends BaseEntity{
	
	private List<ServiceNetworkEntity> data;

	public List<ServiceNetworkEntity> getData() {
		return data;
	}

	public void setData(List<ServiceNetworkEntity> data) {
		this.data = data;
	}
	
}
