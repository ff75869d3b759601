/*
 * Holds one bill-query answer: the bill number, the mail type and its ordered list of tracking
 * steps.
 */
package com.jallelor.express.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A bill-query answer: bill number, mail type and its tracking steps.
 */
public class BillCodeInfoBaseBean {

	private String mailNo;
	private String mailType;
	/**
	 * Starts as an empty list, so an unfilled bean yields no steps rather than null; setInfos can
	 * still replace it with null.
	 */
	private List<BillCodeInfoBean> infos = new ArrayList<BillCodeInfoBean>();

	public String getMailNo() {
		return mailNo;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public String getMailType() {
		return mailType;
	}

	public void setMailType(String mailType) {
		this.mailType = mailType;
	}

	public List<BillCodeInfoBean> getInfos() {
		return infos;
	}

	public void setInfos(List<BillCodeInfoBean> infos) {
		this.infos = infos;
	}
}
