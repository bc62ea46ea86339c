package com.zalraria.model;

public class BonusDetail {
	private String remarks;
	private String createDate;
	private String detailType;
	private String bonus;

	public String getRemarks() {
		return remarks;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDetailType() {
		return detailType;
	}

	public String getBonus() {
		return bonus;
	}
}
