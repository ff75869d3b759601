/*
 * Wraps one ServiceSiteInfo as the Data payload of a BaseEntity response.
 */
package com.jallelor.express.entity;

public class ServiceSiteInfoBean extends BaseEntity {
	
	private ServiceSiteInfo Data;

	public ServiceSiteInfo getData() {
		return Data;
	}

	public void setData(ServiceSiteInfo data) {
		Data = data;
	}
}
