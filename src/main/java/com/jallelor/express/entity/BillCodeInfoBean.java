/*
 * Plain holder for one tracking step of a bill: status, accept time, accept address and remark.
 * Each is a string with a getter and setter, and none is checked or parsed.
 */
package com.jallelor.express.entity;

/**
 * One tracking step of a bill.
 */
public class BillCodeInfoBean {

	private String status;
	private String acceptTime;
	private String acceptAddress;
	private String remark;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getAcceptAddress() {
		return acceptAddress;
	}

	public void setAcceptAddress(String acceptAddress) {
		this.acceptAddress = acceptAddress;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
