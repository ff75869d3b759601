package com.jallelor.express.entity;

import java.util.List;

/**
 * Wraps the list of FeedbackType entries on top of BaseEntity.
 */
public class FeedbactTypeBean extends BaseEntity {

	private List<FeedbackType> Data;

	public List<FeedbackType> getData() {
		return Data;
	}
}
