/*
 * Detail of one service site as the server sends it. It adds two derived views: one joined address
 * string for map lookup and the list of phone numbers split out of ServiceTel.
 */
package com.jallelor.express.entity;

import android.text.TextUtils;

/**
 * Detail of one service site; ServiceTel may hold several numbers.
 */
public class ServiceSiteInfo {

	private String Name;
	private String Code;
	private String PName;
	private String CName;
	private String COName;
	private String Address;
	private String Service;
	private String ServiceTime;
	private String ServiceTel;

	public String getName() {
		return Name;
	}

	public String getCode() {
		return Code;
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

	public String getService() {
		return Service;
	}

	public String getServiceTime() {
		return ServiceTime;
	}

	public String getServiceTel() {
		return ServiceTel;
	}

	/**
	 * 省市区加详细地址，用于地图定位
	 */
	public String getWholeAddress() {
		// Joins the parts with no separators, so a null part shows up as the text "null". For
		// example 上海市 + 上海市 + 徐汇区 + 科技园1号 gives 上海市上海市徐汇区科技园1号.
		return PName + CName + COName + Address;
	}

	/**
	 * 所有电话，以逗号、分号或空格分隔
	 */
	public String[] getAllPhone() {
		if (TextUtils.isEmpty(ServiceTel)) {
			return new String[0];
		}
		// Trimming first keeps leading blanks from producing an empty first element. The split
		// then takes runs of ASCII or full-width commas and semicolons, or whitespace, so "123,
		// 456；789" gives three numbers.
		return ServiceTel.trim().split("[,，;；\\s]+");
	}
}
