package com.jallelor.express.entity;

/**
 * The member's default sender address; Province is the province code used for freight.
 */
public class DefaultAddress {

	private String Name;
	private String Mobile;
	private String Province;
	private String PName;
	private String CName;
	private String COName;
	private String Address;

	public String getName() {
		return Name;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getProvince() {
		return Province;
	}

	public String getPName() {
		return PName;
	}

	public String getCName() {
		return CName;
	}

	public String getCOName() {
		return COName;
	}

	public String getAddress() {
		return Address;
	}
}
