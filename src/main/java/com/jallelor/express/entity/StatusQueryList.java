/*
 * Carries a list of StatusQueryBean rows as the data payload of a BaseEntity response.
 */
package com.jallelor.express.entity;

import java.util.List;

public class StatusQueryList extends BaseEntity {

	private List<StatusQueryBean> data;

	public List<StatusQueryBean> getData() {
		return data;
	}

	public void setData(List<StatusQueryBean> data) {
		this.data = data;
	}
}
