package com.jallelor.express.entity;

/**
 * One service site in a search, follow or range list.
 */
public class ServiceNetworkEntity {

	private String Id;
	private String Name;
	private String Address;
	private String DetailAddress;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getAddress() {
		return Address;
	}

	public String getDetailAddress() {
		return DetailAddress;
	}
}
