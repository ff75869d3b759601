package com.jallelor.express.entity;

/**
 * Common head of every server answer: IsSuccess, Msg and Code (101 means the login expired).
 */
public class BaseEntity {

	private boolean IsSuccess;
	private String Msg;
	private int Code;

	public BaseEntity() {
	}

	public BaseEntity(boolean isSuccess, String msg) {
		IsSuccess = isSuccess;
		Msg = msg;
	}

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public int getCode() {
		return Code;
	}
}
