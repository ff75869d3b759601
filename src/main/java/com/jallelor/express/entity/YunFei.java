package com.jallelor.express.entity;

/**
 * Freight answer: Count is the computed freight in yuan.
 */
public class YunFei extends BaseEntity {

	private int Count;

	public int getCount() {
		return Count;
	}
}
