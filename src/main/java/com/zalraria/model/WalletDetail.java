package com.zalraria.model;

public class WalletDetail {
	private String remarks;
	private String createDate;
	private String detailType;
	private String amount;

	public String getRemarks() {
		return remarks;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDetailType() {
		return detailType;
	}

	public String getAmount() {
		return amount;
	}
}
