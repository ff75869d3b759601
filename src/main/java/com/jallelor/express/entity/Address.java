package com.jallelor.express.entity;

/**
 * One region of the local address database: code, parent code (0 for a province) and name.
 */
public class Address {

	private String code;
	private String pcode;
	private String name;

	public Address() {
	}

	public Address(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getPcode() {
		return pcode;
	}

	public String getName() {
		return name;
	}

	/**
	 * 按名称比较
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Address other = (Address) obj;
		return name == null ? other.name == null : name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
