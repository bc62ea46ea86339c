package com.zalraria.model;

public class IntegralDetail {
	private String remarks;
	private String createDate;
	private String detailType;
	private String integral;

	public String getRemarks() {
		return remarks;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDetailType() {
		return detailType;
	}

	public String getIntegral() {
		return integral;
	}
}
