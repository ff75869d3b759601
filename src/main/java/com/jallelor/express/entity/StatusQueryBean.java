package com.jallelor.express.entity;

/**
 * One row of a status query result, identified by RowNumber.
 */
public class StatusQueryBean {
	
	private String status;
	private String accepttime;
	private String billcode;
	private String sendaddress;
	private String acceptaddress;
	private String RowNumber;
	
	public StatusQueryBean(){
	}
	/**
	 * RowNumber is not set here; it stays null until setRowNumber is called.
	 */
	public StatusQueryBean(String status, String accepttime, String billcode,
			String sendaddress, String acceptaddress) {
		super();
		this.status = status;
		this.accepttime = accepttime;
		this.billcode = billcode;
		this.sendaddress = sendaddress;
		this.acceptaddress = acceptaddress;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAccepttime() {
		return accepttime;
	}

	public void setAccepttime(String accepttime) {
		this.accepttime = accepttime;
	}

	public String getBillcode() {
		return billcode;
	}

	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}

	public String getSendaddress() {
		return sendaddress;
	}

	public void setSendaddress(String sendaddress) {
		this.sendaddress = sendaddress;
	}

	public String getAcceptaddress() {
		return acceptaddress;
	}

	public void setAcceptaddress(String acceptaddress) {
		this.acceptaddress = acceptaddress;
	}

	public String getRowNumber() {
		return RowNumber;
	}

	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		StatusQueryBean that = (StatusQueryBean) o;

		// Equality rests on RowNumber alone; status, accept time, bill code and both addresses are
		// ignored, so two rows with the same number are equal (a row without a number equals only
		// another row without one).
		if (RowNumber != null ? !RowNumber.equals(that.RowNumber) : that.RowNumber != null)
			return false;

		return true;
	}
}
