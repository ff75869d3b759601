/*
 * Parcelable holder of one common address, so a whole address can ride in an Intent extra; the
 * address test reads one back under selectAddress. The parcel constructor and writeToParcel handle
 * the same eleven fields in the same order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.jallelor.express.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One common address of the member; province, city and county are region codes, Pname, Cname
 * and Coname their names.
 */
public class SendAddress implements Parcelable {

	private String Id;
	private String Name;
	private String Mobile;
	private String Province;
	private String City;
	private String County;
	private String Pname;
	private String Cname;
	private String Coname;
	private String Address;
	private boolean IsDefault;

	public SendAddress() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes. Adding or moving a field on one side
	 * only shifts every later value into the wrong field.
	 */
	protected SendAddress(Parcel in) {
		Id = in.readString();
		Name = in.readString();
		Mobile = in.readString();
		Province = in.readString();
		City = in.readString();
		County = in.readString();
		Pname = in.readString();
		Cname = in.readString();
		Coname = in.readString();
		Address = in.readString();
		// The flag travels as one byte, so any non-zero byte reads back as true.
		IsDefault = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Id);
		dest.writeString(Name);
		dest.writeString(Mobile);
		dest.writeString(Province);
		dest.writeString(City);
		dest.writeString(County);
		dest.writeString(Pname);
		dest.writeString(Cname);
		dest.writeString(Coname);
		dest.writeString(Address);
		// Writes 1 for true and 0 for false, which is the pair the parcel constructor expects.
		dest.writeByte((byte) (IsDefault ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this exact static field name to rebuild SendAddress objects from a parcel.
	 */
	public static final Creator<SendAddress> CREATOR = new Creator<SendAddress>() {
		@Override
		public SendAddress createFromParcel(Parcel in) {
			return new SendAddress(in);
		}

		@Override
		public SendAddress[] newArray(int size) {
			return new SendAddress[size];
		}
	};

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getProvince() {
		return Province;
	}

	public String getPname() {
		return Pname;
	}

	public String getCname() {
		return Cname;
	}

	public String getConame() {
		return Coname;
	}

	public String getAddress() {
		return Address;
	}

	public boolean isDefault() {
		return IsDefault;
	}
}
