/*
 * Holds one bill-code search history record: an id, the bill code and the search time. Its setters
 * return the same object so calls can be chained. Equality compares only the bill code, so two
 * records for the same code at different times are equal.
 */
package com.jallelor.express.entity;

public class SearchBillHistory {

	/**
	 * 主键id
	 */
	private int _id;

	/**
	 * 运单号码
	 */
	private String searchBillHistoryCode;

	/**
	 * 查询的时间
	 */
	private long searchBillHistoryTime;

	public SearchBillHistory(String searchBillHistoryCode, long searchBillHistoryTime) {
		this.setSearchBillHistoryCode(searchBillHistoryCode);
		this.setSearchBillHistoryTime(searchBillHistoryTime);
	}
	
	/**
	 * Leaves the search time and the id at their default of 0.
	 */
	public SearchBillHistory(String searchBillHistoryCode) {
		this.setSearchBillHistoryCode(searchBillHistoryCode);
	}

	public SearchBillHistory() {

	}

	public int getSearchBillHistoryId() {
		return _id;
	}

	public SearchBillHistory setSearchBillHistoryId(int Id) {
		_id = Id;
		return this;
	}
	
	public String getSearchBillHistoryCode() {
		return searchBillHistoryCode;
	}

	public SearchBillHistory setSearchBillHistoryCode(
			String searchBillHistoryCode) {
		this.searchBillHistoryCode = searchBillHistoryCode;
		return this;
	}

	public long getSearchBillHistoryTime() {
		return searchBillHistoryTime;
	}

	public SearchBillHistory setSearchBillHistoryTime(
			long searchBillHistoryTime) {
		this.searchBillHistoryTime = searchBillHistoryTime;
		return this;
	}
	
	/**
	 * 按运单号码比较
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SearchBillHistory other = (SearchBillHistory) obj;
		// Calls equals on this record's own code, so a null code here throws NullPointerException.
		if (!getSearchBillHistoryCode().equals(other.getSearchBillHistoryCode()))
			return false;
		return true;
	}
}
