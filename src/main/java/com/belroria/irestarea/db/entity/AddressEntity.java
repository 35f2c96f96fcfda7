/*
 * Holds one address entry with its contact name, mobile number and region parts. It is built
 * either through the full constructor or from a JSON object by optJson. The address ID and the
 * default flag come from JSON or the setters. The checked flag is only set through setCheck and
 * starts false.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;

import org.json.JSONObject;

public class AddressEntity extends BaseEntity {
	private String address;// ----公司名称 或者地址
	private String mobile;
	private String name;
	private String provice;// 省份
	private String city;
	private String county;
	private int addrID;
	/**
	 * Selection state kept on the object only; optJson never reads it, so each parsed entry starts
	 * unchecked.
	 */
	private boolean isCheck = false;
	private int defau;

	public AddressEntity() {
		super();
	}

	/**
	 * Leaves addrID at 0 and isCheck false; set those afterwards if they are needed.
	 */
	public AddressEntity(String address, String mobile, String name, String provice, String city, String county,int defau) {
		super();
		this.address = address;
		this.mobile = mobile;
		this.name = name;
		this.provice = provice;
		this.city = city;
		this.county = county;
        this.defau=defau;
	}

	/**
	 * Missing keys fall back to the org.json defaults: empty strings for the text fields and 0 for
	 * addrID and defau. The province is read under the key "provice", matching the field name.
	 */
	public static AddressEntity optJson(JSONObject jsonObject) {
		AddressEntity addressEntity = new AddressEntity();
		addressEntity.setAddress(jsonObject.optString("address"));
		addressEntity.setMobile(jsonObject.optString("mobile"));
		addressEntity.setName(jsonObject.optString("name"));
		addressEntity.setProvice(jsonObject.optString("provice"));
		addressEntity.setCity(jsonObject.optString("city"));
		addressEntity.setCounty(jsonObject.optString("county"));
		addressEntity.setAddrID(jsonObject.optInt("addrID"));
		addressEntity.setDefau(jsonObject.optInt("defau",0));
		return addressEntity;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public int getAddrID() {
		return addrID;
	}

	public void setAddrID(int addrID) {
		this.addrID = addrID;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public int getDefau() {
		return defau;
	}
	public void setDefau(int defau) {
		this.defau = defau;
	}
}
