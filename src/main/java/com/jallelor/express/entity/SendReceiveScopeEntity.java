/*
 * Pairs a Range string with a Site list of ServiceNetworkEntity items on top of the BaseEntity
 * fields, through plain getters and setters.
 */
package com.jallelor.express.entity;

import java.util.List;

public class SendReceiveScopeEntity extends BaseEntity{
	
	private String Range;
	private List<ServiceNetworkEntity> Site;
	
	public String getRange() {
		return Range;
	}
	public void setRange(String range) {
		Range = range;
	}
	public List<ServiceNetworkEntity> getSite() {
		return Site;
	}
	public void setSite(List<ServiceNetworkEntity> site) {
		Site = site;
	}
	
}
