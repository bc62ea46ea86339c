package com.zalraria.model;

public class ShopReceivingAddress {
	private String id;
	private String linkman;
	private String tel;
	private String address;
	private String postCode;
	private String isDefault;

	public String getId() {
		return id;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
